package com.galvimex.asyncimageview;

/**
 * Told when an {@link AsyncImageView} has finished loading its url.
 */
public interface OnImageLoadedListener {

    /**
     * @param view the view that loaded the image
     * @param url the url the request was made for
     * @param success false when the image could not be loaded
     */
    void onImageLoaded(AsyncImageView view, String url, boolean success);
}
