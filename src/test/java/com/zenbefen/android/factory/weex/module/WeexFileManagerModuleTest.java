/*
 * Tests WeexFileManagerModule picking images, files and video through system picker intents, and
 * uploading files with progress callbacks. Each test gets a fresh activity, instance and module.
 * file() writes a cache file whose bytes are its own name. pick() checks the request code of the
 * last activity started for result and keeps its intent in started. It then delivers the answer
 * and a resume, and reads one array from the last JSON the module reported.
 */
package com.zenbefen.android.factory.weex.module;

import static org.junit.Assert.*;
import static android.graphics.Bitmap.Config.ARGB_8888;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import org.apache.weex.WXSDKInstance;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

public class WeexFileManagerModuleTest extends AppTest {
    private Activity activity;
    private WXSDKInstance instance;
    private WeexFileManagerModule module;
    private Intent started;
    private final Callback callback = new Callback();

    @Before
    public void open() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        instance = new WXSDKInstance(activity);
        module = instance.getModule("WeexFileManagerModule");
    }

    private String file(String name) throws Exception {
        // The file content is its name, so "p.jpg", "v.mp4" and "t.png" are each 5 bytes.
        return Files.write(new File(activity.getCacheDir(), name).toPath(), name.getBytes()).toString();
    }

    /** Plays the picker: its answer (null: none), then the resume. */
    private JSONArray pick(int code, Intent answer, String key) throws Exception {
        IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(code, next.requestCode);
        started = next.intent;
        // A null answer is sent as result code 0, RESULT_CANCELED.
        instance.onActivityResult(code, answer == null ? 0 : Activity.RESULT_OK, answer);
        instance.onActivityResume();
        // optJSONArray gives null for a missing key, so pick() also works for a cancel that
        // carries no array.
        return new JSONObject((String) callback.await()).optJSONArray(key);
    }

    @Test
    public void choosesPhotosOrShotAndReportsCancel() throws Exception {
        Uri content = Uri.parse("content://media/7");
        // The content URI reads back the bytes "jpg", so the module has to copy it into a file of
        // its own.
        shadowOf(activity.getContentResolver()).registerInputStream(content, new ByteArrayInputStream("jpg".getBytes()));
        Intent answer = new Intent();
        answer.setClipData(ClipData.newRawUri(null, Uri.fromFile(new File(file("a.jpg")))));
        // Two picks come back: a file URI, returned as its path, and a content URI, returned as a
        // copied file.
        answer.getClipData().addItem(new ClipData.Item(content));
        module.chooseImage(3, callback);
        JSONArray got = pick(77, answer, "imageUrl");
        Intent photos = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", photos.getType());
        assertTrue(photos.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE,
                ((Intent) started.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getAction());
        assertEquals(file("a.jpg"), got.get(0));
        assertEquals("jpg", new String(Files.readAllBytes(new File(got.getString(1)).toPath())));

        // Type 0 with count 1 asks ACTION_GET_CONTENT without multiple selection, and a cancel
        // reports error_code "-2".
        module.chooseFile("{type:0,count:1,takePicture:0}", callback);
        pick(77, null, "");
        assertEquals("{\"error_code\":\"-2\",\"error_message\":\"\"}", callback.await());
        assertEquals(Intent.ACTION_GET_CONTENT, started.getAction());
        assertFalse(started.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));

        module.chooseFile("{type:1,count:1}", callback);
        // Type 1 takes the camera's "data" bitmap and saves it to a file, which decodes back to
        // width 8.
        got = pick(77, new Intent().putExtra("data", Bitmap.createBitmap(8, 6, ARGB_8888)), "imageUrl");
        assertEquals(8, BitmapFactory.decodeFile(got.getString(0)).getWidth());
        // Each of the three requests answered exactly once.
        assertEquals(3, callback.values.size());
    }

    @Test
    public void choosesVideoWithThumbnailAndAnswersBadOptions() throws Exception {
        String video = file("v.mp4");
        // Robolectric's retriever takes the frame at 1 for getFrameAtTime().
        ShadowMediaMetadataRetriever.addFrame(video, 1, Bitmap.createBitmap(64, 36, ARGB_8888));
        module.chooseFile("{type:2,count:1}", callback);
        assertEquals(video, pick(78, new Intent().setData(Uri.fromFile(new File(video))), "videoUrl").get(0));
        assertEquals("video/*", started.getType());
        // The thumbnail is saved under Util.getPicSavePath() at 200 by 200, although the frame it
        // comes from is 64 by 36.
        String thumb = new JSONObject((String) callback.await()).getJSONArray("videoImageUrl").getString(0);
        assertTrue(thumb.startsWith(Util.getPicSavePath()));
        Bitmap bitmap = BitmapFactory.decodeFile(thumb);
        assertEquals("200x200", bitmap.getWidth() + "x" + bitmap.getHeight());

        // Options that are not JSON are answered with "{}".
        module.chooseFile("not json", callback);
        assertEquals("{}", callback.await());
    }

    @Test
    public void uploadsWithProgressOrFails() throws Exception {
        // The upload goes to the configured "upload" URL, with one title parameter and one file in
        // each of the three lists.
        String options = "{url:'" + ConfigureUtils.getUrl(ConfigureUtils.api_map, "upload") + "',parameters:{title:'标题'},"
                + "imageUrl:['" + file("p.jpg") + "'],videoUrl:['" + file("v.mp4") + "'],videoImageUrl:['" + file("t.png") + "']}";
        module.uploadFile(options, callback);
        waitFor(() -> callback.values.toString().contains("\"status\":\"1\""));
        // Progress comes as status "2" and reaches "100" just before the final status "1" reply.
        assertEquals("{\"status\":\"2\",\"progress\":\"100\"}", callback.values.get(callback.values.size() - 2));
        String data = new JSONObject((String) callback.await()).getString("data");
        assertTrue(data, data.contains("{\"title\":\"标题\"}"));
        // The echoed data names photos by index but videos and thumbnails with "[]", and gives
        // each file's size as 5.
        for (String part : new String[]{"photos[0]\",\"name\":\"p.jpg", "videofiles[]\",\"name\":\"v.mp4", "videoimages[]\",\"name\":\"t.png"}) {
            assertTrue(data.contains(part + "\",\"size\":5"));
        }

        // An empty URL is answered with "{}".
        module.uploadFile("{url:''}", callback);
        assertEquals("{}", callback.await());
        // Pointing the upload at "missing" ends with status "0".
        module.uploadFile(options.replace("upload", "missing"), callback);
        waitFor(() -> "{\"status\":\"0\"}".equals(callback.await()));
    }
}
