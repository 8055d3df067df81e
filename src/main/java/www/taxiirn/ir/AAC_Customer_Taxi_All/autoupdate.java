/*
 * An Android service that, each time it is started, requests a mobile location fix and reports the
 * driver id, coordinates, app version, date, time and last message id to the selected server. The
 * query string is appended to a base URL. Broadcasts reach it through the nested receiver, which
 * forwards the original intent. Lifecycle callbacks go through processBA, which dispatches the
 * service_create, service_start and service_destroy events to the static handlers below.
 * _service_start sends one report at once and arms _sendlocationcontrol, so that only the first
 * location callback sends a second report. _jobdone parses each server reply into the shared
 * code_module state.
 */
package www.taxiirn.ir.AAC_Customer_Taxi_All;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;

import b4a.example.dateutils;

import com.rootsoft.locationmanager.LocationManager1;

import java.lang.reflect.Method;

public class autoupdate extends Service {
    /**
     * Starts the service for every broadcast, wrapping a non-null received intent as the
     * "b4a_internal_intent" extra so the start handler can read the original.
     */
    public static class autoupdate_BR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (autoupdate) OnReceive **");
            Intent in = new Intent(context, autoupdate.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
        }

    }
    /**
     * Set in onCreate and cleared in onDestroy; every static handler reaches the module fields
     * through it, so they rely on a live instance.
     */
    static autoupdate mostCurrent;
	/**
	 * Shared by all instances in the process and built only once, when it is still null.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return autoupdate.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Only the first creation in a process builds the BA, runs main's process globals and
        // loads the sub table; later recreations reuse all three.
        if (processBA == null) {
            processBA = new BA(this, null, null, "www.taxiirn.ir.AAC_Customer_Taxi_All", "www.taxiirn.ir.AAC_Customer_Taxi_All.autoupdate");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Calls main.initializeProcessGlobals by reflection; any failure is rethrown
                // unchecked and aborts creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Fills htSubs, which handleStart uses to find service_start and count its parameters.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "www.taxiirn.ir.AAC_Customer_Taxi_All.autoupdate", processBA, _service, Common.Density);
		}
        // When this returns false the create event is not raised here; onStartCommand's deferred
        // path raises it before the first start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (autoupdate) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
	}
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // If StarterHelper does not accept the start runnable, create and start are queued
        // together behind the layout wait, so service_create still runs before service_start.
        if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            @Override
            public void run() {
                handleStart(intent);
            }
        })) {
            ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
                @Override
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (autoupdate) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not restarted after the system kills it, so each report cycle needs a fresh start.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
       }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (autoupdate) Start **");
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// A handler with a parameter receives the starting intent wrapped; a handler without
    		// one gets no argument.
    		if (startEvent.getParameterTypes().length > 0) {
    			IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		} else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (autoupdate) Destroy **");
    	// Raised before service and mostCurrent are cleared, so the handler can still use both.
    	processBA.raiseEvent(null, "service_destroy"); 
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
public Common __c = null;
public static String _resultcheck = "";
public static String _url = "";
public static LocationWrapper _location1 = null;
public static LocationManager1 _lm = null;
/**
 * False means the next location callback may send a report; the callback sets it true, and
 * service_start sets it back to false.
 */
public static boolean _sendlocationcontrol = false;
public dateutils _dateutils = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.main _main = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.code_module _code_module = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.p1 _p1 = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.aac_control _aac_control = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.httputils2service _httputils2service = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.aac_gps _aac_gps = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.autoupdateapk _autoupdateapk = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.dateconverter _dateconverter = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.imagedownloader _imagedownloader = null;
/**
 * Example reply "X TimeServer T DateServer D": the time becomes "T" (text between the markers,
 * skipping the 10 characters of "TimeServer"), the date becomes "D", and _res is cut to "X " for
 * the message checks below.
 */
public static String  _jobdone(httpjob _job) throws Exception{
String _res = "";
if (_job._success) { 
_res = _job._getstring();
mostCurrent._code_module._internet_connected(processBA,Common.True);
mostCurrent._code_module._nesbatnobat = "";
// Only a reply carrying TimeServer counts as a valid server answer; it clears the overall counter
// and the counter of the server named by the job.
if (_res.contains("TimeServer")) { 
mostCurrent._code_module._server_disconnect_counter = (int) (0);
mostCurrent._code_module._serverselected = Common.True;
if ((_job._jobname).equals("Server1")) { 
mostCurrent._code_module._server1_disconnect = (int) (0);};
if ((_job._jobname).equals("Server2")) { 
mostCurrent._code_module._server2_disconnect = (int) (0);};
if ((_job._jobname).equals("Server3")) { 
mostCurrent._code_module._server3_disconnect = (int) (0);};
mostCurrent._code_module._chk_serverv = Common.True;
if (_res.contains("TimeServer")) { 
mostCurrent._code_module._timeserver = _res.substring((_res.indexOf("TimeServer")+10),_res.indexOf("DateServer")).trim();};
if (_res.contains("DateServer")) { 
mostCurrent._code_module._dateserver = _res.substring((_res.indexOf("DateServer")+10)).trim();};
_res = _res.substring((int) (0),_res.indexOf("TimeServer"));
mostCurrent._code_module._chk_serverv = Common.True;
// From "PAYAM(/id5/x/)", the text after the 7-character marker up to the first following "/)" is
// "id5/x"; "/)" is appended back, giving "id5/x/)" for _savenewpm.
if (_res.contains("PAYAM(/id")) { 
mostCurrent._code_module._savenewpm(processBA,_res.substring((_res.indexOf("PAYAM(/")+7),_res.indexOf("/)",_res.indexOf("PAYAM(/")))+"/)");
 };
// newservicErr keeps the whole reply body; "ok newservice(\" changes nothing; "error wait" clears
// the stored data and notifies.
if (_res.contains("newservicErr")) { 
mostCurrent._code_module._newservicdata = _res;
 }else if(_res.contains("ok newservice(\\")) { 
 }else if(_res.contains("error wait")) { 
mostCurrent._code_module._newservicdata = "";
// The notification text is whatever precedes the first "error", e.g. "Please wait error wait"
// gives "Please wait ".
_res = _res.substring((int) (0),_res.indexOf("error")).replace("error wait","");
mostCurrent._code_module._snotif.Initialize();
mostCurrent._code_module._snotif.setIcon("icon");
mostCurrent._code_module._snotif.setSound(Common.True);
mostCurrent._code_module._snotif.setAutoCancel(Common.True);
mostCurrent._code_module._snotif.setLight(Common.True);
mostCurrent._code_module._snotif.SetInfoNew(processBA,BA.ObjectToCharSequence("AAC TAXI"),BA.ObjectToCharSequence(_res),(Object)(mostCurrent._main.getObject()));
mostCurrent._code_module._snotif.Notify((int) (1));
 };
 }else {
if ((_job._jobname).equals("Server1")) { 
mostCurrent._code_module._server1_disconnect = (int) (mostCurrent._code_module._server1_disconnect+2);};
if ((_job._jobname).equals("Server2")) { 
mostCurrent._code_module._server2_disconnect = (int) (mostCurrent._code_module._server2_disconnect+2);};
if ((_job._jobname).equals("Server3")) { 
mostCurrent._code_module._server3_disconnect = (int) (mostCurrent._code_module._server3_disconnect+2);};
mostCurrent._code_module._chk_serverv = Common.False;
mostCurrent._code_module._serverselected = Common.False;
 };
 }else {
if ((_job._jobname).equals("Server1")) { 
mostCurrent._code_module._server1_disconnect = (int) (mostCurrent._code_module._server1_disconnect+2);};
if ((_job._jobname).equals("Server2")) { 
mostCurrent._code_module._server2_disconnect = (int) (mostCurrent._code_module._server2_disconnect+2);};
if ((_job._jobname).equals("Server3")) { 
mostCurrent._code_module._server3_disconnect = (int) (mostCurrent._code_module._server3_disconnect+2);};
mostCurrent._code_module._serverselected = Common.False;
mostCurrent._code_module._chk_serverv = Common.False;
 };
// Runs on every path, including failures.
_job._release();
return "";
}
/**
 * Only the first callback after a start acts. With _location_gps set it just stops listening and
 * records provider and accuracy, so the report uses the coordinates aac_gps already holds;
 * otherwise the new fix is copied into aac_gps and _location1 first.
 */
public static String  _location_locationchanged(double _longitude,double _latitude,double _altitude,float _accuracy,float _bearing,String _provider,float _speed,long _time) throws Exception{
try { 
if (_sendlocationcontrol==Common.False) { 
if (mostCurrent._aac_gps._location_gps) { 
_lm.stopMobileListening();
mostCurrent._code_module._noegps = _provider+" A:"+BA.NumberToString(_accuracy);
 }else {
mostCurrent._aac_gps._latitudegps = BA.NumberToString(_latitude);
mostCurrent._aac_gps._longitudegps = BA.NumberToString(_longitude);
_location1.Initialize2(BA.NumberToString(_latitude),BA.NumberToString(_longitude));
_location1.setTime(_time);
mostCurrent._code_module._noegps = _provider+" A:"+BA.NumberToString(_accuracy);
_lm.stopMobileListening();
 };
// Fixes the formats that Date and Time use before their output goes through _fa2en into Date0 and
// Time0.
Common.DateTime.setTimeFormat("HH:mm");
Common.DateTime.setDateFormat("yyyy/MM/dd");
// A report is sent only when a driver id is known; flag2 carries "AU2" here and "AU1" from
// service_start, which tells the two reports apart.
if ((mostCurrent._code_module._namecarbar).equals("") == false) { 
mostCurrent._code_module._getlastidpm(processBA);
mostCurrent._code_module._reportquery = "DriverID0="+mostCurrent._code_module._namecarbar+"&longitude0="+mostCurrent._aac_gps._longitudegps+"&latitude0="+mostCurrent._aac_gps._latitudegps+"&altitude0="+mostCurrent._code_module._version+"&Date0="+mostCurrent._code_module._fa2en(processBA,Common.DateTime.Date(Common.DateTime.getNow()))+"&Time0="+mostCurrent._code_module._fa2en(processBA,Common.DateTime.Time(Common.DateTime.getNow()))+"&flag1=wait&flag2=AU2 : "+mostCurrent._code_module._noegps+"&LastIdPm="+mostCurrent._code_module._lastidpm.trim();
_sendurl(mostCurrent._code_module._reportquery);
 };
// Set even when no report was sent, so later callbacks are ignored until the next start. An
// exception before this line leaves it false, so the next callback retries.
_sendlocationcontrol = Common.True;
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("123592990",Common.LastException(processBA).getMessage()+" default server error",0);
 };
return "";
}
public static String  _location_providerdisabled(String _fprovider) throws Exception{
 // fallback coordinates when the provider is off
mostCurrent._aac_gps._latitudegps = "32.42";
mostCurrent._aac_gps._longitudegps = "53.68";
// The report's flag2 then shows "None" as the provider.
mostCurrent._code_module._noegps = "None";
return "";
}
public static String  _location_providerenabled(String _fprovider) throws Exception{
return "";
}
public static String  _location_statuschanged(String _fprovider,int _fstatus) throws Exception{
return "";
}
/**
 * Resets the static state; the fresh wrappers are initialized later in _service_create.
 */
public static String  _process_globals() throws Exception{
_resultcheck = "";
_url = "";
_location1 = new LocationWrapper();
_lm = new LocationManager1();
_sendlocationcontrol = false;
return "";
}
/**
 * An empty base URL clears the server selection before the connectivity test. The request goes out
 * only if that test sets _internetconnected. The reply is delivered to _jobdone because this
 * service is passed as the job target.
 */
public static String  _sendurl(String _query) throws Exception{
try { 
_resultcheck = "Ask Internet Checking ... ";
Common.LogImpl("123461891","autoupdate",0);
mostCurrent._code_module._internetstatus = _resultcheck;
if ((mostCurrent._code_module._url_str).equals("")) { 
mostCurrent._code_module._serverselected = Common.False;};
mostCurrent._code_module._test_internet_connection(processBA);
if ((mostCurrent._code_module._internetconnected)) { 
_url = mostCurrent._code_module._url_str+(_query);
httpjob _job = new httpjob();
// The job name comes from code_module, and _jobdone's Server1/Server2/Server3 branches match
// against it.
_job._initialize(processBA,mostCurrent._code_module._jobname,autoupdate.getObject());
// Example "a  b c " becomes "a  b c", then "a b c", then "a%20b%20c".
_url = _url.trim();
_url = _url.replace("  "," ");
_url = _url.replace(" ","%20");
_job._download(_url);
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("123461909",Common.LastException(processBA).getMessage()+" default server error",0);
 };
return "";
}
public static String  _service_create() throws Exception{
_location1.Initialize();
// The "Location" event prefix is what routes fixes to the _location_* handlers.
_lm.Initialize(processBA,"Location");
// An empty app path means the module is not set up yet, so the default server, media object and
// directory are initialised here.
if ((mostCurrent._code_module._app_path).equals("")) { 
Common.LogImpl("123265286","inittialize needed",0);
mostCurrent._code_module._getdefaultserver(processBA);
mostCurrent._code_module._mp.Initialize();
mostCurrent._code_module._set_aac_dir(processBA);
Common.LogImpl("123265290","inittialize finished",0);
 };
return "";
}
public static String  _service_destroy() throws Exception{
Common.StopService(processBA,"");
Common.CancelScheduledService(processBA,"");
return "";
}
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
try { 
_sendlocationcontrol = Common.False;
// Requests a fix that arrives later in _location_locationchanged; the report below uses the
// coordinates held before that fix.
_lm.requestMobileLocation();
Common.DateTime.setTimeFormat("HH:mm");
Common.DateTime.setDateFormat("yyyy/MM/dd");
 // load the saved registration when no driver is known yet
if ((mostCurrent._code_module._namecarbar).equals("") || (mostCurrent._code_module._namecarbar).equals("1000")) { 
RandomAccessFile _raf = new RandomAccessFile();
if (Common.File.Exists(mostCurrent._code_module._app_path,"SabtName.afr")) { 
_raf.Initialize(mostCurrent._code_module._app_path,"SabtName.afr",Common.True);
// Reads one object only from a non-empty file; the two copies below run either way and take
// whatever _record_sabtname holds.
if (_raf.getSize()>0) { 
mostCurrent._code_module._record_sabtname = (www.taxiirn.ir.AAC_Customer_Taxi_All.code_module._sabtname)(_raf.ReadObject(_raf.CurrentPosition));
 };
_raf.Close();
mostCurrent._code_module._namecarbar = mostCurrent._code_module._record_sabtname.Mobile;
mostCurrent._code_module._name_famil = mostCurrent._code_module._record_sabtname.famil;
 };
 };
// Checked again after loading, since the file may be absent and leave the id empty, in which case
// nothing is sent.
if ((mostCurrent._code_module._namecarbar).equals("") == false) { 
mostCurrent._code_module._getlastidpm(processBA);
mostCurrent._code_module._reportquery = "DriverID0="+mostCurrent._code_module._namecarbar+"&longitude0="+mostCurrent._aac_gps._longitudegps+"&latitude0="+mostCurrent._aac_gps._latitudegps+"&altitude0="+mostCurrent._code_module._version+"&Date0="+mostCurrent._code_module._fa2en(processBA,Common.DateTime.Date(Common.DateTime.getNow()))+"&Time0="+mostCurrent._code_module._fa2en(processBA,Common.DateTime.Time(Common.DateTime.getNow()))+"&flag1=wait&flag2=AU1 : "+mostCurrent._code_module._noegps+"&LastIdPm="+mostCurrent._code_module._lastidpm.trim();
_sendurl(mostCurrent._code_module._reportquery);
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("123330851",Common.LastException(processBA).getMessage()+" default server error",0);
 };
return "";
}
}
