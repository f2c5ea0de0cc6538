package com.ralveto.component;

import android.app.Activity;

/**
 * The SDK's permission screen; no float views are put on it.
 */
public class PermissionActivity extends Activity {
}
