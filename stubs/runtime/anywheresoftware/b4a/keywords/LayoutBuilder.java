// Stand-in for the Basic4Android runtime's LayoutBuilder: loads res/layout/<name>.xml into a panel,
// binds its views to the module's fields and events, then runs the layout's designer script.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LayoutBuilder {
    /** The layouts are drawn for a 320 x 480 dip screen. */
    private static final double DESIGN_SIZE = 320 + 480;
    private static double scaleRate;
    private static int width, height;
    private static float density = 1;

    public static class ViewWrapperAndAnchor {
        public final ConcreteViewWrapper vw;

        public ViewWrapperAndAnchor(ConcreteViewWrapper vw) {
            this.vw = vw;
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /**
     * Multiplies each view's position and size by 1 + rate * (s - 1), s being how much larger the
     * layout's parent (in dip) is than the design screen, width and height summed.
     */
    public static void scaleAll(Map<String, ViewWrapperAndAnchor> views) {
        double f = 1 + scaleRate * ((width + height) / density / DESIGN_SIZE - 1);
        // Only left, top, width and height are scaled here, whereas B4A's AutoScaleAll also scales
        // each view's text size.
        for (ViewWrapperAndAnchor v : views.values()) {
            v.vw.setLeft((int) Math.round(v.vw.getLeft() * f));
            v.vw.setTop((int) Math.round(v.vw.getTop() * f));
            v.vw.setWidth((int) Math.round(v.vw.getWidth() * f));
            v.vw.setHeight((int) Math.round(v.vw.getHeight() * f));
        }
    }

    /**
     * Inflates res/layout/<name lower-case>.xml (a merge of absolutely placed views whose ids are
     * the designer names) into the parent. Each named view goes into the module's field _<name>
     * (the eventsTarget's, else the static field or the running activity's field of ba.className),
     * wrapped in the field's type, and its events go to the module's subs named after it. Then
     * designerscripts.LS_<name>.LS_general runs with the parent's size (until measured, the screen's
     * width and the height below the action bar).
     */
    @SuppressWarnings("unchecked")
    public static void loadLayout(ViewGroup parent, String name, BA ba) throws Exception {
        Context c = ba.context;
        String lower = name.toLowerCase();
        int id = c.getResources().getIdentifier(lower, "layout", c.getPackageName());
        if (id == 0)
            throw new RuntimeException("Layout not found: " + name);
        int first = parent.getChildCount();
        LayoutInflater.from(c).inflate(id, parent, true);
        Map<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
        for (int i = first; i < parent.getChildCount(); i++)
            collect(parent.getChildAt(i), views);
        Object module = ba.eventsTarget != null ? ba.eventsTarget : c;
        Class<?> cls = ba.eventsTarget != null ? module.getClass() : Class.forName(ba.className);
        for (Map.Entry<String, ViewWrapperAndAnchor> e : views.entrySet()) {
            View v = e.getValue().vw.getObject();
            ViewWrapper.setEvents(v, ba, e.getKey());
            Field f;
            try {
                f = cls.getField("_" + e.getKey());
            } catch (NoSuchFieldException none) {
                continue;
            }
            boolean isStatic = Modifier.isStatic(f.getModifiers());
            if (!isStatic && !cls.isInstance(module))
                continue;
            AbsObjectWrapper<Object> w = (AbsObjectWrapper<Object>) f.getType().getDeclaredConstructor().newInstance();
            w.setObject(v);
            f.set(isStatic ? null : module, w);
        }
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = parent.getLayoutParams();
        width = size(lp == null ? -1 : lp.width, parent.getWidth(), dm.widthPixels);
        height = size(lp == null ? -1 : lp.height, parent.getHeight(), Common.contentHeight(c));
        density = dm.density;
        Class<?> script;
        try {
            script = Class.forName(c.getPackageName() + ".designerscripts.LS_" + lower);
        } catch (ClassNotFoundException none) {
            return;
        }
        try {
            script.getMethod("LS_general", BA.class, View.class, LayoutValues.class, Map.class, Map.class, int.class, int.class, float.class)
                    .invoke(null, ba, parent, Common.GetDeviceLayoutValues(ba), new HashMap<String, Object>(), views, width, height, density);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : new RuntimeException(e.getCause());
        }
    }

    /** The layout params' size if set, else the laid out size, else the screen's. */
    private static int size(int params, int laidOut, int screen) {
        return params > 0 ? params : laidOut > 0 ? laidOut : screen;
    }

    private static void collect(View v, Map<String, ViewWrapperAndAnchor> views) {
        if (v.getId() != View.NO_ID) {
            ConcreteViewWrapper w = new ConcreteViewWrapper();
            w.setObject(v);
            views.put(v.getResources().getResourceEntryName(v.getId()).toLowerCase(), new ViewWrapperAndAnchor(w));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), views);
        }
    }
}
