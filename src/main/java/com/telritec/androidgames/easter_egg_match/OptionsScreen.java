package com.telritec.androidgames.easter_egg_match;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * The base of every screen: the background and the music and sound options panel. A checked
 * toggle means that setting is off.
 */
public abstract class OptionsScreen extends ScreenAdapter {
    protected EggMatchGame game;
    protected ShapeRenderer shapeRenderer;
    protected ImageButton musicButton;
    protected ImageButton soundFxButton;

    public OptionsScreen(EggMatchGame game) {
        this.game = game;
    }

    /**
     * The panel holds the two toggles and a button that runs onDone.
     */
    protected Table buildTable(final Runnable onDone) {
        musicButton = Assets.createButton("music_button");
        soundFxButton = Assets.createButton("sound_button");
        musicButton.getStyle().imageChecked = new TextureRegionDrawable(Assets.getRegion("music_off_button"));
        soundFxButton.getStyle().imageChecked = new TextureRegionDrawable(Assets.getRegion("sound_off_button"));
        musicButton.addListener(new ToggleListener());
        soundFxButton.addListener(new ToggleListener());

        ImageButton doneButton = Assets.createButton("back_button");
        doneButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (Settings.soundFxOn) {
                    Assets.getClickSound().play(1f);
                }
                onDone.run();
            }
        });

        Table table = new Table();
        table.add(musicButton).padBottom(60).row();
        table.add(soundFxButton).padBottom(150).row();
        table.add(doneButton);
        table.setFillParent(true);
        return table;
    }

    /**
     * Maps the window onto the 800 x screenHeight world, so touches land on the stage's buttons.
     */
    protected Viewport createViewport() {
        Viewport viewport = new StretchViewport(800, EggMatchGame.screenHeight);
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        return viewport;
    }

    /**
     * Fills the screen from bottom to middle to top with a gradient through the three colours.
     */
    protected void drawBackground(Color bottom, Color middle, Color top) {
        float half = EggMatchGame.screenHeight / 2;
        shapeRenderer.setProjectionMatrix(game.getCamera().combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.rect(0, 0, 800, half, bottom, bottom, middle, middle);
        shapeRenderer.rect(0, half, 800, half, middle, middle, top, top);
        shapeRenderer.end();
    }

    @Override
    public void show() {
        if (shapeRenderer == null) {
            shapeRenderer = new ShapeRenderer();
        }
    }

    /**
     * Runs after the button's own listener has toggled it.
     */
    private class ToggleListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Settings.musicOn = !musicButton.isChecked();
            Settings.soundFxOn = !soundFxButton.isChecked();
            Settings.saveSettings();
            if (Settings.soundFxOn) {
                Assets.getClickSound().play(1f);
            }
        }
    }
}
