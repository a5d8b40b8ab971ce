/*
 * Runs once per process before any activity is created, so its work is done before
 * MainActivity.onCreate. It reads the SIM type with the same rules as the activity. For a cmcc SIM
 * it loads the megjb native library, and for a wo SIM it initialises the dcLoader Utils pay SDK.
 */
package com.uc108.mobile.msmmm;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.unicom.dcLoader.Utils;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate(); 
        String sim = GetSIMType();
		System.out.println("load cmcc megjb so0!");
		
    	System.out.println("load cmcc megjb so1!");
    	
		if(sim.equals("cmcc"))
		{
			
			System.out.println("load cmcc megjb so2!");
			// Loaded only for a cmcc SIM; every other type skips it.
			System.loadLibrary("megjb"); 
		}
		if(sim.equals("wo"))
		{
			// The listener passed here does nothing. Per-payment results arrive through the
			// listener that MainActivity.DoPay_WO passes to pay.
			Utils.getInstances().initSDK(this, new Utils.UnipayPayResultListener() 
			{
				
				@Override
				public void PayResult(String payCode, int flag, int flag2, String error) 
				{
                    
				}
			});
		}
    }

	/**
	 * Applies the same rules as MainActivity.GetSIMType, so both classes agree on the type. A
	 * change to the prefix lists has to be made in both.
	 */
	public String GetSIMType()
	{
			TelephonyManager iPhoneManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String _type;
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
