/*
 * Splash screen that fades a logo in and out on black for four seconds while assets load in the
 * background. Each frame advances the asset manager. Once the splash time is over and loading is
 * finished, it loads settings and high scores, marks assets as loaded, frees the logo texture, and
 * moves on to the ad screen or the menu.
 */
package com.telritec.androidgames.easter_egg_match;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class SplashScreen extends OptionsScreen {
    /**
     * With a 4 s duration, the fade-in ends at 1.4 s and the fade-out starts at 3 s.
     */
    final float splashDuration = 4f;
    final float fadeInEnd = splashDuration * 0.35f;
    final float fadeOutStart = splashDuration * 0.75f;
    public static final String TAG = SplashScreen.class.getSimpleName();
    private BitmapFont font;
    float elapsed;
    private Texture logoTexture;

    public SplashScreen(EggMatchGame game) {
        super(game);
    }

    /*
        Fade in, hold, then fade out; black at beginning and end
     */
    private float fadeAlpha(float time) {
        // Alpha is linear in both ramps; for example, at 0.7 s it is 0.7 / 1.4 = 0.5, and at 3.5 s
        // it is (4 - 3.5) / (4 - 3) = 0.5.
        float alpha = 1f;
        if (time < fadeInEnd) {
            alpha = (time / fadeInEnd);
        } else if (time > fadeOutStart) {
            alpha = (splashDuration - time) / (splashDuration - fadeOutStart);
        }

        return alpha;
    }

    private void launchNext() {
        Preferences prefs = Gdx.app.getPreferences("EEM");
        // The launch count is raised and saved before the choice, so launches 5, 10, 15 and so on
        // reach the ad screen, but only when ads are enabled.
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        prefs.putLong("launch_count", launchCount);
        prefs.flush();

        // Show the ad screen on every fifth launch
        if (launchCount % 5 == 0 && game.adService.isAdsEnabled()) {
            game.setScreen(new TitleScreen(game));
        } else {
            game.showMenu();
        }
    }

    @Override
    public void render(float delta) {
        elapsed += delta;

        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.batch.setProjectionMatrix(game.getCamera().combined);
        // Loading advances by one update step per frame during the splash. Afterwards each frame
        // polls update and shows "Loading...." until it returns true, and only then are settings,
        // scores and the loaded flag set up.
        if (elapsed < splashDuration) {
            float x = (800 - logoTexture.getWidth()) / 2;
            float y = (EggMatchGame.screenHeight - logoTexture.getHeight()) / 2;
            float alpha = fadeAlpha(elapsed);
            game.batch.begin();
            game.batch.setColor(1f, 1f, 1f, alpha);
            game.batch.draw(logoTexture, x, y);
            Assets.assets.update();
            game.batch.end();
        } else if (Assets.assets.update()) {
            Settings.loadSettings();
            HighScore.loadAll();
            Assets.loaded = true;
            logoTexture.dispose();
            launchNext();
        } else {
            game.batch.begin();
            font.draw(game.batch, "Loading....", 200, 650);
            game.batch.end();
        }
    }

    @Override
    public void show() {
        // Assets are initialised first because the font comes from them. loadAssets only queues
        // the loading that render's update calls then carry out.
        Assets.initialize(game.adService.isAdsEnabled());
        font = Assets.getScriptFont();
        logoTexture = new Texture(Gdx.files.internal("data/graphics/splash.png"));
        Assets.loadAssets();
    }
}
