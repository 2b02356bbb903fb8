/*
 * Stand-in for Picasso's Callback (see Picasso.java in this folder): told on the main thread when
 * a request into an ImageView has finished.
 */
package com.squareup.picasso;

public interface Callback {
    void onSuccess();

    void onError();
}
