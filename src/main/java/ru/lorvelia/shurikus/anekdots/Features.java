/*
 * ANALYTICS_ENABLED decides whether Crashlytics and Answers are started and called.
 */
package ru.lorvelia.shurikus.anekdots;

public final class Features {
    public static final Boolean LOGGING = true;
    public static final Boolean ANALYTICS_ENABLED = true;

}
