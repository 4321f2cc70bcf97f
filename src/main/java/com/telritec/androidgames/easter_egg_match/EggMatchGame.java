/*
 * Starts the game and switches between its screens, sharing one SpriteBatch, one camera and the
 * platform services with them. create sizes the world from the window, builds the batch and the
 * single GameScreen, then shows the splash screen. startGame records the mode before setScreen, so
 * the mode is already set when the GameScreen's show runs. showMenu builds a new MenuScreen each
 * time.
 */
package com.telritec.androidgames.easter_egg_match;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * The world is 800 units wide; its height follows the window's shape. One GameScreen serves every
 * game.
 */
public class EggMatchGame extends Game {
    public static float screenHeight;
    public SpriteBatch batch;
    public PlatformServices adService;
    private OrthographicCamera camera;
    /**
     * Stays Classic until startGame chooses a mode.
     */
    private GameMode mode = GameMode.Classic;
    private GameScreen gameScreen;

    public enum GameMode {
        Classic,
        ClearTheBoard
    }

    public EggMatchGame(PlatformServices adService) {
        this.adService = adService;
    }

    @Override
    public void create() {
        // Static so that screens can read it without a game reference. For example, a 480 x 768
        // window gives 800 * 768 / 480 = 1280 units.
        screenHeight = 800f * Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
        camera = new OrthographicCamera();
        // false puts y = 0 at the bottom, so world y grows upward.
        camera.setToOrtho(false, 800, screenHeight);
        batch = new SpriteBatch();
        gameScreen = new GameScreen(this);
        setScreen(new SplashScreen(this));
    }

    public OrthographicCamera getCamera() {
        return camera;
    }

    public GameMode getMode() {
        return mode;
    }

    public GameScreen getGameScreen() {
        return gameScreen;
    }

    public void startGame(GameMode mode) {
        this.mode = mode;
        setScreen(gameScreen);
    }

    public void showMenu() {
        setScreen(new MenuScreen(this));
    }
}
