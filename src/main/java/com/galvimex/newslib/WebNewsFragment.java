/*
 * Shows one news item in a WebView. onCreate reads the title, body HTML, image URL and link from
 * the arguments. onCreateView builds a small HTML page from the escaped title and the body and
 * loads it, with the image shown in a separate view above. When the page asks for a fullscreen
 * video, the nested chrome client takes the VideoView out of the supplied frame, starts it and
 * keeps the callback. Completion, error, hide, pause and destroy then stop or pause that video and
 * report the custom view as hidden, using the mCallback and mVideoView fields that both the client
 * and the fragment share.
 */
package com.galvimex.newslib;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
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
import com.galvimex.utils.Utils;

@SuppressLint("SetJavaScriptEnabled")
public class WebNewsFragment extends Fragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private String mTitle;
    private String mText;
    private String mImageUrl;
    private String mLink;
    private int mDefaultTextSize;

    /**
     * Argument keys; a missing key leaves the matching field null.
     */
    public final static String NEWS_TITLE = "newsTitle";
    public final static String NEWS_IMAGE_URL = "newsImage";
    public final static String NEWS_TEXT = "newsText";
    public final static String NEWS_LINK = "newsLink";

    /**
     * Set only while the chrome client has taken a video out of a fullscreen frame; mCallback is
     * non-null until the WebView has been told the custom view is hidden.
     */
    private VideoView mVideoView;
    private WebChromeClient.CustomViewCallback mCallback;
    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A pixel size used directly as the WebView default font size.
        mDefaultTextSize = getResources().getDimensionPixelSize(R.dimen.default_text_size);
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // bundle.
        mTitle = getArguments().getString(NEWS_TITLE);
        mImageUrl = getArguments().getString(NEWS_IMAGE_URL);
        mText = getArguments().getString(NEWS_TEXT);
        mLink = getArguments().getString(NEWS_LINK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions from stopPlayback are swallowed so that the callback release and page
        // clearing below still run.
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
            // Replacing the page with an empty document unloads the news content along with any
            // media it was playing.
            mWebView.loadData("", "text/html", "utf-8");
        }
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
        View inflatedView = inflater.inflate(R.layout.fragment_webview_news, container, false);

        AsyncImageView image = inflatedView.findViewById(R.id.image);
        mWebView  = inflatedView.findViewById(R.id.webview);

        Utils.initWebView(mWebView, true);

        if (!TextUtils.isEmpty(mImageUrl)) {
            image.setUrl(mImageUrl);
        } else {
            image.setVisibility(View.GONE);
        }
        // The title is escaped and String.valueOf turns a null title into the text "null", while
        // mText is inserted as markup so its HTML renders; the base URL resolves relative links
        // and images in the body.
        mWebView.loadDataWithBaseURL(getString(R.string.news_base_url), "<html>"
                + "<head><meta name=\"viewport\" content=\"width=device-width\" /></head>"
                + "<body width=100%>" + "<div width=100%; width=100%;\">" + "<B>" + TextUtils.htmlEncode(String.valueOf(mTitle)) + "</B><BR/><BR/>" + mText
                + "</div></body></html>", "text/html", "UTF-8", null);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultFontSize(mDefaultTextSize);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // Wide viewport with overview mode, together with the viewport meta tag, fits the page to
        // the screen width.
        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebChromeClient(new CustomWebChromeClient());

        mWebView.getSettings().setDomStorageEnabled(true);

        return inflatedView;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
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
            // Only a FrameLayout whose focused child is a VideoView is taken over; any other
            // custom view gets only the default handling and its callback is not stored.
            if (view instanceof FrameLayout) {
                FrameLayout frame = (FrameLayout) view;
                if (frame.getFocusedChild() instanceof VideoView) {
                    mCallback = callback;
                    mVideoView = (VideoView) frame.getFocusedChild();
                    // Listeners are set before start so that completion or an error can always
                    // release the stored callback.
                    frame.removeView(mVideoView);
                    mVideoView.setOnCompletionListener(WebNewsFragment.this);
                    mVideoView.setOnErrorListener(WebNewsFragment.this);
                    mVideoView.start();
                }
            }
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // The callback is cleared after use so that onCompletion, onError and onDestroy do not
            // report the view hidden a second time.
            if(mCallback != null) {
                mCallback.onCustomViewHidden();
                mCallback = null;
            }
            if(mVideoView != null) {
                mVideoView.stopPlayback();
            }
        }

    }
}
