/*
 * Bridges Weex network requests to the app's DataRequestUtil client. sendRequest picks post, put
 * or get by the request method. post and put first turn a JSON body into a parameter map with
 * jsonToMap, while get sends no body. Each path passes the request's paramMap on as headers, and
 * turns the client's success or error callback into a WXResponse for the Weex listener.
 */
package com.zenbefen.android.factory.adapter;

import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.library.HCNetResponse;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.weex.adapter.IWXHttpAdapter;
import org.apache.weex.common.WXRequest;
import org.apache.weex.common.WXResponse;
import org.json.JSONArray;
import org.json.JSONObject;

public class WeexHttpAdapter implements IWXHttpAdapter {
    @Override
    public void sendRequest(WXRequest request, OnHttpListener listener) {
        if (TextUtils.equals(request.method, "POST")) {
            post(request.url, request.paramMap, request.body, listener);
        } else if (TextUtils.equals(request.method, "PUT")) {
            put(request.url, request.paramMap, request.body, listener);
        } else {
            get(request.url, request.paramMap, listener);
        }
    }

    /**
     * An empty or null body leaves params as an empty map. A body that jsonToMap cannot parse
     * makes params null, and that null is what reaches the client.
     */
    private void post(String url, Map<String, String> headers, String body, final OnHttpListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(body)) {
            params = jsonToMap(body);
        }
        DataRequestUtil.getInstance(BaseApplication.getInstance()).post(url, 0, headers, new HGLNet.SuccessResponseWithParamsListener() {
            @Override
            public void successResponse(HCNetResponse response) {
                // originalData holds the body as bytes in the platform default charset. toastMsg
                // goes through String.valueOf, so a null message arrives as the text "null".
                WXResponse wxResponse = new WXResponse();
                wxResponse.originalData = response.getBody().getBytes();
                wxResponse.statusCode = String.valueOf(response.getCode());
                wxResponse.toastMsg = String.valueOf(response.getMessage());
                listener.onHttpFinish(wxResponse);
            }
        }, new HGLNet.ErrorResponseWithParamsListener() {
            @Override
            public void errorResponse(HCNetResponse response) {
                // The error response carries no originalData, and errorMsg takes the message as
                // is, so it may stay null.
                WXResponse wxResponse = new WXResponse();
                wxResponse.statusCode = String.valueOf(response.getCode());
                wxResponse.errorMsg = response.getMessage();
                listener.onHttpFinish(wxResponse);
            }
        },params);
    }

    private void put(String url, Map<String, String> headers, String body, final OnHttpListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(body)) {
            params = jsonToMap(body);
        }
        // Body handling matches post, but this client call also takes the application context and
        // a null argument placed before params.
        DataRequestUtil.getInstance(BaseApplication.getInstance()).putWithProgress(BaseApplication.getInstance(), url, 0, headers, new HGLNet.SuccessResponseWithParamsListener() {
            @Override
            public void successResponse(HCNetResponse response) {
                WXResponse wxResponse = new WXResponse();
                wxResponse.originalData = response.getBody().getBytes();
                wxResponse.statusCode = String.valueOf(response.getCode());
                wxResponse.toastMsg = String.valueOf(response.getMessage());
                listener.onHttpFinish(wxResponse);
            }
        }, new HGLNet.ErrorResponseWithParamsListener() {
            @Override
            public void errorResponse(HCNetResponse response) {
                WXResponse wxResponse = new WXResponse();
                wxResponse.statusCode = String.valueOf(response.getCode());
                wxResponse.errorMsg = response.getMessage();
                listener.onHttpFinish(wxResponse);
            }
        },null,params);
    }

    private void get(String url, Map<String, String> headers, final OnHttpListener listener) {
        // Only the request's paramMap reaches the client, as headers; no parameter map is built on
        // this path.
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, 0, headers, new HGLNet.SuccessResponseWithParamsListener() {
            @Override
            public void successResponse(HCNetResponse response) {
                // Any exception while building or delivering the response is caught here, and the
                // listener is then told of it as an error.
                try {
                    WXResponse wxResponse = new WXResponse();
                    wxResponse.originalData = response.getBody().getBytes();
                    wxResponse.statusCode = String.valueOf(response.getCode());
                    wxResponse.toastMsg = String.valueOf(response.getMessage());
                    listener.onHttpFinish(wxResponse);
                } catch (Exception e) {
                    // The fallback response sets only errorMsg, holding the exception's toString,
                    // and leaves statusCode unset.
                    WXResponse wxResponse = new WXResponse();
                    wxResponse.errorMsg = String.valueOf(e);
                    listener.onHttpFinish(wxResponse);
                }
            }
        }, new HGLNet.ErrorResponseWithParamsListener() {
            @Override
            public void errorResponse(HCNetResponse response) {
                LogUtil.e("dev","error="+response.getMessage());
                WXResponse wxResponse = new WXResponse();
                wxResponse.statusCode = String.valueOf(response.getCode());
                wxResponse.errorMsg = response.getMessage();
                listener.onHttpFinish(wxResponse);
            }
        });
    }

    /**
     * Turns JSON text into a flat map of strings, choosing by the first character: '[' gives keys
     * "0", "1", ... for array positions, and '{' gives the object's own keys. A nested object or
     * array becomes its JSON text; for example {"a":1,"b":{"c":2}} yields a→"1" and b→"{\"c\":2}".
     * Any other first character, such as leading whitespace, only logs and returns an empty map. A
     * parse error, or a null or empty string failing charAt(0), returns null.
     */
    public static HashMap<String, Object> jsonToMap(String jsonStr) {
        HashMap<String, Object> jsonMap = new HashMap<String, Object>();
        try {
            if (jsonStr.charAt(0) == '[') {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonMap.put(i + "", jsonArray.getString(i));
                }
            } else if (jsonStr.charAt(0) == '{') {
                JSONObject jsonObj = new JSONObject(jsonStr);
                Iterator<String> keyIter = jsonObj.keys();
                String key;
                Object value;

                while (keyIter.hasNext()) {
                    key = keyIter.next();
                    value = jsonObj.get(key);
                    // Object values are trimmed, but array elements from getString are not, so " x
                    // " keeps its spaces only inside an array.
                    jsonMap.put(key, value.toString().trim());
                }
            } else {
                LogUtil.e("异常","json2Map: 字符串格式错误");
            }
        } catch (Exception e) {
            LogUtil.e("异常");
            jsonMap = null;
        }
        return jsonMap;
    }


}
