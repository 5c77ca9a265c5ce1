package com.zenbefen.android.factory.player;

/**
 * What the player's controls ask of the screen that holds it.
 */
public interface VideoPlayListener {
    void comment();

    void loadVideoUrl(String baseStreamUrl);

    void share();

    /**
     * The full-screen button was pressed.
     */
    void fullScreen();

    /**
     * The close button was pressed: playback has stopped.
     */
    void finish();

    /**
     * The back button was pressed.
     */
    void back();
}
