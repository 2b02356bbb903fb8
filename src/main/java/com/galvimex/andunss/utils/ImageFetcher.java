/*
 * Runs one HTTP GET of urls[0] on the background thread and copies the response body into a new
 * temp file.
 */
package com.galvimex.andunss.utils;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image to a local file off the main thread; onPostExecute gets its path, or null
 * when it could not be fetched.
 */
public class ImageFetcher extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Any status other than 200 returns null before any file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            File file = File.createTempFile("shared", ".jpg");
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                // The loop stops early when the task is cancelled, and a cancelled download
                // returns null below even though the file was created.
                for (int n; (n = in.read(buffer)) > 0 && !isCancelled(); ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // These run even if a read or write throws. The IOException then reaches the
                // catch, and the method returns null.
                out.close();
                in.close();
            }
            return isCancelled() ? null : file.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
