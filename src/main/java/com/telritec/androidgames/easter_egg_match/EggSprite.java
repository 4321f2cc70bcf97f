/*
 * Animates one egg whose type picks one of 12 shared sprites: it rocks while selected, and once
 * matched it spins and falls under a constant pull while drifting toward the horizontal centre. On
 * landing it either returns to its start spot with a new random type or, in ClearTheBoard mode,
 * leaves the board and calls onEggLanded on the game screen. loadSprites must run before any egg
 * is built, because the constructor reads the first sprite's width.
 */
package com.telritec.androidgames.easter_egg_match;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Random;

class EggSprite {
    EggMatchGame game;
    /**
     * Shared by every egg and filled by loadSprites; eggType indexes it.
     */
    private static Sprite[] sprites = new Sprite[12];

    private boolean onBoard;
    private boolean matched;
    private boolean selected;
    private float gravity;
    private float velocityX;
    private float velocityY;
    private float spinSpeed;
    private float swingAngle;
    private float swingPhase = 0;
    private Random random;

    private float startX;
    private float startY;
    private float floorY;
    private float posX;
    private float posY;

    private int eggType;

    EggSprite(EggMatchGame game, float posX, float posY, float floorY,
              float fallTime, Random random) {
        this.game = game;
        this.startX = posX;
        this.startY = posY;
        this.floorY = floorY;
        this.random = random;
        float halfWidth = sprites[0].getWidth() / 2;
        // Solves startY + gravity * t² / 2 = floorY with no starting speed, so the egg reaches the
        // floor after about fallTime; e.g. startY 900, floorY 200, fallTime 1 gives -1400.
        gravity = (floorY - startY) * 2 / (fallTime * fallTime);
        // Brings the egg's centre to x = 400 by the time it lands; e.g. startX 70, half width 50,
        // fallTime 1.25 gives 224 per second.
        velocityX = (400 - (halfWidth + startX)) / fallTime;
        reset(this.random.nextInt(12));
    }

    static void loadSprites() {

        for (int i = 0; i < 12; i++) {
            String spriteName = "egg" + (i+1);
            sprites[i] = Assets.getSprite(spriteName);
        }
    }

    private void swing(float delta) {
        // Phase advances 10 radians per second and wraps at 2π, so the egg rocks through ±15
        // degrees about every 0.63 s.
        swingPhase += 10 * delta;
        if (swingPhase > 2 * Math.PI) {
            swingPhase -= 2 * Math.PI;
        }
        swingAngle = (float)(15 * Math.sin(swingPhase));
    }

    void update(float delta) {
        if (onBoard) {
            if (selected) {
                swing(delta);
            }
            if (matched) {
                swingAngle += spinSpeed * delta;
                posX += velocityX * delta;
                velocityY += gravity * delta;
                posY += velocityY * delta;
                if (posY < floorY) {
                    if (Settings.soundFxOn) {
                        Assets.getPopSound().play(1.0f);
                    }
                    if (game.getMode() == EggMatchGame.GameMode.Classic) {
                        reset(random.nextInt(12));
                    }
                    else if (game.getMode() == EggMatchGame.GameMode.ClearTheBoard) {
                        onBoard = false;
                        game.getGameScreen().onEggLanded();
                    }
                }
            }
        }
    }

    void reset (int eggType) {
        posX = startX;
        posY = startY;
        this.eggType = eggType;
        matched = false;
        selected = false;
        swingAngle = 0;
        spinSpeed = 0;
        onBoard = true;
    }

    void draw(SpriteBatch batch) {
        if (onBoard) {
            // Each sprite is shared by all eggs of its type, so position is set on every draw and
            // rotation is put back to 0 afterwards.
            Sprite sprite = sprites[eggType];
            sprite.setPosition(posX, posY);
            if (selected || matched) {
                sprite.setRotation(swingAngle);
                sprite.draw(batch);
                sprite.setRotation(0);
            }
            else {
                sprite.draw(batch);
            }
        }
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }

    boolean matches(EggSprite otherEgg) {
        return !matched && !otherEgg.matched
                && eggType == otherEgg.eggType;
    }

    boolean isMatched() {
        return matched;
    }

    boolean isOnBoard() {
        return onBoard;
    }

    void startFalling() {
        setSelected(false);
        matched = true;
        velocityY = 0;
        // Degrees per second, between -200 and 200.
        spinSpeed = 400 * (random.nextFloat() - 0.5f);
    }
}
