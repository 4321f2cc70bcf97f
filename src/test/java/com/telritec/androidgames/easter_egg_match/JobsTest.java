/*
 * Plays through each feature end to end on GameTest's headless setup, frame by frame at 30 frames
 * a second, tapping world points and clicking named buttons. Calls on the mocked services, sounds
 * and music are checked with Mockito. relaunch starts a new application on the same preferences
 * directory, so saved settings and scores are read back as they would be on a real second launch.
 */
package com.telritec.androidgames.easter_egg_match;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.scenes.scene2d.Stage;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

import static com.telritec.androidgames.easter_egg_match.EggMatchGame.GameMode.Classic;
import static com.telritec.androidgames.easter_egg_match.EggMatchGame.GameMode.ClearTheBoard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

/**
 * One test for each job in the game, run through the screens as EggMatchGame joins them.
 */
public class JobsTest extends GameTest {

    @Test
    public void launchShowsTheSplashThenLoadsSettingsAndScoresCountsTheLaunchAndShowsTheMenu() {
        // Written before the game starts, so they are in place when the splash screen loads
        // settings and scores.
        prefs().putBoolean("MUSIC_ON", false).putInteger("HIGH_SCORE_Classic", 7).flush();
        game = new EggMatchGame(services);
        game.create();
        // 3.9 s is 117 frames, still on the splash screen. launch then renders until the splash
        // screen hands on.
        render(3.9f);
        assertTrue(game.getScreen() instanceof SplashScreen);

        launch();
        assertTrue(game.getScreen() instanceof MenuScreen);
        assertFalse(Settings.musicOn);
        assertEquals(7, HighScore.classicScore.score);
        assertEquals(1, prefs().getLong("launch_count"));
    }

    @Test
    public void theFifthLaunchShowsTheAdWhichOpensItsLinkOrContinuesToTheMenu() {
        // With four launches stored, this launch is the fifth, which leads to the ad screen
        // instead of the menu.
        prefs().putLong("launch_count", 4).flush();
        launch();
        assertTrue(game.getScreen() instanceof TitleScreen);

        tap(400, 600);
        verify(services).openUrl(AD_URL);
        assertTrue(game.getScreen() instanceof TitleScreen);
        // The top-right corner of the 800 x 1280 world, where the ad screen's way on to the menu
        // is tapped.
        tap(750, 1230);
        assertTrue(game.getScreen() instanceof MenuScreen);
    }

    @Test
    public void theAdScreenMovesOnToTheMenuAfterTenSeconds() {
        launch();
        game.setScreen(new TitleScreen(game));
        // 297 frames (9.9 s) stay under ten seconds, and six more frames reach 10.1 s.
        render(9.9f);
        assertTrue(game.getScreen() instanceof TitleScreen);
        render(0.2f);
        assertTrue(game.getScreen() instanceof MenuScreen);
    }

    @Test
    public void theMenuPopsInItsEggsThenThePlayButtonLinksThePolicyAndBackExits() {
        launch();
        render(0.3f);
        // The sprite sound is a mock from Gdx.audio, so counting its plays counts the eggs popped
        // in: 2 by 0.3 s and 6 by 1.1 s.
        verify(Assets.getSpriteSound(), times(2)).play(1f);
        render(0.8f);
        verify(Assets.getSpriteSound(), times(6)).play(1f);
        assertTrue(((Stage) Gdx.input.getInputProcessor()).getRoot().findActor("play_button").isVisible());

        // A tap near the bottom edge, at y = 20, hits the privacy-policy link.
        tap(400, 20);
        verify(services).openUrl("http://www.studio.example/privacy-policy");

        // The spy still runs the real application but lets verify see the call to exit.
        Gdx.app = spy((HeadlessApplication) Gdx.app);
        press(Input.Keys.BACK);
        verify(Gdx.app).exit();
    }

    @Test
    public void optionsToggleMusicAndSoundAndKeepThemForTheNextLaunch() {
        launch();
        MenuScreen menu = (MenuScreen) game.getScreen();
        click("options_button");
        // activeStage shows which of the menu's stages holds the input.
        assertSame(menu.optionsStage, menu.activeStage);
        click("music_button");
        click("sound_button");
        click("back_button");
        assertSame(menu.mainStage, menu.activeStage);
        click("options_button");
        // Back on the options stage returns to the main stage, as the done button does.
        press(Input.Keys.BACK);
        assertSame(menu.mainStage, menu.activeStage);

        // The clicks above saved both settings as off. startApplication resets them to true first,
        // so reading false proves they came from the preferences.
        relaunch();
        assertFalse(Settings.musicOn);
        assertFalse(Settings.soundFxOn);
    }

    @Test
    public void playLeadsToTheModeChoiceWhichStartsThatModeOrGoesBack() {
        launch();
        MenuScreen menu = (MenuScreen) game.getScreen();
        // 1.1 s lets the pop-in finish, so play_button is visible and can be clicked.
        render(1.1f);
        click("play_button");
        assertSame(menu.modeStage, menu.activeStage);
        press(Input.Keys.BACK);
        assertSame(menu.mainStage, menu.activeStage);

        click("play_button");
        click("clear_the_board_button");
        assertSame(game.getGameScreen(), game.getScreen());
        // Starting a mode empties the mode stage.
        assertEquals(0, menu.modeStage.getActors().size);
        assertEquals(ClearTheBoard, game.getMode());
    }

    @Test
    public void classicRevealsTheEggsAndAMatchScoresAddsTimeAndRefillsTheSlots() {
        launch();
        game.startGame(Classic);
        // At 0.3 s the one-second reveal is still running. By 1 s in all, play has begun.
        render(0.3f);
        assertFalse(board().isPlaying());
        render(0.7f);
        assertTrue(board().isPlaying());
        // Six seconds drain the bar below full, so the time a match adds is not capped at full.
        render(6f);
        TimerBar bar = get(game.getGameScreen(), "timerBar");
        float before = get(bar, "fraction");

        int[] pair = matchingPair();
        tapEgg(pair[0]);
        tapEgg(pair[1]);
        assertEquals(1, (int) get(game.getGameScreen(), "score"));
        // A match adds 3 of the bar's 45 seconds, that is 3/45 of its length.
        assertEquals(before + 3 / 45f, (float) get(bar, "fraction"), 0.01f);
        assertTrue(eggs()[pair[0]].isMatched());
        // 1.5 s lets the matched eggs leave and new eggs fill both slots.
        render(1.5f);
        for (int slot : pair) {
            assertTrue(eggs()[slot].isOnBoard());
            assertFalse(eggs()[slot].isMatched());
        }
    }

    @Test
    public void clearingTheBoardCompletesTheLevelAndDealsANewBoardWithAFullTimer() {
        GameScreen screen = play(ClearTheBoard);
        render(5f);
        // Eight pairs empty all 16 slots.
        for (int pair = 0; pair < 8; pair++) {
            matchAPair();
        }
        assertEquals("Level 1\nComplete", get(screen, "levelMessage"));
        // 1.4 s later, level 2 has been dealt and is being revealed, with the bar back at full.
        render(1.4f);
        assertEquals(2, (int) get(screen, "level"));
        assertEquals(GameScreen.ScreenState.AnimatingNewLevel, screen.state);
        for (EggSprite egg : eggs()) {
            assertTrue(egg.isOnBoard());
        }
        assertEquals(1f, (float) get(get(screen, "timerBar"), "fraction"), 0.01f);
    }

    @Test
    public void whenTheTimerRunsOutANewBestIsCelebratedAndBackAsksWhereToGo() {
        GameScreen screen = play(Classic);
        matchAPair();
        // One match beats the starting best of 0.
        runOutOfTime();
        assertEquals(GameScreen.ScreenState.GameOver, screen.state);
        assertEquals(1, HighScore.classicScore.score);
        assertFalse(screen.newHighScoreLabel.isVisible());
        // The new-best label appears only after a delay, which has passed by 1.6 s.
        render(1.6f);
        assertTrue(screen.newHighScoreLabel.isVisible());
        verify(Assets.getBellsSound()).play(1f);

        press(Input.Keys.BACK);
        // Back at game over goes through the platform's confirm dialog. Its yes and no actions are
        // captured and run, and executeRunnables then runs the application's queued runnables so
        // each screen change takes effect.
        ArgumentCaptor<MainThreadRunnable> yes = ArgumentCaptor.forClass(MainThreadRunnable.class);
        ArgumentCaptor<MainThreadRunnable> no = ArgumentCaptor.forClass(MainThreadRunnable.class);
        verify(services).showConfirmDialog(yes.capture(), no.capture());
        no.getValue().run();
        ((HeadlessApplication) Gdx.app).executeRunnables();
        assertTrue(game.getScreen() instanceof TitleScreen);
        yes.getValue().run();
        ((HeadlessApplication) Gdx.app).executeRunnables();
        assertTrue(game.getScreen() instanceof MenuScreen);
    }

    @Test
    public void eachModesBestIsKeptForTheNextLaunch() {
        play(ClearTheBoard);
        matchAPair();
        runOutOfTime();
        assertEquals(GameScreen.ScreenState.GameOver, game.getGameScreen().state);

        relaunch();
        // Each mode keeps its own best: ClearTheBoard's 1 is stored and Classic's stays 0.
        assertEquals(1, HighScore.forMode(ClearTheBoard).score);
        assertEquals(0, HighScore.forMode(Classic).score);
    }

    @Test
    public void aTouchOnTheTimerColumnOrMinimisingPausesAndResumeOrBackReturns() {
        GameScreen screen = play(Classic);
        render(0.5f);
        Music music = Assets.getMusic();
        // x = 770 falls in the timer column at the right edge.
        tap(770, 600);
        assertEquals(GameScreen.ScreenState.Paused, screen.state);
        verify(music).pause();
        // Music is switched off before returning, so resuming does not start it again. play has
        // still been called only once, at the game's start.
        click("music_button");
        click("back_button");
        assertEquals(GameScreen.ScreenState.Running, screen.state);
        verify(music, times(1)).play();

        // game.pause is the call the platform makes when the app is minimised.
        game.pause();
        assertEquals(GameScreen.ScreenState.Paused, screen.state);
        press(Input.Keys.BACK);
        assertEquals(GameScreen.ScreenState.Running, screen.state);
    }

    @Test
    public void backDuringAGameAsksToQuitAndYesRecordsTheScore() {
        GameScreen screen = play(Classic);
        matchAPair();
        press(Input.Keys.BACK);
        // Back during play opens the quit question instead of leaving.
        assertEquals(GameScreen.ScreenState.Quitting, screen.state);
        click("no_button");
        assertEquals(GameScreen.ScreenState.Running, screen.state);

        press(Input.Keys.BACK);
        click("yes_button");
        assertTrue(game.getScreen() instanceof MenuScreen);
        // Yes stores the score of 1 as the Classic best.
        assertEquals(1, prefs().getInteger("HIGH_SCORE_Classic"));
    }

    @Test
    public void musicStartsAfterOneSecondAndPausesOnLeavingAndSoundsFollowTheirSetting() {
        play(Classic);
        Music music = Assets.getMusic();
        // After play's 1 s the music has not started. 0.3 s more starts it, looping.
        verify(music, never()).play();
        render(0.3f);
        verify(music).setLooping(true);
        verify(music).play();

        // The click sound is one shared mock, so earlier plays are cleared and only the two taps
        // below are counted.
        clearInvocations(Assets.getClickSound());
        Settings.soundFxOn = false;
        tapEgg(0);
        verify(Assets.getClickSound(), never()).play(anyFloat());
        Settings.soundFxOn = true;
        tapEgg(0);
        verify(Assets.getClickSound()).play(1f);

        // The mock music reports that it is playing, so leaving the screen has something to pause.
        when(music.isPlaying()).thenReturn(true);
        game.showMenu();
        verify(music).pause();
    }
}
