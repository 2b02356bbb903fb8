/*
 * Dialog showing the charter text, an HTML string resource rendered with Html.fromHtml. While the
 * dialog is resumed, the host activity is held in portrait; on pause, orientation is set to full
 * sensor rotation.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvimex.andunss.R;

public class DialogLolCharterFragment extends DialogFragment {

    public static DialogLolCharterFragment newInstance(Context context) {
        return (DialogLolCharterFragment) DialogLolCharterFragment.instantiate(context, DialogLolCharterFragment.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return View.inflate(getActivity(), R.layout.fgt_dialog_lol_charter, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView charterContent = (TextView) view.findViewById(R.id.charter_content);
        charterContent.setText(Html.fromHtml(getString(R.string.lol_charter_content_html)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so returning to the dialog applies the portrait lock again.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets full sensor rotation no matter what orientation the activity requested before the
        // dialog opened.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }
}
