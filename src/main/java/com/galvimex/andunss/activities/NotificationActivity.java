/*
 * A plain Activity that adds no behaviour to the platform defaults.
 */
package com.galvimex.andunss.activities;

import android.app.Activity;

public class NotificationActivity extends Activity {

}
