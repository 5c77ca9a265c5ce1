// Stand-in for the Weex SDK (not served): base of the modules that pages call. The instance that
// made the module sets mWXSDKInstance and hands it the host's lifecycle steps.
package org.apache.weex.common;

import android.content.Intent;

import org.apache.weex.WXSDKInstance;

public class WXModule {
    public WXSDKInstance mWXSDKInstance;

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
}
