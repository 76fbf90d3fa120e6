package ru.lorvelia.shurikus.anekdots.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import ru.lorvelia.shurikus.anekdots.db.model.Version;

/**
 * DAO object for working with the database version
 */
public class VersionDao extends BaseDaoImpl<Version, Integer> {

    /**
     * Constructor
     *
     * @param connectionSource Connection source for connection to db
     * @param dataClass        Data class of entity for work with dao
     * @throws java.sql.SQLException
     */
    public VersionDao(ConnectionSource connectionSource,
                      Class<Version> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Throws IndexOutOfBoundsException when the table is empty.
     */
    public Version getVersion() throws SQLException {
        List<Version> versionList = queryForAll();
        return versionList.get(0);
    }

    /**
     * Changes only rows whose version equals oldVersion; if none match, nothing is updated and no
     * error is raised.
     */
    public void updateVersion(int oldVersion, int newVersion) throws SQLException {
        UpdateBuilder<Version, Integer> updateBuilder = updateBuilder();
        updateBuilder.where().eq("version", oldVersion);
        updateBuilder.updateColumnValue("version", newVersion);
        updateBuilder.update();
    }
}
