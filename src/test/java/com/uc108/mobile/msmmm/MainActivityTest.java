/*
 * Tests MainActivity and MainApplication under Robolectric by faking the SIM through the shadow
 * TelephonyManager, then reading what the billing stubs and the UnityPlayer stub wrote to the log.
 * Each test calls start for one or more SIMs and then pay or another activity method. It then
 * compares the ShadowLog entries, which pile up in order across every start within one test. Tests
 * that need a particular SDK answer replace a stub's static methods with a Mockito static mock,
 * and that replacement lasts only inside its try block.
 */
package com.uc108.mobile.msmmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.unicom.dcLoader.Utils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Fifteen-digit IMSIs whose first five digits pick the operator in the table of
     * simTypeFollowsTheImsiPrefixInBothClasses: 46000 gives cmcc, 46001 wo, 46003 egame.
     */
    static final String CMCC = "460001234567890", WO = "460011234567890", EGAME = "460031234567890";

    /** Puts the SIM in the phone (null: no SIM), runs the app's onCreate, then starts MainActivity. */
    static MainActivity start(String imsi) {
        // The cast requires the Robolectric test application to be a MainApplication.
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // The SIM must be set before onCreate so the application's startup sees it; onCreate is
        // run again by hand on every start, so one test can start under several SIMs.
        setSim(imsi);
        app.onCreate();
        // setup drives the new activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void setSim(String imsi) {
        var phone = shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));
        // A null IMSI also sets the SIM state to absent, so the code under test sees no SIM rather
        // than a ready SIM without an id.
        phone.setSimState(imsi == null ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
        phone.setSubscriberId(imsi);
    }

    static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        // Keeps only the message text, in the order it was logged.
        ShadowLog.getLogsForTag(tag).forEach(item -> messages.add(item.msg));
        return messages;
    }

    /** What reached the game's PayModule. */
    static List<String> sent() {
        List<String> messages = new ArrayList<>();
        // Strips the stub's prefix, so "UnitySendMessage PayModule OnPayFailed 001" becomes
        // "OnPayFailed 001".
        logged("UnityPlayer").forEach(m -> messages.add(m.replace("UnitySendMessage PayModule ", "")));
        return messages;
    }

    static void pay(MainActivity activity, String index) {
        activity.Pay(index, "coins", 100);
        // Runs whatever is queued on the paused main looper, so callbacks that Pay posts have run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appStartLoadsMegjbOnCmccAndInitialisesUnicomOnWo() throws Exception {
        start(CMCC);
        // Only works on Linux, where /proc/self/maps lists the libraries mapped into this JVM;
        // finding libmegjb.so there means the library was loaded.
        assertTrue(Files.readString(Paths.get("/proc/self/maps")).contains("libmegjb.so"));
        assertEquals(List.of(), logged("Utils"));
        // The logs of the CMCC start are still present, so exactly one initSDK proves that WO, and
        // not CMCC, started the Unicom SDK.
        start(WO);
        assertEquals(List.of("initSDK"), logged("Utils"));
    }

    @Test
    public void activityStartInitialisesEgamePayOnEgameAndGameInterfaceOnCmcc() {
        start(EGAME);
        assertEquals(List.of("init"), logged("EgamePay"));
        assertEquals(List.of(), logged("GameInterface"));
        start(CMCC);
        assertEquals(List.of("initializeApp"), logged("GameInterface"));
    }

    @Test
    public void gameInitLogsThePlatformsAnswer() {
        // The DKPlatform stub answers init_success at once, and the test expects that outcome
        // logged under GameMainActivity.
        start(WO).GameInit();
        assertEquals(List.of("bggameInit success"), logged("GameMainActivity"));
    }

    @Test
    public void simTypeFollowsTheImsiPrefixInBothClasses() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // The activity is started only once and the loop then swaps the SIM under it, so
        // GetSIMType must read the SIM anew on every call.
        MainActivity activity = start(null);
        // Each row pairs a prefix with its expected type; 31026 must give the empty string, which
        // is kept apart from "no" for a missing SIM.
        String[][] table = {{null, "no"}, {"46000", "cmcc"}, {"46002", "cmcc"}, {"46007", "cmcc"},
                {"46020", "cmcc"}, {"46001", "wo"}, {"46006", "wo"}, {"46003", "egame"}, {"46005", "egame"},
                {"46011", "egame"}, {"31026", ""}};
        for (String[] row : table) {
            // Appends ten digits, so "46002" becomes "460021234567890".
            setSim(row[0] == null ? null : row[0] + "1234567890");
            // The prefix serves as the failure message, so a failing row names itself.
            assertEquals(row[0], row[1], activity.GetSIMType());
            assertEquals(row[0], row[1], app.GetSIMType());
        }
        setSim(null);
        // A ready SIM whose subscriber id is null must also count as "no".
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        assertEquals("no IMSI", "no", activity.GetSIMType());
        assertEquals("no IMSI", "no", app.GetSIMType());
    }

    @Test
    public void payReachesEachSimsSdkAndReportsUnpaid() {
        pay(start(WO), "001");
        pay(start(CMCC), "002");
        pay(start(null), "003");
        // A non-Chinese IMSI reaches no SDK log at all, yet it must still report OnPayFailed.
        pay(start("310260000000000"), "004");
        pay(start(EGAME), "005");
        assertEquals(List.of("initSDK", "pay 001"), logged("Utils"));
        assertEquals(List.of("initializeApp", "doBilling 002"), logged("GameInterface"));
        // The index reaches EgamePay as the toolsAlias entry of its parameter map.
        assertEquals(List.of("init", "pay {toolsAlias=005}"), logged("EgamePay"));
        assertEquals(List.of("OnPayFailed 001", "OnPayFailed 002", "OnPayFailed 003",
                "OnPayFailed 004", "OnPayFailed 005"), sent());
    }

    @Test
    public void cmccReportsEachResultCodeUnderTheSdksBillingIndex() {
        MainActivity activity = start(CMCC);
        // initializeApp already ran on the stub during start; from here until the try block
        // closes, every GameInterface static call goes to the mock.
        try (MockedStatic<GameInterface> sdk = mockStatic(GameInterface.class)) {
            for (int code : new int[] {1, 2, 3}) {
                sdk.when(() -> GameInterface.doBilling(any(), anyBoolean(), anyBoolean(), any(), any(), any()))
                        .thenAnswer(call -> {
                            // Argument 3 is billingIndex, which must carry the index the game paid
                            // with.
                            assertEquals("001", call.getArgument(3));
                            // Answers with code and the index "sdk" plus code, so the final list
                            // proves that reports use the SDK's index: 1 success, 2 failure, 3
                            // cancel.
                            call.<GameInterface.IPayCallback>getArgument(5).onResult(code, "sdk" + code, null);
                            return null;
                        });
                pay(activity, "001");
                // After every result, success or not, payID must be empty again.
                assertEquals("", activity.payID);
            }
        }
        assertEquals(List.of("OnPaySuccess sdk1", "OnPayFailed sdk2", "OnPayCancel sdk3"), sent());
    }

    @Test
    public void woReportsEachFlagUnderItsIndexAndClearsPayId() {
        MainActivity activity = start(WO);
        Utils unicom = mock(Utils.class);
        try (MockedStatic<Utils> sdk = mockStatic(Utils.class)) {
            // The activity reaches the Unicom SDK through getInstances, so returning the mock
            // routes pay to it.
            sdk.when(Utils::getInstances).thenReturn(unicom);
            for (int flag = 1; flag <= 4; flag++) {
                // A copy of the loop variable, because the lambda may capture only an effectively
                // final value.
                int answer = flag;
                doAnswer(call -> {
                    call.<Utils.UnipayPayResultListener>getArgument(2).PayResult(call.getArgument(1), answer, 0, "");
                    return null;
                }).when(unicom).pay(any(), any(), any());
                pay(activity, "00" + flag);
                assertEquals("", activity.payID);
            }
        }
        // Flag 4 sends nothing to the game, yet payID is still checked empty for it.
        assertEquals(List.of("OnPaySuccess 001", "OnPayFailed 002", "OnPayCancel 003"), sent());
    }

    @Test
    public void egameReportsSuccessAndCancelUnderTheAlias() {
        MainActivity activity = start(EGAME);
        try (MockedStatic<EgamePay> sdk = mockStatic(EgamePay.class)) {
            sdk.when(() -> EgamePay.pay(any(), any(), any())).thenAnswer(call -> {
                call.<EgamePayListener>getArgument(2).paySuccess(call.<Map<String, String>>getArgument(1));
                return null;
            });
            pay(activity, "001");
            // Stubbing again replaces the paySuccess answer for the second payment.
            sdk.when(() -> EgamePay.pay(any(), any(), any())).thenAnswer(call -> {
                call.<EgamePayListener>getArgument(2).payCancel(call.<Map<String, String>>getArgument(1));
                return null;
            });
            pay(activity, "002");
        }
        assertEquals(List.of("OnPaySuccess 001", "OnPayCancel 002"), sent());
    }
}
