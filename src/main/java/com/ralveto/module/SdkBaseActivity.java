package com.ralveto.module;

import android.app.Activity;

/**
 * The base of the SDK's own screens; no float views are put on them.
 */
public class SdkBaseActivity extends Activity {
}
