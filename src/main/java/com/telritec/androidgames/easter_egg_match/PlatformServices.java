/*
 * Declares the platform-side calls the game needs: banner ads and their height, opening links,
 * rating, sign-in, achievements and leaderboard, score sharing, and a yes/no dialog with
 * MainThreadRunnable callbacks.
 */
package com.telritec.androidgames.easter_egg_match;

public interface PlatformServices  {
    void showBanner();
    void hideBanner();
    String getLastUrl();

    void openUrl(String url);
    void rateApp();
    int getBannerHeight();
    boolean isAdsEnabled();
    String getThemeIndex();

    void signIn();
    void signOut();

    void showAchievements();
    void showLeaderboard();
    void submitScore();

    void shareScore();
    void showConfirmDialog(MainThreadRunnable yesTask, MainThreadRunnable noTask);
}
