/*
 * Titled help dialog: newInstance puts a title and a body text into the arguments, and
 * onViewCreated shows them, drawing the title on a tiled stripe background. Tapping the frame view
 * closes the dialog.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvimex.andunss.R;
import com.galvimex.andunss.views.CurvedAndTiled;
import com.galvimex.andunss.views.TypefaceTextView;

public class DialogHowToFragment extends DialogFragment {

    /**
     * Argument keys for the title and body strings that onViewCreated reads back.
     */
    public static final String ARGUMENT_TITLE = "ARGUMENT_TITLE";
    public static final String ARGUMENT_HOWTO = "ARGUMENT_HOWTO";

    public static DialogHowToFragment newInstance(Context context, String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_TITLE, title);
        bundle.putString(ARGUMENT_HOWTO, content);
        return (DialogHowToFragment) instantiate(context, DialogHowToFragment.class.getName(), bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return View.inflate(getActivity(), R.layout.fgt_dialog_howto, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The stripe tile is decoded each time the view is created and wrapped in a CurvedAndTiled
        // drawable that becomes the title's background.
        Bitmap stripes = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.blue_stripe_tile);

        TypefaceTextView title = (TypefaceTextView) view.findViewById(R.id.title);
        title.setBackgroundDrawable(new CurvedAndTiled(stripes, 4.0f));
        title.setText(getArguments().getString(ARGUMENT_TITLE));

        TypefaceTextView howto = (TypefaceTextView) view.findViewById(R.id.howto);
        howto.setText(getArguments().getString(ARGUMENT_HOWTO));

        view.findViewById(R.id.frame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog through the Dialog object rather than through the fragment's
                // own dismiss().
                DialogHowToFragment.this.getDialog().dismiss();
            }
        });
    }
}
