/*
 * Bridges Unity game code to SIM-specific billing SDKs. Pay picks a payment path from the SIM type
 * that GetSIMType derives from the IMSI prefix, and each DoPay_ method posts its SDK call to the
 * main thread. The SDK callbacks report the outcome back to Unity by sending OnPaySuccess,
 * OnPayFailed or OnPayCancel to the PayModule object, with the billing or product ID as the
 * message. onCreate initialises the SDK for the same SIM type, so it has to run before Pay, and
 * payID holds the current billing index between Pay and the result callback.
 */
package com.uc108.mobile.msmmm;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends UnityPlayerActivity {
    protected UnityPlayer mUnityPlayer;
	/**
	 * Holds this activity so the anonymous Runnable and callback classes below can pass it to the
	 * SDKs, where a bare this would refer to the inner object.
	 */
	Activity thisActivity;
	
	/**
	 * Billing index of the payment in progress: set by Pay, reset to empty once a WO or cmcc result
	 * arrives.
	 */
	String payID = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
		// The SIM type decides which SDK is initialised here. The wo SDK is initialised in
		// MainApplication instead, and any other value initialises nothing.
		String sim = GetSIMType();
		if(sim.equals("egame"))
		{
	        EgamePay.init(this);
		}
		else if(sim.equals("cmcc"))
		{
			System.out.println("init cmcc so!");
			GameInterface.initializeApp(thisActivity);
		}
    }
    
    public void GameInit()
    {
		// The callback only logs. The response string is never inspected, so the message appears
		// whatever the response contains.
		DKPlatform.getInstance().bdgameInit(this, new IDKSDKCallBack() 
		{
			@Override
		    public void onResponse(String response) 
		    {
				Log.d("GameMainActivity", "bggameInit success");
		    }
		});
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    }
    
    public void exit()
    {
    }
    
    public void more()
    {
    }
    
    void DoPay_JUBAO(String jubao_productID)
    {
    }
    
    void DoPay_CMCC(final String strBillingIndex)
    {
		// Posting to the main looper runs the billing call on the UI thread, whichever thread
		// calls Pay. DoPay_CMCC returns before the payment starts.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable()
		{
			@Override
			public void run() 
			{
				GameInterface.doBilling(thisActivity, true, true, strBillingIndex, null,
						new GameInterface.IPayCallback() {

					@Override
					public void onResult(int resultCode, String billingIndex, Object obj) 
					{
						payID = "";
						// Result code 1 maps to success, 2 to failure and any other code to
						// cancel. For example, code 3 sends OnPayCancel with the billing index the
						// SDK returned.
						switch (resultCode) 
						{
						case 1:
							UnityPlayer.UnitySendMessage("PayModule", "OnPaySuccess", billingIndex);
							break;
						case 2:
							UnityPlayer.UnitySendMessage("PayModule", "OnPayFailed", billingIndex);
							break;
						default:
							UnityPlayer.UnitySendMessage("PayModule", "OnPayCancel", billingIndex);
							break;
						}
					}
				});
			}
		});
    }
    
    void DoPay_EGAME(final String strBillingIndex, final String strBillingName)
    {
    	final HashMap<String, String> payParams = new HashMap<String, String>();
    	// The billing index is passed as the toolsAlias parameter. The callbacks read the same key
    	// back from the map the SDK hands them to name the item in the Unity message.
    	payParams.put("toolsAlias", strBillingIndex);  	
    	Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable()
		{
			@Override
			public void run() 
			{
		    	EgamePay.pay(thisActivity, payParams, new EgamePayListener() 
		    	{
		            @Override
		            public void paySuccess(Map<String, String> params) 
		            {
		            	UnityPlayer.UnitySendMessage("PayModule", "OnPaySuccess", params.get("toolsAlias"));
		            }
		            @Override
		            public void payFailed(Map<String, String> params, int errorInt) 
		            {
		            	UnityPlayer.UnitySendMessage("PayModule", "OnPayFailed", params.get("toolsAlias"));
		            }
		            @Override
		            public void payCancel(Map<String, String> params) 
		            {
		            	UnityPlayer.UnitySendMessage("PayModule", "OnPayCancel", params.get("toolsAlias"));
		            }
		        });
			}
		});
    }
    

    void DoPay_WO(final String wo_strProductID)
    {
    	Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable()
		{
			@Override
			public void run() 
			{
				Utils.getInstances().pay(thisActivity, wo_strProductID, new Utils.UnipayPayResultListener() 
				{
					
					@Override
					public void PayResult(String payCode, int flag, int flag2, String error) 
					{
						// Only flags 1, 2 and 3 send a Unity message; any other flag sends
						// nothing, but payID is still cleared below. The reported ID is the
						// product ID captured here, not payCode.
						switch (flag)
						{
						case 1:
							UnityPlayer.UnitySendMessage("PayModule", "OnPaySuccess", wo_strProductID);
							break;
						case 2:
							UnityPlayer.UnitySendMessage("PayModule", "OnPayFailed", wo_strProductID);
							break;
						case 3:
							UnityPlayer.UnitySendMessage("PayModule", "OnPayCancel", wo_strProductID);
							break;
						}
						payID = "";
					}
				});
			}
		});
    }
    
    void DoPay_SShell(String strBillingIndex, Map<String, Object> mapPayParams)
    {
    	
    }


    public void Pay(String strBillingIndex, String strBillingName, int iBillingPrice)
    {
    	Log.i("pay", "payID:" + strBillingIndex);
    	// Stored before dispatch, so the field holds the index while a payment is in flight.
    	payID = strBillingIndex;
		// The type is recomputed on each call rather than cached from onCreate. Both "no" and the
		// empty string fall to the last branch. Example: an IMSI starting 46001 gives "wo" and
		// takes the DoPay_WO path.
		String sim = GetSIMType();
		if(sim.equals("wo"))
		{
			DoPay_WO(payID);
		}
		else if(sim.equals("egame"))
		{
			DoPay_EGAME(payID, strBillingName);
		}
		else if(sim.equals("cmcc"))
		{
			DoPay_CMCC(payID);
		}
		else
		{
			// Unrecognised SIM card
			UnityPlayer.UnitySendMessage("PayModule", "OnPayFailed", payID);
		}
    }
    
    
    
    public String GetSIMType()
    {
    	TelephonyManager iPhoneManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
    	String _type;
	    // An absent SIM or a null subscriber ID both yield "no". A present IMSI that matches none
	    // of the prefix lists yields the empty string.
	    if (iPhoneManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT)
	    {
	    	_type = "no";
	    }
	    else
	    {
	    	String IMSI = iPhoneManager.getSubscriberId();// 获取用户ID, 需要权限
		    System.out.println("GSM IMSI:" + IMSI);
	    	if(IMSI == null)
	    	{
		    	_type = "no";//无用户信息时
	    	}
	    	else
	    	{
	    		_type="";
	    		System.out.println("GSM IMSI:" + IMSI);
			    // Each check is a separate if, so a later match would overwrite an earlier one.
			    // The prefix lists share no entry and all prefixes have the same length, so at
			    // most one type is set.
			    if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007") || IMSI.startsWith("46020"))
			    	_type = "cmcc";
			    if (IMSI.startsWith("46001") || IMSI.startsWith("46006"))
			    	_type = "wo"; //中国联通 

			    if (IMSI.startsWith("46003") || IMSI.startsWith("46005") || IMSI.startsWith("46011"))
			    	_type = "egame"; // 中国电信

			    System.out.println("SIMType:"+_type);
	    	}
    	}
	    return _type;
    }
}
