/*
 * Runs a play session as a state machine: render advances the clocks, handles ad timing, then
 * draws whichever ScreenState view is active. Gameplay touches and keys go to InputHandler while
 * running, while the pause, quit and game-over tables live on a Stage, and the input processor is
 * swapped between the two as the state changes. Each match raises the score; Classic mode also
 * boosts the timer, while in ClearTheBoard every 16 landed eggs rebuild the board for the next
 * level. When the timer bar empties the score is saved and the game-over table shown. show must
 * run before render, since it builds the board, stage and tables and calls resetGame.
 */
package com.telritec.androidgames.easter_egg_match;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.Viewport;

@SuppressWarnings("Duplicates")
public class GameScreen extends OptionsScreen {

    public static final String TAG = GameScreen.class.getSimpleName();

    enum ScreenState {
        AnimatingNewLevel,
        Running,
        Paused,
        Quitting,
        GameOver
    }

    /**
     * Fixed at 1; layoutBoard multiplies the board gap by it.
     */
    private final float scale;
    private Sprite basketFront;
    private Sprite basketBack;
    private float boardGap;
    private float boardBottom;
    private ImageButton backButton;
    private TimerBar timerBar;
    private Table pauseTable;
    private Table quitTable;
    private String scoreText;
    Label.LabelStyle highScoreStyle;
    Label.LabelStyle resultStyle;
    private Stage stage;
    Label newHighScoreLabel;
    Label resultLabel;
    private ParticleEffect confetti;
    private int level;
    private float messageTime;
    private float lastMatchTime;
    private BitmapFont labelFont;
    private BitmapFont bodyFont;
    private BitmapFont scoreFont;
    /**
     * Counts every landing in ClearTheBoard mode; a level ends at each multiple of 16.
     */
    private int eggsLandedThisLevel;
    /**
     * Record for this mode read in resetGame, so the run is compared against the earlier best.
     */
    private int bestScore;
    private HighScore highScore;
    private BitmapFont levelFont;
    private boolean showLevelMessage;
    private String levelMessage;
    GlyphLayout scoreLayout = new GlyphLayout();
    GlyphLayout levelLayout = new GlyphLayout();
    private float adTimer;
    private float time;
    private EggBoard board;
    private int score;
    private boolean musicStarted;

    private Vector3 touchPoint = new Vector3();

    ScreenState state = ScreenState.AnimatingNewLevel;
    /**
     * Colours the game-over labels cycle through.
     */
    private Color[] eggColors = new Color[] {Assets.paleYellow,
        Assets.violet, Assets.lightGreen, Assets.lavender};

    public GameScreen(EggMatchGame game) {
        super(game);

        scale = 1;
    }

    private void drawLevelMessage(SpriteBatch batch) {
        final float displayTime = 1.0f;
        // Over one second the message grows from scale 1 to 2 and fades out; e.g. at 0.5 s it has
        // scale 1.5 and alpha 0.5, and after 1 s nothing is drawn.
        float fraction = messageTime / displayTime;
        if (fraction <= 1) {
            levelFont.getData().setScale(1.0f + fraction);
            levelColor.a = 1 - fraction;

            // Width 0 with centre alignment centres each line on x.
            levelLayout.setText(levelFont, levelMessage,
                    levelColor, 0, Align.center, false);

            float x = 400;
            // Adding half the layout height centres the text block around 60% of the screen
            // height, since the font draws downward from y.
            float y = EggMatchGame.screenHeight * 0.6f + levelLayout.height / 2;

            batch.begin();
            batch.enableBlending();
            levelFont.draw(batch, levelLayout, x, y);
            batch.disableBlending();
            batch.end();

            // Restores the scale so later text in this font is not enlarged.
            levelFont.getData().setScale(1.0f);
        }
    }

    private void renderNewLevel(SpriteBatch batch,  float delta ) {
        // Checked before the update, so Running starts the frame after the last egg is revealed.
        if (board.isPlaying()) {
            state = ScreenState.Running;
        }
        board.update(delta);

        // Back, eggs, then front, so the eggs appear inside the basket.
        drawBasketBack(batch);
        board.draw(batch);
        drawBasketFront(batch);

        drawScore(batch);
        // Later levels reuse the fade timing started by the match that finished the previous
        // level, so the message shows only within a second of that match.
        if (level > 1) {
            drawLevelMessage(batch);
        }
    }

    /**
     * Reused to build the score and level text.
     */
    private com.badlogic.gdx.utils.StringBuilder textBuilder =
            new com.badlogic.gdx.utils.StringBuilder();

    private void drawBasketBack(SpriteBatch batch) {
        // Draw the basket back sprite
        batch.begin();
        batch.enableBlending();
        basketBack.draw(batch);
        batch.disableBlending();
        batch.end();
    }

    private void renderRunning(SpriteBatch batch,  float delta) {
        // Music starts once, a little over a second into the session.
        if (time > 1.2f && !musicStarted) {
            startMusic();
            musicStarted = true;
        }

        timerBar.draw(game.batch);
        board.update(delta);

        // The timer is frozen while the level-complete message is pending. A false return from
        // timerBar.update means it has run out.
        boolean timeUp = showLevelMessage ? false : !timerBar.update(delta);

        // The run ends: the score is saved and the stage switches to the game-over table; the back
        // button appears at once or, with a new high score, 1.5 s later along with the high-score
        // label and a bell sound.
        if (timeUp) {
            if (Settings.soundFxOn) {
                Assets.getGameOverSound().play(1.0f);
            }
            saveHighScore();
            state = ScreenState.GameOver;
            stage.clear();
            Table gameOverTable = buildGameOverTable();
            stage.addActor(gameOverTable);

            if (isNewHighScore()) {
                Action delayedAction = Actions.delay(1.5f,
                        Actions.run(new Timer.Task() {
                                @Override
                                public void run() {
                                    if (Settings.soundFxOn) {
                                        Assets.getBellsSound().play(1.0f);
                                    }
                                    newHighScoreLabel.setVisible(true);
                                    backButton.setVisible(true);
                                }
                            }));

                gameOverTable.addAction(delayedAction);
            }
            else {
                backButton.setVisible(true);
            }

            // The stage now takes input, so the back button and the BACK key work.
            Gdx.input.setInputProcessor(stage);
        }
        else {
            drawBasketBack(batch);
            board.draw(batch);
            drawBasketFront(batch);

            drawScore(batch);
            if (showLevelMessage) {
                drawLevelMessage(batch);
            }
        }
    }

    private void drawBasketFront(SpriteBatch batch) {
        // Draw the basket front sprite
        batch.begin();
        batch.enableBlending();
        basketFront.draw(batch);
        batch.disableBlending();
        batch.end();
    }

    private void renderPaused(SpriteBatch batch,  float delta ) {
        stage.act(delta);
        stage.draw();
    }

    private void drawScore(SpriteBatch batch ) {
        // Right after a match the score pops large and shrinks: grow runs from 1 to 2 over 0.5 s
        // and scale is 4 / grow², e.g. 4 at 0 s, about 1.78 at 0.25 s and 1 at 0.5 s.
        float timeSinceMatch = time - lastMatchTime;

        if (timeSinceMatch > 0.5f) {
            scoreFont.getData().setScale(1);
        }
        else {
            float grow = 1 + timeSinceMatch / 0.5f;
            scoreFont.getData().setScale(4/(grow*grow));
        }

        scoreLayout.setText(scoreFont, scoreText,
                Color.WHITE, 0, Align.left, false);

        // Centred on x = 400, set 190 units plus the text height above the board's bottom.
        float x = 400 - scoreLayout.width / 2;
        float y = boardBottom + scoreLayout.height + 190;
        batch.begin();
        batch.enableBlending();
        scoreFont.draw(batch, scoreLayout, x, y);
        batch.disableBlending();
        batch.end();
    }

    private void renderQuitting(SpriteBatch batch,  float delta ) {
        stage.act(delta);
        stage.draw();
    }

    private void renderGameOver(SpriteBatch batch,  float delta ) {
        // Timer and board are drawn without updating, so the last frame stays frozen under a dark
        // overlay about 65% opaque.
        timerBar.draw(game.batch);
        board.draw(batch);

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(0f, 0f, 0f, 0.64705884f);
        shapeRenderer.rect(0, 0, 800,
                EggMatchGame.screenHeight);
        shapeRenderer.end();

        drawConfetti(batch, delta);

        // Each colour lasts 0.2 s and the high-score label uses the next one, so the two never
        // share a colour; the result text pulses between scale 2.38 and 2.62.
        resultStyle.fontColor = eggColors[(int)(time/0.2f) % eggColors.length];
        highScoreStyle.fontColor = eggColors[(int)(time/0.2f + 1) % eggColors.length];
        resultLabel.setFontScale(2.5f + 0.12f * MathUtils.sin(14 * time));
        stage.act(delta);
        stage.draw();
    }

    private void drawConfetti(SpriteBatch batch, float delta ) {
        batch.begin();
        batch.enableBlending();
        confetti.draw(batch, delta);
        batch.disableBlending();
        batch.end();
    }

    private void layoutBoard() {
        float bannerHeight = game.adService.getBannerHeight();
        float boardTop = Assets.getSprite("egg1").getHeight() + 302 + 256;
        float basketHeight = Assets.getSprite("basket_front").getHeight();

        // Height left after the banner, board and basket is split into four equal gaps, and the
        // board's bottom sits one gap above the banner; e.g. screen 1280, banner 100, boardTop 678
        // and basket 200 give a gap of 75.5 and a bottom of 175.5.
        boardGap = (EggMatchGame.screenHeight - bannerHeight - boardTop - basketHeight) / 4;
        boardGap *= scale;
        boardBottom = bannerHeight + boardGap;
    }

    private void startMusic() {
        if (Settings.musicOn) {
            Music music = Assets.getMusic();

            music.setLooping(true);
            // Stopping first restarts the looping track from its beginning.
            music.stop();
            music.play();
        }
    }

    private boolean isNewHighScore() {
        // Strictly greater, so tying the record is not a new high score.
        return score > bestScore;
    }

    private void saveHighScore() {
        highScore.score = score;
        HighScore.recordScore(game.getMode(), highScore);
    }

    private void applyTheme() {
        super.drawBackground(Assets.darkNavy, Assets.navy, Assets.indigo);
    }

    Table buildGameOverTable() {
        Table table = new Table();

        Label.LabelStyle labelStyle =
                new Label.LabelStyle(labelFont, Assets.paleYellow);

        Label label = new Label("Game Over", labelStyle);

        table.add(label);
        table.row();

        // scoreText stays empty until the first match, hence the explicit "0".
        resultLabel = new Label(score==0 ? "0" : scoreText, resultStyle);
        table.add(resultLabel).height(230);
        table.row();

        label = new Label(score == 1 ? "Match" : "Matches", labelStyle);
        table.add(label).padTop(50);
        table.row();

        if (isNewHighScore()) {
            // Stays hidden until the delayed action set up in renderRunning shows it.
            newHighScoreLabel = new Label("New High Score!", highScoreStyle);

            newHighScoreLabel.setVisible(false);
            table.add(newHighScoreLabel).padTop(70);

            // Confetti starts from the top-left corner, only when there is a new high score.
            confetti.setPosition(0, EggMatchGame.screenHeight);
            confetti.start();
        }
        else {
            label = new Label("High Score: " + bestScore, labelStyle);
            table.add(label).padTop(70);
        }

        table.row();

        backButton = Assets.createButton("back_button");
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (Settings.soundFxOn) {
                    Assets.getClickSound().play(1f);
                }
                goToMenu();
            }
        });

        // renderRunning makes it visible when the game ends.
        backButton.setVisible(false);
        table.add(backButton).padTop(70);

        table.setFillParent(true);

        return table;
    }

    void goToMenu() {
        if (Assets.getMusic().isPlaying()) {
            Assets.getMusic().pause();
        }

        // The confirm dialog gets two callbacks: the first opens the menu, the second switches to
        // a new TitleScreen.
        game.adService.showConfirmDialog(new MainThreadRunnable() {
            @Override
            public void execute() {
                game.showMenu();
            }
        }, new MainThreadRunnable() {
            @Override
            public void execute() {
                game.setScreen(new TitleScreen(game));
            }
        });
    }

    Table buildQuitTable() {
        Table table = new Table();
        Label.LabelStyle labelStyle =
                new Label.LabelStyle(labelFont, Assets.paleYellow);
        Label label = new Label("Quit Game?", labelStyle);

        table.add(label).colspan(2).padTop(100);
        table.row();

        ImageButton yesButton = Assets.createButton("yes_button");
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Quitting still records the score reached so far.
                saveHighScore();
                if (Settings.soundFxOn) {
                    Assets.getClickSound().play(1.0f);
                }
                game.showMenu();
            }
        });
        table.add(yesButton).padTop(120);

        ImageButton noButton = Assets.createButton("no_button");
        noButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (Settings.soundFxOn) {
                    Assets.getClickSound().play(1f);
                }
                // Handing input back to InputHandler and setting Running resumes play.
                Gdx.input.setInputProcessor(gameInput);
                state = ScreenState.Running;
            }
        });
        table.add(noButton).padLeft(100).padTop(120);

        table.row();

        table.setFillParent(true);

        return table;
    }

    public void resetGame() {
        // The TimerBar spans boardBottom to one gap below the top, so layoutBoard must already
        // have run.
        bestScore = HighScore.forMode(game.getMode()).score;
        highScore = new HighScore();

        score = 0;
        scoreText = "";
        timerBar = new TimerBar(boardBottom, EggMatchGame.screenHeight - boardGap,
                game.getMode());
        level = 1;
        state = ScreenState.AnimatingNewLevel;
        showLevelMessage = false;
        levelMessage = "";
        messageTime = 0;
        eggsLandedThisLevel = 0;
        time = 0;
        lastMatchTime = 0;
    }

    void pauseGame() {
        state = ScreenState.Paused;

        if (Settings.musicOn) {
            Assets.getMusic().pause();
        }

        stage.clear();
        // Checked means off, so the toggles mirror the current settings.
        musicButton.setChecked(!Settings.musicOn);
        soundFxButton.setChecked(!Settings.soundFxOn);
        stage.addActor(pauseTable);
        Gdx.input.setInputProcessor(stage);
    }

    private class InputHandler extends InputAdapter {

        @Override
        public boolean keyDown(int keycode ) {
            // BACK during play opens the quit confirmation instead of leaving the screen.
            if ( keycode == Input.Keys.BACK ) {
                if (state == ScreenState.Running) {
                    state = ScreenState.Quitting;
                    stage.clear();
                    stage.addActor(quitTable);
                    Gdx.input.setInputProcessor(stage);
                }
            }

            return false;
        }

        @Override
        public boolean touchDown( int x, int y, int pointer, int button ) {

            if (state == ScreenState.Running) {
                touchPoint.set(x, y, 0);
                // Turns screen pixels into world coordinates for the board's hit test.
                game.getCamera().unproject(touchPoint);
                if (board.select(touchPoint)) {
                    // Drives the score pop in drawScore.
                    lastMatchTime = time;
                    score++;
                    textBuilder.setLength(0);
                    scoreText = textBuilder.append(score).toString();

                    switch (game.getMode()) {
                        case Classic:
                            timerBar.boost();
                            break;

                        case ClearTheBoard:
                            // Every 8th match clears all 16 eggs, e.g. score 8 gives 16 % 16 == 0;
                            // the message also freezes the timer until onEggLanded rebuilds the
                            // board.
                            if (score * 2 % 16 == 0) {
                                showLevelMessage = true;
                                messageTime = 0;
                                if (Settings.soundFxOn ) {
                                    Assets.getLevelClearedSound().play(1);
                                }

                                textBuilder.setLength(0);
                                // level still holds the finished level here; onEggLanded
                                // increments it.
                                levelMessage = textBuilder.
                                        append("Level ").append(level).
                                        append("\nComplete").toString();
                            }
                            break;
                    }
                }
            }
            return false;
        }

        @Override
        public boolean touchDragged( int x, int y, int pointer ) {

            return false;
        }

        @Override
        public boolean touchUp( int x, int y, int pointer, int button ) {

            touchPoint.set(x, y, 0);
            game.getCamera().unproject(touchPoint);

            switch(state) {
                case Running:
                    // A release right of and above the timer bar's position opens the pause menu.
                    if (touchPoint.x > timerBar.getX() &&
                            touchPoint.y > timerBar.getY()) {
                        if (Settings.soundFxOn) {
                            Assets.getClickSound().play(1f);
                        }
                        pauseGame();
                    }
                    break;
            }

            return false;
        }
    }

    private InputHandler gameInput = new InputHandler();

    /**
     * A separate copy, so fading its alpha leaves the shared paleYellow unchanged.
     */
    private Color levelColor = new Color(Assets.paleYellow);

    /**
     * Called by each egg that lands in ClearTheBoard mode; every 16th landing means the board is
     * empty, so it is reshuffled, the timer refilled and the reveal animation replayed for the
     * next level.
     */
    void onEggLanded() {
        eggsLandedThisLevel++;

        if ( eggsLandedThisLevel % 16 == 0) {
            board.reset();
            timerBar.setFraction(1);
            level++;
            state = ScreenState.AnimatingNewLevel;
            showLevelMessage = false;
        }
    }

    @Override
    public void hide() {
        super.hide();
        // show() builds a new stage, so this one is released here.
        stage.dispose();
        Music music = Assets.getMusic();
        if (music.isPlaying()) {
            music.pause();
        }
        game.adService.signIn();
    }

    @Override
    public void pause() {
        if (Settings.musicOn) {
            Assets.getMusic().pause();
        }

        // A lifecycle pause during play opens the pause menu, so the player returns to that menu.
        if (state == ScreenState.Running) {
            pauseGame();
        }
    }

    @Override
    public void render(float delta) {
        time += delta;
        // Keeps growing every frame; drawLevelMessage stops drawing once it passes one second.
        messageTime += delta;

        adTimer += delta;
        // adService.signOut is called after every 30 s of rendering, then the count restarts.
        if (adTimer > 30) {
            game.adService.signOut();
            adTimer = 0;
        }
        // The banner is hidden once, 5 s after the session starts.
        if (time > 5 && !bannerHidden) {
            game.adService.hideBanner();
            bannerHidden = true;
        }

        game.getCamera().update();
        game.batch.setProjectionMatrix(game.getCamera().combined);
        applyTheme();

        switch (state) {
            case AnimatingNewLevel:
                renderNewLevel(game.batch, delta);
                break;
            case Running:
                renderRunning(game.batch, delta);
                break;
            case Paused:
                renderPaused(game.batch, delta);
                break;
            case Quitting:
                renderQuitting(game.batch, delta);
                break;
            case GameOver:
                renderGameOver(game.batch, delta);
                break;
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void show() {
        super.show();
        Gdx.input.setInputProcessor(gameInput);
        // Lets the BACK key reach the handlers instead of leaving the app.
        Gdx.input.setCatchBackKey(true);

        levelFont = Assets.getScriptFont();

        labelFont = Assets.getScriptFont();

        scoreFont = Assets.getTitleFont();
        scoreFont.setColor(Assets.paleYellow);

        bodyFont = Assets.getBodyFont();
        bodyFont.setColor(1, 1, 0.58f, 1);

        // Must come before the EggBoard, whose eggs read a sprite width when built.
        EggSprite.loadSprites();

        // Sets boardBottom and boardGap, which the baskets, the board and resetGame below depend
        // on.
        layoutBoard();

        basketFront = Assets.getSprite("basket_front");
        // Centred in the 800-unit width; the back part sits 105 units higher.
        float basketX = (800 - basketFront.getWidth()) / 2;
        basketFront.setPosition(basketX, boardBottom);

        basketBack = Assets.getSprite("basket_back");
        basketBack.setPosition(basketX, boardBottom + 105);

        // The board's floor is the basket's bottom and its top is one gap below the screen top.
        board = new EggBoard(game, boardBottom,
                EggMatchGame.screenHeight - boardGap);

        confetti = new ParticleEffect();
        confetti.load(Gdx.files.internal("data/confetti.p"),
                Assets.getAtlas());

        Viewport viewport = createViewport();

        stage = new Stage(viewport) {
            public boolean keyDown( int keyCode ) {

                // In Paused or Quitting, BACK resumes play and hands input back to InputHandler
                // without passing the key on; in GameOver it goes to the menu.
                if ( keyCode == Input.Keys.BACK ) {
                    if (state == ScreenState.Paused||
                        state == ScreenState.Quitting) {
                            state = ScreenState.Running;
                            Gdx.input.setInputProcessor(gameInput);
                        if (Settings.musicOn) {
                            Assets.getMusic().play();
                        }
                        return false;
                    }
                    else if (state == ScreenState.GameOver) {
                        goToMenu();
                    }
                }

                return super.keyDown( keyCode );
            }
        };

        // Resume callback for the pause table; it plays or pauses music to match the setting,
        // which may have changed in that menu.
        pauseTable = buildTable(new Runnable() {
            @Override
            public void run() {
                state = ScreenState.Running;
                Gdx.input.setInputProcessor(gameInput);
                Music music = Assets.getMusic();
                if (Settings.musicOn) {
                    music.play();
                }
                else if (music.isPlaying()) {
                    music.pause();
                }
            }
        });

        quitTable = buildQuitTable();

        // Built before resetGame and reused by each game-over table; renderGameOver recolours
        // them.
        resultStyle = new Label.LabelStyle(scoreFont, eggColors[0]);
        highScoreStyle = new Label.LabelStyle(labelFont, eggColors[1]);

        // Music starts again 1.2 s into the new session and the banner is hidden again after 5 s.
        musicStarted = false;
        bannerHidden = false;
        resetGame();

        game.adService.rateApp();
        adTimer = 0;
    }

    /**
     * Set once the banner is hidden; cleared by show.
     */
    private boolean bannerHidden;
}
