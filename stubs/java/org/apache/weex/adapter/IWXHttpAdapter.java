// Stand-in for the Weex SDK (not served).
package org.apache.weex.adapter;

import org.apache.weex.common.WXRequest;
import org.apache.weex.common.WXResponse;

public interface IWXHttpAdapter {
    void sendRequest(WXRequest request, OnHttpListener listener);

    interface OnHttpListener {
        void onHttpFinish(WXResponse response);
    }
}
