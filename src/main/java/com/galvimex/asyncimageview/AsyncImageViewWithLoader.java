/*
 * ViewSwitcher over an inflated layout holding an AsyncImageView and a ProgressBar. setUrl shows
 * child 0 while a load runs. Child 1 comes back when the image's load callback arrives for the
 * current URL, or at once when no load starts. The layout can be swapped through the layout
 * attribute but must contain both ids. Other setters pass through to the inner image.
 */
package com.galvimex.asyncimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

public class AsyncImageViewWithLoader extends ViewSwitcher implements OnImageLoadedListener {
    protected final static String LOG_TAG = AsyncImageViewWithLoader.class.getSimpleName();
    private AsyncImageView mImage;
    private ProgressBar mProgress;
    private int mLayoutId = R.layout.asyncimageviewwithloader;

    public AsyncImageViewWithLoader(Context context) {
        super(context);
        init(context);
    }

    public AsyncImageViewWithLoader(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AsyncImageViewWithLoader);
        // Read before init so that init inflates the chosen layout.
        mLayoutId = a.getResourceId(R.styleable.AsyncImageViewWithLoader_layout, R.layout.asyncimageviewwithloader);
        a.recycle();

        init(context);

        a = context.obtainStyledAttributes(attrs, R.styleable.AsyncImageView);
        a.recycle();
    }

    private void init(Context context) {
        LayoutInflater li = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this switcher, so the lookups search its new
        // children.
        View myView = li.inflate(mLayoutId, this, true);

        mImage = (AsyncImageView)myView.findViewById(R.id.asyncimageview);
        mImage.setOnImageLoadedListener(this);
        mProgress = (ProgressBar)myView.findViewById(R.id.asyncimageprogress);
    }

    public void setUrl(String url) {
        if (mImage != null) {
            setDisplayedChild(0);
            // No load starts for an empty URL or a paused view, and no callback comes: the default
            // image is shown at once.
            if (!mImage.setUrl(url)) {
                setDisplayedChild(1);
            }
        }
    }

    public void setImageResource(int resId) {
        if (mImage != null) {
            mImage.setImageResource(resId);
            // An image set directly is shown at once.
            setDisplayedChild(1);
        }
    }

    @Override
    public void onImageLoaded(AsyncImageView view, String url, boolean success) {
        // Callbacks for an older URL are ignored: after setUrl(a) then setUrl(b), a's callback
        // carries "a" and leaves child 0 up. An empty current URL shows child 1 for any callback.
        if (TextUtils.isEmpty(mImage.mUrl) || mImage.mUrl.equals(url)) {
            setDisplayedChild(1);
        }
    }

    public void setPaused(boolean paused) {
        mImage.setPaused(paused);
    }

    public void setDefaultImageResource(int res) {
        mImage.setDefaultImageResource(res);
    }

    public void setDefaultImageDrawable(Drawable drawable) {
        mImage.setDefaultImageDrawable(drawable);
    }
}
