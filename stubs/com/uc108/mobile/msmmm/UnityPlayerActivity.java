// Stand-in for Unity's UnityPlayerActivity, which MainActivity extends.
package com.uc108.mobile.msmmm;

import android.app.Activity;

/**
 * Empty, unlike Unity's, which creates and shows a UnityPlayer.
 */
public class UnityPlayerActivity extends Activity {
}
