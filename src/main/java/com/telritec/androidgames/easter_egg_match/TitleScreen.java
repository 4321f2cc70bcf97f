/*
 * Full-screen ad shown between the splash and the menu. show installs a touch handler, places the
 * ad image and a theme-dependent title sprite, and render draws them until 10 seconds pass and the
 * menu opens. A touch in the top-right continue area goes to the menu, and a touch anywhere else
 * opens the ad service's last URL.
 */
package com.telritec.androidgames.easter_egg_match;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;

public class TitleScreen extends OptionsScreen {
    private Sprite titleSprite;
    private Sprite background;

    private float elapsed = 0f;
    private final int buttonWidth = 115;
    private final int buttonHeight = 115;
    private Vector3 touchPoint = new Vector3();

    public TitleScreen(EggMatchGame game) {
        super(game);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        elapsed += delta;

        // After 10 seconds the screen moves to the menu without a touch.
        if (elapsed > 10f) {
            game.showMenu();
        }

        game.getCamera().update();
        game.batch.setProjectionMatrix(game.getCamera().combined);

        game.batch.begin();
        // The background is drawn opaque, and the title is then drawn with blending over it.
        game.batch.disableBlending();
        background.draw(game.batch);
        game.batch.end();

        game.batch.begin();
        game.batch.enableBlending();
        titleSprite.draw(game.batch);
        game.batch.end();
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                touchPoint.set(x, y, 0);
                game.getCamera().unproject(touchPoint);

                float topY = background.getY() + background.getHeight();
                // The continue area is the 115 × 115 square at the background's top-right corner,
                // in world units after unprojecting: x above 685, and y within 115 below the
                // background's top.
                if (touchPoint.x > (800 - buttonWidth) && touchPoint.y > (topY - buttonHeight) && touchPoint.y < topY) {
                    //Continue button clicked
                    if (Settings.soundFxOn) {
                        Assets.getClickSound().play(1f);
                    }
                    game.showMenu();
                } else {
                    //Ad clicked
                    if (Settings.soundFxOn) {
                        Assets.getClickSound().play(1f);
                    }
                    String lastUrl = game.adService.getLastUrl();
                    game.adService.openUrl(lastUrl);
                }

                // Returning false leaves the touch marked as not handled.
                return false;
            }
        });
        // BACK is not caught here, so the system handles it.
        Gdx.input.setCatchBackKey(false);

        background = Assets.getFullscreenAd();
        float backgroundY;
        // A background taller than the screen is aligned to the top and loses its bottom part;
        // otherwise it is centred, so for example a 1000-high image on a 1280-high screen sits at
        // y 140.
        if (EggMatchGame.screenHeight < background.getHeight()) {
            backgroundY = EggMatchGame.screenHeight - background.getHeight();
        } else {
            backgroundY = EggMatchGame.screenHeight / 2 - background.getHeight() / 2f;
        }
        background.setPosition(0f, backgroundY);

        titleSprite = Assets.getTextureSprite(game.adService.getThemeIndex());
        // The title is centred on x 400, the middle of the 800-wide world, and placed 120 units
        // above the background's bottom edge.
        float titleX = 400f - titleSprite.getWidth() / 2f;
        titleSprite.setPosition(titleX, backgroundY + 120);
    }
}
