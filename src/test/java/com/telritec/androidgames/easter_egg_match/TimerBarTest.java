/*
 * Checks the timer bar on its own, built directly: how much it drains, how much a boost adds, its
 * speed-ups and when it runs out.
 */
package com.telritec.androidgames.easter_egg_match;

import org.junit.Test;

import static com.telritec.androidgames.easter_egg_match.EggMatchGame.GameMode.Classic;
import static com.telritec.androidgames.easter_egg_match.EggMatchGame.GameMode.ClearTheBoard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TimerBarTest extends GameTest {

    @Test
    public void theBarDrainsGainsThreeSecondsUpToFullSpeedsUpEveryFifteenSecondsAndRunsOut() {
        launch();
        TimerBar bar = new TimerBar(100, 1100, Classic);
        // A new bar is full, so the boost leaves it at 1.
        bar.boost();
        assertEquals(1f, (float) get(bar, "fraction"), 0f);
        assertTrue(bar.update(10f));
        // 10 s drain 10/45 and the boost adds back 3/45, which leaves 1 - 7/45.
        bar.boost();
        assertEquals(1f - 7 / 45f, (float) get(bar, "fraction"), 1e-5f);

        bar.update(5.1f);
        // 5.1 s more bring the total past 15 s, so the drain steps from 1/45 to 1.15/45 per
        // second.
        assertEquals(-1.15f / 45, (float) get(bar, "speed"), 1e-6f);
        // 60 s empties the bar, and update then returns false.
        assertFalse(bar.update(60f));
        // ClearTheBoard drains over 25 s instead of 45.
        assertEquals(-1f / 25, (float) get(new TimerBar(100, 1100, ClearTheBoard), "speed"), 0f);
    }
}
