/*
 * Keeps the best score for each game mode in two shared static instances, backed by the "EEM"
 * preferences store. loadAll fills both from keys made of "HIGH_SCORE_" plus the mode name, with 0
 * when a key is absent. recordScore looks up the mode's instance with forMode, raises it when the
 * passed score is higher, and then writes it back and flushes.
 */
package com.telritec.androidgames.easter_egg_match;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class HighScore {
    public static HighScore clearTheBoardScore = new HighScore();
    public static HighScore classicScore = new HighScore();
    public int score;

    /**
     * Maps a mode to its shared instance; a mode with no case here yields null.
     */
    public static HighScore forMode(EggMatchGame.GameMode mode) {
        HighScore result = null;
        switch (mode) {
            case ClearTheBoard:
                result = clearTheBoardScore;
                break;
            case Classic:
                result = classicScore;
                break;
        }

        return result;
    }

    public static void loadAll() {
        Preferences prefs = Gdx.app.getPreferences("EEM");
        clearTheBoardScore.load(prefs, EggMatchGame.GameMode.ClearTheBoard.name());
        classicScore.load(prefs, EggMatchGame.GameMode.Classic.name());
    }
    private void save(Preferences prefs, String modeName) {
        String key = "HIGH_SCORE"+ "_" + modeName;
        prefs.putInteger(key, score);
        prefs.flush();
    }
    public static void recordScore(EggMatchGame.GameMode mode, HighScore highScore) {
        HighScore best = forMode(mode);
        // A score equal to the best leaves it unchanged, but the store is still written and
        // flushed below.
        if (best != null && highScore.score > best.score) {
            best.score = highScore.score;
        }

        Preferences prefs = Gdx.app.getPreferences("EEM");
        best.save(prefs, mode.name());
    }

    private void load(Preferences prefs, String modeName) {
        String key = "HIGH_SCORE"+ "_" + modeName;
        score = prefs.getInteger(key, 0);
    }
}
