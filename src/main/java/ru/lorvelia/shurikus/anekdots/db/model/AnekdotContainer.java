/*
 * Pairs an AnekdotRepository with a list of Anekdot rows so both travel together; the constructor
 * stores both references as given, so later changes to the list are seen through getAnekdotList.
 */
package ru.lorvelia.shurikus.anekdots.db.model;

import java.util.List;

import ru.lorvelia.shurikus.anekdots.util.AnekdotRepository;

public class AnekdotContainer {
    private AnekdotRepository repository;
    private List<Anekdot> anekdotList;

    public AnekdotContainer(AnekdotRepository repository, List<Anekdot> anekdotList) {
        this.repository = repository;
        this.anekdotList = anekdotList;
    }

    public AnekdotRepository getRepository() {
        return repository;
    }

    public List<Anekdot> getAnekdotList() {
        return anekdotList;
    }
}
