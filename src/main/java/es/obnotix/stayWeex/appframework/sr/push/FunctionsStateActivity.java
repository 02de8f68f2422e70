package es.obnotix.stayWeex.appframework.sr.push;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

public class FunctionsStateActivity {

    /**
     * Bottom system-window inset of the activity's window in pixels, 0 while it has no insets.
     */
    public static int getNavigationSize(Activity activity) {
        // getRootWindowInsets is null until the view is attached to a window.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? 0 : insets.getSystemWindowInsetBottom();
    }

    /**
     * Describes the display cutout the window reports, or "" when there is none.
     */
    public static String getNotchScreen(Activity activity) {
        // getDisplayCutout exists only from API 28, so older systems report no cutout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return "";
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null || insets.getDisplayCutout() == null) return "";
        return insets.getDisplayCutout().toString();
    }
}
