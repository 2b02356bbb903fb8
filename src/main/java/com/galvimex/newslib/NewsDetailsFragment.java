/*
 * Shows one news article (image, title, HTML body, optional date) taken from its arguments, and
 * lets the user share it or step the body and title text sizes up or down. Zoom clicks are not
 * applied directly: they are sent as broadcasts, and every instance with a registered receiver
 * handles them, so all live article views resize together. Sizes are in pixels, bounded by
 * dimension resources, and saved through PrefsHelper so later views start at the last chosen size.
 * Receivers are registered in onViewCreated and unregistered in onDestroyView.
 */
package com.galvimex.newslib;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.utils.Utils;

@SuppressLint("SetJavaScriptEnabled")
public class NewsDetailsFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument keys shared with the adapter that fills the bundle; both sides must use the same
     * constants.
     */
    public static final String NEWS_TITLE = "newsTitle";
    public static final String NEWS_IMAGE_URL = "newsImage";
    public static final String NEWS_TEXT = "newsText";
    public static final String NEWS_LINK = "newsLink";
    public static final String NEWS_DATE = "newsDate";


    private String mTitle;
    private String mImageUrl;
    private String mDate;

    private String mText;
    private String mLink;
    private TextView mTitleTextView;
    private TextView mDescTextView;
    private View mZoomPlus;
    private View mZoomMinus;
    /**
     * Broadcast actions that carry zoom clicks to every registered instance, not just the one
     * clicked.
     */
    private static final String COM_GALVIMEX_NEWSLIB_ZOOM_PLUS = "com.galvimex.newslib.ZOOM_PLUS";
    private static final String COM_GALVIMEX_NEWSLIB_ZOOM_MINUS = "com.galvimex.newslib.ZOOM_MINUS";
    /**
     * Current sizes in pixels; -1 until onCreateView reads the views' defaults, then possibly
     * replaced by saved sizes in onViewCreated.
     */
    private float mTextSize = -1;
    private float mTitleTextSize = -1;

    /**
     * Limits and step come from getDimension, so they are in pixels too, and are loaded in
     * onCreate before any view exists.
     */
    private float mDefaultTextSize;
    private float mDefaultTextSizeTitle;
    private float mSizeIncrement;
    private float mMaxTextSize;
    private float mMaxTextSizeTitle;
    private float mMinTextSize;
    private float mMinTextSizeTitle;

    /**
     * Set once receivers are registered so onDestroyView only unregisters what was registered.
     */
    private boolean mListenersRegistered = false;
    /**
     * The getView check ignores clicks once the view is gone. Zoom buttons only broadcast; the
     * resize itself happens in the receivers, this instance's included.
     */
    @Override
    public void onClick(View v) {
        if (getView() != null) {
            if (v.getId() == R.id.share_btn) {
                shareNews();
            } else if (v.getId() == R.id.zoom_plus) {
                getActivity().sendBroadcast(new Intent(COM_GALVIMEX_NEWSLIB_ZOOM_PLUS));
            } else if (v.getId() == R.id.zoom_moins) {
                getActivity().sendBroadcast(new Intent(COM_GALVIMEX_NEWSLIB_ZOOM_MINUS));
            }
        }
    }

    /**
     * Uses the fields read from arguments, so it needs onCreate to have run.
     */
    public void shareNews() {
        share(this, this.mTitle, this.mText, mLink);
    }

    /** Shares an article from a fragment of this library: its title, its text and its link. */
    static void share(Fragment fragment, String title, String text, String mLink) {

        // An article without text is shared with its title and link only.
        if (text == null) {
            text = "";
        }
        String mText;
        // E.g. text "<b>Hi</b>" with link L gives the pre-text, then "Hi", a blank line and L;
        // Html.fromHtml(...).toString() strips the tags to plain text.
        if (!TextUtils.isEmpty(mLink)) {
            mText = fragment.getString(R.string.news_share_pre_text) + Html.fromHtml(text).toString() + "\n\n" + mLink;
        } else {
            mText = fragment.getString(R.string.news_share_pre_text) + Html.fromHtml(text).toString();
        }
        // The subject is the title prefix resource followed by the raw title.
        final String mTitle = fragment.getString(R.string.news_share_pre_title) + title;
        fragment.startActivity(Utils.getShareIntent(mText, mTitle, fragment.getActivity().getString(R.string.news_share_this_article)));
    }

    /**
     * Each receiver forwards to the matching zoom step on this fragment's own views.
     */
    private BroadcastReceiver zoomPlusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            manageZoomPlus();
        }
    };

    private BroadcastReceiver zoomMinusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            manageZoomMinus();
        }
    };

    /**
     * Body and title sizes grow independently, each only while below its own maximum, and each new
     * size is saved at once. E.g. step 2px, body 28px, max 30px: the body becomes 30px and the
     * next plus leaves it unchanged.
     */
    private void manageZoomPlus() {
        if (mTextSize < mMaxTextSize) {
            mTextSize += mSizeIncrement;
            mDescTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            PrefsHelper.setFavoriteTextSize(getActivity(), mTextSize);
        }
        // The title is stepped against its own limits, so it may keep changing after the body has
        // stopped.
        if (mTitleTextSize < mMaxTextSizeTitle) {
            mTitleTextSize += mSizeIncrement;
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
            PrefsHelper.setFavoriteTitleTextSize(getActivity(), mTitleTextSize);
        }
        checkZoomButtonsVisibility();
    }

    private void manageZoomMinus() {
        if (mTextSize > mMinTextSize) {
            mTextSize -= mSizeIncrement;
            mDescTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            PrefsHelper.setFavoriteTextSize(getActivity(), mTextSize);
        }
        if (mTitleTextSize > mMinTextSizeTitle) {
            mTitleTextSize -= mSizeIncrement;
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
            PrefsHelper.setFavoriteTitleTextSize(getActivity(), mTitleTextSize);
        }
        checkZoomButtonsVisibility();
    }

    /**
     * Visibility follows the body size only: at or above max the plus button hides, at or below
     * min the minus button hides, and in between both are shown.
     */
    private void checkZoomButtonsVisibility() {
        if (mTextSize >= mMaxTextSize) {
            mZoomPlus.setVisibility(View.INVISIBLE);
        } else if (mTextSize <= mMinTextSize) {
            mZoomMinus.setVisibility(View.INVISIBLE);
        } else {
            mZoomPlus.setVisibility(View.VISIBLE);
            mZoomMinus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads limits and arguments; getArguments() must be set, as the adapter does for every page
     * it creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSizeIncrement = getResources().getDimension(R.dimen.size_increment);
        mMaxTextSize = getResources().getDimension(R.dimen.max_text_size);
        mMinTextSize = getResources().getDimension(R.dimen.min_text_size);
        mMaxTextSizeTitle = getResources().getDimension(R.dimen.max_text_size_title);
        mMinTextSizeTitle = getResources().getDimension(R.dimen.min_text_size_title);
        mTitle = getArguments().getString(NEWS_TITLE);
        mImageUrl = getArguments().getString(NEWS_IMAGE_URL);
        mText = getArguments().getString(NEWS_TEXT);
        mDate = getArguments().getString(NEWS_DATE);
        mLink = getArguments().getString(NEWS_LINK);
    }

    /**
     * Runs after onCreateView, so the text views exist and their layout defaults are already in
     * mTextSize and mTitleTextSize.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restore the text sizes saved by the user, if any
        float textSize = PrefsHelper.getTextSize(getActivity());
        // PrefsHelper returns 0 when nothing was saved, so only a positive value overrides the
        // layout's size.
        if (textSize > 0) {
            mTextSize = textSize;
            mDescTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
        float titleTextSize = PrefsHelper.getTitleTextSize(getActivity());
        if (titleTextSize > 0) {
            mTitleTextSize = titleTextSize;
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
        }
        checkZoomButtonsVisibility();
        // Registering here and unregistering in onDestroyView ties the receivers to the view's
        // lifetime, since the zoom steps touch the text views.
        getActivity().registerReceiver(zoomPlusReceiver, new IntentFilter(
                COM_GALVIMEX_NEWSLIB_ZOOM_PLUS));
        getActivity().registerReceiver(zoomMinusReceiver, new IntentFilter(
                COM_GALVIMEX_NEWSLIB_ZOOM_MINUS));
        mListenersRegistered = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mListenersRegistered) {
            getActivity().unregisterReceiver(zoomPlusReceiver);
            getActivity().unregisterReceiver(zoomMinusReceiver);
        }
    }

    /**
     * Inflates the article layout, records the layout's text sizes as the starting zoom, and fills
     * the views from the argument fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_news_details, container, false);
        final AsyncImageView image = (AsyncImageView) view.findViewById(R.id.image);
        mTitleTextView = (TextView) view.findViewById(R.id.title);
        mDescTextView = (TextView) view.findViewById(R.id.description);
        mDescTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // getTextSize returns pixels, matching the COMPLEX_UNIT_PX sizes set by the zoom steps.
        mDefaultTextSize = mDescTextView.getTextSize();
        mDefaultTextSizeTitle = mTitleTextView.getTextSize();
        mTextSize = mDefaultTextSize;
        mTitleTextSize = mDefaultTextSizeTitle;
        // A missing or empty image URL hides the image with GONE, so it takes no space.
        if (!TextUtils.isEmpty(mImageUrl)) {
            image.setUrl(mImageUrl);
        } else {
            image.setVisibility(View.GONE);
        }
        mTitleTextView.setText(mTitle);

        // The body is HTML; links inside it become clickable through the LinkMovementMethod set
        // above.
        if (mText != null) {
            mDescTextView.setText(Html.fromHtml(mText));
        } else {
            mDescTextView.setText(null);
        }

        mZoomPlus = view.findViewById(R.id.zoom_plus);
        mZoomPlus.setOnClickListener(this);

        mZoomMinus = view.findViewById(R.id.zoom_moins);
        mZoomMinus.findViewById(R.id.zoom_moins).setOnClickListener(this);

        View shareBtn = view.findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(this);
        // The date view may be absent from the layout, hence the null check.
        if (!TextUtils.isEmpty(mDate)) {
            TextView tvDate = (TextView)view.findViewById(R.id.date);
            if (tvDate != null) {
                tvDate.setText(mDate);
            }
        }
        return view;
    }

}
