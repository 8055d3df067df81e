// Stand-in for the Basic4Android runtime's CanvasWrapper: measures text with a real Paint at the
// target view's density; BitmapWrapper holds a Bitmap.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;

public class CanvasWrapper {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density = 1;

    public void Initialize(View target) {
        // Only the density is taken from target; the runtime's canvas also draws on the view's
        // background, which nothing here does.
        density = target.getResources().getDisplayMetrics().density;
    }

    /** Text size in dip, as TextViewWrapper.getTextSize gives it. */
    private Paint paint(Typeface typeface, float textSize) {
        paint.setTypeface(typeface);
        paint.setTextSize(textSize * density);
        return paint;
    }

    public float MeasureStringWidth(String text, Typeface typeface, float textSize) {
        return paint(typeface, textSize).measureText(text);
    }

    public float MeasureStringHeight(String text, Typeface typeface, float textSize) {
        Rect r = new Rect();
        paint(typeface, textSize).getTextBounds(text, 0, text.length(), r);
        return r.height();
    }

    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
    }
}
