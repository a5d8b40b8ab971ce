/*
 * Drives MainActivity as the Unity game would: start under the chosen SIM, GameInit, print
 * GetSIMType, then pay each listed index, with the log echoed to standard output so the stubs' and
 * UnityPlayer's messages show each step.
 */
package com.uc108.mobile.msmmm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the Unity game's part with Robolectric as the Android host. Run it with
 * mvn -q test -Dtest=UnityHost -Dimsi=IMSI -Dpay=INDEX,INDEX (no IMSI: no SIM).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    @Test
    public void play() {
        ShadowLog.stream = System.out;
        String imsi = System.getProperty("imsi", "");
        MainActivity activity = MainActivityTest.start(imsi.isEmpty() ? null : imsi);
        activity.GameInit();
        System.out.println("GetSIMType: " + activity.GetSIMType());
        // Splitting an empty property gives one empty string, and gaps such as "001,,002" give
        // more, so empty entries are skipped.
        for (String index : System.getProperty("pay", "").split(",")) {
            if (!index.isEmpty()) {
                MainActivityTest.pay(activity, index);
            }
        }
    }
}
