/*
 * Non-instantiable holder for a dialog factory.
 */
package com.galvimex.andunss.helpers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class DialogHelper {

    private DialogHelper() {
        // Throwing here also blocks creation by reflection.
        throw new UnsupportedOperationException();
    }

    /**
     * Builds a dialog from a bare AlertDialog.Builder and returns it unshown.
     */
    public static Dialog createProgressDialog(Context context, String title) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        return builder.create();
    }
}
