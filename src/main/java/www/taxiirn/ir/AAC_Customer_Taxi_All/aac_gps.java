/*
 * Runs an Android service that gathers location fixes from two sources, a GPS object and a
 * LocationManager1 listener, and publishes them into static fields and into the code_module and
 * aac_control modules. onCreate builds the process-wide BA once and loads its event subs,
 * onStartCommand raises service_start either at once or after a deferred service_create, and
 * onDestroy raises service_destroy. Listener callbacks reach the static _location_* methods, which
 * read and write shared state through mostCurrent. Those callbacks therefore expect onCreate to
 * have run and onDestroy not yet to have cleared mostCurrent.
 */
package www.taxiirn.ir.AAC_Customer_Taxi_All;

import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

public class aac_gps extends  android.app.Service{
	/**
	 * Forwards any broadcast to this service by starting it, with the received intent stored under
	 * the "b4a_internal_intent" extra when one is present.
	 */
	public static class aac_gps_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (aac_gps) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, aac_gps.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; the static event methods dereference it, so they
     * must only run while an instance is alive.
     */
    static aac_gps mostCurrent;
	/**
	 * Static and shared across service instances, so it is built only by the first onCreate in the
	 * process and reused after a restart.
	 */
	public static BA processBA;
    private ServiceHelper _service;

    public static Class<?> getObject() {
        return aac_gps.class;
    }
    
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // One-time process setup: it runs main.initializeProcessGlobals through reflection,
        // turning any failure into a RuntimeException, and then indexes this class's subs so that
        // raiseEvent and htSubs can find them.
        if (processBA == null) {
			processBA = new BA(this, null, null, "www.taxiirn.ir.AAC_Customer_Taxi_All", "www.taxiirn.ir.AAC_Customer_Taxi_All.aac_gps");
            if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
                try {
                    Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "www.taxiirn.ir.AAC_Customer_Taxi_All.aac_gps", processBA, _service, Common.Density);
		}
        // service_create is raised here only when the StarterHelper allows it; otherwise
        // onStartCommand raises it later from its deferred runnable.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
		    processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (aac_gps) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
		
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Delegates the older start entry point to onStartCommand with zero flags and startId.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When StarterHelper.onStartCommand returns true it handles the start with the given
    	// runnable; when it returns false, the start waits for layout and the runnable raises
    	// service_create before handleStart, so the create event always comes first.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (aac_gps) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY stops Android from recreating the service on its own after the process
		// is killed.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        
    }
    private void handleStart(android.content.Intent intent) {
        BA.LogInfo("** Service (aac_gps) Start **");
        // The lookup uses the subs indexed in onCreate; if there is no service_start sub, nothing
        // is raised. A sub that takes parameters receives the intent wrapped by handleStartIntent.
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
                processBA.raiseEvent(null, "service_start", iw);
            }
            else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }
    
    @Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (aac_gps) Destroy **");
		// service_destroy runs before processBA.service and mostCurrent are cleared, because
		// _service_destroy reads mostCurrent._service.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.dateutils _dateutils = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.main _main = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.code_module _code_module = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.p1 _p1 = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.aac_control _aac_control = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.autoupdate _autoupdate = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.autoupdateapk _autoupdateapk = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.dateconverter _dateconverter = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.imagedownloader _imagedownloader = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.httputils2service _httputils2service = null;
public static anywheresoftware.b4a.gps.GPS _gps1 = null;
public static int _count = 0;
public static int _intervalsavefile = 0;
public static String _latitudegps = "";
public static String _longitudegps = "";
public static anywheresoftware.b4a.gps.LocationWrapper _mylocation = null;
public static anywheresoftware.b4a.gps.LocationWrapper _loc1 = null;
public static anywheresoftware.b4a.gps.LocationWrapper _loc2 = null;
public static _gpslocation _gpsrecord = null;
public static double _duration = 0;
public static double _earthradius = 0;
public static double _angle = 0;
public static double _distance = 0;
public static boolean _location_gps = false;
public static int _bts_accuracy = 0;
public static com.rootsoft.locationmanager.LocationManager1 _lm = null;
/**
 * Handles the "Location" events named in _service_start. It records every fix and, across
 * consecutive fixes, adds the great-circle distance to code_module._servicemasafat. Any exception
 * is stored with setLastException instead of being thrown.
 */
public static String  _location_locationchanged(double LocationManagerLongitude,double LocationManagerLatitude,double LocationManagerAltitude,float LocationManagerAccuracy,float LocationManagerBearing,String Provider,float Speed,long Time) throws Exception{
double _speed_kmh = 0;
try {
mostCurrent._code_module._mylocation.Initialize2(BA.NumberToString(LocationManagerLatitude),BA.NumberToString(LocationManagerLongitude));
mostCurrent._code_module._mylocation.setAccuracy(LocationManagerAccuracy);
_latitudegps = BA.NumberToString(LocationManagerLatitude);
_longitudegps = BA.NumberToString(LocationManagerLongitude);
_mylocation.Initialize2(BA.NumberToString(LocationManagerLatitude),BA.NumberToString(LocationManagerLongitude));
_mylocation.setAccuracy(LocationManagerAccuracy);
_mylocation.setTime(Time);
_mylocation.setSpeed(Speed);
// When _location_gps is true, only the positions above are updated, and the speed, distance and
// status updates are skipped.
if (_location_gps==anywheresoftware.b4a.keywords.Common.True) { 
if (true) return "";
 };
_latitudegps = BA.NumberToString(LocationManagerLatitude);
_longitudegps = BA.NumberToString(LocationManagerLongitude);
mostCurrent._code_module._chk_gpsv = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._aac_control._gps_disconnect_counter = (int) (0);
// Example: a speed of 10 m/s gives 36 km/h, which is stored as "36" followed by two spaces once it
// is rounded to 4 decimals.
if (_mylocation.getSpeedValid()==anywheresoftware.b4a.keywords.Common.True) { 
// m/s to km/h
_speed_kmh = (_mylocation.getSpeed()*3.6);
mostCurrent._code_module._sorat /*String*/  = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_speed_kmh,(int) (4)))+"  ";
 };
// _loc1 holds the previous fix. It is initialized empty in _service_create, so on the first fix
// its time is 0, no distance is added, and the fix is only saved below.
if (_loc1.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
if (_loc1.getTime()!=0) { 
_loc2.Initialize2(BA.NumberToString(_mylocation.getLatitude()),BA.NumberToString(_mylocation.getLongitude()));
_loc2.setTime(_mylocation.getTime());
_loc2.setSpeed(_mylocation.getSpeed());
_earthradius = 6378.167;
double _lat1 = _loc1.getLatitude();
double _lat2 = _loc2.getLatitude();
double _long1 = _loc1.getLongitude();
double _long2 = _loc2.getLongitude();
// Distance is counted only when all four coordinates are positive and both fixes report a speed
// above zero, so fixes taken while standing still add nothing.
if ((_lat1>0 && _lat2>0 && _long1>0 && _long2>0) && (_loc2.getSpeed()>0)) {
	if (_loc1.getSpeed()>0) {
// Haversine central angle in radians. Example: two points 0.01 degrees of latitude apart on the
// same longitude give about 0.00017453 rad, and times 6378.167 that is about 1.1132 km.
_angle = 2*Math.asin(Math.sqrt(Math.pow(Math.sin(Math.toRadians(_lat2-_lat1)/2),2)+Math.cos(Math.toRadians(_lat1))*Math.cos(Math.toRadians(_lat2))*Math.pow(Math.sin(Math.toRadians(_long2-_long1)/2),2)));
_distance = anywheresoftware.b4a.keywords.Common.Round2(_earthradius*_angle,(int) (4));
// milliseconds to seconds
_duration = (_loc2.getTime()-(_loc1.getTime()))/(double)1000;
mostCurrent._code_module._servicemasafat /*double*/  = mostCurrent._code_module._servicemasafat /*double*/ +_distance;
mostCurrent._code_module._servicemasafat /*double*/  = anywheresoftware.b4a.keywords.Common.Round2(mostCurrent._code_module._servicemasafat /*double*/ ,(int) (4));
 };
 };
 };
// The current fix becomes the previous one for the next callback, whether or not a distance was
// added.
_loc1.Initialize2(BA.NumberToString(_mylocation.getLatitude()),BA.NumberToString(_mylocation.getLongitude()));
_loc1.setTime(_mylocation.getTime());
_loc1.setSpeed(_mylocation.getSpeed());
 };
_bts_accuracy = (int) (LocationManagerAccuracy);
mostCurrent._aac_control._gps_disconnect_counter = (int) (0);
mostCurrent._code_module._noegps /*String*/  = "BTS";
} catch (Exception e) {
processBA.setLastException(e);
}
return "";
}
public static String  _location_providerdisabled(String Provider) throws Exception{
_latitudegps = "";
_longitudegps = "";
// Marks the provider as lost by clearing the coordinates and setting the disconnect counter to 11,
// while providerenabled resets it to 0.
mostCurrent._aac_control._gps_disconnect_counter = (int) (11);
mostCurrent._code_module._noegps /*String*/  = "None";
return "";
}
public static String  _location_providerenabled(String Provider) throws Exception{
mostCurrent._aac_control._gps_disconnect_counter = (int) (0);
mostCurrent._code_module._noegps /*String*/  = Provider;
return "";
}
public static String  _location_statuschanged(String Provider,int Status) throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Provider: "+Provider+anywheresoftware.b4a.keywords.Common.CRLF+"Status: "+BA.NumberToString(Status)),anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Resets all static location state to defaults and creates the GPS, location and record objects,
 * which _service_create and _service_start need to exist.
 */
public static String  _process_globals() throws Exception{
_gps1 = new anywheresoftware.b4a.gps.GPS();
_count = (int) (0);
_intervalsavefile = (int) (0);
_latitudegps = "32.42";
_longitudegps = "53.68";
_mylocation = new anywheresoftware.b4a.gps.LocationWrapper();
_loc1 = new anywheresoftware.b4a.gps.LocationWrapper();
_loc2 = new anywheresoftware.b4a.gps.LocationWrapper();
_gpsrecord = new _gpslocation();
_duration = 0;
_earthradius = 0;
_angle = 0;
_distance = 0;
_location_gps = anywheresoftware.b4a.keywords.Common.False;
_bts_accuracy = 0;
_lm = new com.rootsoft.locationmanager.LocationManager1();
return "";
}
public static String  _service_create() throws Exception{
// Without the fine-location permission flag, it returns before initializing _gps1 and the location
// wrappers.
if (mostCurrent._code_module._gps_permission==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("119398659","PERMISSION_ACCESS_FINE_LOCATION False",0);
if (true) return "";
 };
_latitudegps = "0";
_longitudegps = "0";
mostCurrent._code_module._noegps /*String*/  = "None";
// The "GPS" event name routes GPS callbacks to subs with that prefix; _loc1, _loc2 and _mylocation
// are initialized empty so that the first fix has no previous time.
_gps1.Initialize("GPS");
_loc1.Initialize();
_loc2.Initialize();
_mylocation.Initialize();
_location_gps = anywheresoftware.b4a.keywords.Common.False;
_gps1.getGPSEnabled();
return "";
}
public static String  _service_destroy() throws Exception{
_gps1.Stop();
_lm.stopMobileListening();
mostCurrent._service.StopAutomaticForeground();
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper StartingIntent) throws Exception{
// The same permission guard as in _service_create, so neither listener is started without the
// flag.
if (mostCurrent._code_module._gps_permission==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("119464194","PERMISSION_ACCESS_FINE_LOCATION False",0);
if (true) return "";
 };
_lm.Initialize(processBA,"Location");
_lm.requestMobileLocation();
// Zero minimum time and zero minimum distance ask for updates as often as the provider gives them.
_gps1.Start(processBA,(long) (0),(float) (0));
_count = (int) (0);
// An empty app_path means code_module has not been set up in this process, so the service sets the
// default server, the mp object and the directory itself.
if ((mostCurrent._code_module._app_path /*String*/ .equals(""))) { 
anywheresoftware.b4a.keywords.Common.LogImpl("119464213","inittialize needed from aac_gps",0);
mostCurrent._code_module._getdefaultserver(processBA);
mostCurrent._code_module._mp.Initialize();
mostCurrent._code_module._set_aac_dir(processBA);
anywheresoftware.b4a.keywords.Common.LogImpl("119464222","inittialize finished from aac_gps",0);
 };
return "";
}
public static String  _stopme() throws Exception{
mostCurrent._service.StopAutomaticForeground();
return "";
}

    @Override
    public IBinder onBind(android.content.Intent intent) {
        return null;
    }

/**
 * Record type with a location, a distance and text fields. Initialize sets the flag and zeroes or
 * empties every field, and toString prints it through BA.TypeToString.
 */
public static class _gpslocation{
public boolean IsInitialized;
public double Latitude;
public double Longitude;
public double Distance;
public String Time;
public String Speed;
public void Initialize() {
IsInitialized = true;
Latitude = 0;
Longitude = 0;
Distance = 0;
Time = "";
Speed = "";
}
@Override
 public String toString() {
  return BA.TypeToString(this, false);
}
}
/**
 * Record type whose fields are all strings. Initialize marks it initialized and sets each field to
 * an empty string.
 */
public static class _serviceheader{
public boolean IsInitialized;
public String Shomareh;
public String tarikh;
public String saat;
public String moshtarak;
public String Address;
public String masafat;
public String modat;
public String tavaghof;
public String mablagh;
public String Tarikh_Payan;
public String Saat_Payan;
public String tozih;
public void Initialize() {
IsInitialized = true;
Shomareh = "";
tarikh = "";
saat = "";
moshtarak = "";
Address = "";
masafat = "";
modat = "";
tavaghof = "";
mablagh = "";
Tarikh_Payan = "";
Saat_Payan = "";
tozih = "";
}
@Override
 public String toString() {
  return BA.TypeToString(this, false);
}
}
}
