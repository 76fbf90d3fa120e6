package ru.lorvelia.shurikus.anekdots.db.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Maps the table "version" inside the prepared database; its one row holds the update version the
 * local anekdots are at.
 */
@DatabaseTable(tableName = "version")
public class Version {

    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * Tests expect 0 on a freshly copied database and the last applied update version afterwards.
     */
    @DatabaseField(columnName = "version", dataType = DataType.INTEGER)
    private int version;

    public int getVersion() {
        return version;
    }
}
