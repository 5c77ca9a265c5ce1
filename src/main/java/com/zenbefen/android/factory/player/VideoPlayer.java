package com.zenbefen.android.factory.player;

import android.app.Activity;

/**
 * Makes the player view a screen embeds.
 */
public class VideoPlayer {

    public static VideoPlayerBase createVideoPlayer(Activity activity) {
        return new VideoPlayerBase(activity);
    }
}
