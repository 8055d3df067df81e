// Stand-in for the Basic4Android runtime's EditTextWrapper: an EditText.
package anywheresoftware.b4a.objects;

import android.text.InputType;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
    public static final int INPUT_TYPE_NUMBERS = InputType.TYPE_CLASS_NUMBER;
    public static final int INPUT_TYPE_TEXT = InputType.TYPE_CLASS_TEXT;

    public void Initialize(BA ba, String eventName) {
        setObject(new EditText(ba.context));
        setEvents(getObject(), ba, eventName);
    }

    public void setInputType(int type) {
        getObject().setInputType(type);
    }
}
