/*
 * Measures screen, system bar and action bar sizes in pixels so that the height given to Weex
 * content can be corrected. getDisplayHeight starts from the display's usable height and subtracts
 * an optional smart bar, the action bar and the status bar. getHeightFix and getHeightFixData
 * combine it with probes of the real screen size, the navigation bar and any notch. Several probes
 * look up framework resources by name or use reflection, and fall back to 0 or false when these
 * are absent. Two results are cached in static fields: smart bar support, computed once at class
 * load, and the hardware menu key flag, computed on first use.
 */
package es.obnotix.stayWeex.appframework.commons.util;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import es.obnotix.stayWeex.appframework.sr.push.FunctionsStateActivity;
import es.obnotix.stayWeex.appframework.sr.utils.UtilsSr;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.weex.WXEnvironment;

public class CommonUtils {

  private final static String TAG = "env: WXTBUtil";
  /**
   * null means not yet computed; hasHardwareMenuKey fills it on its first call and reuses it
   * afterwards.
   */
  private static Boolean hasHardwareMenuKey;
  /**
   * Evaluated once when the class loads, before any method here runs.
   */
  private static boolean isSupportSmartBar = isSupportSmartBar();

  /**
   * Returns 0 when the activity, its window manager or its default display is missing.
   * Display.getSize reports the app's usable area, which can exclude system decorations such as
   * the navigation bar.
   */
  public static int getDisplayWidth(Activity activity) {
    int widthPixels = 0 ;

    if(activity != null){
      if (activity.getWindowManager() != null
          && activity.getWindowManager().getDefaultDisplay() != null) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();

          display.getSize(outSize);
            widthPixels = outSize.x;

      }
    }

    return widthPixels;
  }

  /**
   * Example: usable height 1920, action bar 168, status bar 63 and no smart bar give 1920 - 168 -
   * 63 = 1689.
   */
  public static int getDisplayHeight(Activity activity) {
    int heightPixels  = 0 ;

    if(activity != null){
      if (activity.getWindowManager() != null
          && activity.getWindowManager().getDefaultDisplay() != null) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();

          display.getSize(point);
          heightPixels  = point.y;
      }
    }

    Log.e(TAG, "getDisplayHeight isSupportSmartBar:" + isSupportSmartBar);
    if (isSupportSmartBar) {
      int smartHeight = getSmartBarHeight(activity);
      Log.e(TAG, "getDisplayHeight smartBarHeight:" + smartHeight);
      heightPixels  -= smartHeight;
    }

    if (activity != null && activity.getActionBar() != null) {
      int actionBarHeight = activity.getActionBar().getHeight();
      // getHeight is 0 before the action bar is laid out, so the theme's actionBarSize attribute
      // is used instead; recycle hands the TypedArray back to the system.
      if (actionBarHeight == 0) {
        TypedArray actionbarSizeTypedArray = activity.obtainStyledAttributes(new int[] { android.R.attr.actionBarSize
        });
        actionBarHeight =(int) actionbarSizeTypedArray.getDimension(0, 0);
        actionbarSizeTypedArray.recycle();
      }

      Log.d(TAG, "getDisplayHeight actionbar:" + actionBarHeight);

      heightPixels  -= actionBarHeight;
    }

    int statusBarHeight = getStatusBarHeight(activity);
    Log.d(TAG, "getDisplayHeight status:" + statusBarHeight);
    heightPixels  -= statusBarHeight;
    Log.d(TAG, "getDisplayHeight height:" + heightPixels);

    return heightPixels ;
  }

  public static int getStatusBarHeight(Activity activity){
      int result = 0;
      // Looks up the framework dimen by name in the android package; getIdentifier gives 0 when
      // the platform defines none, which leaves the result at 0.
      int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
      if (resourceId > 0) {
        result = activity.getResources().getDimensionPixelSize(resourceId);
      }
      return result;
  }

    // getNavigationBarSize
    public static int getNavigationBarSize(Context context, int default_) {
        Point realScreenSize = getRealScreenSize(context);
        Point appUsableSize = getAppUsableScreenSize(context);

        Log.i("env: getNavigationBarS", "usable: " +appUsableSize.y + " real: " + realScreenSize.y);

        if(appUsableSize == null || realScreenSize == null) {
            return default_;
        }

        if(appUsableSize.y < realScreenSize.y) {
            return realScreenSize.y - appUsableSize.y;

        } else {
            Log.i("env: getNavigationBarS", "no navigation 0");
            return default_;
        }

    }

    // ScreenSize
    public static Point getAppUsableScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size;
    }

    // RealScreenSize
    public static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();

        display.getRealSize(size);

        return size;
    }

    /**
     * Reads the configured navigation bar dimen, which does not show whether the bar is currently
     * visible; 0 when the platform does not define it.
     */
    public static int getNavigationBarHeight(Activity activity){
    int result = 0;
    int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = activity.getResources().getDimensionPixelSize(resourceId);
    }

    return result;
  }

    /**
     * Gives a nonzero height only on API 26 and 27, and only when getDisplayHeight returned a
     * positive value; every other case returns 0. Exceptions from the probes are printed and leave
     * their value at 0.
     */
    public static int getHeightFix(Activity activity, int weexHeight)  {
        int realHeightLocal1 = 0;

        try {
            if (activity != null) {
                if (activity.getWindowManager() != null && activity.getWindowManager().getDefaultDisplay() != null) {
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    Point point = new Point();

                    display.getRealSize(point);
                    realHeightLocal1 = point.y;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int realPixelsHeight = 0;
        try {
            realPixelsHeight = getDisplayHeight(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int currentApiVersion = Build.VERSION.SDK_INT;


        if (realPixelsHeight > 0) {
            if (currentApiVersion == Build.VERSION_CODES.O || currentApiVersion == Build.VERSION_CODES.O_MR1) {

                int usableHeight = 0;
                try {
                    if (activity != null) {
                        if (activity.getWindowManager() != null && activity.getWindowManager().getDefaultDisplay() != null) {
                            Display display = activity.getWindowManager().getDefaultDisplay();
                            Point point = new Point();

                            display.getSize(point);
                            usableHeight = point.y;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // navigation if no hidden
                int originalHeight = getNavigationBarHeight(activity);
                boolean hasHiddenNavigationBarNew = hasHiddenNavigationBarNew(activity);

                // Adds the navigation bar back when the visible frame reaches the real bottom and
                // real height minus the bar equals the usable height. E.g. real 2160, bar 126,
                // usable 2034 and display height 1700 return 1826.
                if (!hasHiddenNavigationBarNew && realHeightLocal1-originalHeight == usableHeight) {
                    return realPixelsHeight+originalHeight;
                } else {
                    return realPixelsHeight;
                }

            } else {
               return 0;
            }

        } else {
            return 0;
        }
    }


    /**
     * Computes a corrected height by a different rule from getHeightFix and returns every
     * intermediate value as one space-separated label:value string. The result is under r, the
     * chosen navigation height under n, the resource, measured and inset candidates under n1 to
     * n3, and the real height under t.
     */
    public static String getHeightFixData(Activity activity, int weexHeight) {
        int realHeightLocal1 = 0;

        try {
            if (activity != null ) {
                if (activity.getWindowManager() != null && activity.getWindowManager().getDefaultDisplay() != null) {
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    Point point = new Point();

                    display.getRealSize(point);

                    realHeightLocal1 = point.y;

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        int usableHeight = 0;
        try {
            if (activity != null ) {
                if (activity.getWindowManager() != null && activity.getWindowManager().getDefaultDisplay() != null) {
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    Point point = new Point();

                    display.getSize(point);

                    usableHeight = point.y;

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        int realPixelsHeight = 0;
        try {
            realPixelsHeight = getDisplayHeight(activity);
        } catch (Exception e) {
        }


        int statusBarHeight = 0;
        int navigationBarHeightOrig = 0;
        int navigationBarHeightNew = 0;
        int navigationBarHeightDef = 0;
        int smartBarHeight = 0;

        int navigationBarHeightInset = 0;

        int getHeightCalculated = 0;
        int heightFix = 0;

        if (realHeightLocal1 > 0 ) {
            Log.i("env: calculatedHeight0 ", "totalHeight " +realHeightLocal1);
            Log.i("env: calculatedHeight1 ", "weexHeight " +weexHeight);

            // STATUS BAR

            try {
                statusBarHeight = getStatusBarHeight(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                navigationBarHeightOrig =  getNavigationBarHeight(activity);
                // Starts from the resource value. On API 28 and 29 with a notch, a smaller
                // measured size replaces it, and then a smaller nonzero inset does, so n ends up
                // as the smallest candidate.
                navigationBarHeightDef = navigationBarHeightOrig;
                // si es notch cambiamos el navnew
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P || Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    if (isNotch(activity)) {
                        navigationBarHeightNew = getNavigationBarSize(activity, navigationBarHeightDef);
                        if (navigationBarHeightNew < navigationBarHeightDef) {
                            navigationBarHeightDef = navigationBarHeightNew;
                        }

                        navigationBarHeightInset = FunctionsStateActivity.getNavigationSize(activity);
                        if (navigationBarHeightInset != 0 && navigationBarHeightInset < navigationBarHeightDef) {
                            navigationBarHeightDef = navigationBarHeightInset;
                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }


            if (isSupportSmartBar) {
                try {
                    smartBarHeight = getSmartBarHeight(activity);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Log.i("env: calculatedHeight2 ", "smartBarHeight " +smartBarHeight);
            }

            // c is the height the content plus all bars would need; the 30 pixel margin below
            // stops near-equal values from producing a fix.
            getHeightCalculated = weexHeight+statusBarHeight+navigationBarHeightDef+smartBarHeight;
            Log.i("env: calculatedHeight2 ", "getStatusBarHeight " +statusBarHeight);
            Log.i("env: calculatedHeight3 ", "getNavigationBarHeightDef " +navigationBarHeightDef);
            Log.i("env: calculatedHeight3 ", "getNavigationBarHeightOrig1 " +navigationBarHeightOrig);
            Log.i("env: calculatedHeight3 ", "getNavigationBarHeightNew2 " +navigationBarHeightNew);
            Log.i("env: calculatedHeight3 ", "bottom getNavigationBarHeightInset3 " +navigationBarHeightInset);
            Log.i("env: calculatedHeight4 ", "weexHeight " +weexHeight);
            Log.i("env: calculatedHeight5 ", "calculatedHeight " +getHeightCalculated);

            // if the bars do not fit in the total height, subtract them from it
            if ((getHeightCalculated + 30) < realHeightLocal1) {
                // Example: real 2340, status 80, navigation 126, smart bar 0 and weexHeight 1900
                // give c = 2106; 2106 + 30 = 2136 < 2340, so r = 2340 - 80 - 126 = 2134.
                heightFix = realHeightLocal1 - statusBarHeight - navigationBarHeightDef - smartBarHeight;
                Log.i("env: calculatedHeight ", "getHeightFix: "+heightFix);


            } else {
                heightFix = 0;
                Log.i("env: calculatedHeight ", "getHeightFix NO");
            }

        } else {
            // Without a real display height, every bar value and r stay 0.
            statusBarHeight = 0;
            navigationBarHeightInset = 0;
            navigationBarHeightDef= 0;
            navigationBarHeightNew = 0;
            navigationBarHeightOrig = 0;
            smartBarHeight = 0;
            getHeightCalculated =0;
        }


        Log.i("env: bottom ", "bottom0");

        Log.i("env: bottom ", "bottom1");
        // Both flags are false when activity is null, because && skips the calls that would
        // dereference it.
        boolean hasHiddenNavigationBarNew = activity != null && hasHiddenNavigationBarNew(activity);
        boolean hasSamsung = activity != null && hasSamsungNavigationBar(activity);

        //  t2 es usableHeight
        return "w:" + weexHeight + " r:" + heightFix+ " s:" + statusBarHeight+" n:" + navigationBarHeightDef+ " n1:" + navigationBarHeightOrig
                +" n2:" + navigationBarHeightNew + " n3:" + navigationBarHeightInset +" s2:" + smartBarHeight + " c:" + getHeightCalculated
                + " t:" + realHeightLocal1 + " t2:" + usableHeight + " t3:" + realPixelsHeight +" v1:" + Build.VERSION.SDK_INT
                +" nav:" + hasHiddenNavigationBarNew+" nav2:" + hasSamsung;

    }

    /**
     * Reads the framework boolean config_showNavigationBar by name; false when the platform does
     * not define it.
     */
    public static boolean hasSamsungNavigationBar(Activity activity) {
        int id = activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return  activity.getResources().getBoolean(id);
        } else {
            return false;
        }
    }

    // hasHideNavigation
    public static boolean hasHiddenNavigationBarNew(Activity activity) {
        // Returns true when the real display height differs from the bottom edge of the visible
        // window frame (top plus height). E.g. a real height of 2340 and a frame bottom of 2214
        // give true; equal values give false.
        Rect rectangle = new Rect();
        DisplayMetrics dm = new DisplayMetrics();

        Window windows = activity.getWindow();
        windows.getDecorView().getWindowVisibleDisplayFrame(rectangle);

        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        int heightReal = dm.heightPixels;
        int visibleArea =  rectangle.top + rectangle.height();

        boolean hasNavigationBar = heightReal != visibleArea;

        return hasNavigationBar;
    }

    /**
     * Logs the height in dp (pixels divided by density, e.g. 1920 / 3.0 = 640) but returns it in
     * pixels.
     */
    public static int getDeviceHeight(Activity activity) {
          DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
          float dpHeight = displayMetrics.heightPixels / displayMetrics.density;
          Log.i("env: dpHeight ", "dpHeight " + dpHeight);
          Log.i("env: density ", "displayMetrics.density " + displayMetrics.density);
          Log.i("env:  displayMetrics ", " displayMetrics.heightPixels " + displayMetrics.heightPixels);
          return displayMetrics.heightPixels;
    }

    /**
     * On API 28 and above, a display cutout in the root insets counts as a notch. Otherwise, and
     * always below 28, a value from FunctionsStateActivity.getNotchScreen that passes
     * UtilsSr.checkStr counts as one. getRootWindowInsets returns null while the decor view is
     * detached, so call this after the window is attached.
     */
    public static boolean isNotch(Activity activity) {

        Log.i("env: isnotch ", "isnotch method");

        boolean hasNotch = false;

        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.P) {

                WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
                DisplayCutout displayCutout = insets.getDisplayCutout();

                String hasNotchParam1 = FunctionsStateActivity.getNotchScreen(activity);
                Log.i("env: hasNotch", "hasNotchParam1 " + hasNotchParam1);
                if (UtilsSr.checkStr(hasNotchParam1)) {
                    Log.i("env: hasNotch", "hasNotchParam2 " + hasNotchParam1);
                }

                if (displayCutout != null) {
                    hasNotch = true;
                } else {
                    if (UtilsSr.checkStr(hasNotchParam1)) {
                        hasNotch = true;
                    } else {
                        hasNotch = false;
                    }
                }

        } else {

                String hasNotchParam1 = FunctionsStateActivity.getNotchScreen(activity);
                if (UtilsSr.checkStr(hasNotchParam1)) {
                    hasNotch = true;
                } else {
                    hasNotch = false;
                }


        }
        return hasNotch;
    }

    /**
     * Performs the same lookup as getNavigationBarHeight.
     */
    public static int getNavigationBarHeightStandard(Activity activity){
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if ( resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Works only when there is an action bar. It reads a field of the internal R$dimen class by
     * reflection, treats its value as a dimen id and converts that to pixels; any failure yields
     * 0.
     */
    private static int getSmartBarHeight(Activity activity) {
    ActionBar actionBar = activity.getActionBar();
    if (actionBar != null) {
      try {
        Class<?> c = Class.forName("com.android.internal.R$dimen");
        Object obj = c.newInstance();
        Field field = c.getField("mz_action_button_min_height");
        int height = Integer.parseInt(field.get(obj).toString());
        return activity.getResources().getDimensionPixelSize(height);
      } catch (Exception e) {
        e.printStackTrace();
        actionBar.getHeight();
        return 0;
      }

    }
    return 0;
  }

  /**
   * getMethod either returns a method or throws, so the result is true exactly when Build declares
   * a public hasSmartBar method; that method is never invoked.
   */
  private static boolean isSupportSmartBar() {
    boolean isSupportSmartBar = false;
    try {
      Method method =  Build.class.getMethod("hasSmartBar");
      isSupportSmartBar = method != null ? true : false;
    } catch (Exception e) {
      isSupportSmartBar = false;
    }

    return isSupportSmartBar;
  }

  /**
   * The generic T lets a caller throw its own checked exception type without wrapping it.
   */
  public static <T extends Exception> void throwIfNull(Object obj, T exception) throws T {
    if (obj == null) {
      throw exception;
    }
  }

  /**
   * Asks ViewConfiguration.hasPermanentMenuKey through reflection once and caches the answer,
   * using the application from WXEnvironment. Reflection failures give false; below API 14 the
   * answer is true without asking.
   */
  public static boolean hasHardwareMenuKey() {
    if (hasHardwareMenuKey == null) {
      ViewConfiguration configuration = ViewConfiguration.get(WXEnvironment.getApplication());
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        try {
          Method method = configuration.getClass().getMethod("hasPermanentMenuKey");
          try {
            hasHardwareMenuKey = (Boolean)method.invoke(configuration);
          } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            hasHardwareMenuKey = false;
          }
        } catch (NoSuchMethodException e) {
          hasHardwareMenuKey = false;
        }
      }
      if (hasHardwareMenuKey == null) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
          hasHardwareMenuKey = true;
        } else {
          hasHardwareMenuKey = false;
        }
      }
    }
    return hasHardwareMenuKey;
  }


}
