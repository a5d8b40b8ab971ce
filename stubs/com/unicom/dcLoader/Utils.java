// Stand-in for the China Unicom billing SDK: it logs setup and answers every payment unpaid.
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {
    public interface UnipayPayResultListener {
        void PayResult(String payCode, int flag, int flag2, String error);
    }

    private static final Utils INSTANCE = new Utils();

    public static Utils getInstances() {
        return INSTANCE;
    }

    public void initSDK(Context context, UnipayPayResultListener listener) {
        Log.i("Utils", "initSDK");
    }

    public void pay(Context context, String payCode, UnipayPayResultListener listener) {
        Log.i("Utils", "pay " + payCode);
        listener.PayResult(payCode, 2, 0, "not paid");
    }
}
