/*
 * Converts a server record into a database Anekdot. The id, category, text and censor flag are
 * copied, and the local state starts as not favorite, unread and marked new.
 */
package ru.lorvelia.shurikus.anekdots.util;

import ru.lorvelia.shurikus.anekdots.db.model.Anekdot;
import ru.lorvelia.shurikus.anekdots.db.model.AnekdotServerModel;

public class AnekdotMapper {

    public static Anekdot toAnekdot(AnekdotServerModel model) {
        Anekdot anekdot = new Anekdot();
        anekdot.setIdAnekdot(model.getIdAnekdot());
        anekdot.setCategory(model.getCategory());
        anekdot.setTextAnekdot(model.getTextAnekdots());
        anekdot.setCensor(model.isCensor());
        anekdot.setFavorite(false);
        anekdot.setMarkRead(false);
        anekdot.setMarkNew(true);

        return anekdot;
    }
}
