// Stand-in for the location manager library's LocationManager1 (written from its callers here):
// listens on Android's network provider and raises <event>_locationchanged(longitude, latitude,
// altitude, accuracy, bearing, provider, speed, time), <event>_providerenabled(provider),
// <event>_providerdisabled(provider) and <event>_statuschanged(provider, status).
package com.rootsoft.locationmanager;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import anywheresoftware.b4a.BA;

public class LocationManager1 {
    private BA ba;
    private String eventName;
    private final LocationListener listener = new LocationListener() {
        public void onLocationChanged(Location l) {
            ba.raiseEvent(LocationManager1.this, eventName + "_locationchanged", l.getLongitude(), l.getLatitude(),
                    l.getAltitude(), l.getAccuracy(), l.getBearing(), l.getProvider(), l.getSpeed(), l.getTime());
        }

        public void onProviderEnabled(String provider) {
            ba.raiseEvent(LocationManager1.this, eventName + "_providerenabled", provider);
        }

        public void onProviderDisabled(String provider) {
            ba.raiseEvent(LocationManager1.this, eventName + "_providerdisabled", provider);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
            ba.raiseEvent(LocationManager1.this, eventName + "_statuschanged", provider, status);
        }
    };

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase();
    }

    public void requestMobileLocation() {
        try {
            manager().requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            Log.w("B4A", "LocationManager1: no location permission", e);
        }
    }

    public void stopMobileListening() {
        manager().removeUpdates(listener);
    }

    private static LocationManager manager() {
        return (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
    }
}
