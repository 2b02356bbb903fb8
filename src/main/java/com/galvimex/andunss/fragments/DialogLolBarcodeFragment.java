/*
 * Draws the barcode string handed to newInstance in a BarcodeView inside a plain alert dialog with
 * one OK button. The string travels in the fragment arguments, so the dialog can be rebuilt after
 * the fragment is recreated.
 */
package com.galvimex.andunss.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.galvimex.andunss.views.BarcodeView;

/**
 * The licence barcode, large, for scanning.
 */
public class DialogLolBarcodeFragment extends DialogFragment {
    private static final String ARGS_BARCODE = "barcode";

    public static DialogLolBarcodeFragment newInstance(Context context, String barcode) {
        Bundle args = new Bundle();
        args.putString(ARGS_BARCODE, barcode);
        return (DialogLolBarcodeFragment) Fragment.instantiate(context, DialogLolBarcodeFragment.class.getName(), args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BarcodeView barcode = new BarcodeView(getActivity(), null);
        // Converts 160 density-independent pixels to real pixels; at a density of 2.0 that is 320.
        barcode.setMinimumHeight((int) (160 * getResources().getDisplayMetrics().density));
        barcode.setBarcode(getArguments().getString(ARGS_BARCODE));
        // The OK button has no listener and only closes the dialog.
        return new AlertDialog.Builder(getActivity()).setView(barcode).setPositiveButton(android.R.string.ok, null).create();
    }
}
