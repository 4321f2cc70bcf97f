/*
 * Holds the game's shared look and sound as static state: colour constants, three fonts cut from
 * one TrueType file, and one AssetManager that holds the atlas, the full-screen ad image, the
 * music and seven sounds. initialize must run first, since it creates both the manager and the
 * fonts. loadAssets only queues files. The getters for the atlas, ad, music and sounds read them
 * back with AssetManager.get, which works only after the manager has finished loading them.
 * getTextureSprite alone loads on demand and blocks until its file is ready.
 */
package com.telritec.androidgames.easter_egg_match;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * The game's colours, images, fonts, sounds and music. initialize makes the fonts at once, so the
 * splash screen can write with them; loadAssets queues the rest, which the splash screen loads.
 */
public class Assets {
    /**
     * Components are red, green, blue and alpha from 0 to 1. Each constant is a single mutable
     * libGDX Color, so changing one in place changes it for every user.
     */
    public static final Color paleYellow = new Color(1f, 0.96f, 0.6f, 1f);
    public static final Color violet = new Color(0.78f, 0.5f, 1f, 1f);
    public static final Color lightGreen = new Color(0.6f, 1f, 0.55f, 1f);
    public static final Color lavender = new Color(0.86f, 0.8f, 1f, 1f);
    public static final Color darkNavy = new Color(0.02f, 0.04f, 0.15f, 1f);
    public static final Color navy = new Color(0.08f, 0.12f, 0.38f, 1f);
    public static final Color indigo = new Color(0.27f, 0.18f, 0.55f, 1f);
    public static final Color darkGreen = new Color(0.04f, 0.24f, 0.08f, 1f);
    public static final Color forestGreen = new Color(0.13f, 0.45f, 0.15f, 1f);
    public static final Color brightGreen = new Color(0.42f, 0.8f, 0.3f, 1f);

    /**
     * Each initialize call creates a new manager. Every getter below except the three font getters
     * goes through this field, so calling one before initialize fails with a NullPointerException.
     */
    public static AssetManager assets;
    public static boolean loaded;

    private static final String ATLAS = "data/graphics/eem.atlas";
    private static final String FULLSCREEN_AD = "data/graphics/fullscreen_ad.png";
    private static final String MUSIC = "data/sounds/music.wav";
    /**
     * Base names only: soundFile turns each into data/sounds/NAME.wav, and loadAssets queues one
     * Sound per entry, seven in all.
     */
    private static final String[] SOUNDS = {"pop", "click", "bell", "bells", "game_over", "level_cleared", "sprite"};
    private static BitmapFont scriptFont;
    private static BitmapFont titleFont;
    private static BitmapFont bodyFont;

    /**
     * The house ad ships with the game, so it loads whether or not ads are enabled.
     */
    public static void initialize(boolean adsEnabled) {
        assets = new AssetManager();
        // All three sizes come from this one generator, which is disposed once they are made, so
        // any further size would need a new generator.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("data/fonts/DejaVuSans-Bold.ttf"));
        scriptFont = generateFont(generator, 64);
        titleFont = generateFont(generator, 80);
        bodyFont = generateFont(generator, 22);
        generator.dispose();
    }

    /**
     * Linear filtering for both shrinking and enlarging smooths the glyphs when the camera
     * stretches the 800-unit world to a window of another width, for example 480 pixels.
     */
    private static BitmapFont generateFont(FreeTypeFontGenerator generator, int size) {
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = size;
        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.magFilter = Texture.TextureFilter.Linear;
        return generator.generateFont(parameter);
    }

    /**
     * Nothing is usable until the manager's update or finishLoading has run through the queue.
     * Until then every get of these paths throws.
     */
    public static void loadAssets() {
        assets.load(ATLAS, TextureAtlas.class);
        assets.load(FULLSCREEN_AD, Texture.class);
        assets.load(MUSIC, Music.class);
        for (String sound : SOUNDS) {
            assets.load(soundFile(sound), Sound.class);
        }
    }

    private static String soundFile(String name) {
        return "data/sounds/" + name + ".wav";
    }

    public static BitmapFont getScriptFont() {
        return scriptFont;
    }

    public static BitmapFont getTitleFont() {
        return titleFont;
    }

    public static BitmapFont getBodyFont() {
        return bodyFont;
    }

    /**
     * AssetManager.get does not wait, so this throws if the atlas is still loading.
     */
    public static TextureAtlas getAtlas() {
        return assets.get(ATLAS, TextureAtlas.class);
    }

    /**
     * findRegion returns null for a name not in the atlas, and createSprite below does the same.
     */
    public static TextureRegion getRegion(String name) {
        return getAtlas().findRegion(name);
    }

    public static Sprite getSprite(String name) {
        // createSprite returns a new Sprite on each call, so callers can move or tint theirs
        // without affecting others.
        return getAtlas().createSprite(name);
    }

    public static NinePatch getNinePatch(String name) {
        return getAtlas().createPatch(name);
    }

    /**
     * The button is named after its region and darkens while pressed.
     */
    public static ImageButton createButton(String name) {
        // The same drawable is the up image. tint builds a separate light-grey copy for the
        // pressed state and leaves up unchanged.
        TextureRegionDrawable up = new TextureRegionDrawable(getRegion(name));
        ImageButton button = new ImageButton(up, up.tint(Color.LIGHT_GRAY));
        // Naming the button lets findActor locate it on a stage, as GameTest's click helper does.
        button.setName(name);
        return button;
    }

    public static Sprite getFullscreenAd() {
        // Each call wraps the one manager-owned Texture in a new Sprite.
        return new Sprite(assets.get(FULLSCREEN_AD, Texture.class));
    }

    /**
     * The image data/graphics/NAME.png, loaded when first asked for.
     */
    public static Sprite getTextureSprite(String name) {
        String fileName = "data/graphics/" + name + ".png";
        // Loading a file already loaded only raises its reference count. finishLoadingAsset then
        // blocks until this file is ready and may load files queued ahead of it on the way.
        assets.load(fileName, Texture.class);
        return new Sprite(assets.<Texture>finishLoadingAsset(fileName));
    }

    public static Music getMusic() {
        return assets.get(MUSIC, Music.class);
    }

    /**
     * The path comes from soundFile, so it matches the path loadAssets queued under.
     */
    private static Sound getSound(String name) {
        return assets.get(soundFile(name), Sound.class);
    }

    public static Sound getPopSound() {
        return getSound("pop");
    }

    public static Sound getClickSound() {
        return getSound("click");
    }

    public static Sound getBellSound() {
        return getSound("bell");
    }

    public static Sound getBellsSound() {
        return getSound("bells");
    }

    public static Sound getGameOverSound() {
        return getSound("game_over");
    }

    public static Sound getLevelClearedSound() {
        return getSound("level_cleared");
    }

    public static Sound getSpriteSound() {
        return getSound("sprite");
    }
}
