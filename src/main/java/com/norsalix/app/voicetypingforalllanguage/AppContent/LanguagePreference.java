/*
 * Wraps one private preferences file that holds a single int; the constructor opens it, and the
 * getter and setter share one key.
 */
package com.norsalix.app.voicetypingforalllanguage.AppContent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the language spinner's selected position in the app's SharedPreferences, so the next
 * start selects the same language. A first start reads position 0.
 */
public class LanguagePreference {

    private static final String PREFERENCES_NAME = "language_preference";
    private static final String LANGUAGE_POSITION = "language_position";

    private final SharedPreferences preferences;

    public LanguagePreference(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public int getLanguagePosition() {
        return preferences.getInt(LANGUAGE_POSITION, 0);
    }

    public void saveLanguagePosition(int position) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this already sees the new position.
        preferences.edit().putInt(LANGUAGE_POSITION, position).apply();
    }
}
