package ru.lorvelia.shurikus.anekdots.ui.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import ru.lorvelia.shurikus.anekdots.R;

/**
 * Settings screen; the switches write the keys that util/Prefs reads.
 */
public class SettingActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The switches write straight to the default shared preferences, the same store the tests'
        // setPref writes.
        addPreferencesFromResource(R.xml.preferences);
    }
}
