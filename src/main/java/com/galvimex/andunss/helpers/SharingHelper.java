/*
 * Shares a photo to Twitter or Facebook. Each method shows a progress dialog, runs an ImageFetcher
 * on the photo argument, and once it finishes with a local file path, posts that file through the
 * social library's execute and Request. Both methods follow the same steps and differ only in the
 * final post call. Cancelling the dialog cancels the fetch.
 */
package com.galvimex.andunss.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.galvimex.andunss.R;
import com.galvimex.andunss.utils.ImageFetcher;
import com.zalvetia.android.social.facebook.Facebook;
import com.zalvetia.android.social.facebook.FacebookEngine;
import com.zalvetia.android.social.facebook.FacebookSession;
import com.zalvetia.android.social.helper.Request;
import com.zalvetia.android.social.twitter.Twitter;
import com.zalvetia.android.social.twitter.TwitterEngine;
import com.zalvetia.android.social.twitter.TwitterSession;

import java.io.File;

public class SharingHelper {

    public static void twitterSharing(final Context context, final Twitter twitter, final String photo) {
        // The final argument marks the progress as indeterminate.
        final ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.progress_title),
                context.getString(R.string.progress_message), true);

        final ImageFetcher imageFetcher = new ImageFetcher() {
            @Override
            protected void onPostExecute(final String path) {
                dialog.dismiss();
                if (path == null) {
                    Toast.makeText(context, R.string.sharing_cannot_load_image, Toast.LENGTH_LONG).show();
                } else {
                    twitter.execute(new Request<TwitterSession, TwitterEngine>() {
                        @Override
                        public void run(final TwitterEngine engine, final TwitterSession session) throws Exception {
                            // Posts a status with empty text and the fetched file as media, always
                            // labeled image/jpeg.
                            engine.statusesUpdateWithMedia(session, "", new File(path), "image/jpeg");
                        }
                    });
                }
            }
        };
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface pDialog) {
                // Cancels the fetch with interruption allowed.
                imageFetcher.cancel(true);
            }
        });
        // The photo argument goes to the fetcher, which hands a local path to onPostExecute.
        imageFetcher.execute(photo);
        dialog.show();
    }

    public static void facebookSharing(final Context context, final Facebook facebook, final String photo) {
        final ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.progress_title),
                context.getString(R.string.progress_message), true);

        final ImageFetcher imageFetcher = new ImageFetcher() {

            @Override
            protected void onPostExecute(final String path) {
                dialog.dismiss();
                if (path == null) {
                    Toast.makeText(context, R.string.sharing_cannot_load_image, Toast.LENGTH_LONG).show();
                } else {
                    facebook.execute(new Request<FacebookSession, FacebookEngine>() {
                        @Override
                        public void run(final FacebookEngine engine, final FacebookSession session) throws Exception {
                            // Posts the file to the "me" wall with an empty caption, always
                            // labeled image/jpeg.
                            engine.postPictureToWall(session, "me", "image/jpeg", new File(path), "");
                        }
                    });
                }
            }
        };
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface pDialog) {
                imageFetcher.cancel(true);
            }
        });
        imageFetcher.execute(photo);
        dialog.show();
    }
}
