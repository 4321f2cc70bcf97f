package com.telritec.androidgames.easter_egg_match;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import org.junit.Before;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.UUID;

import static org.junit.Assert.assertNotNull;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

/**
 * Runs the game headless in a 480 x 768 window: the GL accepts every call, the sounds and music are
 * mocks, the phone's services are a mock, and the preferences are this test's own. The test drives
 * the screens frame by frame and touches the window as a player would.
 */
abstract class GameTest {
    static final String AD_URL = "http://ad.example/";
    final PlatformServices services = mock(PlatformServices.class);
    final String preferencesDirectory = "prefs-" + UUID.randomUUID();
    EggMatchGame game;
    private InputProcessor input;

    @Before
    public void startApplication() {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        config.preferencesDirectory = preferencesDirectory;
        new HeadlessApplication(new ApplicationAdapter() { }, config);
        Gdx.gl = Gdx.gl20 = mock(GL20.class, withSettings().stubOnly().defaultAnswer(invocation -> {
            Object[] arguments = invocation.getArguments();
            boolean statusQuery = arguments.length == 3
                    && (arguments[1].equals(GL20.GL_COMPILE_STATUS) || arguments[1].equals(GL20.GL_LINK_STATUS));
            if (statusQuery) {
                ((IntBuffer) arguments[2]).put(0, 1);
            }
            return invocation.getMethod().getReturnType() == int.class ? 1 : RETURNS_DEFAULTS.answer(invocation);
        }));
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 480;
            }

            @Override
            public int getHeight() {
                return 768;
            }
        };
        Gdx.input = new MockInput() {
            @Override
            public void setInputProcessor(InputProcessor processor) {
                input = processor;
            }

            @Override
            public InputProcessor getInputProcessor() {
                return input;
            }
        };
        Gdx.audio = mock(Audio.class, RETURNS_MOCKS);
        when(services.isAdsEnabled()).thenReturn(true);
        when(services.getThemeIndex()).thenReturn("title");
        when(services.getLastUrl()).thenReturn(AD_URL);
        // A new launch starts a new program, with the statics at their defaults.
        Settings.musicOn = Settings.soundFxOn = true;
        HighScore.classicScore.score = HighScore.clearTheBoardScore.score = 0;
    }

    Preferences prefs() {
        return Gdx.app.getPreferences("EEM");
    }

    /** Creates the game and lets the splash screen run until it hands on. */
    void launch() {
        game = new EggMatchGame(services);
        game.create();
        for (int frame = 0; game.getScreen() instanceof SplashScreen && frame < 10000; frame++) {
            game.getScreen().render(1 / 30f);
        }
    }

    void relaunch() {
        startApplication();
        launch();
    }

    /** Launches, starts a game in the given mode and waits out the board's reveal. */
    GameScreen play(EggMatchGame.GameMode mode) {
        launch();
        game.startGame(mode);
        render(1f);
        return game.getGameScreen();
    }

    void render(float seconds) {
        for (int frame = 0; frame < Math.round(seconds * 30); frame++) {
            game.getScreen().render(1 / 30f);
        }
    }

    /** Renders the running game until its timer bar runs out. */
    void runOutOfTime() {
        for (int frame = 0; game.getGameScreen().state != GameScreen.ScreenState.GameOver && frame < 3000; frame++) {
            game.getScreen().render(1 / 30f);
        }
    }

    void tap(float x, float y) {
        int screenX = Math.round(x * 480 / 800);
        int screenY = Math.round((EggMatchGame.screenHeight - y) * 768 / EggMatchGame.screenHeight);
        input.touchDown(screenX, screenY, 0, 0);
        input.touchUp(screenX, screenY, 0, 0);
    }

    void press(int keyCode) {
        input.keyDown(keyCode);
        input.keyUp(keyCode);
    }

    /** Clicks the middle of the button named so on the stage that has the input. */
    void click(String name) {
        Stage stage = (Stage) input;
        stage.draw();
        Actor actor = stage.getRoot().findActor(name);
        assertNotNull(name, actor);
        Vector2 point = actor.localToScreenCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        stage.touchDown((int) point.x, (int) point.y, 0, 0);
        stage.touchUp((int) point.x, (int) point.y, 0, 0);
    }

    EggBoard board() {
        return get(game.getGameScreen(), "board");
    }

    EggSprite[] eggs() {
        return get(board(), "eggs");
    }

    /** Taps the middle of the egg in slot index (row-major, row 0 at the top). */
    void tapEgg(int index) {
        EggBoard board = board();
        tap(120 + 170 * (index % 4), board.topY - board.eggHeight / 2 - 186 * (index / 4));
    }

    /** The slots of two eggs on the board that match; 16 eggs of 12 types always hold a pair. */
    int[] matchingPair() {
        EggSprite[] eggs = eggs();
        for (int i = 0; i < 16; i++) {
            for (int j = i + 1; j < 16; j++) {
                if (eggs[i].isOnBoard() && eggs[j].isOnBoard() && eggs[i].matches(eggs[j])) {
                    return new int[] {i, j};
                }
            }
        }
        throw new AssertionError("no two eggs on the board match");
    }

    void matchAPair() {
        int[] pair = matchingPair();
        tapEgg(pair[0]);
        tapEgg(pair[1]);
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
