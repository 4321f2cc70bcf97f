/*
 * Stand-in for the phone's platform services, so the game runs as a desktop window. Ads, sign-in,
 * achievements, the leaderboard, score submission, sharing and rating are not rebuilt: their calls
 * do nothing. Nothing was bought, so ads stay enabled; links open in the desktop's browser and the
 * confirm dialog is a plain desktop dialog.
 */
package com.telritec.androidgames.easter_egg_match;

import com.badlogic.gdx.Gdx;

import javax.swing.JOptionPane;

public class DesktopPlatformServices implements PlatformServices {

    @Override
    public void showBanner() {
    }

    @Override
    public void hideBanner() {
    }

    @Override
    public String getLastUrl() {
        return "http://www.studio.example/";
    }

    @Override
    public void openUrl(String url) {
        Gdx.net.openURI(url);
    }

    @Override
    public void rateApp() {
    }

    /**
     * There is no banner here.
     */
    @Override
    public int getBannerHeight() {
        return 0;
    }

    @Override
    public boolean isAdsEnabled() {
        return true;
    }

    @Override
    public String getThemeIndex() {
        return "title";
    }

    @Override
    public void signIn() {
    }

    @Override
    public void signOut() {
    }

    @Override
    public void showAchievements() {
    }

    @Override
    public void showLeaderboard() {
    }

    @Override
    public void submitScore() {
    }

    @Override
    public void shareScore() {
    }

    /**
     * Asks on its own thread, so the game keeps rendering; the chosen task posts back to it.
     */
    @Override
    public void showConfirmDialog(final MainThreadRunnable yesTask, final MainThreadRunnable noTask) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int answer = JOptionPane.showConfirmDialog(null, "Back to the menu?", "Easter Egg Match",
                        JOptionPane.YES_NO_OPTION);
                if (answer == JOptionPane.YES_OPTION) {
                    yesTask.run();
                } else {
                    noTask.run();
                }
            }
        }).start();
    }
}
