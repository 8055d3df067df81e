// Stand-in for the Phone library's Phone (written from its callers here): the mobile data state and
// the SDK version.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import anywheresoftware.b4a.BA;

public class Phone {
    /** "CONNECTED" while a mobile network is connected, else "DISCONNECTED". */
    public String GetDataState() {
        // Never gives CONNECTING or SUSPENDED, which the library can also return.
        ConnectivityManager cm = (ConnectivityManager) BA.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mobile != null && mobile.isConnected() ? "CONNECTED" : "DISCONNECTED";
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static class PhoneId {
    }
}
