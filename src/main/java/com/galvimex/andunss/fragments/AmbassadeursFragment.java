/*
 * Searchable gallery of ambassadors. Each edit of the search field calls loadRequest with the
 * GET_AMBASSADEURS ordinal and a search bundle built from the current text. The full list, loaded
 * once through GET_ALL_AMBASADDEURS, is shown instead whenever a search returns nothing. The
 * gallery selection drives the name, sport and HTML description views, which are hidden when
 * nothing is selected.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;

import com.galvimex.andunss.R;
import com.galvimex.andunss.adapters.AmbassadeursAdapter;
import com.galvimex.andunss.data.DataService.WORKER_TYPE;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.model.Ambassadeur;
import com.galvimex.andunss.model.GetAllAmbasadeursResult;
import com.galvimex.andunss.model.GetAmbassadeursResult;
import com.galvimex.andunss.views.TypefaceTextView;

import java.util.List;

public class AmbassadeursFragment extends NetcoDataFragment {

    private AmbassadeursAdapter ambassadeursAdapter;
    private TextWatcher textWatcher;
    private Gallery gallery;
    /**
     * Kept from the GET_ALL_AMBASADDEURS reply so that an empty search result can show the whole
     * list again without a new request.
     */
    private List<Ambassadeur> fullAmbassadeurs;
    /**
     * Holds the latest search text; it starts empty and is updated before each search is sent.
     */
    private String lastSearchPrefix = EMPTY_STRING;

    public static final String EMPTY_STRING = "";

    public static AmbassadeursFragment newInstance(Context context) {
        return (AmbassadeursFragment) instantiate(context, AmbassadeursFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return View.inflate(getActivity(), R.layout.fgt_ambassadeurs, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final EditText input = (EditText) findViewById(R.id.input);

        final View clear = findViewById(R.id.clear);
        // Setting the text fires the watcher below, which hides this button and sends the
        // empty-text search, so the click needs nothing else.
        clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                input.setText(EMPTY_STRING);
            }
        });

        gallery = (Gallery) findViewById(R.id.gallery);

        ambassadeursAdapter = new AmbassadeursAdapter();
        gallery.setAdapter(ambassadeursAdapter);

        final TypefaceTextView name = (TypefaceTextView) findViewById(R.id.name);
        final TypefaceTextView sport = (TypefaceTextView) findViewById(R.id.sport);
        final WebView info = (WebView) findViewById(R.id.info);

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the gallery's adapter, so the cast holds only while that
                // adapter serves Ambassadeur objects.
                Ambassadeur ambassadeur = (Ambassadeur) parent.getItemAtPosition(position);
                name.setText(ambassadeur.getName());
                name.setVisibility(View.VISIBLE);
                sport.setText(ambassadeur.getSport());
                sport.setVisibility(View.VISIBLE);
                info.getSettings().setDefaultTextEncodingName("utf-8");
                info.loadData(ambassadeur.getDescription(), "text/html", "utf-8");
                info.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                name.setVisibility(View.GONE);
                sport.setVisibility(View.GONE);
                info.setVisibility(View.GONE);
            }
        });

        textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit, clearing included, sends a new search; the clear button is visible
                // only while there is text.
                lastSearchPrefix = s.toString();
                if (!TextUtils.isEmpty(lastSearchPrefix)) {
                    clear.setVisibility(View.VISIBLE);
                } else {
                    clear.setVisibility(View.GONE);
                }
                loadRequest(WORKER_TYPE.GET_AMBASSADEURS.ordinal(), RequestManagerHelper.getAmbassadeurSearchBundle(lastSearchPrefix));
            }
        };
        input.addTextChangedListener(textWatcher);

        // Loads the full list once so that searches have something to fall back on.
        loadRequest(WORKER_TYPE.GET_ALL_AMBASADDEURS);
    }

    @Override
    protected int getRibbonMenuId() {
        return R.id.ribbon_menu_ambassadeurs;
    }

    @Override
    protected View getActionBar() {
        return null;
    }

    @Override
    public void onRequestFinishedSuccess(WORKER_TYPE worker, Bundle data) {
        if (worker == WORKER_TYPE.GET_AMBASSADEURS) {
            GetAmbassadeursResult getAmbassadeursResult = (GetAmbassadeursResult) data.getParcelable("result");
            // A null or empty search result shows the full list instead, so a prefix that matches
            // nobody leaves the whole gallery visible. Before the full list has arrived,
            // fullAmbassadeurs is still null and is passed on as it is.
            if (getAmbassadeursResult.getAmbassadeurList() == null || getAmbassadeursResult.getAmbassadeurList().isEmpty()) {
                ambassadeursAdapter.updateList(fullAmbassadeurs);
            } else {
                ambassadeursAdapter.updateList(getAmbassadeursResult.getAmbassadeurList());
            }
        } else if (worker == WORKER_TYPE.GET_ALL_AMBASADDEURS) {
            GetAllAmbasadeursResult getAmbassadeursResult = (GetAllAmbasadeursResult) data.getParcelable("result");
            fullAmbassadeurs = getAmbassadeursResult.getAmbassadeurList();
            ambassadeursAdapter.updateList(fullAmbassadeurs);
        }
    }

    /**
     * Failures are ignored, so the gallery keeps what it last showed.
     */
    @Override
    public void onRequestFinishedError(WORKER_TYPE worker, Bundle data) {

    }
}
