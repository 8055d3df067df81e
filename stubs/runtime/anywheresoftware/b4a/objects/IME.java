// Stand-in for the Basic4Android runtime's IME: the soft keyboard.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import anywheresoftware.b4a.BA;

public class IME {
    public void HideKeyboard(BA ba) {
        if (!(ba.context instanceof Activity))
            return;
        android.view.View decor = ((Activity) ba.context).getWindow().getDecorView();
        ((InputMethodManager) ba.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(decor.getWindowToken(), 0);
    }
}
