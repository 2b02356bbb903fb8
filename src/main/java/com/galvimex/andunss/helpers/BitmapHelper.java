/*
 * Static helpers for the photo upload path, used in order: getTempFile gives the camera a target,
 * getPicturePath turns a picker result into a file path, getNormalPhoto decodes the file at a
 * power-of-two reduction, and saveBitmapToTmpFile writes the result as a JPEG. Camera targets and
 * upload copies share one folder on external storage. Each step can return null, and callers stop
 * the chain there.
 */
package com.galvimex.andunss.helpers;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Photos taken or picked by the user: where the camera writes, where a picked picture is, and
 * the reduced copy that is uploaded.
 */
public class BitmapHelper {
    /** The longest side of an uploaded photo. */
    private static final int MAX_SIZE = 1024;

    /**
     * Creates the folder on every call when it is absent. The result of mkdirs is ignored, so a
     * failure only shows later, when a file is written.
     */
    private static File getFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "unss");
        folder.mkdirs();
        return folder;
    }

    /**
     * A new file for the camera to write a photo into.
     */
    public static File getTempFile() {
        // Names differ by the current millisecond, and the file itself is not created here.
        return new File(getFolder(), "photo_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * The file of the picture that a picker returned, or null when it returned none (the camera
     * writes into the file it was given).
     */
    public static String getPicturePath(Context context, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        // A file address already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other address, such as a content one, is asked for the media DATA column.
        Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read, and a result with no rows gives null; the cursor is
            // closed in finally even when reading throws.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The photo of the file, reduced so that its longest side is about MAX_SIZE; null when the
     * file is no picture.
     */
    public static Bitmap getNormalPhoto(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, without decoding any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Keeps halving while one more halving would still leave the longest side at or above
        // MAX_SIZE. For a 4000 px side, 4000/2 = 2000 doubles the size to 2, then 4000/4 = 1000
        // stops the loop, so the decoded side is 2000. The result can thus be up to about twice
        // MAX_SIZE. A file that is no picture leaves the sizes at -1, which gives 1.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIZE) {
            sampleSize *= 2;
        }
        // Fresh options turn inJustDecodeBounds off, so this second pass returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as a JPEG file to upload; null when there is no bitmap or it cannot be
     * written.
     */
    public static File saveBitmapToTmpFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The upload_ prefix keeps this copy apart from the camera's photo_ file, which is left
        // untouched.
        File file = new File(getFolder(), "upload_" + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // JPEG at quality 85 out of 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
