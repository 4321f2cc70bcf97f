/*
 * Vertical countdown bar drawn at a fixed x, whose fill fraction starts at 1 and drains at a
 * negative speed in fractions per second. update drains the bar, speeds up the drain every 15 s up
 * to a limit, and reports false once the bar is empty. boost refills part of the bar, and draw
 * paints the back plate and then the fill, blinking red when the bar runs low.
 */
package com.telritec.androidgames.easter_egg_match;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

class TimerBar {
    private float x = 754;
    private float y;
    private float top;
    private float speed;
    private float elapsed;
    private float fraction;
    private String debugText;
    private NinePatchDrawable backDrawable;
    private NinePatchDrawable redDrawable;
    private NinePatchDrawable yellowDrawable;
    /**
     * The drain speed is multiplied by 1.15 every 15 s while its magnitude is below 0.5. Below
     * 0.25 of the bar, the fill blinks.
     */
    private final float speedUpInterval = 15f;
    private float speedUpTimer;
    private final float speedUpFactor = 1.15f;
    private final float speedLimit = 0.5f;
    private final float lowThreshold = 0.25f;

    TimerBar(float y, float top, EggMatchGame.GameMode mode) {
        this.y = y;
        this.top = top;
        switch (mode) {
            case Classic:
                // Classic empties a full bar in 45 s, and every other mode in 25 s.
                speed = -1f / 45f;
                break;
            default:
                speed = -1f / 25f;
                break;
        }
        this.speedUpTimer = 0;
        this.elapsed = 0f;
        this.fraction = 1f;
        updateDebugText();

        backDrawable = new NinePatchDrawable(Assets.getNinePatch("timer_back"));
        redDrawable = new NinePatchDrawable(Assets.getNinePatch("timer_red"));
        yellowDrawable = new NinePatchDrawable(Assets.getNinePatch("timer_yellow"));
    }

    private void updateDebugText() {
        if (Assets.loaded) {
            debugText = String.valueOf(speed);
        }
    }

    public void boost() {
        // Adds three seconds' worth of drain at the current speed, capped at full; for example, in
        // Classic this adds 3/45 ≈ 0.067.
        fraction = fraction + (-speed * 3f);
        if (fraction > 1f) {
            fraction = 1f;
        }
    }

    public void draw(SpriteBatch batch) {
        NinePatchDrawable drawable = yellowDrawable;
        // (int)(elapsed / 0.2) switches between even and odd every 0.2 s, so a low bar alternates
        // yellow and red five times per second.
        if (fraction < lowThreshold && ((int) (elapsed / 0.2)) % 2 > 0) {
            drawable = redDrawable;
        }
        final int width = 32;
        float drawableHeight = top - y;
        final int inset = 4;
        batch.begin();
        batch.disableBlending();
        backDrawable.draw(batch, x, y, width, drawableHeight);
        // The fill sits 4 units inside the back plate on every side; for example, a 400-high bar
        // gives 392 × fraction.
        float movingHeight = drawableHeight - (inset * 2); //account for insets
        movingHeight = movingHeight * fraction;
        drawable.draw(batch, x + inset, y + inset, width - (inset * 2), movingHeight);
        batch.end();
    }

    /**
     * The fraction is not clamped, so it can end slightly below 0 on the frame that returns false.
     */
    public boolean update(float delta) {
        elapsed += delta;
        fraction = fraction + speed * delta;
        if (speed < 0) {
            speedUpTimer += delta;
            // The limit is checked before multiplying, so a speed can overshoot it once. Starting
            // at 1/25 = 0.04, the 18th increase reaches about 0.495 and the 19th about 0.569,
            // after which growth stops.
            if (speedUpTimer > speedUpInterval && (-speed) < speedLimit) {
                speed = speed * speedUpFactor;
                speedUpTimer = 0f;
                updateDebugText();
            }
        }

        return fraction > 0f;
    }

    public float getX() {
        return x;
    }

    /**
     * Sets the fill directly, with no clamp to the 0–1 range.
     */
    public void setFraction(float fraction) {
        this.fraction = fraction;
    }

    public float getY() {
        return y;
    }
}
