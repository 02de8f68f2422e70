/*
 * Loads images into Android ImageViews for the Weex engine. The constructor installs a quiet
 * Picasso instance as the process-wide singleton. setImage posts all its work to the UI thread.
 * There it filters the URL, then tries four sources in turn: an inline base64 data URI, a bundled
 * drawable found through watchInResources, getImageKey and getResourceId, Picasso's caches only,
 * and finally a normal Picasso load. An optional placeholder loads through a second Picasso
 * instance, whose handle is kept in the view's tag so that a later success can cancel it.
 */
package es.obnotix.stayWeex.appframework.commons.adapter;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import es.obnotix.stayWeex.appframework.R;
import es.obnotix.stayWeex.appframework.sr.utils.Logger;
import es.obnotix.stayWeex.appframework.sr.utils.UtilsSr;

import org.apache.weex.WXSDKManager;
import org.apache.weex.adapter.IWXImgLoaderAdapter;
import org.apache.weex.common.WXImageStrategy;
import org.apache.weex.dom.WXImageQuality;

public class ImageAdapter implements IWXImgLoaderAdapter {

    public Application application;
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, that is 50 MiB.
     */
    public int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;

    private Picasso placeholderPicasso;

    /**
     * Picasso.setSingletonInstance accepts only one instance per process, so building a second
     * ImageAdapter makes Picasso throw IllegalStateException; after this, every Picasso.get() in
     * setImage returns the instance built here.
     */
    public ImageAdapter(Application application) {
        this.application = application;

        Picasso.Builder builder = new Picasso.Builder(application);
        builder.listener(new Picasso.Listener() {
            @Override
            public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                // Failures are only printed here; setImage learns of them through the Callback it
                // passes to into().
                exception.printStackTrace();
            }
        });

        Picasso picasso = builder.build();
        picasso.setIndicatorsEnabled(false);
        picasso.setLoggingEnabled(false);
        Picasso.setSingletonInstance(picasso);
    }

    @Override
    public void setImage(final String url, final ImageView view, WXImageQuality quality, final WXImageStrategy strategy) {

        // With delay 0 the body still runs later, on the UI thread, so setImage returns before any
        // view is touched and every ImageView call happens on the thread Android requires.
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Without layout params the view is left untouched, not cleared.
                if (view==null || view.getLayoutParams()==null) return;

                if (TextUtils.isEmpty(url)) {
                    view.setImageBitmap(null);
                    return;
                }

                Logger.debugSR1_Basic("IMAGEADAPTER_TEST", "2: " + url);
                String mUrl = url;

                if (mUrl.startsWith("//")) {
                    mUrl = "http:" + url;
                }

                // A zero height is only logged; only a non-positive width stops the load below.
                if (view.getLayoutParams().height == 0) {
                    Logger.debugSR1_Basic("IMAGEADAPTER_TEST_ERR", "220: " + mUrl);
                }

                if (view.getLayoutParams().width <= 0) {
                    return;
                }

                Logger.debugSR1_Basic("IMAGEADAPTER_TEST", "3: " + mUrl);

                if (!checkPaintImageWeex(mUrl)) {
                    return;
                }

                if (mUrl.startsWith("data:image/png;base64") || mUrl.startsWith("data:image/jpeg;base64") || mUrl.startsWith("data:image/jpg;base64")
                        || mUrl.startsWith("data:image/gif;base64")) {

                    try {

                        // Everything after the first comma is the base64 payload. BitmapFactory
                        // returns null for undecodable bytes, which clears the view and still
                        // returns. If the split or decoding throws, the exception is printed and
                        // the same data URI continues to the placeholder, resource and Picasso
                        // steps.
                        byte[] b = Base64.decode(mUrl.split(",")[1], Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                        view.setImageBitmap(bitmap);
                        return;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


                // strategy is read here and in the callbacks without a null check, so callers must
                // always pass one.
                if (!TextUtils.isEmpty(strategy.placeHolder)) {

                    // Placeholders load through one separate Picasso instance, with its handle kept
                    // in the view's tag. The success callbacks below use it to cancel a
                    // placeholder load that is still pending, so it cannot overwrite the real
                    // image.
                    if (placeholderPicasso == null) placeholderPicasso = new Picasso.Builder(application).build();
                    placeholderPicasso.load(Uri.parse(strategy.placeHolder)).into(view);
                    view.setTag(R.id.image_placeholder, placeholderPicasso);
                }


                // A drawable bundled with the app wins over any network load; watchInResources
                // sets the image itself when it returns true.
                boolean local=false;
                try {
                    local = watchInResources(mUrl, view);
                } catch (Exception eLocal) {
                    local = false;
                }

                if (local) {
                    Logger.debugSR1_Basic("IMAGEADAPTER_R", "setImage 12 in resources " + mUrl);
                    return;
                }

                // mUrl is reassigned above, so it is not effectively final and the anonymous
                // callbacks cannot capture it; this final copy can.
                final String retryUrl = mUrl;
                // NetworkPolicy.OFFLINE makes Picasso serve only from its caches and fail when the
                // image is not cached; onError then retries with the default policy, which may use
                // the network.
                Picasso.get().load(mUrl)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .into(view, new Callback() {
                            @Override
                            public void onSuccess() {
                                Logger.debugSR1_Basic("IMAGEADAPTER_R", "setImage SUCESS-------6----: " + url);

                                // Listeners receive the original url, not the normalized mUrl.
                                if (strategy.getImageListener() != null) {
                                    strategy.getImageListener().onImageFinish(url, view, true, null);
                                    Logger.debugSR1_Basic("IMAGEADAPTER", "setImage 7 " + url);
                                }

                                // cancelamos peticiones de placeholder
                                if (!TextUtils.isEmpty(strategy.placeHolder)) {

                                    Logger.debugSR1_Basic("IMAGEADAPTER", "setImage 8 " + url);
                                    // The tag was set earlier in this same call, because the same
                                    // placeHolder test guarded setTag.
                                    Picasso pTemp = (Picasso) view.getTag(R.id.image_placeholder);
                                    pTemp.cancelRequest(view);

                                } else {
                                    Logger.debugSR1_Basic("IMAGEADAPTER", "setImage 9 " + url);
                                }
                            }

                            @Override
                            public void onError(Exception e) {

                                // The listener hears false here before the retry starts, so one
                                // setImage call can report false and then true for the same view.
                                if (strategy.getImageListener() != null) {

                                    Logger.debugSR1_Basic("IMAGEADAPTER_R", "setImage ERROR-------10-------: " + url);

                                    strategy.getImageListener().onImageFinish(url, view, false, null);
                                }

                                /**
                                 * Loads without is primary condition OFFLINE
                                 */

                                Picasso.get().load(retryUrl)
                                        .into(view, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                Logger.debugSR1_Basic("IMAGEADAPTER_R", "setImage SUCESS-------26----: " + url);

                                                if (strategy.getImageListener() != null) {
                                                    strategy.getImageListener().onImageFinish(url, view, true, null);
                                                }

                                                // cancelamos peticiones de placeholder
                                                if (!TextUtils.isEmpty(strategy.placeHolder)) {

                                                    Picasso pTemp = (Picasso) view.getTag(R.id.image_placeholder);
                                                    pTemp.cancelRequest(view);
                                                }
                                            }

                                            @Override
                                            public void onError(Exception e) {

                                                if (strategy.getImageListener() != null) {
                                                    strategy.getImageListener().onImageFinish(url, view, false, null);
                                                }
                                            }
                                        });
                            }
                        });
            }


        }, 0);
    }

    public boolean watchInResources(String mUrl, ImageView view) {

        try {

            if (!UtilsSr.checkStr(mUrl)) return false;

            if (mUrl.contains(".png") || mUrl.contains(".jpg") || mUrl.contains(".jpeg") || mUrl.contains(".svg")) {
            } else {
                return false;
            }

            String idReplaceFinal = mUrl;

            String drawable = "drawable";
            String imageName = getImageKey(idReplaceFinal);
            int idName = getResourceId(imageName, drawable, application.getPackageName());

            // -1 comes from getResourceId's guard or failure path; 0 is what getIdentifier returns
            // when no resource has that name.
            if (idName != -1 && idName != 0) {
                view.setImageResource(idName);
                return true;
            }

        } catch (Exception e) {
            Logger.debugSR1_Full("IMAGE", "watchInResources: " + e.toString(), "");
        }

        return false;
    }

    /**
     * Takes the text after the first /assets/ (its 8 characters skipped) up to the first dot, so
     * /assets/icons/home.png gives icons/home. Returns null when /assets/ is absent. When no dot
     * follows, substring throws StringIndexOutOfBoundsException.
     */
    public String getImageKey(String url) {

        if (url.contains("/assets/")) {
            int first = url.indexOf("/assets/") + 8;
            int last = url.length();
            String imageName = url.substring(first, last);

            int firstSec = 0;
            int lastSec = imageName.indexOf(".");
            imageName = imageName.substring(firstSec, lastSec);

            return imageName;
        }

        return null;
    }

    /**
     * Returns -1 when the name fails UtilsSr.checkStr or the lookup throws; otherwise it returns
     * getIdentifier's result, which is 0 when nothing matches.
     */
    public int getResourceId(String pVariableName, String pResourcename, String pPackageName) {

        if (!UtilsSr.checkStr(pVariableName)) return -1;

        int resourceValue = -1;
        try {
            resourceValue = application.getResources().getIdentifier(pVariableName, pResourcename, pPackageName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resourceValue;

    }


    // CONTROL DE LAS IMAGENES
    public static boolean checkPaintImageWeex(String mUrl) {

        // Rejects URLs that fail UtilsSr.checkStr, file: URLs, and any URL containing the text
        // undefined.
        if (!UtilsSr.checkStr(mUrl)) return false;

        if (mUrl.startsWith("file:") || mUrl.contains("undefined")) {
            return false;
        }

        // un recurso incorrecto "/" no se puede pintar
        if (mUrl.length() > 3){
            String cut = mUrl.substring(mUrl.length() - 2, mUrl.length());

            if (cut.equals("/0") || cut.equals("//")) {
                return false;
            }
        }

        return true;
    }
}
