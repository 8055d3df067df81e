// Stand-in for the Basic4Android runtime's Common keywords (written from their callers in this
// app), on the Android APIs.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    /**
     * Density starts at 1 here, whereas B4A's Density is the device's scale, such as 2 on a 320
     * dpi screen.
     */
    public static float Density = 1;
    public static final Colors Colors = null;
    public static final Gravity Gravity = null;
    public static final Regex Regex = null;
    public static final DateTime DateTime = null;
    public static final TypefaceWrapper Typeface = null;
    public static final anywheresoftware.b4a.objects.streams.File File = null;
    private static final List<Object[]> pendingCalls = new ArrayList<Object[]>();

    public static void LogImpl(String id, String message, int color) {
        // The id and the color are ignored here, whereas B4A's LogColor shows the message in that
        // color in the IDE's log.
        Log.i("B4A", String.valueOf(message));
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * This stub returns as soon as the dialog is shown, whereas B4A's Msgbox is modal and holds
     * the calling code until the button is pressed.
     */
    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }

    public static Exception LastException(BA ba) {
        return ba.getLastException();
    }

    public static boolean Not(boolean b) {
        return !b;
    }

    public static boolean IsNumber(String s) {
        try {
            Double.parseDouble(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String BytesToString(byte[] data, int start, int length, String charset) {
        return new String(data, start, length, Charset.forName(charset));
    }

    /** Rounds to the given number of fraction digits. */
    public static double Round2(double number, int digits) {
        return new java.math.BigDecimal(Double.toString(number)).setScale(digits, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /** At least minInt integer digits and at most maxFrac fraction digits, with thousand separators. */
    public static String NumberFormat(double number, int minInt, int maxFrac) {
        java.text.DecimalFormat f = new java.text.DecimalFormat("", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US));
        f.setGroupingUsed(true);
        f.setMinimumIntegerDigits(minInt);
        f.setMaximumFractionDigits(maxFrac);
        return f.format(number);
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * BA.applicationContext.getResources().getDisplayMetrics().density);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (ba.context.getResources().getDisplayMetrics().widthPixels * percent / 100);
    }

    /** Of the activity's height below its action bar, the keyboard not counted. */
    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (contentHeight(ba.context) * percent / 100);
    }

    /** The activity's height below its action bar: as laid out, else the screen's less the bar's. */
    static int contentHeight(Context c) {
        int height = c.getResources().getDisplayMetrics().heightPixels;
        android.view.View content = c instanceof Activity ? ((Activity) c).findViewById(android.R.id.content) : null;
        if (content != null && content.getRootView().getHeight() > 0) {
            int[] at = new int[2];
            content.getLocationInWindow(at);
            height = content.getRootView().getHeight() - at[1];
        } else if (content != null && ((Activity) c).getActionBar() != null && ((Activity) c).getActionBar().isShowing()) {
            android.util.TypedValue bar = new android.util.TypedValue();
            if (c.getTheme().resolveAttribute(android.R.attr.actionBarSize, bar, true))
                height -= android.util.TypedValue.complexToDimensionPixelSize(bar.data, c.getResources().getDisplayMetrics());
        }
        return height;
    }

    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        android.util.DisplayMetrics dm = ba.context.getResources().getDisplayMetrics();
        LayoutValues lv = new LayoutValues();
        lv.Width = dm.widthPixels;
        lv.Height = dm.heightPixels;
        lv.Scale = dm.density;
        return lv;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmapSample(String dir, String fileName, int width, int height) {
        CanvasWrapper.BitmapWrapper bw = new CanvasWrapper.BitmapWrapper();
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        String path = new java.io.File(dir, fileName).getPath();
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (width > 0 && height > 0 && o.outWidth / (sample * 2) >= width && o.outHeight / (sample * 2) >= height)
            sample *= 2;
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        bw.setObject(BitmapFactory.decodeFile(path, o));
        return bw;
    }

    public static void StopService(BA ba, Object service) {
        Class<?> cls = componentClass(ba, service);
        if (cls != null)
            BA.applicationContext.stopService(new Intent(BA.applicationContext, cls));
    }

    /** The runtime schedules nothing, so there is nothing to cancel. */
    public static void CancelScheduledService(BA ba, Object service) {
    }

    /** "" or null names the calling module itself. */
    private static Class<?> componentClass(BA ba, Object component) {
        if (component instanceof Class)
            return (Class<?>) component;
        if (component == null || "".equals(component)) {
            try {
                return Class.forName(ba.className);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        return component.getClass();
    }

    public static void CallSubDelayed(BA ba, Object component, String sub) {
        CallSubDelayed2(ba, component, sub);
    }

    /**
     * Posts the call to the main looper. A service that is not running, or an activity that is not
     * showing, is started (brought to the front) first and called once it is.
     */
    public static void CallSubDelayed2(final BA ba, final Object component, final String sub, final Object... args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Class<?> cls = componentClass(ba, component);
                BA target = runningBA(cls);
                if (target != null) {
                    target.raiseEvent(null, sub, args);
                    return;
                }
                synchronized (pendingCalls) {
                    pendingCalls.add(new Object[] {cls.getName(), sub, args});
                }
                Context c = BA.applicationContext;
                if (android.app.Service.class.isAssignableFrom(cls))
                    c.startService(new Intent(c, cls));
                else
                    c.startActivity(new Intent(c, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            }
        });
    }

    /** The module's processBA while its service is running or its activity is showing, else null. */
    private static BA runningBA(Class<?> cls) {
        try {
            BA ba = (BA) cls.getField("processBA").get(null);
            if (ba == null)
                return null;
            if (android.app.Service.class.isAssignableFrom(cls))
                return ba.service != null ? ba : null;
            return ba.context instanceof Activity && !ba.isActivityPaused() && !((Activity) ba.context).isFinishing() ? ba : null;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Called by a module that has just started: runs the calls that waited for it. */
    public static void runPendingCalls(BA ba) {
        List<Object[]> ready = new ArrayList<Object[]>();
        synchronized (pendingCalls) {
            for (Iterator<Object[]> it = pendingCalls.iterator(); it.hasNext();) {
                Object[] p = it.next();
                if (p[0].equals(ba.className)) {
                    ready.add(p);
                    it.remove();
                }
            }
        }
        for (Object[] p : ready)
            ba.raiseEvent(null, (String) p[1], (Object[]) p[2]);
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object sender) {
        BA.waitFor(event, ba, rsub, sender);
    }
}
