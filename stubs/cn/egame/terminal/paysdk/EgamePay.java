// Stand-in for the China Telecom billing SDK: it logs setup and answers every payment unpaid.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
    /** Error code of a payment that was not paid. */
    public static final int NOT_PAID = -1;

    public static void init(Activity activity) {
        Log.i("EgamePay", "init");
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        Log.i("EgamePay", "pay " + params);
        listener.payFailed(params, NOT_PAID);
    }
}
