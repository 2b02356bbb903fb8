/*
 * Dialog listing the user's sports in a grid, with a button that opens the add-sport screen and
 * closes the dialog. The GetMySportsResult passed to newInstance is carried in the arguments, and
 * its sports fill a new MySportsAdapter each time the view is created. Like the charter dialog, it
 * keeps the activity in portrait while resumed and sets full sensor rotation on pause.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.activities.SlidingMenuActivity;
import com.galvimex.andunss.adapters.MySportsAdapter;
import com.galvimex.andunss.model.GetMySportsResult;

public class DialogLolMySportsFragment extends DialogFragment {

    private static final String ARGS_MY_SPORTS = "ARGS_MY_SPORTS";

    public static DialogLolMySportsFragment newInstance(Context context, GetMySportsResult mySports) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARGS_MY_SPORTS, mySports);
        return (DialogLolMySportsFragment) DialogLolMySportsFragment.instantiate(context, DialogLolMySportsFragment.class.getName(), bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return View.inflate(getActivity(), R.layout.fgt_dialog_lol_my_sports, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        GridView grid = (GridView) view.findViewById(R.id.grid);

        // Read back from the arguments and must be non-null, since its sports list goes straight
        // to the adapter.
        GetMySportsResult mySports = getArguments().getParcelable(ARGS_MY_SPORTS);

        MySportsAdapter adapter = new MySportsAdapter();
        adapter.updateList(mySports.getSports());

        grid.setAdapter(adapter);

        view.findViewById(R.id.add_sport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlidingMenuActivity activity = (SlidingMenuActivity) getActivity();
                activity.addFragment(AddSportFragment.newInstance(getActivity()));
                // The add-sport screen is pushed first and the dialog is then removed, so only the
                // new screen stays visible.
                DialogLolMySportsFragment.this.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume and replaced by full sensor rotation in onPause.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }
}
