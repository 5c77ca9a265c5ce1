/*
 * Lets a Weex page pick local photos or videos and upload files. chooseImage and chooseFile open a
 * MediaSelectorUtil picker, remember the JS callback and set pickState to PICK_START.
 * onActivityResult then returns the chosen paths, while onActivityResume reports a cancel if no OK
 * result came first. uploadFile turns a JSON options string into a map of values and File objects,
 * posts it through DataRequestUtil and relays success, failure and progress through
 * dealUploadResponse. chooseImgCallBack and pickState are shared by every picking path, so a new
 * pick replaces the previous callback.
 */
package com.zenbefen.android.factory.weex.module;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.zenbefen.android.factory.util.CommonUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.MultiMediaUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeexFileManagerUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.library.MediaSelectorUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeexFileManagerModule extends WXModule {

    private static final String TAG = "WeexFileManagerModule";
    /**
     * These are the values of the "type" option in chooseFile; any other value opens no picker and
     * never calls back.
     */
    private static final int FILE_TYPE_ALL = 0, FILE_TYPE_IMAGE = 1, FILE_TYPE_VIDEO = 2;
    /**
     * pickState is 0 when idle; PICK_START means a picker is open and no OK result has come back
     * yet.
     */
    private static final int PICK_START = 1, PICK_SUCCESS = 2;
    private JSCallback chooseImgCallBack;

    /**
     * dealUploadResponse sends these to JS as the string value of "status".
     */
    private static final int UPLOAD_STATUS_FAIL = 0, UPLOAD_STATUS_SUCCESS = 1, UPLOAD_STATUS_PROGRESS = 2;

    private MediaSelectorUtil mMediaSelectorUtil;
    private int pickState = 0;

    @JSMethod
    public void chooseImage(int count, JSCallback callback) {
        chooseImgCallBack = callback;
        mMediaSelectorUtil = new MediaSelectorUtil.Builder()
                .with((Activity) mWXSDKInstance.getContext())
                .build();
        mMediaSelectorUtil.pickMultiplePhoto(count, null, true);
        pickState = PICK_START;
    }


    @JSMethod
    public void chooseFile(String options, JSCallback callback) {
        if (callback == null || TextUtils.isEmpty(options)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(options);
            int type = JsonUtil.parseIntJsonBykey(jsonObject, "type");   //选择的文件类型
            int count = JsonUtil.parseIntJsonBykey(jsonObject, "count"); //选择文件的个数
            int hasCamera = JsonUtil.parseIntJsonBykey(jsonObject, "takePicture"); //是否允许拍照
            boolean takePicture = hasCamera == 1;
            switch (type) {
                case FILE_TYPE_ALL:
                    chooseImgCallBack = callback;
                    mMediaSelectorUtil = new MediaSelectorUtil.Builder()
                            .with((Activity) mWXSDKInstance.getContext())
                            .build();

                    mMediaSelectorUtil.pickMultiplePhoto(count, null, takePicture);
                    pickState = PICK_START;
                    break;
                case FILE_TYPE_IMAGE:
                    chooseImage(count, callback);
                    break;
                case FILE_TYPE_VIDEO:
                    chooseImgCallBack = callback;
                    mMediaSelectorUtil = new MediaSelectorUtil.Builder()
                            .with((Activity) mWXSDKInstance.getContext())
                            .build();
                    mMediaSelectorUtil.pickMultipleVideo(count, null);
                    pickState = PICK_START;
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            callback.invokeAndKeepAlive("{}");
        }
    }

    @JSMethod
    public void uploadFile(String options, final JSCallback callback) {
        if (callback == null || TextUtils.isEmpty(options)) {
            return;
        }
        // A one-element array, so the value set inside the try can be read after it.
        final String[] url = {null};
        final Map<String, Object> params = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(options);
            url[0] = JsonUtil.parseJsonBykey(obj, "url");  //上传的地址
            if(TextUtils.isEmpty(url[0])){
                callback.invokeAndKeepAlive("{}");
                return;
            }
            String para = JsonUtil.parseJsonBykey(obj, "parameters");   //上传的参数
            if (!TextUtils.isEmpty(para)) {
                // The parameters map is merged first, so a parameter with the same name as a file
                // key is overwritten by the file.
                Map<String, Object> map = CommonUtil.toMap(para);
                if (map != null && map.size() > 0) {
                    params.putAll(map);
                }
            }
            JSONArray imageUrl = obj.optJSONArray("imageUrl");
            if (imageUrl != null && imageUrl.length() > 0) { //本地图片
                for (int i = 0; i < imageUrl.length(); i++) {
                    String str = imageUrl.optString(i);
                    if (!TextUtils.isEmpty(str)) {
                        params.put("photos[" + i + "]", new File(str));
                    }
                }
            }
            JSONArray videoUrl = obj.optJSONArray("videoUrl");  //本地视频
            if (videoUrl != null && videoUrl.length() > 0) {
                String str = videoUrl.optString(0);
                if (!TextUtils.isEmpty(str)) {
                    params.put("videofiles[]", new File(str));
                }
            }
            JSONArray videoImageUrl = obj.optJSONArray("videoImageUrl");  //视频对应的小图
            if (videoImageUrl != null && videoImageUrl.length() > 0) {
                String str = videoImageUrl.optString(0);
                if (!TextUtils.isEmpty(str)) {
                    params.put("videoimages[]", new File(str));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.invokeAndKeepAlive("{}");
        }

        // With no url, or no file and no parameter, no request is made and JS gets no reply.
        if (TextUtils.isEmpty(url[0]) || params.size() <= 0) {
            return;
        }
        // Each listener forwards through dealUploadResponse: success as status 1 with progress
        // 100, failure as status 0, and each progress tick as status 2.
        DataRequestUtil.getInstance(mWXSDKInstance.getContext()).postWithProgress(url[0], Integer.MAX_VALUE, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                dealUploadResponse(UPLOAD_STATUS_SUCCESS, s, 100, callback);
                LogUtil.d(TAG, "uploadFile success:" + s);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                dealUploadResponse(UPLOAD_STATUS_FAIL, s, 0, callback);
                LogUtil.d(TAG, "uploadFile error:" + s);
            }
        }, new HGLNet.ProgressResponseListener() {
            @Override
            public void progressResponse(int progress) {
                dealUploadResponse(UPLOAD_STATUS_PROGRESS, "", progress, callback);
            }
        }, params);

    }

    /**
     * Shapes the JS payload. Success gives {"status":"1","data":{...}} from the parsed response,
     * progress 45 gives {"status":"2","progress":"45"}, and failure gives only {"status":"0"}
     * without the error text. A success body that is not a JSON object lands in the catch, which
     * still replies with the status alone.
     */
    private void dealUploadResponse(int status, String response, int progress, JSCallback callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", String.valueOf(status));
            if (status == UPLOAD_STATUS_SUCCESS) {
                obj.put("data", new JSONObject(response));
            } else if (status == UPLOAD_STATUS_PROGRESS) {
                obj.put("progress", String.valueOf(progress));
            }
            callback.invokeAndKeepAlive(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            callback.invokeAndKeepAlive(obj.toString());
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (pickState == PICK_START) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("error_code", "-2");
                obj.put("error_message", "");
                chooseImgCallBack.invokeAndKeepAlive(obj.toString());
            } catch (Exception e) {

            }
            // A cancel is told once.
            pickState = 0;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            pickState = PICK_SUCCESS;
            if (chooseImgCallBack == null) {
                return;
            }
            JSONObject obj = new JSONObject();
            switch (requestCode) {
                case MediaSelectorUtil.REQUEST_PHOTO: // 多图选择
                    try {
                        // Each path in the returned list goes into imageUrl in list order.
                        ArrayList<String> photoList = CommonUtil.handlePicsResult(data);
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < photoList.size(); i++) {
                            array.put(photoList.get(i));
                        }
                        obj.put("imageUrl", array);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        chooseImgCallBack.invokeAndKeepAlive(obj.toString());
                    }

                    break;
                case MediaSelectorUtil.REQUEST_VIDEO: // 视频选择
                    try {
                        // Only one video is taken. A thumbnail is written to a new timestamped
                        // .png under Util.getPicSavePath() with size arguments 200 and 200, and
                        // its path is returned as videoImageUrl, the same key uploadFile reads. A
                        // null entity replies "{}".
                        MediaEntity entity = CommonUtil.handleMediaResult(data);
                        if (entity != null) {
                            JSONArray arrayVideo = new JSONArray();
                            String path = entity.getFinalPath();
                            arrayVideo.put(path);
                            obj.put("videoUrl", arrayVideo);
                            String thumb = Util.getPicSavePath() + System.currentTimeMillis() + ".png";
                            MultiMediaUtil.getVideoThumbnail(path, thumb, 200, 200);
                            JSONArray videoImage = new JSONArray();
                            videoImage.put(thumb);
                            obj.put("videoImageUrl", videoImage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        chooseImgCallBack.invokeAndKeepAlive(obj.toString());
                    }

                    break;
                default: // not a pick
                    return;
            }
            // Both pick types reply here with the object built above.
            chooseImgCallBack.invokeAndKeepAlive(obj.toString());
        }
    }

    /**
     * Uploads one file under "image", with its path as "name", to the endpoint from
     * WeexFileManagerUtil. It replies through chooseImgCallBack with the parsed response on
     * success, or with error_code -1 and the error text on failure; exceptions in either listener
     * are swallowed.
     */
    private void uploadFile(String path) {
        String url = WeexFileManagerUtil.getAPi();
        Map<String, Object> params = new HashMap<>();
        params.put("image", new File(path));
        params.put("name", path);
        DataRequestUtil.getInstance(mWXSDKInstance.getContext()).post(url, 0, WeexFileManagerUtil.create(), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    chooseImgCallBack.invokeAndKeepAlive(obj.toString());
                } catch (Exception e) {

                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("error_code", "-1");
                    obj.put("error_message", s);
                    chooseImgCallBack.invokeAndKeepAlive(obj.toString());
                } catch (Exception e) {

                }
            }
        }, params);
    }


}
