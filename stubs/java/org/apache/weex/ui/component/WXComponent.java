// Stand-in for the Weex SDK (not served): base of the native components a page places. The host
// view is made on first use; events fired to the page are kept by the instance.
package org.apache.weex.ui.component;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.json.JSONObject;

import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance instance;
    private T hostView;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData data) {
        this.instance = instance;
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData data) {
        this(instance, parent, 0, data);
    }

    protected abstract T initComponentHostView(Context context);

    public T getHostView() {
        if (hostView == null) {
            hostView = initComponentHostView(instance.getContext());
        }
        return hostView;
    }

    public void fireEvent(String type, Map<String, Object> params) {
        instance.firedEvents.add(type + " " + new JSONObject(params));
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Called by the engine when the component leaves the page, and for each component when the
     * instance is destroyed.
     */
    public void destroy() {
    }
}
