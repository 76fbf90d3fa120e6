/*
 * Implemented by AnekdotActivity to toggle its toolbar and restyle its pages.
 */
package ru.lorvelia.shurikus.anekdots.ui.activity;

public interface ActivityUiListener {
    void toggleToolbar();
    void changeStylePage();
}
