/*
 * Robolectric tests of the registered image loader adapter. They cover data URIs, bundled asset
 * drawables, empty URLs, protocol-relative URLs fetched from a local MockWebServer, the separate
 * Picasso used for placeholders, and the URL filter checkPaintImageWeex. Helpers build laid-out
 * views and PNG bytes, and run the main looper until Picasso's asynchronous results arrive.
 */
package es.obnotix.stayWeex.appframework.commons.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.apache.weex.WXSDKManager;
import org.apache.weex.adapter.IWXImgLoaderAdapter;
import org.apache.weex.common.WXImageStrategy;
import org.apache.weex.dom.WXImageQuality;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageAdapterTest {

    /**
     * Taken from the Weex manager, so the tests run the adapter the app registered at startup, not
     * a new one.
     */
    private final IWXImgLoaderAdapter adapter = WXSDKManager.getInstance().getIWXImgLoaderAdapter();

    private static ImageView laidOutView() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        return view;
    }

    private ImageView show(String url) {
        ImageView view = laidOutView();
        // A 1 by 1 starting bitmap lets a test see whether the adapter replaced or cleared the
        // image. Without it, a cleared view and an untouched one would look the same.
        view.setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        adapter.setImage(url, view, WXImageQuality.NORMAL, new WXImageStrategy());
        // Runs what the adapter posted to the main looper. That is enough for data URIs, resources
        // and empty URLs, but not for network loads, which use awaitPicasso.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * Encodes a solid blue bitmap of the given size as PNG bytes, so a test can check the shown
     * image's size against the one it sent.
     */
    public static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Runs the main looper until done holds, or about two seconds have passed. */
    public static void awaitPicasso(BooleanSupplier done) throws InterruptedException {
        // At most 40 rounds, each a 50 ms real sleep plus 250 ms of looper time. It returns
        // quietly on time-out, and the caller's assertions then fail.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            // Picasso hands results to the main thread in batches, 200 ms apart.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    @Test
    public void dataUriBecomesTheViewsBitmap() {
        // 7 by 5 differs from the 1 by 1 starting bitmap, so the sizes prove the decoded PNG
        // replaced it.
        ImageView view = show("data:image/png;base64," + Base64.encodeToString(png(7, 5), Base64.NO_WRAP));

        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(7, shown.getWidth());
        assertEquals(5, shown.getHeight());
    }

    @Test
    public void assetsUrlShowsTheBundledDrawableAndEmptyUrlClears() {
        // A URL whose path is /assets/amenities.png is shown from the drawable resource of that
        // name.
        ImageView view = show("http://host/assets/amenities.png");
        assertEquals(es.obnotix.stayWeex.R.drawable.amenities, shadowOf(view.getDrawable()).getCreatedFromResId());

        // An empty URL leaves a BitmapDrawable with no bitmap, where the 1 by 1 starting bitmap
        // was.
        assertNull(((BitmapDrawable) show("").getDrawable()).getBitmap());
    }

    @Test
    public void protocolRelativeUrlIsFetchedWithAScheme() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody(new Buffer().write(png(9, 4))));
            server.start();
            // Index 0 records that the listener ran, and index 1 whether the load succeeded. An
            // array lets the lambda write both.
            final boolean[] finished = new boolean[2];
            WXImageStrategy strategy = new WXImageStrategy();
            strategy.setImageListener((url, imageView, result, extra) -> {
                finished[0] = true;
                finished[1] = result;
            });
            ImageView view = laidOutView();

            // The URL has no scheme, so a request reaching the server shows that the adapter added
            // one before fetching.
            adapter.setImage("//localhost:" + server.getPort() + "/room.png", view, WXImageQuality.NORMAL, strategy);
            awaitPicasso(() -> finished[0] && finished[1]);

            assertTrue(finished[1]);
            assertEquals(9, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
            // takeRequest returns the first recorded request, the one that served the image.
            assertEquals("/room.png", server.takeRequest().getPath());
        }
    }

    @Test
    public void placeholdersLoadThroughOneSharedPicassoKeptInTheViewsTag() {
        // Two views are set up in turn, each with a URL placeholder. The Picasso that each view
        // keeps under the image_placeholder tag id is collected for comparison.
        Picasso[] used = new Picasso[2];
        for (int i = 0; i < 2; i++) {
            WXImageStrategy strategy = new WXImageStrategy();
            // A placeholder whose hash is no resource id, so it cannot serve as the tag's key.
            strategy.placeHolder = "http://localhost/wait451.png";
            ImageView view = laidOutView();
            adapter.setImage("http://localhost/room" + i + ".png", view, WXImageQuality.NORMAL, strategy);
            shadowOf(Looper.getMainLooper()).idle();
            used[i] = (Picasso) view.getTag(es.obnotix.stayWeex.R.id.image_placeholder);
        }

        assertNotNull(used[0]);
        // The placeholder instance is not the global Picasso.get(), and the second view reuses the
        // same instance as the first.
        assertNotSame(Picasso.get(), used[0]);
        assertSame(used[0], used[1]);
    }

    @Test
    public void checkPaintImageWeexRefusesUnpaintableUrls() {
        // Only a plain http image URL passes. A file URL, "undefined" in the name, a bare "0"
        // path, a trailing double slash and null are all refused.
        assertTrue(ImageAdapter.checkPaintImageWeex("http://host/a.png"));
        assertFalse(ImageAdapter.checkPaintImageWeex("file:///sdcard/a.png"));
        assertFalse(ImageAdapter.checkPaintImageWeex("http://host/undefined.png"));
        assertFalse(ImageAdapter.checkPaintImageWeex("http://host/0"));
        assertFalse(ImageAdapter.checkPaintImageWeex("http://host//"));
        assertFalse(ImageAdapter.checkPaintImageWeex(null));
    }
}
