// Stand-in for the Basic4Android runtime's B4XViewWrapper: any View, with the text members for
// TextViews, the checked state for CompoundButtons and layout loading for ViewGroups; XUI makes
// fonts and asks questions in an AlertDialog.
package anywheresoftware.b4a.objects;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class B4XViewWrapper extends ViewWrapper<View> {
    public void LoadLayout(String layoutName, BA ba) throws Exception {
        LayoutBuilder.loadLayout((ViewGroup) getObject(), layoutName, ba);
    }

    public String getText() {
        return ((TextView) getObject()).getText().toString();
    }

    public void setText(CharSequence text) {
        ((TextView) getObject()).setText(text);
    }

    public void setTextColor(int color) {
        ((TextView) getObject()).setTextColor(color);
    }

    /** The font's typeface and size (dip). */
    public void setFont(B4XFont font) {
        ((TextView) getObject()).setTypeface(font.typeface);
        ((TextView) getObject()).setTextSize(TypedValue.COMPLEX_UNIT_DIP, font.size);
    }

    public void setChecked(boolean checked) {
        ((CompoundButton) getObject()).setChecked(checked);
    }

    public static class B4XFont {
        private Typeface typeface;
        private float size;
    }

    public static class XUI {
        public static final int DialogResponse_Positive = DialogInterface.BUTTON_POSITIVE;
        public static final int DialogResponse_Cancel = DialogInterface.BUTTON_NEUTRAL;
        public static final int DialogResponse_Negative = DialogInterface.BUTTON_NEGATIVE;

        public B4XFont CreateFont(Typeface typeface, float size) {
            B4XFont f = new B4XFont();
            f.typeface = typeface;
            f.size = size;
            return f;
        }

        /**
         * Shows the question with a button for each non-empty text; the answer raises msgbox_result
         * (a DialogResponse value; Cancel when dismissed) from the returned sender.
         */
        public Object Msgbox2Async(final BA ba, CharSequence message, CharSequence title, String positive, String cancel, String negative, CanvasWrapper.BitmapWrapper icon) {
            final Object sender = new Object();
            DialogInterface.OnClickListener answer = (d, which) -> ba.raiseEvent(sender, "msgbox_result", which);
            AlertDialog.Builder b = new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message)
                    .setOnCancelListener(d -> ba.raiseEvent(sender, "msgbox_result", DialogResponse_Cancel));
            if (!positive.isEmpty())
                b.setPositiveButton(positive, answer);
            if (!cancel.isEmpty())
                b.setNeutralButton(cancel, answer);
            if (!negative.isEmpty())
                b.setNegativeButton(negative, answer);
            if (icon != null && icon.IsInitialized())
                b.setIcon(new BitmapDrawable(ba.context.getResources(), icon.getObject()));
            b.show();
            return sender;
        }
    }
}
