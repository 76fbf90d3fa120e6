/*
 * Counts unread anekdots on a background thread: first the total, then the newest, then one count
 * for each category from 1 to 10. Each count uses the censor preference, which is read once at the
 * start, and each long result is clamped into int range. A SQLException is reported and logged,
 * and the partial list is returned. A complete result therefore has 12 entries.
 */
package ru.lorvelia.shurikus.anekdots.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.sql.SQLException;
import java.util.ArrayList;

import ru.lorvelia.shurikus.anekdots.db.helper.DbHelperHolder;
import ru.lorvelia.shurikus.anekdots.util.ErrorReporter;
import ru.lorvelia.shurikus.anekdots.util.Prefs;

public class AnekdotCountLoader extends AsyncTaskLoader<ArrayList<Integer>> {

    private Context context;

    public AnekdotCountLoader(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public ArrayList<Integer> loadInBackground() {
        return getCategoryCounts();
    }

    /**
     * Order of the list: total count, new ones, then categories 1 through 10. A database error
     * returns only the entries counted so far.
     */
    public ArrayList<Integer> getCategoryCounts() {
        ArrayList<Integer> countList = new ArrayList<>();
        // The preference is read once so that every count in the list uses the same censor
        // setting.
        boolean censor = Prefs.isCensorEnabled(context);
        try {
            countList.add(clampToInt(DbHelperHolder.getInstance().getAnekdotDao().countUnread(censor)));
            countList.add(clampToInt
                    (DbHelperHolder.getInstance().getAnekdotDao().countNewUnread(20, censor)));

            for (int i = 1; i < 11; i++) {
                countList.add(clampToInt(DbHelperHolder.getInstance().getAnekdotDao().countUnreadByCategory(i, censor)));
            }
        } catch (SQLException e) {
            ErrorReporter.logException(e);
            e.printStackTrace();
        }

        return countList;
    }


    /**
     * Saturates instead of wrapping. For example, 3000000000L becomes 2147483647, while a plain
     * cast would give -1294967296.
     */
    public static int clampToInt(long val) {
        return (int) Math.max(Math.min(Integer.MAX_VALUE, val), Integer.MIN_VALUE);
    }

}
