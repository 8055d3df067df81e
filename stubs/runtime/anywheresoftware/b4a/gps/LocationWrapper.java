// Stand-in for the GPS library's Location (written from its callers here), on
// android.location.Location.
package anywheresoftware.b4a.gps;

import android.location.Location;

import anywheresoftware.b4a.AbsObjectWrapper;

public class LocationWrapper extends AbsObjectWrapper<Location> {
    public void Initialize() {
        setObject(new Location(""));
    }

    /** A location at the latitude and longitude given in decimal degrees. */
    public void Initialize2(String latitude, String longitude) {
        Initialize();
        getObject().setLatitude(Double.parseDouble(latitude));
        getObject().setLongitude(Double.parseDouble(longitude));
    }

    public double getLatitude() {
        return getObject().getLatitude();
    }

    public double getLongitude() {
        return getObject().getLongitude();
    }

    public long getTime() {
        return getObject().getTime();
    }

    public void setTime(long time) {
        getObject().setTime(time);
    }

    public float getSpeed() {
        return getObject().getSpeed();
    }

    public void setSpeed(float speed) {
        getObject().setSpeed(speed);
    }

    public boolean getSpeedValid() {
        return getObject().hasSpeed();
    }

    public void setAccuracy(float accuracy) {
        getObject().setAccuracy(accuracy);
    }
}
