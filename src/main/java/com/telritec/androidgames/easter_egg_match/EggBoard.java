/*
 * Keeps a 4 by 4 grid of eggs and the matching rules for one board. The constructor places the
 * eggs and calls reset, which picks a random reveal order and, in ClearTheBoard mode, deals egg
 * types in pairs. update reveals the eggs one at a time in that order and then switches to
 * Playing; only after that does select turn touches into selections and matches. draw follows the
 * same state, showing just the revealed eggs during the opening animation.
 */
package com.telritec.androidgames.easter_egg_match;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import java.util.Random;

public class EggBoard {
    EggMatchGame game;
    float floorY;
    float topY;
    float eggHeight;
    final float leftMargin = 70;
    /**
     * Row-major grid order, index row * 4 + col, which eggAt relies on.
     */
    private EggSprite[] eggs = new EggSprite[16];
    /**
     * Random reveal order; draw shows its first revealedCount entries during the opening
     * animation.
     */
    private EggSprite[] shuffledEggs = new EggSprite[16];
    private EggSprite[] pairedEggs = new EggSprite[16];
    private int revealedCount;
    private EggSprite selected;
    private BoardState state;
    private float elapsed;
    /**
     * Seconds between reveals, so a full board takes at least 16 * 0.05 = 0.8 s.
     */
    private final float revealInterval = 0.05f;

    private Random random = new Random();

    private enum BoardState {
        InitialAnimation,
        Playing
    }

    EggBoard(EggMatchGame game, float floorY, float topY) {
        this.game = game;
        this.floorY = floorY;
        this.topY = topY;
        eggHeight = Assets.getSprite("egg1").getHeight();
        // Indexed by row: higher rows fall farther to the floor and get longer fall times.
        float fallTime[] = new float[] { 1.25f, 1f, 0.75f, 0.5f};

        int index = 0;

        for (int row = 0; row < 4; row++) {
            // Row 0's top edge meets topY, and each later row sits 186 lower.
            float yPos = topY - eggHeight - row * 186;

            for (int col = 0; col < 4; col++) {
                float xPos = leftMargin + col * 170;

                eggs[index] = new EggSprite(game, xPos, yPos, floorY,
                        fallTime[row], random);
                ++index;
            }
        }

        reset();
    }

    private void shuffleInto(EggSprite[] source, EggSprite[] dest) {
        for (int i = 0; i < 16; i++) {
            dest[i] = source[i];
        }

        // Each slot swaps with a random slot at or after it, so every order of the 16 eggs is
        // equally likely.
        for (int i = 0; i < 16; i++) {
            // random int from [i, 15]
            int other = random.nextInt(16 - i) + i;
            EggSprite temp = dest[i];
            dest[i] = dest[other];
            dest[other] = temp;
        }
    }

    void reset() {
        selected = null;
        shuffleInto(eggs, shuffledEggs);

        revealedCount = 0;
        elapsed = 0;
        state = BoardState.InitialAnimation;

        // In Classic mode the eggs keep the types they already hold.
        if (game.getMode() == EggMatchGame.GameMode.ClearTheBoard) {
            shuffleInto(eggs, pairedEggs);

            int eggType = 0;

            // Slots 0-1, 2-3 and so on of the shuffled order share one type, giving 8 pairs
            // scattered over the grid; separate pairs may draw the same type.
            for (int i = 0; i < 16; i++) {
                // Each 2 eggs have the same type
                if (i % 2 == 0) {
                    eggType = random.nextInt(12);
                }
                pairedEggs[i].reset(eggType);
            }
        }
    }

    private EggSprite eggAt(Vector3 touch) {
        // Hit test potential match
        EggSprite result = null;

        // off is the distance below row 0's base, so row r takes touches up to 186 above its own
        // base; e.g. off = 200 gives (int)(1 + 1.08) = row 2.
        float off = topY - eggHeight - touch.y;
        int row = (int)(1 + off/186);

        if (row < 0 || row >= 4) {
            // outside extremes for row
            return null;
        }

        // e.g. touch.x = 300 gives (int)(230 / 170) = column 1.
        int col = (int)((touch.x - leftMargin)/170);
        if (col<0 || col >= 4) {
            // outside extremes for column
            return null;
        }

        int index = row * 4 + col;
        if (!eggs[index].isMatched() && eggs[index].isOnBoard()) {
            result = eggs[index];
        }

        return result;
    }

    void update(float delta) {
        elapsed += delta;

        if (state == BoardState.InitialAnimation) {
            // At most one egg is revealed per frame, once elapsed passes its slot; e.g. the third
            // egg appears after 0.15 s.
            if (elapsed > (revealedCount + 1) * revealInterval) {
                if (Settings.soundFxOn) {
                    Assets.getPopSound().play(1.0f);
                }
                revealedCount++;
            }
            if (revealedCount == 16) {
                state = BoardState.Playing;
            }
        }

        // Runs in every state so matched eggs keep falling.
        for (int i=0; i< 16; i++) {
            eggs[i].update(delta);
        }
    }

    void draw(SpriteBatch batch) {
        batch.begin();
        batch.enableBlending();

        if (state == BoardState.InitialAnimation) {
            for (int i = 0; i < revealedCount; i++) {
                shuffledEggs[i].draw(batch);
            }
        }
        else if (state == BoardState.Playing) {
            for (int i=0; i< 16; i++) {
                eggs[i].draw(batch);
            }
        }
        batch.disableBlending();
        batch.end();
    }

    boolean select(Vector3 touch) {
        // Return true if match made
        boolean result = false;

        if (state != BoardState.InitialAnimation) {
            // ignore touches during revealing
            EggSprite egg = eggAt(touch);

            if (egg != null) {
                if (selected == null || egg == selected) {
                    // selected nothing before, or re-selected same thing
                    if (Settings.soundFxOn) {
                        Assets.getClickSound().play(1.0f);
                    }
                    egg.setSelected(true);
                    selected = egg;
                }
                else {
                    // selected new thing
                    if (egg.matches(selected)) {
                        // match!
                        if (Settings.soundFxOn) {
                            Assets.getBellSound().play(1.0f);
                        }
                        selected.startFalling();
                        egg.startFalling();
                        selected = null;
                        result = true;
                    }
                    else {
                        // not matching, so change selection
                        if (Settings.soundFxOn) {
                            Assets.getClickSound().play(1.0f);
                        }
                        selected.setSelected(false);
                        egg.setSelected(true);
                        selected = egg;
                    }
                }
            }

        }
        return result;
    }

    boolean isPlaying() {
        return state == BoardState.Playing;
    }
}
