/*
 * Launcher screen that prepares shared state and starts the services. onCreate builds the
 * process-wide processBA once, runs every module's process globals and raises activity_create.
 * That sub prepares code_module on first run, loads the login layout and asks for location
 * permission if needed. It then starts aac_control, autoupdate and, when allowed, aac_gps.
 * onResume raises activity_resume, which copies code_module's version, title and flags onto the
 * labels and check boxes.
 */
package www.taxiirn.ir.AAC_Customer_Taxi_All;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;

/**
 * The launcher activity: the login screen. It runs the process globals of every module, prepares
 * code_module like the services do, and starts the services.
 */
public class main extends android.app.Activity {
    /**
     * The instance created last; the static subs reach the activity through it.
     */
    static main mostCurrent;
    public static BA processBA;
    private static boolean processGlobalsRun = false;
    public static ActivityWrapper _activity;
    public static LabelWrapper _lbl_version = null;
    public static LabelWrapper _label_onvanmoshtari = null;
    public static B4XViewWrapper _chk_gprs = null;
    public static B4XViewWrapper _chk_gps = null;
    public static B4XViewWrapper _chk_server = null;
    public code_module _code_module = null;

    public static Class<?> getObject() {
        return main.class;
    }

    /** Runs every module's _process_globals once per process; the services call it by reflection. */
    public static void initializeProcessGlobals() {
        // The flag is set before the calls, so any later caller returns at once, even after a run
        // that threw part way.
        if (processGlobalsRun)
            return;
        processGlobalsRun = true;
        try {
            code_module._process_globals();
            aac_control._process_globals();
            aac_gps._process_globals();
            autoupdate._process_globals();
            dateconverter._process_globals();
            imagedownloader._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // Only the first instance in the process builds processBA and loads its sub table; later
        // ones reuse it and only swap its context.
        if (processBA == null) {
            processBA = new BA(this, null, null, "www.taxiirn.ir.AAC_Customer_Taxi_All", "www.taxiirn.ir.AAC_Customer_Taxi_All.main");
            initializeProcessGlobals();
            processBA.loadHtSubs(this.getClass());
        }
        processBA.context = this;
        android.widget.FrameLayout root = new android.widget.FrameLayout(this);
        setContentView(root);
        _activity = new ActivityWrapper();
        _activity.setObject(root);
        // activity_create always gets true here, even for a recreated activity.
        processBA.raiseEvent(null, "activity_create", true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request answers with empty arrays, which counts as a refusal.
        processBA.raiseEvent(null, "activity_permissionresult", permissions.length > 0 ? permissions[0] : "",
                grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onResume() {
        super.onResume();
        processBA.raiseEvent(null, "activity_resume");
        processBA.runHook("onresume", this, null);
    }

public static String  _activity_create(boolean _firsttime) throws Exception{
// An empty _app_path means code_module has not been prepared in this process yet. The members used
// through _code_module are static (the tests reach _app_path, _mp and _set_aac_dir on the type).
// Java resolves them by type, so the field needs no value.
if ((mostCurrent._code_module._app_path).equals("")) { 
mostCurrent._code_module._getdefaultserver(processBA);
mostCurrent._code_module._mp.Initialize();
mostCurrent._code_module._set_aac_dir(processBA);
 };
_activity.LoadLayout("login",processBA);
// Checked on every create, so a permission granted in the meantime is picked up the next time the
// screen is built.
mostCurrent._code_module._gps_permission = mostCurrent.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)==android.content.pm.PackageManager.PERMISSION_GRANTED;
// aac_gps sets itself up only with the permission: without it, main asks and starts aac_gps once it is allowed.
if (mostCurrent._code_module._gps_permission) { 
mostCurrent.startService(new android.content.Intent(mostCurrent,aac_gps.class));
 }else {
// Request code 0; the answer arrives through onRequestPermissionsResult as
// activity_permissionresult.
mostCurrent.requestPermissions(new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION},(int) (0));
 };
// These two start whether or not location is allowed.
mostCurrent.startService(new android.content.Intent(mostCurrent,aac_control.class));
mostCurrent.startService(new android.content.Intent(mostCurrent,autoupdate.class));
return "";
}
public static String  _activity_permissionresult(String _permission,boolean _result) throws Exception{
// A refusal is stored too, so _gps_permission reflects the latest answer.
mostCurrent._code_module._gps_permission = _result;
if (_result) { 
mostCurrent.startService(new android.content.Intent(mostCurrent,aac_gps.class));
 };
return "";
}
// The login screen shows the version, the customer's title and the connection flags.
public static String  _activity_resume() throws Exception{
// The values are read afresh on every resume, so flags changed by the services show after a pause
// and resume.
_lbl_version.setText(BA.ObjectToCharSequence(mostCurrent._code_module._version));
_label_onvanmoshtari.setText(BA.ObjectToCharSequence(mostCurrent._code_module._onvanmoshtari));
_chk_gprs.setChecked(mostCurrent._code_module._chk_gprsv);
_chk_gps.setChecked(mostCurrent._code_module._chk_gpsv);
_chk_server.setChecked(mostCurrent._code_module._chk_serverv);
return "";
}
public static String  _btn_vorod_click() throws Exception{
// Moves on to the customer screen p1.
mostCurrent.startActivity(new android.content.Intent(mostCurrent,p1.class));
return "";
}
}
