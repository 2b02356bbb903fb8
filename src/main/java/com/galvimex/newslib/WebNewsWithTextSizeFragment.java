/*
 * Shows a news item in a WebView with adjustable text size and optional sharing, and opens links
 * in an external activity. onViewCreated picks the size from the saved preference or the default,
 * caps it at the maximum, loads the page, applies the size and registers two broadcast receivers.
 * Zoom buttons do not change the size directly: they broadcast an intent, and each registered
 * receiver calls manageZoomPlus or manageZoomMinus, which step the size, apply it, save it and
 * refresh button visibility. The size is applied as a text-zoom percentage of the default and
 * applied again whenever a page finishes loading. Receivers are registered in onViewCreated and
 * unregistered in onDestroy, so those two calls must stay paired. Fullscreen video handling
 * matches WebNewsFragment.
 */
package com.galvimex.newslib;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.utils.CustomWebViewClient;
import com.galvimex.utils.OnPageFinishedInterface;
import com.galvimex.utils.Utils;

@SuppressLint("SetJavaScriptEnabled")
public class WebNewsWithTextSizeFragment extends Fragment implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, View.OnClickListener, OnPageFinishedInterface  {
    protected float mDefaultTextSize;
    protected String mTitle;
    protected String mText;
    protected String mImageUrl;
    protected String mLink;
    protected float mMinTextSize;
    protected float mMaxTextSize;
    protected float mSizeIncrement;

    /**
     * Stays -1 until onViewCreated chooses a size.
     */
    protected float mTextSize = -1;

    public final static String NEWS_TITLE = "newsTitle";
    public final static String NEWS_IMAGE_URL = "newsImage";
    public final static String NEWS_TEXT = "newsText";
    public final static String NEWS_LINK = "newsLink";
    /**
     * When true, the image is placed inside the HTML instead of in the separate image view.
     */
    public final static String NEWS_INSERT_IMG_IN_HTML = "is_news_insert";
    public final static String NEWS_ENABLE_SHARE = "enable_share";
    public final static String NEWS_URL = "nesws_url";

    private VideoView mVideoView;
    private WebChromeClient.CustomViewCallback mCallback;
    protected WebView mWebView;

    protected boolean mInsertImage;
    private View mZoomPlus;
    private View mZoomMinus;
    public static final String COM_GALVIMEX_NEWSLIB_ZOOM_PLUS = "com.galvimex.newslib.ZOOM_PLUS";
    public static final String COM_GALVIMEX_NEWSLIB_ZOOM_MINUS = "com.galvimex.newslib.ZOOM_MINUS";
    protected boolean mEnableShare = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reference size that counts as 100% text zoom in setWebViewTextSize.
        mDefaultTextSize = getResources().getDimensionPixelSize(R.dimen.default_text_size);
        mTitle = getArguments().getString(NEWS_TITLE);
        mImageUrl = getArguments().getString(NEWS_IMAGE_URL);
        mText = getArguments().getString(NEWS_TEXT);
        mLink = getArguments().getString(NEWS_LINK);
        mInsertImage = getArguments().getBoolean(NEWS_INSERT_IMG_IN_HTML);
        mEnableShare = getArguments().getBoolean(NEWS_ENABLE_SHARE, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            try {
                mVideoView.stopPlayback();
            } catch (Exception e) {
            }
        }
        if (mCallback != null) {
            mCallback.onCustomViewHidden();
            mCallback = null;
        }
        if (mWebView != null) {
            mWebView.loadData("", "text/html", "utf-8");
        }
        // These receivers were registered in onViewCreated.
        getActivity().unregisterReceiver(zoomPlusReceiver);
        getActivity().unregisterReceiver(zoomMinusReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null && mVideoView.canPause()) {
            mVideoView.pause();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview_news_with_text_size, container, false);

        // Read as unrounded pixel dimensions, in the same unit as mDefaultTextSize, so the
        // comparisons with mTextSize hold.
        mSizeIncrement = getResources().getDimension(R.dimen.size_increment);
        mMaxTextSize = getResources().getDimension(R.dimen.max_text_size);
        mMinTextSize = getResources().getDimension(R.dimen.min_text_size);

        mZoomPlus = view.findViewById(R.id.zoom_plus);
        mZoomPlus.setOnClickListener(this);

        mZoomMinus = view.findViewById(R.id.zoom_moins);
        mZoomMinus.setOnClickListener(this);

        View v = view.findViewById(R.id.share_btn);
        v.setOnClickListener(this);
        if (mEnableShare) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
        AsyncImageView image = view.findViewById(R.id.image);

        // The layout may lack the image view. The image shows here only when it is not inserted
        // into the HTML and a URL is present.
        if (image != null && !mInsertImage && !TextUtils.isEmpty(mImageUrl)) {
            image.setUrl(mImageUrl);
            image.setVisibility(View.VISIBLE);
        } else if (image != null) {
            image.setVisibility(View.GONE);
        }

        mWebView  = view.findViewById(R.id.webview);

        Utils.initWebView(mWebView, true);

        // The client receives this fragment as its OnPageFinishedInterface, so onPageFinished
        // applies the text size again after every load.
        mWebView.setWebViewClient(getWebClient());

        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultFontSize((int) mDefaultTextSize);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebChromeClient(new CustomWebChromeClient());

        mWebView.getSettings().setDomStorageEnabled(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A stored size of zero or less falls back to the default. A stored size above the maximum
        // is capped, for example 40 becomes 30 when the maximum is 30. There is no lower bound
        // here.
        float textSize = PrefsHelper.getTextSize(getActivity());
        if (textSize > 0) {
            mTextSize = textSize;
        } else {
            mTextSize = mDefaultTextSize;
        }
        if (mTextSize > mMaxTextSize) {
            mTextSize = mMaxTextSize;
        }

        // Loading runs asynchronously, so the size set right after it is applied once more from
        // onPageFinished.
        loadWebViewDatas();
        setWebViewTextSize();

        getActivity().registerReceiver(zoomPlusReceiver, new IntentFilter(COM_GALVIMEX_NEWSLIB_ZOOM_PLUS));
        getActivity().registerReceiver(zoomMinusReceiver, new IntentFilter(COM_GALVIMEX_NEWSLIB_ZOOM_MINUS));

        checkZoomButtonsVisibility();
    }

    protected final void setWebViewTextSize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The percentage is the size relative to the default and is truncated by the int cast.
            // For example, a default of 16 and a size of 20 give 125, while a size of 18 gives
            // 112.5, truncated to 112.
            mWebView.getSettings().setTextZoom((int) (100 * mTextSize / mDefaultTextSize));
        } else {
            // older WebViews have no text zoom, so the body font size is set through JavaScript
            mWebView.loadUrl("javascript:(document.body.style.fontSize ='" + (int) mTextSize + "pt');");
        }
    }

    protected void loadWebViewDatas() {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(getString(R.string.news_base_url), "<html>"
                    + "<head><meta name=\"viewport\" content=\"width=device-width\" /></head>"
                    + "<body width=100%>"
                    + "<div width=100%; width=100%;\">"
                    + getImageHtml()
                    + "<B>" + TextUtils.htmlEncode(String.valueOf(mTitle)) + "</B>"
                    + "<BR/><BR/>"
                    + mText
                    + "</div></body></html>", "text/html", "UTF-8", null);
        }
    }


    protected String getImageHtml() {
        // The URL is escaped for the attribute. The method returns an empty string when the image
        // is not inserted, so the page starts directly with the title.
        return mInsertImage && !TextUtils.isEmpty(mImageUrl)? "<img src=\"" + TextUtils.htmlEncode(mImageUrl) + "\" width=\"100%\"/><br/><br/>" : "";
    }

    protected void manageZoomPlus() {
        // The size grows by a fixed step only while it is below the maximum, so it can pass the
        // maximum by less than one step. For example, a maximum of 30, a size of 28 and a step of
        // 4 give 32. Each change is saved as the preferred size.
        if (mTextSize < mMaxTextSize) {
            mTextSize += mSizeIncrement;
            setWebViewTextSize();
            PrefsHelper.setFavoriteTextSize(getActivity(), mTextSize);
        }
        checkZoomButtonsVisibility();
    }

    private void checkZoomButtonsVisibility() {
        // The maximum is tested first. At or above it, only the plus button is hidden and the
        // minus button keeps its state. At or below the minimum, only the minus button is hidden.
        // Both are shown only when the size lies strictly between the limits.
        if (mTextSize >= mMaxTextSize) {
            mZoomPlus.setVisibility(View.INVISIBLE);
        } else if(mTextSize <= mMinTextSize) {
            mZoomMinus.setVisibility(View.INVISIBLE);
        } else {
            mZoomPlus.setVisibility(View.VISIBLE);
            mZoomMinus.setVisibility(View.VISIBLE);
        }
    }

    protected void manageZoomMinus() {
        if (mTextSize > mMinTextSize) {
            mTextSize-=mSizeIncrement;
            setWebViewTextSize();
            PrefsHelper.setFavoriteTextSize(getActivity(), mTextSize);
        }
        checkZoomButtonsVisibility();
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true keeps MediaPlayer from also calling onCompletion.
        if (mCallback != null) {
            mCallback.onCustomViewHidden();
            mCallback = null;
        }
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mCallback != null) {
            mCallback.onCustomViewHidden();
            mCallback = null;
        }
    }

    public class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (view instanceof FrameLayout) {
                FrameLayout frame = (FrameLayout) view;
                if (frame.getFocusedChild() instanceof VideoView) {
                    mCallback = callback;
                    mVideoView = (VideoView) frame.getFocusedChild();
                    frame.removeView(mVideoView);
                    mVideoView.setOnCompletionListener(WebNewsWithTextSizeFragment.this);
                    mVideoView.setOnErrorListener(WebNewsWithTextSizeFragment.this);
                    mVideoView.start();
                }
            }
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if(mCallback != null) {
                mCallback.onCustomViewHidden();
                mCallback = null;
            }
            if(mVideoView != null) {
                mVideoView.stopPlayback();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive after the view is destroyed are ignored. Zoom clicks are broadcast,
        // so every instance with registered receivers, this one included, changes its size.
        if (getView() != null) {
            if (v.getId() == R.id.share_btn) {
                NewsDetailsFragment.share(this, mTitle, mText, mLink);
            } else if (v.getId() == R.id.zoom_plus) {
                getActivity().sendBroadcast(new Intent(COM_GALVIMEX_NEWSLIB_ZOOM_PLUS));
            } else if (v.getId() == R.id.zoom_moins) {
                getActivity().sendBroadcast(new Intent(COM_GALVIMEX_NEWSLIB_ZOOM_MINUS));
            }
        }
    }

    /**
     * Subclasses can override this to supply another client. The NewsWebViewClient returned here
     * opens links externally and reports finished pages.
     */
    protected CustomWebViewClient getWebClient() {
        return new NewsWebViewClient(this);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // This repeats the size after each load, which the JavaScript path needs because its style
        // is set on the document that is currently loaded.
        setWebViewTextSize();
    }

    private class NewsWebViewClient  extends CustomWebViewClient {

        public NewsWebViewClient(OnPageFinishedInterface mOnPagedFinished) {
            super(mOnPagedFinished);
        }

        /**
         * Always returning true means the WebView never navigates by itself. An empty URL is
         * simply dropped.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
            // links are opened in an external browser
            if (!TextUtils.isEmpty(urlNewString)) {
                Intent browserIntent = new Intent();
                browserIntent.setAction(Intent.ACTION_VIEW);
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                browserIntent.setData(Uri.parse(urlNewString));
                // A link that no installed app opens is left.
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                }
            }
            return true;
        }

    }

    /**
     * Registered without a handler, so onReceive runs on the main thread, where it can touch the
     * WebView and buttons.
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
}
