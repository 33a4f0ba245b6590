package com.lanrenia.sdk.market.app;

import android.app.Activity;

/**
 * Parent of the SDK's own screens.
 */
public class BaseActivity extends Activity {
}
