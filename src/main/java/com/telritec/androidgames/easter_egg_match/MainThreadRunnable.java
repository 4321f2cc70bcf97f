/*
 * Subclasses put their work in execute; run does not do that work itself but posts it with
 * postRunnable, so it runs later on the libGDX render thread.
 */
package com.telritec.androidgames.easter_egg_match;

import com.badlogic.gdx.Gdx;

public abstract class MainThreadRunnable implements Runnable {

    public abstract void execute();

    @Override
    public void run() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }
}
