/*
 * Stand-in for Picasso's RequestCreator (see Picasso.java in this folder): one image request,
 * with its size, crop and transformations.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class RequestCreator {
    private final Picasso picasso;
    private final String path;
    private int targetWidth;
    private int targetHeight;
    private boolean centerCrop;
    private int maxWidth;
    private int maxHeight;
    private final List<Transformation> transformations = new ArrayList<Transformation>();

    RequestCreator(Picasso picasso, String path) {
        this.picasso = picasso;
        this.path = path;
    }

    /** Scales the image to exactly this size (or, with centerCrop, to cover it). */
    public RequestCreator resize(int width, int height) {
        targetWidth = width;
        targetHeight = height;
        return this;
    }

    /** With resize: scales the image to cover the size, then cuts what is past it. */
    public RequestCreator centerCrop() {
        centerCrop = true;
        return this;
    }

    /** Scales a larger image down to fit this box, keeping its ratio. */
    public RequestCreator setMaxSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    public RequestCreator transform(Transformation transformation) {
        transformations.add(transformation);
        return this;
    }

    public void into(final ImageView target, final Callback callback) {
        // No main-thread check and no immediate memory-cache hit, unlike Picasso; the image always
        // arrives through a later main-thread post.
        synchronized (picasso.targets) {
            picasso.targets.put(target, this);
        }
        picasso.executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = process(decode());
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                picasso.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (picasso.targets) {
                            if (picasso.targets.get(target) != RequestCreator.this) {
                                return;
                            }
                            picasso.targets.remove(target);
                        }
                        if (result != null) {
                            target.setImageBitmap(result);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else if (callback != null) {
                            callback.onError();
                        }
                    }
                });
            }
        });
    }

    private Bitmap decode() throws IOException {
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        InputStream in;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
            if (connection.getResponseCode() >= 300) {
                connection.disconnect();
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + path);
            }
            in = connection.getInputStream();
        } else if (scheme == null || "file".equals(scheme)) {
            in = new FileInputStream(uri.getPath());
        } else {
            in = picasso.context.getContentResolver().openInputStream(uri);
        }
        try {
            // The whole image is decoded before any scaling, where Picasso samples it down while
            // decoding when a target size is set.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Not an image: " + path);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    private Bitmap process(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (targetWidth > 0 && targetHeight > 0) {
            // Without resize, centerCrop is silently ignored here, whereas Picasso throws
            // IllegalStateException when such a request is built.
            if (centerCrop) {
                float scale = Math.max(targetWidth / (float) width, targetHeight / (float) height);
                int cropWidth = Math.min(width, Math.round(targetWidth / scale));
                int cropHeight = Math.min(height, Math.round(targetHeight / scale));
                Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                        cropWidth, cropHeight);
                bitmap = Bitmap.createScaledBitmap(cropped, targetWidth, targetHeight, true);
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
            }
        } else if (maxWidth > 0 && maxHeight > 0 && (width > maxWidth || height > maxHeight)) {
            float scale = Math.min(maxWidth / (float) width, maxHeight / (float) height);
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
        }
        for (Transformation transformation : transformations) {
            bitmap = transformation.transform(bitmap);
        }
        return bitmap;
    }
}
