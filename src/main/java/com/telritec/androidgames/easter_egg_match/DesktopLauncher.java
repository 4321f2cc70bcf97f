package com.telritec.androidgames.easter_egg_match;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import org.lwjgl.glfw.GLFW;

/**
 * Opens the game in a phone-shaped window. Escape stands for the phone's Back key.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Easter Egg Match");
        config.setWindowedMode(480, 768);
        config.setResizable(false);
        new Lwjgl3Application(new EggMatchGame(new DesktopPlatformServices()), config) {
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new DefaultLwjgl3Input(window) {
                    @Override
                    public int getGdxKeyCode(int lwjglKeyCode) {
                        if (lwjglKeyCode == GLFW.GLFW_KEY_ESCAPE) {
                            return Input.Keys.BACK;
                        }
                        return super.getGdxKeyCode(lwjglKeyCode);
                    }
                };
            }
        };
        // The confirm dialog's Swing threads would otherwise keep the program alive after the window closes.
        System.exit(0);
    }
}
