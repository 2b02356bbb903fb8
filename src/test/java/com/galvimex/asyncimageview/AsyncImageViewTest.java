/*
 * Exercises AsyncImageView against a local HttpServer that serves a PNG at /photo.png and a 404
 * for any other path. load() registers a listener, sets the URL and polls the main looper until
 * the listener reports, giving up after 100 rounds of 50 ms, about 5 seconds. The tests cover a
 * plain load, maximum sizes set from layout attributes, a reset that drops a pending load, the
 * loader variant with no address, and a missing image.
 */
package com.galvimex.asyncimageview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AsyncImageViewTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_arrow_opened.png"));
        // Port 0 lets the system choose a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/photo.png");
            // A length of -1 tells HttpServer that the 404 has no body; closing the stream ends
            // each exchange.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(png);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private List<Boolean> load(AsyncImageView view, String url) throws InterruptedException {
        final List<Boolean> results = new ArrayList<>();
        // Records each success flag reported, so an empty list means the load is still pending.
        view.setOnImageLoadedListener((v, loadedUrl, success) -> results.add(success));
        view.setUrl(url);
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results;
    }

    @Test
    public void showsTheImageTheServerSends() throws Exception {
        AsyncImageView view = new AsyncImageView(RuntimeEnvironment.getApplication());
        assertEquals(List.of(true), load(view, base + "photo.png"));
        // With no maximum set the bitmap keeps its decoded width of 24, against 12 when the
        // maximums below are set.
        assertEquals(24, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void anImageSetInTheLayoutIsSizedAndAResetViewStaysEmpty() throws Exception {
        // The URL and 12px maximums come from attributes, so loading starts in the constructor and
        // is awaited by polling for a BitmapDrawable.
        AsyncImageView view = new AsyncImageView(RuntimeEnvironment.getApplication(), org.robolectric.Robolectric.buildAttributeSet()
                .addAttribute(R.attr.url, base + "photo.png")
                .addAttribute(R.attr.async_image_max_width, "12px")
                .addAttribute(R.attr.async_image_max_height, "12px").build());
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(12, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

        List<Boolean> results = new ArrayList<>();
        view.setOnImageLoadedListener((v, loadedUrl, success) -> results.add(success));
        view.setUrl(base + "photo.png");
        // A reset right after setUrl must drop that load: half a second later the bitmap is null
        // and the listener was never called.
        view.reset();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((BitmapDrawable) view.getDrawable()).getBitmap());
        assertEquals(List.of(), results);
    }

    @Test
    public void theLoaderShowsTheImageAtOnceWithoutAnAddress() {
        AsyncImageViewWithLoader loader = new AsyncImageViewWithLoader(RuntimeEnvironment.getApplication());
        // An empty address makes the loader switch to child 1 at once, with no network wait.
        loader.setUrl("");
        assertEquals(1, loader.getDisplayedChild());
    }

    @Test
    public void missingImageLeavesTheViewEmpty() throws Exception {
        AsyncImageView view = new AsyncImageView(RuntimeEnvironment.getApplication());
        // A 404 reports failure and leaves no drawable.
        assertEquals(List.of(false), load(view, base + "missing.png"));
        assertNull(view.getDrawable());
    }
}
