// Stand-in for the Baidu game platform: initialisation answers at once with its status.
package com.duoku.platform.single;

import android.app.Activity;
import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;

public class DKPlatform {
    private static final DKPlatform INSTANCE = new DKPlatform();

    public static DKPlatform getInstance() {
        return INSTANCE;
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
        Log.i("DKPlatform", "bdgameInit");
        callback.onResponse("{\"status\":\"init_success\"}");
    }
}
