/*
 * Callbacks for one location lookup: either a failure or the found location.
 */
package com.zenbefen.android.library.baidumap.bean;

import com.baidu.location.BDLocation;

public interface CurrentLocationListener {
    void onReceiveLocationFail();

    void onReceiveLocationSuccess(BDLocation location);
}
