/*
 * Runs a user search as the user types and lists the matching profiles. Each edit to the input
 * field stores the text as the current prefix, shows or hides the clear button, and calls
 * update(), which sends a USER_SEARCH request through loadRequest. onResume calls update() again
 * with the stored prefix. Results come back in onRequestFinishedSuccess, which replaces the
 * adapter's list and attaches the empty view. Tapping a row hands that row's Profile to the
 * registered OnItemClickListener, if one is set. The view fields are only assigned in
 * onViewCreated, so setInputHint works only after that call.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.adapters.AddReceiversAdapter;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.model.Profile;
import com.galvimex.andunss.model.UserSearchResult;

import java.util.Collections;

public class UserSearchFragment extends NetcoDataFragment {

    private static final String EMPTY_STRING = "";

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener ocl) {
        onItemClickListener = ocl;
    }

    /**
     * Starts as an empty string, so update() sends an empty query until the user types.
     */
    private String lastSearchPrefix = EMPTY_STRING;

    private EditText input;
    private ListView content;
    private AddReceiversAdapter adapter;
    private TextWatcher textWatcher;

    public interface OnItemClickListener {
        void onClick(Profile item);
    }

    public static UserSearchFragment newInstance(Context context) {
        return (UserSearchFragment) Fragment.instantiate(context, UserSearchFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated with no parent, so the container's layout params are not applied.
        // The view built by super.onCreateView is not returned.
        return View.inflate(getActivity(), R.layout.fgt_user_search, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setProgressEnabled(false);

        input = (EditText) findViewById(R.id.input);
        final View clearButton = findViewById(R.id.clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires the watcher below, which hides this button and runs a
                // search with an empty prefix.
                input.setText(EMPTY_STRING);
            }
        });

        content = (ListView) findViewById(R.id.content);
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit, clearing included, stores the whole text and calls update(), so every
                // keystroke sends one request.
                lastSearchPrefix = s.toString();

                // The clear button is visible only while the field holds text.
                if (!TextUtils.isEmpty(lastSearchPrefix)) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

                update();
            }
        };

        input.addTextChangedListener(textWatcher);

        adapter = new AddReceiversAdapter(R.layout.item_add_receivers, AddReceiversAdapter.Holder.class);
        content.setAdapter(adapter);
        content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is optional. Without one, taps on a row do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(adapter.getItem(position));
                }
            }
        });

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Builds the request bundle from the query and passes it to loadRequest with the USER_SEARCH
     * worker. Replies come back through onRequestFinishedSuccess or onRequestFinishedError. The
     * method is protected, so a subclass can change the request.
     */
    protected void doSearch(String query) {
        loadRequest(DataService.WORKER_TYPE.USER_SEARCH, RequestManagerHelper.getUserSearchBundle(query));
    }

    public void update() {
        doSearch(lastSearchPrefix);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the last search so the list is fresh each time the fragment resumes.
        update();
    }

    @Override
    protected int getRibbonMenuId() {
        return 0;
    }

    @Override
    protected View getActionBar() {
        return null;
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE worker, Bundle data) {
        // Reads the parcelable stored under "result". When it or its list is null, the else branch
        // clears any stale rows left from the previous query.
        UserSearchResult result = data.getParcelable("result");
        if (result != null && result.getResults() != null) {
            adapter.updateList(result.getResults());
            adapter.notifyDataSetChanged();
        } else {
            adapter.updateList(Collections.<Profile>emptyList());
        }
        setEmptyText();
    }

    private void setEmptyText() {
        // getView() is null before the view is created and after it is destroyed, so the empty
        // view is attached only while both views exist.
        if (getView() != null && content != null) {
            content.setEmptyView(getView().findViewById(R.id.empty));
        }
    }

    /**
     * A failed request leaves the list showing its previous results.
     */
    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE worker, Bundle data) {
    }

    /**
     * input is set in onViewCreated. Calling either overload before that throws a
     * NullPointerException.
     */
    public void setInputHint(int resId) {
        input.setHint(resId);
    }

    public void setInputHint(String hint) {
        input.setHint(hint);
    }
}
