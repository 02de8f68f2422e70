// Stand-in for the Weex Android SDK (the host framework, not served by any registry here):
// only what this app calls, written from its callers. No JS engine, layout or prop reflection.
package org.apache.weex.common;

import android.widget.ImageView;

import java.util.Map;

public class WXImageStrategy {

    public String placeHolder;
    private ImageListener imageListener;

    public ImageListener getImageListener() {
        return imageListener;
    }

    public void setImageListener(ImageListener listener) {
        imageListener = listener;
    }

    public interface ImageListener {
        void onImageFinish(String url, ImageView imageView, boolean result, Map extra);
    }
}
