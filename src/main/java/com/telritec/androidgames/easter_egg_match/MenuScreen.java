/*
 * Menu screen built from three scene2d stages that share one viewport. The main stage has the
 * logo, bunny, delayed egg pop-ins, a wobbling play button, an options button and a footer. The
 * options stage holds the sound and music toggles, and the mode stage's buttons start a Classic or
 * ClearTheBoard game. show builds all three and activates the main one, setActiveStage picks which
 * stage gets input and is drawn, and hide disposes them. BACK is caught: on the main stage it
 * exits the app, and on the other two it returns to the main stage.
 */
package com.telritec.androidgames.easter_egg_match;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.Viewport;

public class MenuScreen extends OptionsScreen {
    public static final String TAG = MenuScreen.class.getSimpleName();
    Stage mainStage;
    Stage activeStage;
    Stage optionsStage;
    Stage modeStage;

    private boolean menuReady = false;
    private float elapsed = 0f;
    /**
     * Parallel per-egg arrays: offset from the logo's corner, region suffix after "big_egg", and
     * reveal delay in seconds. They must be as long as eggTypes, which sets the loop count.
     */
    private final float[] eggX = {53f, 140f, 371f, 482f, 250f};
    private final float[] eggY = {254f, 220f, 270f, 224f, 294f};
    private final int[] eggTypes = {2, 1, 1, 2, 0};
    private final float[] eggDelays = {0.1f, 0.2f, 0.38f, 0.48f, 0.6f};
    /**
     * Added to on every render and reset to 0 in show.
     */
    private double totalTime = 0;

    public MenuScreen(EggMatchGame game) {
        super(game);
    }

    /**
     * Lays out the main stage in an 800-unit-wide world, positioning everything relative to the
     * centred logo.
     */
    private Stage buildMainStage(Viewport viewport) {
        Stage stage = new Stage(viewport) {
            @Override
            public boolean keyDown(int keyCode) {
                if (keyCode == Input.Keys.BACK) {
                    Gdx.app.exit();
                }
                return super.keyDown(keyCode);
            }
        };
        Image logo = new Image(Assets.getRegion("logo"));
        // Centres the logo horizontally; for example, a 500-wide logo starts at x 150.
        float menuX = (800 - logo.getWidth()) / 2;
        float menuY = (EggMatchGame.screenHeight - logo.getHeight()) / 2;

        Image bunny = new Image(Assets.getRegion("bunny"));
        float bunnyX = menuX + 300;
        float bunnyY = menuY + 400;
        bunny.setPosition(bunnyX, bunnyY);
        stage.addActor(bunny);

        Image[] eggImages = new Image[eggTypes.length];
        for (int i = 0; i < eggImages.length; i++) {
            String regionName = "big_egg" + eggTypes[i];
            eggImages[i] = new Image(Assets.getRegion(regionName));
            eggImages[i].setVisible(false);
            // Each egg starts hidden. After its delay it shows and plays the sprite sound in the
            // same step, so the eggs pop in one by one between 0.1 s and 0.6 s.
            eggImages[i].addAction(Actions.delay(eggDelays[i], Actions.parallel(Actions.show(), Actions.run(new PlaySoundTask()))));
            stage.addActor(eggImages[i]);
        }

        // Actors draw in the order they are added, so the logo goes over the bunny and eggs.
        logo.setPosition(menuX, menuY);
        stage.addActor(logo);

        for (int i = 0; i < eggImages.length; i++) {
            eggImages[i].setPosition(menuX + eggX[i], menuY + eggY[i]);
        }


        ImageButton playButton = Assets.createButton("play_button");
        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (Settings.soundFxOn) {
                    Assets.getClickSound().play(1.0f);
                }
                setActiveStage(modeStage);
            }
        });
        float playX = (800 - playButton.getWidth()) / 2;
        float playY = menuY + 100;
        playButton.setPosition(playX, playY);

        playButton.setVisible(false);
        // Centring the origin makes the wobble pivot around the button's middle.
        // setTransform(true) below is needed because a group ignores its rotation while drawing
        // unless transform is enabled.
        playButton.setOrigin(playButton.getWidth() / 2, playButton.getHeight() / 2);
        // The play button appears one second in, after all five eggs.
        playButton.addAction(Actions.delay(1f, Actions.parallel(Actions.show(), Actions.run(new PlaySoundTask()))));
        // One wobble swings to +4°, across to -4° and back to 0 over 0.07 + 0.14 + 0.07 = 0.28 s,
        // then repeats forever.
        playButton.addAction(Actions.forever(Actions.sequence(
                Actions.rotateTo(4, 0.07f, Interpolation.sine),
                Actions.rotateTo(-4, 0.14f, Interpolation.sine),
                Actions.rotateTo(0, 0.07f, Interpolation.sine)
        )));
        playButton.setTransform(true);

        stage.addActor(playButton);

        final ImageButton optionsButton = Assets.createButton("options_button");
        optionsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (Settings.soundFxOn) {
                    Assets.getClickSound().play(1.0f);
                }
                // The inherited toggle buttons are synced before the options stage opens; a
                // checked button means that sound is off.
                musicButton.setChecked(!Settings.musicOn);
                soundFxButton.setChecked(!Settings.soundFxOn);
                setActiveStage(optionsStage);
            }
        });
        optionsButton.setPosition(670, EggMatchGame.screenHeight - 130);
        stage.addActor(optionsButton);

        //Add copyright and policy
        Table table = new Table();
        // bottom() together with setFillParent below pins the two footer rows to the bottom centre
        // of the screen.
        table.bottom();
        BitmapFont bodyFont = Assets.getBodyFont();
        Label.LabelStyle bodyStyle = new Label.LabelStyle(bodyFont, Color.WHITE);

        table.add(new Label("Copyright (c) 2017 Sample Studio. All rights reserved.", bodyStyle)).row();
        Label.LabelStyle linkStyle = new Label.LabelStyle(bodyFont, Color.BLUE);
        Label link = new Label("privacy policy", linkStyle);
        link.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.adService.openUrl("http://www.studio.example/privacy-policy");
            }
        });
        table.add(link).padBottom(10).row();

        table.setFillParent(true);
        stage.addActor(table);

        return stage;
    }

    /**
     * The options stage reuses the inherited table and passes it a callback that switches back to
     * the main stage.
     */
    private Stage buildOptionsStage(Viewport viewport) {
        Stage stage = new Stage(viewport) {
            @Override
            public boolean keyDown(int keyCode) {
                if (keyCode == Input.Keys.BACK) {
                    if (Settings.soundFxOn) {
                        Assets.getClickSound().play(1.0f);
                    }
                    setActiveStage(mainStage);
                }
                return super.keyDown(keyCode);
            }
        };

        Table table = buildTable(new Runnable() {
            @Override
            public void run() {
                setActiveStage(mainStage);
            }
        });

        stage.addActor(table);

        return stage;
    }

    /**
     * Stacks the Classic button above the ClearTheBoard button with a 150-unit gap. Each button
     * starts the game in its mode.
     */
    private Stage buildModeStage(Viewport viewport) {
        Stage stage = new Stage(viewport) {
            @Override
            public boolean keyDown(int keyCode) {
                if (keyCode == Input.Keys.BACK) {
                    if (Settings.soundFxOn) {
                        Assets.getClickSound().play(1.0f);
                    }
                    setActiveStage(mainStage);
                }
                return super.keyDown(keyCode);
            }
        };

        Table table = new Table();
        ImageButton classicButton = Assets.createButton("classic_button");
        classicButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (Settings.soundFxOn) {
                    Assets.getClickSound().play(1.0f);
                }
                game.startGame(EggMatchGame.GameMode.Classic);
            }
        });
        table.add(classicButton).padBottom(150);

        table.row();
        ImageButton clearTheBoardButton = Assets.createButton("clear_the_board_button");
        clearTheBoardButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (Settings.soundFxOn) {
                    Assets.getClickSound().play(1.0f);
                }
                game.startGame(EggMatchGame.GameMode.ClearTheBoard);
            }
        });
        table.add(clearTheBoardButton);
        table.row();

        table.setFillParent(true);
        stage.addActor(table);

        return stage;
    }

    /**
     * Only the active stage gets input and is acted and drawn in render; the others keep their
     * actors and actions as they are until switched back.
     */
    void setActiveStage(Stage stage) {
        activeStage = stage;
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void hide() {
        // Cancels every task still scheduled on the global Timer.
        Timer.instance().clear();
        // show() builds the stages and the shape renderer again, so these are released here.
        mainStage.dispose();
        optionsStage.dispose();
        modeStage.dispose();
        shapeRenderer.dispose();
        shapeRenderer = null;
    }

    @Override
    public void render(float delta) {
        // The options and mode stages get a navy background, and the main stage a green one.
        if (activeStage == optionsStage || activeStage == modeStage) {
            drawBackground(Assets.darkNavy, Assets.navy, Assets.indigo);
        } else {
            drawBackground(Assets.darkGreen, Assets.forestGreen, Assets.brightGreen);
        }
        game.getCamera().update();

        game.batch.setProjectionMatrix(game.getCamera().combined);

        totalTime += delta;

        // Acting before drawing advances the delayed shows, wobble and other actions before this
        // frame is painted.
        activeStage.act(delta);
        activeStage.draw();
    }

    @Override
    public void resume() {

    }

    @Override
    public void show() {
        super.show();

        // All three stages share this one viewport, and each call rebuilds them from scratch,
        // which is why hide disposes them.
        Viewport viewport = createViewport();
        mainStage = buildMainStage(viewport);
        optionsStage = buildOptionsStage(viewport);
        modeStage = buildModeStage(viewport);

        // Catching BACK routes it to the stages' keyDown overrides instead of the system's default
        // handling.
        Gdx.input.setCatchBackKey(true);
        setActiveStage(mainStage);

        totalTime = 0;
        elapsed = 0f;
        game.adService.signOut();
    }

    /**
     * Used as the Runnable inside Actions.run, so the sprite sound plays at the moment an egg or
     * the play button is shown, and only if sound effects are on.
     */
    private class PlaySoundTask extends Timer.Task {

        @Override
        public void run() {
            if (Settings.soundFxOn) {
                Assets.getSpriteSound().play(1f);
            }
        }
    }

}
