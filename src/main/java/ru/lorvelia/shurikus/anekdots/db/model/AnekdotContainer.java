package ru.lorvelia.shurikus.anekdots.db.model;

import java.util.List;

import ru.lorvelia.shurikus.anekdots.util.AnekdotRepository;

/**
 * Pairs a loaded list of anekdots with the repository that produced it; neither is copied or
 * checked for null.
 */
public class AnekdotContainer {
    private AnekdotRepository anekdotLoader;
    private List<Anekdot> anekdotList;

    public AnekdotContainer(AnekdotRepository anekdotLoader, List<Anekdot> anekdotList) {
        this.anekdotLoader = anekdotLoader;
        this.anekdotList = anekdotList;
    }

    public AnekdotRepository getAnekdotLoader() {
        return anekdotLoader;
    }

    public List<Anekdot> getAnekdotList() {
        return anekdotList;
    }
}
