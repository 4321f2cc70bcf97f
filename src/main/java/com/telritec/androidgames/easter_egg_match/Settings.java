/*
 * Holds the sound-effect and music switches as static flags read across the screens. loadSettings
 * reads them from the "EEM" preferences with both defaulting to on, and saveSettings writes both
 * back and flushes.
 */
package com.telritec.androidgames.easter_egg_match;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings {
    public static boolean soundFxOn = true;
    public static boolean musicOn = true;

    public static void loadSettings() {
        Preferences prefs = Gdx.app.getPreferences("EEM");
        soundFxOn = prefs.getBoolean("SOUNDFX_ON", true);
        musicOn = prefs.getBoolean("MUSIC_ON", true);
    }

    public static void saveSettings() {
        Preferences prefs = Gdx.app.getPreferences("EEM");
        prefs.putBoolean("SOUNDFX_ON", soundFxOn);
        prefs.putBoolean("MUSIC_ON", musicOn);
        prefs.flush();
    }
}
