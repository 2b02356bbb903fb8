/*
 * Stand-in for Square's Picasso image loader (com.squareup.picasso), written for this project:
 * the served Picasso has no RequestCreator.setMaxSize, which AsyncImageView calls. It loads an
 * image from an http(s), file or content address off the main thread, sizes and transforms it,
 * and sets it on the ImageView on the main thread. Only the members the project calls.
 */
package com.squareup.picasso;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Picasso {
    private static Picasso singleton;

    final Context context;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Two fixed threads and no memory or disk cache: every request loads and decodes again, unlike
     * Picasso, which keeps results in memory.
     */
    final ExecutorService executor = Executors.newFixedThreadPool(2);
    // The request each ImageView waits for: an older answer that arrives later is dropped.
    final Map<ImageView, RequestCreator> targets = new WeakHashMap<ImageView, RequestCreator>();

    private Picasso(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Picasso with(Context context) {
        if (singleton == null) {
            singleton = new Picasso(context);
        }
        return singleton;
    }

    public RequestCreator load(String path) {
        return new RequestCreator(this, path);
    }

    /** Forgets the request the view waits for: its image is not set. */
    public void cancelRequest(ImageView view) {
        synchronized (targets) {
            targets.remove(view);
        }
    }
}
