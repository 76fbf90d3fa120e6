/*
 * Maps one row of the "anekdots" table through ORMLite annotations. The FIELD_ constants are the
 * column names AnekdotDao uses in its where and orderBy clauses, so a column rename must change
 * the constant here. Rows carry two ids: the generated primary key Id and a separate id_anekdot
 * value that AnekdotDao's lookups, deletes and sorting use.
 */
package ru.lorvelia.shurikus.anekdots.db.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "anekdots")
public class Anekdot implements Serializable {

    public static final String FIELD_CATEGORY = "category";
    public static final String FIELD_FAVORITE = "favorite";
    public static final String FIELD_MARK_READ = "mark_read";
    public static final String FIELD_MARK_NEW = "mark_new";
    public static final String FIELD_ID_ANEKDOT = "id_anekdot";
    public static final String FIELD_TEXT_ANEKDOT = "text_anekdots";
    public static final String FIELD_CENSOR = "censor";
    public static final String FIELD_DATE_FAVORITE = "date_favorite";

    /**
     * Assigned by the database on insert; getById and deleteById match id_anekdot instead of this
     * key.
     */
    @DatabaseField(generatedId = true)
    private int Id;

    @DatabaseField(columnName = FIELD_CATEGORY, dataType = DataType.INTEGER, canBeNull = false)
    private int category;

    @DatabaseField(columnName = FIELD_TEXT_ANEKDOT, dataType = DataType.STRING, canBeNull = false)
    private String textAnekdot;

    /**
     * The only object field besides the text; getFavorites sorts on it, newest first.
     */
    @DatabaseField(columnName = FIELD_DATE_FAVORITE, dataType = DataType.DATE)
    private Date dateFavorite;

    @DatabaseField(columnName = FIELD_ID_ANEKDOT, dataType = DataType.INTEGER, canBeNull = true)
    private int idAnekdot;

    @DatabaseField(columnName = FIELD_CENSOR, dataType = DataType.BOOLEAN)
    private boolean censor;

    @DatabaseField(columnName = FIELD_FAVORITE, dataType = DataType.BOOLEAN)
    private boolean favorite;

    @DatabaseField(columnName = FIELD_MARK_READ, dataType = DataType.BOOLEAN)
    private boolean markRead;

    /**
     * The flag clearNewMarks resets and that countNewUnread and the category 1 lists filter on.
     */
    @DatabaseField(columnName = FIELD_MARK_NEW, dataType = DataType.BOOLEAN)
    private boolean markNew;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getTextAnekdot() {
        return textAnekdot;
    }

    public void setTextAnekdot(String textAnekdot) {
        this.textAnekdot = textAnekdot;
    }

    public boolean isCensor() {
        return censor;
    }

    public void setCensor(boolean censor) {
        this.censor = censor;
    }

    /**
     * The boxed getter and setter share the primitive field; setFavorite(null) throws
     * NullPointerException on unboxing.
     */
    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public Date getDateFavorite() {
        return dateFavorite;
    }

    public void setDateFavorite(Date dateFavorite) {
        this.dateFavorite = dateFavorite;
    }

    /**
     * As with favorite, a null Boolean passed to setMarkRead throws NullPointerException when
     * unboxed.
     */
    public Boolean getMarkRead() {
        return markRead;
    }

    public void setMarkRead(Boolean markRead) {
        this.markRead = markRead;
    }

    public int getIdAnekdot() {
        return idAnekdot;
    }

    public void setIdAnekdot(int idAnekdot) {
        this.idAnekdot = idAnekdot;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isMarkRead() {
        return markRead;
    }

    public void setMarkRead(boolean markRead) {
        this.markRead = markRead;
    }

    public boolean isMarkNew() {
        return markNew;
    }

    public void setMarkNew(boolean markNew) {
        this.markNew = markNew;
    }
}
