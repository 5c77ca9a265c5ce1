package com.zenbefen.android.library;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Opens the system picker from an activity: photos answer to its onActivityResult with request
 * code 77, video with 78.
 */
public class MediaSelectorUtil {
    public static final int REQUEST_PHOTO = 77, REQUEST_VIDEO = 78;
    private final Activity activity;

    private MediaSelectorUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Photos, several when maxCount > 1; with takePicture a chooser that also offers the camera.
     * The system picker cannot show the already selected items.
     */
    public void pickMultiplePhoto(int maxCount, ArrayList<String> selected, boolean takePicture) {
        Intent intent = content("image/*", maxCount);
        if (takePicture) {
            intent = Intent.createChooser(intent, null)
                    .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        activity.startActivityForResult(intent, REQUEST_PHOTO);
    }

    /**
     * Video, several when maxCount > 1.
     */
    public void pickMultipleVideo(int maxCount, ArrayList<String> selected) {
        activity.startActivityForResult(content("video/*", maxCount), REQUEST_VIDEO);
    }

    private static Intent content(String type, int maxCount) {
        return new Intent(Intent.ACTION_GET_CONTENT).setType(type).addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
    }

    public static class Builder {
        private Activity activity;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public MediaSelectorUtil build() {
            return new MediaSelectorUtil(activity);
        }
    }
}
