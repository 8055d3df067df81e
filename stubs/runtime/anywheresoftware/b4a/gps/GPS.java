// Stand-in for the GPS library's GPS (written from its callers here): listens on Android's GPS
// provider and raises <eventname>_locationchanged(LocationWrapper).
package anywheresoftware.b4a.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import anywheresoftware.b4a.BA;

public class GPS {
    private String eventName;
    private BA ba;
    private final LocationListener listener = new LocationListener() {
        public void onLocationChanged(Location location) {
            LocationWrapper w = new LocationWrapper();
            w.setObject(location);
            ba.raiseEvent(GPS.this, eventName + "_locationchanged", w);
        }

        // Provider on and off changes raise nothing here, while the GPS library raises its
        // UserEnabled event for them.
        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase();
    }

    public boolean getGPSEnabled() {
        return manager().isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void Start(BA ba, long minimumTime, float minimumDistance) {
        this.ba = ba;
        try {
            manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, minimumTime, minimumDistance, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            Log.w("B4A", "GPS: no location permission", e);
        }
    }

    public void Stop() {
        manager().removeUpdates(listener);
    }

    private static LocationManager manager() {
        return (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
    }
}
