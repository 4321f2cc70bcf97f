/*
 * Checks how the egg board turns a point into a selection on the headless game from GameTest,
 * reading private fields by reflection. Slot centres lie 170 units apart across, starting at x =
 * 120, and 186 units apart down from topY.
 */
package com.telritec.androidgames.easter_egg_match;

import com.badlogic.gdx.math.Vector3;
import org.junit.Test;

import static com.telritec.androidgames.easter_egg_match.EggMatchGame.GameMode.Classic;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class EggBoardTest extends GameTest {

    @Test
    public void aTouchPicksTheEggUnderItAndNothingOutsideTheBoardOrDuringTheReveal() {
        launch();
        game.startGame(Classic);
        // At 0.2 s the board is still revealing its eggs, so the tap must select nothing.
        render(0.2f);
        tapEgg(5);
        assertNull(get(board(), "selected"));

        render(1f);
        EggBoard board = board();
        // x = 760 lies right of the last column, whose centre is at 120 + 3 * 170 = 630.
        assertFalse(board.select(new Vector3(760, board.topY - 60, 0)));
        // This point is 10 units below the bottom of the fourth and last row, so it is off the
        // board.
        assertFalse(board.select(new Vector3(120, board.topY - board.eggHeight - 3 * 186 - 10, 0)));
        assertNull(get(board, "selected"));
        // Column 2 of row 1 is slot 4 + 2 = 6.
        board.select(new Vector3(120 + 170 * 2, board.topY - board.eggHeight / 2 - 186, 0));
        assertSame(eggs()[6], get(board, "selected"));
    }

    @Test
    public void anEggOfAnotherTypeTakesOverTheSelection() {
        play(Classic);
        EggSprite[] eggs = eggs();
        int other = 1;
        // Steps to the first slot whose egg is not of slot 0's type.
        while (eggs[0].matches(eggs[other])) {
            other++;
        }
        tapEgg(0);
        tapEgg(other);
        assertSame(eggs[other], get(board(), "selected"));
        assertFalse((boolean) get(eggs[0], "selected"));
        assertFalse(eggs[0].isMatched() || eggs[other].isMatched());
    }
}
