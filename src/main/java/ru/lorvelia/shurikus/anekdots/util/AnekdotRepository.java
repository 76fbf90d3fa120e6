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
    private int readCount = 0;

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
                    list = loadUnreadCensored();
                else list = loadUnread();
            } else {
                if (Prefs.isCensorEnabled(context))
                    list = loadReadFirstCensored();
                else
                    list = loadReadFirst();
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
     * Reports the read count from the last read-first load, or 0 if no load has found any read
     * anekdots. The value is not reset between loads.
     */
    public int getReadCount() {
        return readCount;
    }

    private List<Anekdot> loadUnread() throws SQLException {
        return DbHelperHolder.getInstance().getAnekdotDao().getByCategory(category, false);
    }

    private List<Anekdot> loadUnreadCensored() throws SQLException {
        return DbHelperHolder.getInstance().getAnekdotDao().getAnekdotsByCategory(category, false, false);
    }

    private List<Anekdot> loadReadFirst() throws SQLException {
        List<Anekdot> readList = DbHelperHolder.getInstance().getAnekdotDao().getByCategory(category, true);
        List<Anekdot> unreadList = DbHelperHolder.getInstance().getAnekdotDao().getByCategory(category, false);

        // The count stays unchanged when there are no read anekdots, so a value from an earlier
        // category can remain.
        if (readList.size() > 0) readCount = readList.size();
        // The read anekdots come first in the result, followed by the unread ones.
        readList.addAll(unreadList);
        return readList;
    }

    private List<Anekdot> loadReadFirstCensored() throws SQLException {
        List<Anekdot> readList = DbHelperHolder.getInstance().getAnekdotDao().getAnekdotsByCategory(category, true, false);
        List<Anekdot> unreadList = DbHelperHolder.getInstance().getAnekdotDao().getAnekdotsByCategory(category, false, false);

        if (readList.size() > 0) readCount = readList.size();

        readList.addAll(unreadList);

        return readList;
    }
}
