package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.player.bean.PlayBean;

import java.util.Map;

/**
 * An embedded video player: a VideoView with a back button, a close button (hidden until
 * showVideoCloseBtn) and a full-screen button, each handed to the VideoPlayListener. The player
 * counts as full screen while the screen is in landscape, and then fills it.
 */
public class VideoPlayerBase extends FrameLayout implements View.OnClickListener {
    private final VideoView videoView;
    private final View backBtn, closeBtn, fullBtn;
    private VideoPlayListener playListener;
    private OnCompletionListener completionListener;
    private int height, portraitWidth;
    /**
     * Set when onPause stopped a playing video, so that onResume starts it again.
     */
    private boolean resumePlay;

    public VideoPlayerBase(Activity activity) {
        super(activity);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(activity);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        });
        backBtn = control(R.string.player_back, Gravity.TOP | Gravity.START);
        closeBtn = control(R.string.player_close, Gravity.TOP | Gravity.END);
        closeBtn.setVisibility(GONE);
        fullBtn = control(R.string.player_full_screen, Gravity.BOTTOM | Gravity.END);
    }

    private View control(int text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 24, 24, 24);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            videoView.stopPlayback();
        }
        if (playListener == null) {
            return;
        }
        if (v == backBtn) {
            playListener.back();
        } else if (v == closeBtn) {
            playListener.finish();
        } else if (v == fullBtn) {
            playListener.fullScreen();
        }
    }

    /**
     * Sizes the player width x height px (0 fills the parent); portraitWidth is the width it takes
     * again in portrait. The module's sign and data are those of the screen it plays for.
     */
    public VideoPlayerBase setVideoLayoutBaseData(String sign, Map<String, Object> moduleData, int width, int height,
                                                  int portraitWidth) {
        this.height = height;
        this.portraitWidth = portraitWidth;
        size(width, height);
        return this;
    }

    private void size(int width, int height) {
        setLayoutParams(new LayoutParams(width > 0 ? width : LayoutParams.MATCH_PARENT,
            height > 0 ? height : LayoutParams.MATCH_PARENT));
    }

    /**
     * With autoRotate the screen turns with the sensor.
     */
    public VideoPlayerBase setAutoRotate(boolean autoRotate) {
        if (autoRotate) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        return this;
    }

    public VideoPlayerBase setOnVideoPlayListener(VideoPlayListener listener) {
        playListener = listener;
        return this;
    }

    /**
     * Lays the player out at its portrait size.
     */
    public VideoPlayerBase onOrientationPortrait() {
        size(portraitWidth, height);
        return this;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isFull()) {
            size(0, 0);
        } else {
            onOrientationPortrait();
        }
    }

    public boolean isFull() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void showVideoCloseBtn() {
        closeBtn.setVisibility(VISIBLE);
    }

    /**
     * Plays the bean's stream from its start.
     */
    public void setPlayBean(PlayBean bean) {
        videoView.setVideoPath(bean.getM3u8());
        videoView.start();
    }

    public void onResume() {
        if (resumePlay) {
            resumePlay = false;
            videoView.start();
        }
    }

    public void onPause() {
        if (videoView.isPlaying()) {
            resumePlay = true;
            videoView.pause();
        }
    }

    public void onDestroy() {
        resumePlay = false;
        videoView.stopPlayback();
    }
}
