// Stand-in for the China Mobile billing SDK: it logs setup and answers every payment unpaid.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.util.Log;

public class GameInterface {
    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public static void initializeApp(Activity activity) {
        Log.i("GameInterface", "initializeApp");
    }

    public static void doBilling(Activity activity, boolean useSms, boolean repeated, String billingIndex,
            String cpParam, IPayCallback callback) {
        Log.i("GameInterface", "doBilling " + billingIndex);
        callback.onResult(2, billingIndex, null);
    }
}
