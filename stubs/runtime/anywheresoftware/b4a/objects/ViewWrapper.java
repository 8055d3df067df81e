// Stand-in for the Basic4Android runtime's ViewWrapper: the base of the view wrappers. Views sit in
// FrameLayouts at left/top margins (gravity top|left), so Left/Top/Width/Height are the layout params.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    /** Layout params placing a view at (left, top) with the given size. */
    public static FrameLayout.LayoutParams params(int left, int top, int width, int height) {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.LEFT);
        p.leftMargin = left;
        p.topMargin = top;
        return p;
    }

    /** Sends the view's clicks to <eventname>_click and an EditText's changes to <eventname>_textchanged(old, new). */
    public static void setEvents(final View v, final BA ba, String eventName) {
        final String event = eventName.toLowerCase();
        // Only clicks and an EditText's text changes are wired here; the runtime's views also
        // raise <eventname>_longclick, which nothing here sends.
        if (ba.subExists(event + "_click"))
            v.setOnClickListener(clicked -> ba.raiseEvent(v, event + "_click"));
        if (v instanceof EditText && ba.subExists(event + "_textchanged")) {
            ((EditText) v).addTextChangedListener(new TextWatcher() {
                private String old = "";

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    old = s.toString();
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ba.raiseEvent(v, event + "_textchanged", old, s.toString());
                }

                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    private ViewGroup.MarginLayoutParams lp() {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        if (p instanceof ViewGroup.MarginLayoutParams)
            return (ViewGroup.MarginLayoutParams) p;
        FrameLayout.LayoutParams f = params(0, 0, p == null ? 0 : p.width, p == null ? 0 : p.height);
        getObject().setLayoutParams(f);
        return f;
    }

    public int getLeft() {
        return lp().leftMargin;
    }

    public void setLeft(int left) {
        lp().leftMargin = left;
        getObject().requestLayout();
    }

    public int getTop() {
        return lp().topMargin;
    }

    public void setTop(int top) {
        lp().topMargin = top;
        getObject().requestLayout();
    }

    public int getWidth() {
        // A negative layout width (MATCH_PARENT or WRAP_CONTENT) gives the laid-out width here,
        // while the runtime's Width returns the layout value itself, e.g. -1.
        return lp().width >= 0 ? lp().width : getObject().getWidth();
    }

    public void setWidth(int width) {
        lp().width = width;
        getObject().requestLayout();
    }

    public int getHeight() {
        // Same rule as getWidth, for a negative layout height.
        return lp().height >= 0 ? lp().height : getObject().getHeight();
    }

    public void setHeight(int height) {
        lp().height = height;
        getObject().requestLayout();
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    /** Never null: "" until set. */
    public Object getTag() {
        Object tag = getObject().getTag();
        return tag == null ? "" : tag;
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public void setBackground(Drawable background) {
        getObject().setBackground(background);
    }

    /** Left, top, right, bottom. */
    public void setPadding(int[] padding) {
        getObject().setPadding(padding[0], padding[1], padding[2], padding[3]);
    }

    public void BringToFront() {
        getObject().bringToFront();
    }

    public void Invalidate() {
        getObject().invalidate();
    }
}
