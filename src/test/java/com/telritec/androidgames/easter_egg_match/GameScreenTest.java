/*
 * Checks the game-over panel when the score stays below a stored best. A best of 5 is written to
 * the preferences before launch, so it is read at startup, and the game then ends with no matches.
 * The labels in the panel's table are joined with | in order. The in-memory best and the stored
 * best must both still be 5.
 */
package com.telritec.androidgames.easter_egg_match;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import org.junit.Test;

import static com.telritec.androidgames.easter_egg_match.EggMatchGame.GameMode.Classic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GameScreenTest extends GameTest {

    @Test
    public void aGameOverShortOfTheBestShowsTheOldBestAtOnceAndKeepsIt() {
        prefs().putInteger("HIGH_SCORE_Classic", 5).flush();
        GameScreen screen = play(Classic);
        runOutOfTime();

        StringBuilder texts = new StringBuilder();
        // The panel is the first actor on the screen's private stage.
        Table table = (Table) ((Stage) get(screen, "stage")).getActors().first();
        for (Actor actor : table.getChildren()) {
            if (actor instanceof Label) {
                texts.append(((Label) actor).getText()).append('|');
            }
        }
        assertEquals("Game Over|0|Matches|High Score: 5|", texts.toString());
        assertTrue(((ImageButton) get(screen, "backButton")).isVisible());
        assertEquals(5, HighScore.classicScore.score);
        assertEquals(5, prefs().getInteger("HIGH_SCORE_Classic"));
    }
}
