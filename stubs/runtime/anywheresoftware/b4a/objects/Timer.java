// Stand-in for the Basic4Android runtime's Timer: raises <eventname>_tick on the main looper every
// interval while enabled.
package anywheresoftware.b4a.objects;

import android.os.Handler;
import android.os.Looper;

import anywheresoftware.b4a.BA;

public class Timer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BA ba;
    private String eventName;
    private long interval;
    private boolean enabled;
    private final Runnable tick = new Runnable() {
        public void run() {
            if (!enabled)
                return;
            handler.postDelayed(this, interval);
            ba.raiseEvent(Timer.this, eventName + "_tick");
        }
    };

    public void Initialize(BA ba, String eventName, long interval) {
        setEnabled(false);
        this.ba = ba;
        this.eventName = eventName;
        this.interval = interval;
    }

    public boolean getEnabled() {
        return enabled;
    }

    /** Enabling a running timer leaves it running on its beat; Initialize stops it. */
    public void setEnabled(boolean enabled) {
        enabled = enabled && ba != null;
        if (enabled == this.enabled)
            return;
        handler.removeCallbacks(tick);
        this.enabled = enabled;
        if (enabled)
            handler.postDelayed(tick, interval);
    }
}
