package ru.lorvelia.shurikus.anekdots.util;

import android.content.Context;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.lorvelia.shurikus.anekdots.db.helper.DbHelperHolder;
import ru.lorvelia.shurikus.anekdots.db.model.Anekdot;

/**
 * Loads anekdots for one category from the local database according to the hide-read and censor
 * preferences.
 */
public class AnekdotRepository {
    private Context context;
    private int category;
    private int unreadCount = 0;

    public AnekdotRepository(Context context) {
        this.context = context;
    }

    /**
     * Stores the category so the private loaders can use it; a database error gives an empty list.
     */
    public List<Anekdot> loadAnekdots(int category) {
        this.category = category;
        List<Anekdot> list = new ArrayList<>();

        try {
            if (Prefs.isHideRead(context)) {
                if (Prefs.isCensorEnabled(context))
                    list = loadCensored();
                else list = loadAll();
            } else {
                if (Prefs.isCensorEnabled(context))
                    list = loadFavoritesFirstCensored();
                else
                    list = loadFavoritesFirst();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            ErrorReporter.logException(e);
        }

        return list;
    }

    /**
     * Only modes 0 and 1 are handled; any other mode returns null.
     */
    public List<Anekdot> loadByMode(int mode) {
        if (mode == 0)
            return loadAnekdots(0);
        else if (mode == 1)
            return loadAnekdots(1);
        else return null;
    }

    /**
     * Reports the favorites count from the last favorites-first load, or 0 if no load has found
     * any favorites. The value is not reset between loads.
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    private List<Anekdot> loadAll() throws SQLException {
        return DbHelperHolder.getInstance().getAnekdotDao().getUnreadByCategory(category, false);
    }

    private List<Anekdot> loadCensored() throws SQLException {
        return DbHelperHolder.getInstance().getAnekdotDao().getAnekdotsByCategory(category, false, false);
    }

    private List<Anekdot> loadFavoritesFirst() throws SQLException {
        List<Anekdot> favoriteList = DbHelperHolder.getInstance().getAnekdotDao().getUnreadByCategory(category, true);
        List<Anekdot> unreadList = DbHelperHolder.getInstance().getAnekdotDao().getUnreadByCategory(category, false);

        // The count stays unchanged when there are no favorites, so a value from an earlier
        // category can remain.
        if (favoriteList.size() > 0) unreadCount = favoriteList.size();
        // The favorites come first in the result, followed by the other entries.
        favoriteList.addAll(unreadList);
        return favoriteList;
    }

    private List<Anekdot> loadFavoritesFirstCensored() throws SQLException {
        List<Anekdot> favoriteList = DbHelperHolder.getInstance().getAnekdotDao().getAnekdotsByCategory(category, true, false);
        List<Anekdot> unreadList = DbHelperHolder.getInstance().getAnekdotDao().getAnekdotsByCategory(category, false, false);

        if (favoriteList.size() > 0) unreadCount = favoriteList.size();

        favoriteList.addAll(unreadList);

        return favoriteList;
    }
}
