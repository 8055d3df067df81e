// Stand-in for the Basic4Android runtime's ActivityWrapper: the activity's content view, a
// FrameLayout holding the absolutely placed views.
package anywheresoftware.b4a.objects;

import android.app.Activity;

import anywheresoftware.b4a.BA;

public class ActivityWrapper extends PanelWrapper {
    /** Makes a FrameLayout the content view of the BA's activity. */
    @Override
    public void Initialize(BA ba, String eventName) {
        super.Initialize(ba, eventName);
        ((Activity) ba.context).setContentView(getObject());
    }
}
