/*
 * Runs the ORMLite queries on the "anekdots" table that back the app's counts and lists. Each
 * method builds a fresh QueryBuilder, UpdateBuilder or DeleteBuilder from the inherited factory
 * methods, adds equality conditions on Anekdot's column-name constants, and runs it. The count and
 * list methods catch SQLException, report it through ErrorReporter and return 0 or an empty list,
 * so callers cannot tell a failed query from an empty one. clearNewMarks, deleteById and getById
 * instead throw SQLException to the caller.
 */
package ru.lorvelia.shurikus.anekdots.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.lorvelia.shurikus.anekdots.db.model.Anekdot;
import ru.lorvelia.shurikus.anekdots.util.ErrorReporter;

/**
 * DAO object for working with anekdots
 */
public class AnekdotDao extends BaseDaoImpl<Anekdot, Integer> {

    /**
     * Constructor
     *
     * @param connectionSource Connection source for connection to db
     * @param dataClass        Data class of entity for work with dao
     * @throws java.sql.SQLException
     */
    public AnekdotDao(ConnectionSource connectionSource,
                      Class<Anekdot> dataClass) throws SQLException {
        // BaseDaoImpl reads the table configuration from the annotations on the given data class.
        super(connectionSource, dataClass);
    }

    /**
     * Get count of unread anekdots for selected category
     *
     * @param category   Selected category
     * @param hideCensor True, if anekdots with censorship are hided
     * @return Count of unread anekdots for selected category
     */
    public long countUnreadByCategory(int category, boolean hideCensor) {
        // A new builder per call keeps the where clause of one query from carrying into the next.
        QueryBuilder<Anekdot, Integer> queryBuilder = queryBuilder();
        try {
            // With hideCensor the count also requires censor = false; without it, censored rows
            // are counted along with the others, not selected alone.
            if (hideCensor) {
                return queryBuilder.where().eq(Anekdot.FIELD_CATEGORY, category).and()
                        .eq(Anekdot.FIELD_MARK_READ, false).and()
                        .eq(Anekdot.FIELD_CENSOR, false).countOf();
            } else {
                return queryBuilder.where().eq(Anekdot.FIELD_CATEGORY, category).and()
                        .eq(Anekdot.FIELD_MARK_READ, false).countOf();
            }
        } catch (SQLException e) {
            ErrorReporter.logException(e);
            e.printStackTrace();
        }
        // Reached only after an SQLException, so 0 here also stands for a failed query.
        return 0;
    }

    /**
     * Get count of unread anekdots
     *
     * @return Count of unread anekdots
     */
    public long countUnread(boolean hideCensor) {
        QueryBuilder<Anekdot, Integer> queryBuilder = queryBuilder();
        try {
            // Same conditions as countUnreadByCategory minus the category, so unread rows from
            // every category are counted.
            if (hideCensor) {
                return queryBuilder.where().eq(Anekdot.FIELD_MARK_READ, false).and()
                        .eq(Anekdot.FIELD_CENSOR, false).countOf();
            } else {
                return queryBuilder.where().eq(Anekdot.FIELD_MARK_READ, false).countOf();
            }
        } catch (SQLException e) {
            ErrorReporter.logException(e);
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Get count of new unread anekdots; the category is not taken into account
     */
    public long countNewUnread(int category, boolean hideCensor) {
        QueryBuilder<Anekdot, Integer> queryBuilder = queryBuilder();
        try {
            if (hideCensor) {
                // Counts rows with mark_new true and mark_read false; the category argument never
                // enters the where clause.
                return queryBuilder.where().eq(Anekdot.FIELD_MARK_NEW , true).and()
                        .eq(Anekdot.FIELD_MARK_READ, false).and()
                        .eq(Anekdot.FIELD_CENSOR, false).countOf();
            } else {
                return queryBuilder.where().eq(Anekdot.FIELD_MARK_NEW , true).and()
                        .eq(Anekdot.FIELD_MARK_READ, false).countOf();
            }
        } catch (SQLException e) {
            ErrorReporter.logException(e);
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Get list of all favorites anekdots
     *
     * @return List of anekdots
     */
    public List<Anekdot> getFavorites(boolean hideCensor) {
        List<Anekdot> anekdotList = new ArrayList<Anekdot>();
        QueryBuilder<Anekdot, Integer> queryBuilder = queryBuilder();
        try {
            if (hideCensor) {
                // orderBy with false sorts date_favorite descending, so the most recently
                // favorited rows come first.
                queryBuilder.orderBy(Anekdot.FIELD_DATE_FAVORITE, false).where().eq(Anekdot.FIELD_FAVORITE, true).and()
                        .eq(Anekdot.FIELD_CENSOR, false);
            } else {
                queryBuilder.orderBy(Anekdot.FIELD_DATE_FAVORITE, false).where().eq(Anekdot.FIELD_FAVORITE, true);
            }
            // On an SQLException the empty list created above is returned.
            anekdotList = query(queryBuilder.prepare());
        } catch (SQLException e) {
            ErrorReporter.logException(e);
            e.printStackTrace();
        }
        return anekdotList;
    }

    /**
     * Collect list of anekdots from DB; category 0 means all, 1 means new ones,
     * other values select category - 1
     *
     * @return List of anekdots
     */
    public List<Anekdot> getAnekdotsByCategory(int category, boolean markRead, boolean censor) {
        List<Anekdot> anekdotList = new ArrayList<Anekdot>();
        QueryBuilder<Anekdot, Integer> queryBuilder = queryBuilder();
        try {
            // Category 0 sets no orderBy, so rows come back in whatever order the database returns
            // them.
            if (category == 0) {
                // Unlike the count methods, censor is matched exactly: passing true returns only
                // censored rows rather than all rows.
                queryBuilder.where().eq(Anekdot.FIELD_MARK_READ, markRead).and().eq(Anekdot.FIELD_CENSOR, censor);
            } else if (category == 1) {
                queryBuilder.orderBy(Anekdot.FIELD_ID_ANEKDOT, false).where().eq(Anekdot.FIELD_MARK_READ, markRead).and().eq(Anekdot.FIELD_CENSOR, censor).and().eq(Anekdot.FIELD_MARK_NEW , true);
            } else {
                // Example: category 3 with markRead false and censor false selects unread,
                // uncensored rows stored with category 2, highest id_anekdot first.
                queryBuilder.orderBy(Anekdot.FIELD_ID_ANEKDOT, false).where().eq(Anekdot.FIELD_CATEGORY, category - 1).and().eq(Anekdot.FIELD_MARK_READ, markRead).and().eq(Anekdot.FIELD_CENSOR, censor);
            }
            anekdotList = query(queryBuilder.prepare());
        } catch (SQLException e) {
            ErrorReporter.logException(e);
            e.printStackTrace();
        }
        return anekdotList;
    }

    /**
     * Collect list of anekdots from DB; category 0 means all, 1 means new ones,
     * other values select category - 1
     *
     * @return List of anekdots
     */
    public List<Anekdot> getByCategory(int category, boolean markRead) {
        List<Anekdot> anekdotList = new ArrayList<Anekdot>();
        QueryBuilder<Anekdot, Integer> queryBuilder = queryBuilder();
        try {
            // Same category mapping as getAnekdotsByCategory but with no censor condition, so
            // censored and uncensored rows are both returned.
            if (category == 0) {
                queryBuilder.where().eq(Anekdot.FIELD_MARK_READ, markRead);
            } else if (category == 1) {
                queryBuilder.orderBy(Anekdot.FIELD_ID_ANEKDOT, false).where().eq(Anekdot.FIELD_MARK_READ, markRead).and().eq(Anekdot.FIELD_MARK_NEW , true);
            } else {
                queryBuilder.orderBy(Anekdot.FIELD_ID_ANEKDOT, false).where().eq(Anekdot.FIELD_CATEGORY, category - 1).and().eq(Anekdot.FIELD_MARK_READ, markRead);
            }
            anekdotList = query(queryBuilder.prepare());
        } catch (SQLException e) {
            ErrorReporter.logException(e);
            e.printStackTrace();
        }
        return anekdotList;
    }

    /**
     * Reset all MARK_NEW flags in DB
     *
     * @throws java.sql.SQLException
     */
    public void clearNewMarks() throws SQLException {
        UpdateBuilder<Anekdot, Integer> updateBuilder = updateBuilder();
        // Only rows now flagged new are touched; afterwards every row has mark_new false, so
        // countNewUnread returns 0 until rows are flagged again.
        updateBuilder.where().eq(Anekdot.FIELD_MARK_NEW, true);
        updateBuilder.updateColumnValue(Anekdot.FIELD_MARK_NEW, false);
        // update() runs the statement; the number of changed rows it returns is discarded.
        updateBuilder.update();
    }

    public void deleteById(int id) throws SQLException {
        DeleteBuilder<Anekdot, Integer> deleteBuilder = deleteBuilder();
        // Matches the id_anekdot column, not the generated Id key, so every row sharing that
        // id_anekdot is deleted.
        deleteBuilder.where().eq(Anekdot.FIELD_ID_ANEKDOT, id);
        deleteBuilder.delete();
    }

    public Anekdot getById(int id) throws SQLException {
        QueryBuilder<Anekdot, Integer> qb = queryBuilder();
        qb.where().eq(Anekdot.FIELD_ID_ANEKDOT, id);

        List<Anekdot> listAnekdots = query(qb.prepare());
        // When several rows share an id_anekdot the first returned is used; when none match, null.
        return listAnekdots != null && listAnekdots.size() > 0 ? listAnekdots.get(0) : null;
    }
}
