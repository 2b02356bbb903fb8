/*
 * ImageView that loads a URL through Picasso. It shows a default image (the resource, then the
 * drawable, else nothing) when the URL is empty, the view is paused, or the load fails. setUrl
 * stores the URL even when it does not load it, so setPaused(false) can load it later. When both
 * max-size attributes are set, they bound the requested image size. The listener gets the
 * requested URL and whether the load succeeded.
 */
package com.galvimex.asyncimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class AsyncImageView extends ImageView {
    /**
     * Last URL given to setUrl, whether loaded or not; reset clears it.
     */
    protected String mUrl;
    /**
     * -1 means unset; resizing happens only when both max sizes are set.
     */
    protected float mMaxHeight = -1;
    protected float mMaxWidth = -1;
    protected Transformation mTransformation;
    protected OnImageLoadedListener mOnImageLoadedListener;
    protected boolean mPaused = false;
    /**
     * False while a request runs, true after success or error.
     */
    protected boolean mIsLoaded = false;

    /**
     * 0 means none; a default resource is preferred over mDefaultDrawable.
     */
    private int mDefaultResId = 0;
    private Drawable mDefaultDrawable;

    /**
     * Every constructor chains to the three-argument one, with defStyle 0.
     */
    public AsyncImageView(Context context) {
        this(context, null);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AsyncImageView);

        Drawable drawable = a.getDrawable(R.styleable.AsyncImageView_defaultSrc);
        if (drawable != null) {
            mDefaultDrawable = drawable;
            // The default shows at once, until a URL load replaces it.
            setImageDrawable(drawable);
        }

        // getDimension returns pixels, or -1 when the attribute is absent.
        mMaxHeight = a.getDimension(R.styleable.AsyncImageView_async_image_max_height, -1);
        mMaxWidth = a.getDimension(R.styleable.AsyncImageView_async_image_max_width, -1);

        String url = a.getString(R.styleable.AsyncImageView_url);
        // The URL from XML is loaded once the max sizes and defaultSrc are read, so that its
        // image is sized and not covered by the default one.
        if (!TextUtils.isEmpty(url)) {
            setUrl(url);
        }

        a.recycle();
    }

    public boolean setUrl(String url) {
        // A ratio of -1 takes the branch without a ratio.
        return setUrl(url, -1);
    }

    /**
     * Returns true only when a Picasso request was started; AsyncImageViewWithLoader uses false to
     * reveal the image at once.
     */
    public boolean setUrl(String url, float ratiowxh) {
        boolean ret = false;
        this.mUrl = url;
        if (mPaused || TextUtils.isEmpty(mUrl)) {
            if (mDefaultResId != 0) {
                setImageResource(mDefaultResId);
            }
            else if (mDefaultDrawable != null) {
                setImageDrawable(mDefaultDrawable);
            }
            else {
                setImageDrawable(null);
            }
        }
        else {
            // Reset before each request; the callbacks set it back.
            mIsLoaded = false;
            RequestCreator rc = Picasso.with(getContext()).load(url);
            if (mMaxHeight != -1 && mMaxWidth != -1) {
                if (ratiowxh > 0) {
                    // picture should fit in mMaxWidth x mMaxHeight with the given ratio:
                    // if the box is wider than the ratio we reduce according to the width,
                    // otherwise according to the height
                    boolean reduce_width_image = (mMaxWidth > mMaxHeight * ratiowxh);
                    // Box 400x300 with ratio 1: 400 > 300, so resize(400, 400). With ratio 2: 400
                    // > 600 is false, so resize(600, 300).
                    if (reduce_width_image) {
                        rc = rc.resize((int)mMaxWidth, (int)(mMaxWidth / ratiowxh));
                    } else {
                        //reduce according to height
                        rc = rc.resize((int)(mMaxHeight * ratiowxh), (int)mMaxHeight);
                    }
                }
                else {
                    rc.setMaxSize((int)mMaxWidth, (int)mMaxHeight);
                }
                // Cropping hook; it runs only when max sizes are set.
                rc = addCropWithRatio(rc);
            }

            if (mTransformation != null) {
                rc = rc.transform(mTransformation);
            }

            // Runs after the transformation, so subclasses can add request options last.
            rc = addCustomParams(rc);
            // The URL is captured at request time, so a late callback reports the URL it loaded
            // even after mUrl changed.
            final String finalurl = mUrl;
            rc.into(this, new Callback() {
                @Override
                public void onSuccess() {
                    mIsLoaded = true;
                    if (mOnImageLoadedListener != null) {
                        mOnImageLoadedListener.onImageLoaded(AsyncImageView.this, finalurl, true);
                    }
                }

                @Override
                public void onError() {
                    // Failure shows the same default as an empty URL.
                    mIsLoaded = true;
                    if (mDefaultResId != 0) {
                        setImageResource(mDefaultResId);
                    }
                    else if (mDefaultDrawable != null) {
                        setImageDrawable(mDefaultDrawable);
                    }
                    else {
                        setImageDrawable(null);
                    }
                    if (mOnImageLoadedListener != null) {
                        mOnImageLoadedListener.onImageLoaded(AsyncImageView.this, finalurl, false);
                    }
                }
            });
            ret = true;
        }
        return ret;
    }

    protected RequestCreator addCropWithRatio(RequestCreator requestCreator) {
        return requestCreator.centerCrop();
    }

    /**
     * Returns the request unchanged unless a subclass overrides it.
     */
    protected RequestCreator addCustomParams(RequestCreator rc) {
        return rc;
    }

    public void setOnImageLoadedListener(
        OnImageLoadedListener onImageLoadedListener) {
        this.mOnImageLoadedListener = onImageLoadedListener;
    }

    public void setTransformation(Transformation transformation) {
        // null is ignored, so this method cannot clear a transformation once set.
        if (transformation != null) {
            this.mTransformation = transformation;
        }
    }

    public void setPaused(boolean paused) {
        mPaused = paused;
        // Pausing affects only later setUrl calls; resuming reloads the stored URL, or shows the
        // default if there is none.
        if (!mPaused) {
            setUrl(mUrl);
        }
    }

    public void reset() {
        // A request still running would fill the reset view later.
        Picasso.with(getContext()).cancelRequest(this);
        // Clears to no image rather than to the default.
        setImageBitmap(null);
        mUrl = null;
    }

    public void setDefaultImageResource(int resId) {
        mDefaultResId = resId;
        // Shown at once, and reused as the fallback for empty, paused or failed loads.
        setImageResource(resId);
    }

    public void setDefaultImageDrawable(Drawable drawable) {
        mDefaultDrawable = drawable;
        setImageDrawable(drawable);
    }
}
