/*
 * Plain holder for one row of the "main_anekdots" table, with public constants naming its columns
 * and private fields, with getters and setters, mirroring them. Some names differ from the local
 * Anekdot columns only in capitals, such as "Category" and "Censor" against "category" and
 * "censor", while "id_anekdot" and "text_anekdots" match exactly. It also carries version and
 * Command values that the local table has no column for.
 */
package ru.lorvelia.shurikus.anekdots.db.model;

public class AnekdotServerModel {

    public static final String TABLE = "main_anekdots";
    public static final String COLUMN_ID = "Id";
    public static final String COLUMN_ID_ANEKDOT = "id_anekdot";
    public static final String COLUMN_CATEGORY = "Category";
    public static final String COLUMN_TEXT_ANEKDOT = "text_anekdots";
    public static final String COLUMN_CENSOR = "Censor";
    public static final String COLUMN_VERSION = "version";
    public static final String COLUMN_COMMAND = "Command";

    /**
     * Id and IdAnekdot are separate values, like the split between the generated key and
     * id_anekdot in Anekdot.
     */
    private int Id;
    private int IdAnekdot;
    private int Category;
    private String TextAnekdots;
    private boolean Censor;
    private int Version;
    private String Command;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getIdAnekdot() {
        return IdAnekdot;
    }

    public void setIdAnekdot(int idAnekdot) {
        IdAnekdot = idAnekdot;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        Category = category;
    }

    public String getTextAnekdots() {
        return TextAnekdots;
    }

    public void setTextAnekdots(String textAnekdots) {
        TextAnekdots = textAnekdots;
    }

    public boolean isCensor() {
        return Censor;
    }

    public void setCensor(boolean censor) {
        Censor = censor;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }

    public String getCommand() {
        return Command;
    }

    public void setCommand(String command) {
        Command = command;
    }
}
