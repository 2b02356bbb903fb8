/*
 * Plain stand-in for the MultiImageChooser library's activity
 * (com.forgottensystems.multiimagechooserV2), which no registry serves: an activity that chooses
 * nothing and closes.
 */
package com.forgottensystems.multiimagechooserV2;

import android.app.Activity;
import android.os.Bundle;

public class MultiImageChooserActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns cancelled with no data at once, where the library's activity lets the user pick
        // images.
        setResult(RESULT_CANCELED);
        finish();
    }
}
