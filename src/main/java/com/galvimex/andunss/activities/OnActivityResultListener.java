/*
 * Callback with the same request code, result code and intent parameters as
 * Activity.onActivityResult.
 */
package com.galvimex.andunss.activities;

import android.content.Intent;

public interface OnActivityResultListener {

    public void onActivityResult(int requestCode, int resultCode, Intent intent);

}
