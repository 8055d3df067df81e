/*
 * Runs in the background as an Android service that repeatedly reports the device's position and
 * request state to a web server, reads the replies and turns them into shared state, stored
 * records and notifications. Startup goes from onCreate through service_create, which sets up the
 * localizator and two timers, and then from onStartCommand through handleStart to _service_start,
 * which restores state from TaxiServices.afr and starts TimerServerConnect. Each
 * TimerServerConnect tick builds a query from code_module's flag1, flagdriver and flag2 values and
 * passes it to _sendurl. The reply comes back in _jobdone, which updates code_module fields and
 * hands off to _accept_servic, _del_servic or _end_servic. All of these are static and reach the
 * other modules' fields through mostCurrent, so they depend on the service instance being alive.
 */
package www.taxiirn.ir.AAC_Customer_Taxi_All;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;

import b4a.example.dateutils;

import java.lang.reflect.Method;

/**
 * Android service whose lifecycle callbacks are forwarded to the B4A runtime object processBA.
 * processBA raises the lowercase event names used below, such as service_create and service_start,
 * on the matching static _name methods.
 */
public class aac_control extends  android.app.Service{
	/**
	 * Receives broadcasts meant for this service and turns each into a service start. The original
	 * intent goes inside the new one as an extra, so the start path can still reach it.
	 */
	public static class aac_control_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (aac_control) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, aac_control.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    /**
     * Full URL of the most recent download: code_module._url_str followed by the query that
     * _sendurl was given.
     */
    public static String _url = "";
    /**
     * Counts consecutive checks in which the GPS position looked unchanged or missing. A change of
     * position resets it to 0, and once it passes 10 the timer handlers treat the GPS as lost.
     */
    public static int _gps_disconnect_counter;
    /**
     * Latitude and longitude seen on the previous check, parsed from aac_gps's string fields. The
     * next check compares against these to detect a stale position.
     */
    public static double _lastlat;
    public static double _lastlong;
    /**
     * Loaded from the strings.db asset in _service_create. _jobdone and the request-check sub
     * depend on that having happened before they call _localize.
     */
    public static localizator _loc;
    public static LocationWrapper _location1;
    /**
     * Placeholder status text that _sendurl copies into code_module._internetstatus just before it
     * runs the connection test.
     */
    public static String _resultcheck = "";
    /**
     * Fires _timer1_tick every 5000 ms once enabled. _service_create creates it disabled.
     */
    public static Timer _timer1;
    /**
     * Fires _timerbarrasidarkhast_tick every 3000 ms once enabled. _service_create creates it
     * disabled.
     */
    public static Timer _timerbarrasidarkhast;
    /**
     * Polling timer that drives _timerserverconnect_tick. Its interval is set in _service_start,
     * and _jobdone disables it when the reply is an <ErrorVersion> reply.
     */
    public static Timer _timerserverconnect;
    /**
     * The live service instance. onCreate sets it and onDestroy clears it. Every static handler
     * below reads module state through it, so those handlers can only run while the service
     * exists.
     */
    static aac_control mostCurrent;
	/**
	 * Created once per process and kept across service restarts, so the static fields and
	 * registered subs outlive any single service instance.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public anywheresoftware.b4a.keywords.Common __c = null;
    public dateutils _dateutils = null;
    /**
     * References to the other modules. Handlers always go through mostCurrent to reach them.
     */
    public main _main = null;
    public code_module _code_module = null;
    public p1 _p1 = null;
    public aac_gps _aac_gps = null;
    public autoupdate _autoupdate = null;
    public autoupdateapk _autoupdateapk = null;
    public dateconverter _dateconverter = null;
    public imagedownloader _imagedownloader = null;
    public httputils2service _httputils2service = null;
    /**
     * Identifies this service as the event target for httpjob replies and for delayed sub calls.
     */
    public static Class<?> getObject() {
		return aac_control.class;
	}
	/**
	 * Builds the per-process runtime on first creation and then raises service_create, either
	 * right away or later from onStartCommand.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // The null check keeps processBA and the registered subs from being rebuilt when the
        // service is recreated in the same process.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "www.taxiirn.ir.AAC_Customer_Taxi_All", "www.taxiirn.ir.AAC_Customer_Taxi_All.aac_control");
            if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
		    }
            try {
                // Process globals are set up by reflection on the main class. Any failure here is
                // rethrown unchecked and aborts service creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
				throw new RuntimeException(e);
			}
            // Registers this class's sub methods by name. handleStart looks service_start up in
            // this table.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "www.taxiirn.ir.AAC_Customer_Taxi_All.aac_control", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // service_create is raised here only when the starter helper allows it. Otherwise the
        // deferred runnable in onStartCommand raises it before the first start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (aac_control) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
	}
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// Returns false when the start cannot run yet. The deferred path then raises
    	// service_create and handleStart together, in that order, so _service_start never runs
    	// before timers and the localizator exist.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }
        })) {
            // the starter service is not ready yet, so create and start once the layout is available
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (aac_control) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        // Not sticky: if the system kills the process, the service is not recreated automatically,
        // and polling stops until something starts it again.
        return android.app.Service.START_NOT_STICKY;
    }
	@Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    /**
     * Raises service_start only if such a sub is registered. _service_start takes one parameter,
     * so the intent is wrapped and passed along.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (aac_control) Start **");
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
		
	/**
	 * service_destroy is raised while processBA.service still points at this instance. Only after
	 * that are the service reference and mostCurrent cleared and the runtime marked paused.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
		BA.LogInfo("** Service (aac_control) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}
@Override
public android.os.IBinder onBind(android.content.Intent intent) {
return null;
}
public static boolean _checkconnection() throws Exception{
anywheresoftware.b4a.phone.Phone _ph = null;
anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _servsock = null;
_ph = new anywheresoftware.b4a.phone.Phone();
_servsock = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
try {
// The server socket wrapper is initialized with port 0 only so that it can report the device's IP
// addresses.
_servsock.Initialize(processBA,(int) (0),"");
if ((_servsock.GetMyIP()).equals("127.0.0.1")) { 
return anywheresoftware.b4a.keywords.Common.False;
 };
return (_ph.GetDataState()).equalsIgnoreCase("CONNECTED") || _servsock.GetMyWifiIP().equals("127.0.0.1") == false;
 } 
       catch (Exception e) {
			processBA.setLastException(e);
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Handles a reply saying the request was accepted. It rewrites the stored request record and, when
 * no screen is showing, posts a notification. The _result argument is not read.
 */
public static String  _accept_servic(String _result) throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._code_module._app_path,"TaxiServices.afr")) { 
// The request record is the single object at offset 0 of TaxiServices.afr. It is read, given
// vaziat "okranandeh" and a fixed Tozihat text, and written back compressed at the same offset,
// replacing the old copy.
_raf.Initialize(mostCurrent._code_module._app_path,"TaxiServices.afr",anywheresoftware.b4a.keywords.Common.False);
mostCurrent._code_module._recordezam = (code_module._r_ezam)(_raf.ReadObject((long) (0)));
mostCurrent._code_module._recordezam.vaziat = "okranandeh";
mostCurrent._code_module._recordezam.Tozihat = "\u062a\u0627\u064a\u064a\u062f \u0631\u0627\u0646\u0646\u062f\u0647";
_raf.WriteObject((Object)(mostCurrent._code_module._recordezam),anywheresoftware.b4a.keywords.Common.True,(long) (0));
_raf.Close();
 };
// flag1 becomes VaziatServic so that later TimerServerConnect ticks take the status-report branch.
if (mostCurrent._code_module._user_ready==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._code_module._flag1 = "VaziatServic";
mostCurrent._code_module._flagdriver = "okranandeh";
// An empty layoutname means no screen is recorded as showing, and only then is a notification
// posted.
if ((mostCurrent._code_module._layoutname).equals("")) { 
// The notification setup below is repeated wherever this file notifies. Every call uses
// notification id 1, so each new notice replaces the previous one.
mostCurrent._code_module._snotif.Initialize();
mostCurrent._code_module._snotif.setIcon("icon");
mostCurrent._code_module._snotif.setSound(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._code_module._snotif.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._code_module._snotif.setLight(anywheresoftware.b4a.keywords.Common.True);
if (mostCurrent._code_module._snotif.IsInitialized()) { 
mostCurrent._code_module._snotif.setNumber((int) (11));
 };
if (mostCurrent._code_module._user_ready==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._code_module._snotif.SetInfoNew(processBA,BA.ObjectToCharSequence("AAC TAXI"),BA.ObjectToCharSequence("\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0633\u0631\u0648\u064a\u0633 \u062a\u0648\u0633\u0637 \u0631\u0627\u0646\u0646\u062f\u0647 \u062a\u0627\u064a\u064a\u062f \u0634\u062f\u0647 \u0627\u0633\u062a"),(Object)(mostCurrent._main.getObject()));
 }else {
mostCurrent._code_module._snotif.SetInfoNew(processBA,BA.ObjectToCharSequence("AAC TAXI"),BA.ObjectToCharSequence("\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0633\u0631\u0648\u064a\u0633 \u062a\u0648\u0633\u0637 \u0631\u0627\u0646\u0646\u062f\u0647 \u062a\u0627\u064a\u064a\u062f \u0634\u062f\u0647 \u0627\u0633\u062a"),(Object)(mostCurrent._p1.getObject()));
 };
mostCurrent._code_module._snotif.Notify((int) (1));
 };
 };
return "";
}
/**
 * Records that the current request was removed, using _vaziat as the reason. It also resets flag1
 * and flagdriver to "wait", so the next poll goes back to the VaziatServicJadid query.
 */
public static String  _del_servic(String _result,String _vaziat) throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._code_module._app_path,"TaxiServices.afr")) { 
_raf.Initialize(mostCurrent._code_module._app_path,"TaxiServices.afr",anywheresoftware.b4a.keywords.Common.False);
mostCurrent._code_module._recordezam = (code_module._r_ezam)(_raf.ReadObject((long) (0)));
// Marks the stored record "AACDel" with the message as Tozihat. _service_start maps this value to
// an empty flag1 when the service restarts.
mostCurrent._code_module._recordezam.vaziat = "AACDel";
mostCurrent._code_module._recordezam.Tozihat = _vaziat;
_raf.WriteObject((Object)(mostCurrent._code_module._recordezam),anywheresoftware.b4a.keywords.Common.True,(long) (0));
_raf.Close();
// Queued only when a stored record exists. p1's TaeedRezerveService sub is asked to run once its
// component is available.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._p1.getObject()),"TaeedRezerveService");
 };
// The cached copy of the current request is removed whether or not TaxiServices.afr existed.
anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._code_module._app_path,"CurrentRequest.afr");
mostCurrent._code_module._flag1 = "wait";
mostCurrent._code_module._flagdriver = "wait";
mostCurrent._code_module._snotif.Initialize();
mostCurrent._code_module._snotif.setIcon("icon");
mostCurrent._code_module._snotif.setSound(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._code_module._snotif.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._code_module._snotif.setLight(anywheresoftware.b4a.keywords.Common.True);
if (mostCurrent._code_module._snotif.IsInitialized()) { 
// Adds 11 to the number the notification currently reports, so 11 becomes 22.
mostCurrent._code_module._snotif.setNumber((int) (mostCurrent._code_module._snotif.getNumber()+11));
 };
mostCurrent._code_module._snotif.SetInfoNew(processBA,BA.ObjectToCharSequence("AAC TAXI"),BA.ObjectToCharSequence(_vaziat),(Object)(mostCurrent._p1.getObject()));
mostCurrent._code_module._snotif.Notify((int) (1));
return "";
}
public static String  _end_servic(String _result) throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raflist = null;
long _itened = 0L;
String _strmablagh = "";
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
// "(\" is two characters, hence +2. The end marker is searched from that position onward. If a
// marker is missing, substring or parseDouble throws before any file is touched, and the exception
// goes to the caller.
_itened = (long) (Double.parseDouble(_result.substring((int) (_result.indexOf("(\\")+2),(int) (_result.indexOf("#e",_result.indexOf("(\\"))))));
_strmablagh = _result.substring((int) (_result.indexOf("@")+1),(int) (_result.indexOf("/)")));
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._code_module._app_path,"TaxiServices.afr")) { 
_raf.Initialize(mostCurrent._code_module._app_path,"TaxiServices.afr",anywheresoftware.b4a.keywords.Common.False);
mostCurrent._code_module._recordezam = (code_module._r_ezam)(_raf.ReadObject((long) (0)));
mostCurrent._code_module._recordezam.vaziat = "endservic";
mostCurrent._code_module._recordezam.Mablagh = _strmablagh;
mostCurrent._code_module._recordezam.Tozihat = BA.NumberToString(_itened);
// The end time is the device clock, while the start and elapsed times elsewhere come from server
// time.
mostCurrent._code_module._recordezam.dateEnd = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
mostCurrent._code_module._servicstatus = "endservic";
_raf.WriteObject((Object)(mostCurrent._code_module._recordezam),anywheresoftware.b4a.keywords.Common.True,(long) (0));
_raf.Close();
 };
_raflist = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
// The record is appended at the current file size, so TaxiServicesList.afr grows into a history of
// finished rides. It is written even when TaxiServices.afr was absent, in which case recordezam is
// whatever it held before.
_raflist.Initialize(mostCurrent._code_module._app_path,"TaxiServicesList.afr",anywheresoftware.b4a.keywords.Common.False);
_raflist.WriteObject((Object)(mostCurrent._code_module._recordezam),anywheresoftware.b4a.keywords.Common.True,_raflist.getSize());
_raflist.Close();
anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._code_module._app_path,"CurrentRequest.afr");
mostCurrent._code_module._flag1 = "wait";
mostCurrent._code_module._flagdriver = "wait";
return "";
}
/**
 * Handles every httpjob this service starts. Successful replies are dispatched by job name, and
 * failed or unrecognised server replies are counted against Server1 to Server3. The job is always
 * released at the end.
 */
public static String  _jobdone(httpjob _j) throws Exception{
String _jobname = "";
String _skhadamat = "";
String _tmpstr = "";
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
_jobname = _j._jobname;
if (_j._success==anywheresoftware.b4a.keywords.Common.True) { 
// One unescape pass turns the reply's &lt; and &gt; back into tag brackets before any marker
// search.
_skhadamat = _j._getstring().replace("&lt;","<").replace("&gt;",">");
if (_skhadamat.contains("TimeServer")) { 
// TimeServer's value is the text after its 10-character marker up to DateServer. DateServer's
// value is everything after its marker. For "…TimeServer 08:15:00 DateServer d", _timeserver
// becomes "08:15:00" and _dateserver becomes "d".
mostCurrent._code_module._timeserver = _skhadamat.substring(_skhadamat.indexOf("TimeServer")+10,_skhadamat.indexOf("DateServer")).trim();
 };
if (_skhadamat.contains("DateServer")) { 
mostCurrent._code_module._dateserver = _skhadamat.substring(_skhadamat.indexOf("DateServer")+10).trim();
 };
// Any successful job counts as proof of internet access, whatever it contained.
mostCurrent._code_module._internet_connected(processBA,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._code_module._nesbatnobat = "";
// Indexes 0 to 2 are the three named data downloads. Every other job name, which includes the poll
// jobs started by _sendurl under code_module._jobname, falls to the default branch.
switch (BA.switchObjectToInt(_j._jobname,"Daryaft_AnavinEmtiaz","GereftanAddressMoshtarak","khadamattaxi")) {
case 0: {
// Cached encrypted. CurrentPosition is 0 right after Initialize, so each save writes from the
// start of the file.
if (_skhadamat.contains("<ID>")) { 
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf.Initialize(mostCurrent._code_module._app_path,"AnavinEmtiaz.afr",anywheresoftware.b4a.keywords.Common.False);
_raf.WriteEncryptedObject((Object)(_skhadamat),"aac encrypt",_raf.CurrentPosition);
_raf.Close();
 };
 break; }
case 1: {
// Replies of 10 characters or fewer are treated as empty and leave the cached copy untouched.
if (_skhadamat.length()>10) { 
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf.Initialize(mostCurrent._code_module._app_path,"FAddress.afr",anywheresoftware.b4a.keywords.Common.False);
_raf.WriteEncryptedObject((Object)(_skhadamat),"aac encrypt",_raf.CurrentPosition);
_raf.Close();
 };
 break; }
case 2: {
if (_j._getstring().length()>10) { 
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf.Initialize(mostCurrent._code_module._app_path,"khadamattaxi.afr",anywheresoftware.b4a.keywords.Common.False);
_raf.WriteEncryptedObject((Object)(_skhadamat),"aac encrypt",_raf.CurrentPosition);
_raf.Close();
 };
 break; }
default: {
// A reply carrying TimeServer proves the server answered. The unanswered-poll counter and that
// server's failure count are reset to 0, and the server is marked as selected.
if (_skhadamat.contains("TimeServer")) { 
mostCurrent._code_module._server_disconnect_counter = (int) (0);
mostCurrent._code_module._serverselected = anywheresoftware.b4a.keywords.Common.True;
if ((_jobname).equals("Server1")) { 
mostCurrent._code_module._server1_disconnect = (int) (0);};
if ((_jobname).equals("Server2")) { 
mostCurrent._code_module._server2_disconnect = (int) (0);};
if ((_jobname).equals("Server3")) { 
mostCurrent._code_module._server3_disconnect = (int) (0);};
mostCurrent._code_module._chk_serverv = anywheresoftware.b4a.keywords.Common.True;
if (_skhadamat.contains("TimeServer")) { 
mostCurrent._code_module._timeserver = _skhadamat.substring(_skhadamat.indexOf("TimeServer")+10,_skhadamat.indexOf("DateServer"));
 };
if (_skhadamat.contains("DateServer")) { 
mostCurrent._code_module._dateserver = _skhadamat.substring(_skhadamat.indexOf("DateServer")+10);
 };
// Everything from TimeServer on is cut off, so the marker checks below only look at the payload.
_skhadamat = _skhadamat.substring((int) (0),_skhadamat.indexOf("TimeServer"));
mostCurrent._code_module._chk_serverv = anywheresoftware.b4a.keywords.Common.True;
// The message runs from after "PAYAM(/" to the next "/)", and "/)" is added back before it is
// handed to _savenewpm.
if (_skhadamat.contains("PAYAM(/id")) { 
mostCurrent._code_module._savenewpm(processBA,_skhadamat.substring(_skhadamat.indexOf("PAYAM(/")+7,_skhadamat.indexOf("/)",_skhadamat.indexOf("PAYAM(/")))+"/)");
 };
// Only the first marker that matches in this chain is acted on. "newservicErr" is stored raw for
// other code to read.
if (_skhadamat.contains("newservicErr")) { 
mostCurrent._code_module._newservicdata = _skhadamat;
 }else if(_skhadamat.contains("<VaziatServicJadid>")) { 
if (_skhadamat.contains("<VaziatServicJadid>")) { 
// 19 is the length of "<VaziatServicJadid>". The inner text is still double-escaped ("&amp;lt;")
// after the first unescape pass, which only replaces "&lt;", so it needs this second pass.
_tmpstr = _skhadamat.substring(_skhadamat.indexOf("<VaziatServicJadid>")+19,_skhadamat.indexOf("</VaziatServicJadid>")).replace("&amp;lt;","<").replace("&amp;gt;",">");
if (_tmpstr.contains("<ID>")) { 
// Request id and Sh_sabt are taken from between their tags. A nonzero id_darkhast is what lets the
// request-check sub send its POST.
mostCurrent._code_module._id_darkhast = _tmpstr.substring(_tmpstr.indexOf("<ID>")+4,_tmpstr.indexOf("</ID>"));
mostCurrent._code_module._sh_sabt = _tmpstr.substring(_tmpstr.indexOf("<Sh_sabt>")+9,_tmpstr.indexOf("</Sh_sabt>"));
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
// The unescaped request block is cached encrypted in CurrentRequest.afr. _del_servic and
// _end_servic delete this file.
_raf.Initialize(mostCurrent._code_module._app_path,"CurrentRequest.afr",anywheresoftware.b4a.keywords.Common.False);
_raf.WriteEncryptedObject((Object)(_tmpstr),"aac encrypt",_raf.CurrentPosition);
_raf.Close();
mostCurrent._code_module._snotif.Initialize();
mostCurrent._code_module._snotif.setIcon("icon");
mostCurrent._code_module._snotif.setSound(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._code_module._snotif.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._code_module._snotif.setLight(anywheresoftware.b4a.keywords.Common.True);
if (mostCurrent._code_module._snotif.IsInitialized()) { 
mostCurrent._code_module._snotif.setNumber((int) (11));
 };
mostCurrent._code_module._snotif.SetInfoNew(processBA,BA.ObjectToCharSequence("AAC TAXI"),BA.ObjectToCharSequence("\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0633\u0631\u0648\u064a\u0633 \u062a\u0648\u0633\u0637 \u0631\u0627\u0646\u0646\u062f\u0647 \u062a\u0627\u064a\u064a\u062f \u0634\u062f\u0647 \u0627\u0633\u062a"),(Object)(mostCurrent._main.getObject()));
mostCurrent._code_module._snotif.Notify((int) (1));
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._p1.getObject()),"MakeServerRequestForm");
mostCurrent._code_module._playringer(processBA,(int) (5));
 };
 };
 }else if(_skhadamat.contains("ok newservice(\\")) { 
 }else if(_skhadamat.contains("cancelservice")) { 
// Clearing the GPS file name stops further ride records from being appended under the old name.
mostCurrent._code_module._filenamegps_servic = "";
mostCurrent._code_module._playringer(processBA,(int) (2));
mostCurrent._code_module._newservicdata = "cancelservice";
// "cancelservice" is 13 characters, so +14 also skips the character after it. The message runs up
// to "error": "cancelservice:busy error" yields "busy ".
_tmpstr = _skhadamat.substring(_skhadamat.indexOf("cancelservice")+14,_skhadamat.indexOf("error"));
mostCurrent._code_module._playringer(processBA,(int) (2));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_tmpstr),anywheresoftware.b4a.keywords.Common.True);
 }else if(_skhadamat.contains("Vaziatservic")) { 
if (_skhadamat.contains("<Sh_sabt>")) { 
// Sh_sabt falls back to "0" when the reply has no such tag.
mostCurrent._code_module._sh_sabt = _skhadamat.substring(_skhadamat.indexOf("<Sh_sabt>")+9,_skhadamat.indexOf("</Sh_sabt>"));
 }else {
mostCurrent._code_module._sh_sabt = "0";
 };
if (_skhadamat.contains("waitranand")) { 
mostCurrent._code_module._flagdriver = "wait";
_tmpstr = _loc._localize("\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0634\u0645\u0627 \u062f\u0631 \u0627\u0646\u062a\u0638\u0627\u0631 \u062a\u0627\u064a\u064a\u062f \u0631\u0627\u0646\u0646\u062f\u0647 \u0627\u0633\u062a. \u0644\u0637\u0641\u0627 \u0634\u06a9\u064a\u0628\u0627 \u0628\u0627\u0634\u064a\u062f");
 }else if(_skhadamat.contains("cancel0")) { 
mostCurrent._code_module._flagdriver = "cancel1";
_tmpstr = _loc._localize("\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0634\u0645\u0627 \u0645\u0648\u0631\u062f \u062a\u0627\u064a\u064a\u062f \u0631\u0627\u0646\u0646\u062f\u0647 \u0646\u0645\u064a \u0628\u0627\u0634\u062f");
_tmpstr = _loc._localize("\u06a9\u0627\u0631\u0628\u0631 \u0645\u062d\u062a\u0631\u0645 \u0628\u0627 \u0639\u0631\u0636 \u067e\u0648\u0632\u0634 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0633\u0631\u0648\u06cc\u0633 \u0634\u0645\u0627 \u062a\u0648\u0633\u0637 \u0631\u0627\u0646\u0646\u062f\u0647 \u0627\u0646\u062a\u062e\u0627\u0628 \u0634\u062f\u0647 \u062a\u0627\u06cc\u06cc\u062f \u0646\u0634\u062f\u060c \u0644\u0637\u0641\u0627 \u0645\u062c\u062f\u062f \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f.");
// Every cancel variant passes its localized message to _del_servic, which also resets flag1 and
// flagdriver to "wait".
_del_servic(_skhadamat,_tmpstr);
 }else if(_skhadamat.contains("cancel1")) { 
mostCurrent._code_module._flagdriver = "cancel0";
_tmpstr = _loc._localize("\u06a9\u0627\u0631\u0628\u0631 \u0645\u062d\u062a\u0631\u0645 \u0628\u0627 \u0639\u0631\u0636 \u067e\u0648\u0632\u0634 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0633\u0631\u0648\u06cc\u0633 \u0634\u0645\u0627 \u062a\u0648\u0633\u0637 \u0631\u0627\u0646\u0646\u062f\u0647 \u0648 \u0627\u062d\u062a\u0645\u0627\u0644\u0627 \u0646\u0638\u0631 \u0634\u0645\u0627 \u06a9\u0646\u0633\u0644 \u0634\u062f\u0647 \u0627\u0633\u062a\u060c \u0644\u0637\u0641\u0627 \u0645\u062c\u062f\u062f \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f.");
_del_servic(_skhadamat,_tmpstr);
 }else if(_skhadamat.contains("cancel2")) { 
mostCurrent._code_module._flagdriver = "cancel2";
_tmpstr = _loc._localize("\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0633\u0631\u0648\u064a\u0633 \u0628\u0627 \u0646\u0638\u0631 \u0634\u0645\u0627 \u06a9\u0646\u0633\u0644 \u0634\u062f\u0647 \u0627\u0633\u062a.");
_del_servic(_skhadamat,_tmpstr);
 }else if(_skhadamat.contains("cancel")) { 
mostCurrent._code_module._flagdriver = "cancel";
_tmpstr = _loc._localize("\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0634\u0645\u0627 \u0627\u0632 \u0633\u0627\u0645\u0627\u0646\u0647 \u062d\u0630\u0641 \u0634\u062f\u0647 \u0627\u0633\u062a.");
_del_servic(_skhadamat,_tmpstr);
 }else if(_skhadamat.contains("okranandeh")) { 
mostCurrent._code_module._flagdriver = "okranandeh";
_tmpstr = _loc._localize("\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0634\u0645\u0627 \u062a\u0648\u0633\u0637 \u0631\u0627\u0646\u0646\u062f\u0647 \u062a\u0627\u064a\u064a\u062f \u0634\u062f\u0647 \u0627\u0633\u062a \u0648 \u062a\u0627 \u062f\u0642\u0627\u064a\u0642\u064a \u062f\u064a\u06af\u0631 \u0628\u0647 \u0622\u062f\u0631\u0633 \u062f\u0631\u062e\u0648\u0627\u0633\u062a\u064a \u0627\u0639\u0632\u0627\u0645 \u0645\u064a \u0634\u0648\u062f.");
// Acceptance is stored through _accept_servic after flagdriver is set.
_accept_servic(_skhadamat);
 }else if(_skhadamat.contains("end")) { 
mostCurrent._code_module._flagdriver = "end";
mostCurrent._code_module._flag1 = "wait";
_tmpstr = _loc._localize("\u0633\u0631\u0648\u064a\u0633 \u0634\u0645\u0627 \u0628\u0647 \u067e\u0627\u064a\u0627\u0646 \u0631\u0633\u064a\u062f\u0647 \u0627\u0633\u062a. \u0627\u0632 \u0634\u0645\u0627 \u0642\u062f\u0631\u062f\u0627\u0646\u064a\u0645.");
// Ending parses the amount and number out of the same reply in _end_servic. A reply that contains
// "end" but not the (\…#e and @…/) markers makes it throw.
_end_servic(_skhadamat);
 }else if(_skhadamat.contains("cidin")) { 
mostCurrent._code_module._flagdriver = "cidin";
_tmpstr = _loc._localize("\u0634\u0645\u0627 \u0647\u0645 \u0627\u06a9\u0646\u0648\u0646 \u0627\u0632 \u0633\u0631\u0648\u064a\u0633 \u062f\u0631\u062e\u0648\u0627\u0633\u062a\u064a \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0645\u064a \u06a9\u0646\u064a\u062f. \u0645\u062a\u0634\u06a9\u0631\u064a\u0645.");
 }else if(_skhadamat.contains("ezam_web_shod")) { 
mostCurrent._code_module._flagdriver = "cidin";
_tmpstr = _loc._localize("\u0631\u0627\u0646\u0646\u062f\u0647 \u0628\u0647 \u0645\u062d\u0644 \u0634\u0645\u0627 \u0627\u0639\u0632\u0627\u0645 \u0634\u062f!");
 };
mostCurrent._code_module._servicstatus = _tmpstr;
if (_skhadamat.contains("<RaveshTasvieh>")) { 
mostCurrent._code_module._raveshtasvieh = _skhadamat.substring(_skhadamat.indexOf("<RaveshTasvieh>")+15,_skhadamat.indexOf("</RaveshTasvieh>"));
 }else {
mostCurrent._code_module._raveshtasvieh = "0";
 };
if (_skhadamat.contains("<ShomarePeygiri>")) { 
// The check runs before the new tracking number is stored, so the form is opened and the ringer
// played only when the number changes from "0" while RaveshTasvieh is "5".
if ((mostCurrent._code_module._shomarepeygiri).equals("0") && (mostCurrent._code_module._raveshtasvieh).equals("5")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._p1.getObject()),"MakeServerRequestForm");
mostCurrent._code_module._playringer(processBA,(int) (5));
 };
mostCurrent._code_module._shomarepeygiri = _skhadamat.substring(_skhadamat.indexOf("<ShomarePeygiri>")+16,_skhadamat.indexOf("</ShomarePeygiri>"));
 }else {
mostCurrent._code_module._shomarepeygiri = "0";
 };
// Empty tag contents are normalised to "0", like missing tags.
if ((mostCurrent._code_module._raveshtasvieh).equals("")) { 
mostCurrent._code_module._raveshtasvieh = "0";};
if ((mostCurrent._code_module._shomarepeygiri).equals("")) { 
mostCurrent._code_module._shomarepeygiri = "0";};
 }else if(_skhadamat.contains("Vaziatfactor") == false) { 
if (_skhadamat.contains("<ErrorVersion>")==anywheresoftware.b4a.keywords.Common.True) { 
_skhadamat = _skhadamat.replace("<ErrorVersion>","").replace("&amp;lt;","<").replace("&amp;gt;",">");
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_loc._localize(_skhadamat)),anywheresoftware.b4a.keywords.Common.True);
_timerserverconnect.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 }else if(_skhadamat.contains("error wait")) { 
mostCurrent._code_module._playringer(processBA,(int) (1));
mostCurrent._code_module._newservicdata = "";
// Shows only the text before "error".
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_skhadamat.substring((int) (0),_skhadamat.indexOf("error"))),anywheresoftware.b4a.keywords.Common.True);
 };
 };
 }else {
// A reply without TimeServer counts as a failed server. Each failure adds 2 to that server's count
// while a good reply resets it to 0, so three failures in a row leave it at 6.
if ((_jobname).equals("Server1")) { 
mostCurrent._code_module._server1_disconnect = mostCurrent._code_module._server1_disconnect+2;};
if ((_jobname).equals("Server2")) { 
mostCurrent._code_module._server2_disconnect = mostCurrent._code_module._server2_disconnect+2;};
if ((_jobname).equals("Server3")) { 
mostCurrent._code_module._server3_disconnect = mostCurrent._code_module._server3_disconnect+2;};
mostCurrent._code_module._chk_serverv = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._code_module._serverselected = anywheresoftware.b4a.keywords.Common.False;
 };
 break; }
}
;
 }else {
// A failed job costs the same 2 points as an unusable reply, and it also clears the
// server-selected and server-check flags.
if ((_j._jobname).equals("Server1")) { 
mostCurrent._code_module._server1_disconnect = mostCurrent._code_module._server1_disconnect+2;};
if ((_j._jobname).equals("Server2")) { 
mostCurrent._code_module._server2_disconnect = mostCurrent._code_module._server2_disconnect+2;};
if ((_j._jobname).equals("Server3")) { 
mostCurrent._code_module._server3_disconnect = mostCurrent._code_module._server3_disconnect+2;};
mostCurrent._code_module._serverselected = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._code_module._chk_serverv = anywheresoftware.b4a.keywords.Common.False;
 };
// Released on every path, after all reads of the response.
_j._release();
return "";
}
/**
 * Gives the static fields their starting objects and values. TimerServerConnect is created here,
 * but its interval is only set in _service_start.
 */
public static String  _process_globals() throws Exception{
_resultcheck = "";
_timer1 = new anywheresoftware.b4a.objects.Timer();
_timerserverconnect = new anywheresoftware.b4a.objects.Timer();
_url = "";
_location1 = new anywheresoftware.b4a.gps.LocationWrapper();
_lastlong = 0;
_lastlat = 0;
_gps_disconnect_counter = 0;
_loc = new localizator();
_timerbarrasidarkhast = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Appends _query to the base URL and downloads it only when the connectivity test passes. The reply
 * arrives in _jobdone under code_module's current _jobname.
 */
public static String  _sendurl(String _query) throws Exception{
httpjob _j = null;
try {
// The connection test updates code_module._internetconnected, which decides whether anything is
// sent.
_resultcheck = "Ask Internet Checking ... ";
mostCurrent._code_module._internetstatus = _resultcheck;
mostCurrent._code_module._test_internet_connection(processBA);
if (mostCurrent._code_module._internetconnected==anywheresoftware.b4a.keywords.Common.True) { 
// The query is appended as is, so callers must URL-encode values themselves, as the tick handler
// does for flag2.
_url = mostCurrent._code_module._url_str+_query;
_j = new httpjob();
// This service is the event target, so the reply reaches _jobdone here under the job name
// code_module held at the time of the call.
_j._initialize(processBA,mostCurrent._code_module._jobname,aac_control.getObject());
_j._download(_url);
anywheresoftware.b4a.keywords.Common.LogImpl("118939918",_url,0);
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0627\u064a\u0646\u062a\u0631\u0646\u062a"),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Runs once when the service is created. It sets up the localizator and both timers disabled, then
 * makes one GPS and ride-timing pass much like _timer1_tick. Unlike that handler, it prepares
 * code_module when needed, warns on GPS loss, and uses a server threshold of 10.
 */
public static String  _service_create() throws Exception{
String _errormsg = "";
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _tmpraf = null;
long _diff = 0L;
dateutils._period _di = null;
String _strtmp = "";
String[] _tmpdate = null;
_loc._initialize(processBA,anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"strings.db");
_timer1.Initialize(processBA,"Timer1",(long) (5000));
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timerbarrasidarkhast.Initialize(processBA,"TimerBarrasiDarkhast",(long) (3000));
_timerbarrasidarkhast.setEnabled(anywheresoftware.b4a.keywords.Common.False);
try {
_errormsg = "ERROR TIMER AAC_CONTROL";
anywheresoftware.b4a.keywords.Common.LogImpl("118546703","Timer",0);
// An empty app_path means code_module has not been prepared in this process, for example when the
// service starts without the app's screens. Its default server, _mp and directory are set up here.
if ((mostCurrent._code_module._app_path).equals("")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("118546706","inittialize needed",0);
mostCurrent._code_module._getdefaultserver(processBA);
mostCurrent._code_module._mp.Initialize();
mostCurrent._code_module._set_aac_dir(processBA);
anywheresoftware.b4a.keywords.Common.LogImpl("118546710","inittialize finished",0);
 };
// With GPS checking off, fixed coordinate strings are used, so the parsing below always gets
// numbers.
if (mostCurrent._code_module._chk_gpsv==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._aac_gps._latitudegps = "32.42";
mostCurrent._aac_gps._longitudegps = "53.68";
 };
// An empty or "0" latitude counts as missing. Past 10 stale checks it triggers a warning and
// clears the GPS and server flags; otherwise the counter is reset.
if ((mostCurrent._aac_gps._latitudegps).equals("") || (mostCurrent._aac_gps._latitudegps).equals("0")) { 
if (_gps_disconnect_counter>10) { 
mostCurrent._code_module._playringer(processBA,(int) (2));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("\u0627\u0631\u062a\u0628\u0627\u0637 GPS \u0642\u0637\u0639 \u0627\u0633\u062a"+BA.NumberToString(_gps_disconnect_counter)),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._aac_gps._location_gps = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._code_module._chk_serverv = anywheresoftware.b4a.keywords.Common.False;
 }else {
_gps_disconnect_counter = (int) (0);
 };
 }else {
_gps_disconnect_counter = (int) (0);
 };
// _lastlat and _lastlong hold the last tick's coordinates. If either coordinate compares equal, it
// counts as one more stale GPS tick.
if (_lastlat==(double)(Double.parseDouble(mostCurrent._aac_gps._latitudegps)) || _lastlong==(double)(Double.parseDouble(mostCurrent._aac_gps._longitudegps))) { 
_gps_disconnect_counter = (int) (_gps_disconnect_counter+1);
 }else {
_gps_disconnect_counter = (int) (0);
 };
// Unanswered polls are counted by _timerserverconnect_tick and reset by _jobdone, so a value above
// 10 means more than ten polls in a row went unanswered.
if (mostCurrent._code_module._server_disconnect_counter>10) { 
mostCurrent._code_module._playringer(processBA,(int) (2));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("\u0627\u0631\u062a\u0628\u0627\u0637 \u0633\u0631\u0648\u0631 \u0642\u0637\u0639 \u0627\u0633\u062a"+BA.NumberToString(mostCurrent._code_module._server_disconnect_counter)),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._code_module._chk_serverv = anywheresoftware.b4a.keywords.Common.False;
 };
// An empty latitude or longitude string makes parseDouble throw, which the catch below logs under
// the current _errormsg.
_lastlat = (double) (Double.parseDouble(mostCurrent._aac_gps._latitudegps));
_lastlong = (double) (Double.parseDouble(mostCurrent._aac_gps._longitudegps));
// Elapsed ride time is measured from service start date plus start time to the latest server date
// and time, all parsed as yyyy-MM-dd HH:mm:ss. It is written without zero padding: 1 h 5 m 7 s
// becomes "1:5:7".
if ((mostCurrent._code_module._servicestartdate).equals("") == false) { 
_tmpdate = new String[(int) (0)];
java.util.Arrays.fill(_tmpdate,"");
_strtmp = (mostCurrent._code_module._servicestartdate).trim()+" "+(mostCurrent._code_module._zamanshoroservic).trim();
_tmpdate = anywheresoftware.b4a.keywords.Common.Regex.Split(" ",_strtmp);
// DateTime formats are global. _timerserverconnect_tick sets different ones, so every handler sets
// its formats right before it parses or formats.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
_diff = anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(_tmpdate[(int) (0)],_tmpdate[(int) (1)]);
_strtmp = (mostCurrent._code_module._dateserver).replace("/","-").trim()+" "+(mostCurrent._code_module._timeserver).trim();
_tmpdate = anywheresoftware.b4a.keywords.Common.Regex.Split(" ",_strtmp);
_di = mostCurrent._dateutils._periodbetweenindays(processBA,_diff,anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(_tmpdate[(int) (0)],_tmpdate[(int) (1)]));
mostCurrent._code_module._servicezaman = BA.NumberToString(_di.Hours)+":"+BA.NumberToString(_di.Minutes)+":"+BA.NumberToString(_di.Seconds);
 };
// The counter is incremented before the check, so a value set negative elsewhere delays logging.
// For example, -2 returns early twice (at -1 and 0) and logs on the third pass at 1.
mostCurrent._aac_gps._intervalsavefile = (int) (mostCurrent._aac_gps._intervalsavefile+1);
// GPS records are written only while flag1 is "cidin".
if ((mostCurrent._code_module._flag1).equals("cidin")) { 
if (mostCurrent._aac_gps._intervalsavefile<=0) { 
return "";};
mostCurrent._aac_gps._intervalsavefile = (int) (0);
_tmpraf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
// failures while saving the GPS record are reported as storage access errors
_errormsg = "\u062f\u0633\u062a\u0631\u0633\u064a \u0628\u0647 \u062d\u0627\u0641\u0638\u0647 \u062f\u0633\u062a\u06af\u0627\u0647 \u063a\u064a\u0631 \u0641\u0639\u0627\u0644 \u0627\u0633\u062a";
// A speed of "0" or one containing " 0 " is treated as no speed and cleared.
if ((mostCurrent._code_module._sorat).equals("") == false) { 
if ((mostCurrent._code_module._sorat).trim().equals(BA.NumberToString(0)) || (mostCurrent._code_module._sorat).contains(" 0 ")) { 
mostCurrent._code_module._sorat = "";
 };
 }else {
mostCurrent._code_module._sorat = "";
 };
// Null speed becomes " 0 " so the string checks below cannot throw.
if (mostCurrent._aac_gps._gpsrecord.Speed== null) { 
mostCurrent._aac_gps._gpsrecord.Speed = " 0 ";};
// While stationary, the time since the last saved record is added to durationtavaghof in seconds.
// For example, 0 h 1 m 5 s adds 65. An empty service start date is first filled from the server
// date.
if (((mostCurrent._aac_gps._gpsrecord.Speed).equals("") || (mostCurrent._aac_gps._gpsrecord.Speed).trim().equals(BA.NumberToString(0)) || (mostCurrent._aac_gps._gpsrecord.Speed).contains(" 0 ")) && (mostCurrent._code_module._sorat).equals("")) { 
if ((mostCurrent._code_module._servicestartdate).equals("")) { 
mostCurrent._code_module._servicestartdate = (mostCurrent._code_module._dateserver).replace("/","-");};
_tmpdate = new String[(int) (0)];
java.util.Arrays.fill(_tmpdate,"");
_strtmp = ((mostCurrent._code_module._servicestartdate).trim()+" "+(mostCurrent._code_module._timeserver).trim()).replace("  "," ");
_tmpdate = anywheresoftware.b4a.keywords.Common.Regex.Split(" ",_strtmp);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
_diff = anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(_tmpdate[(int) (0)],_tmpdate[(int) (1)]);
_strtmp = (mostCurrent._aac_gps._gpsrecord.Time.trim()).replace("  "," ");
_tmpdate = anywheresoftware.b4a.keywords.Common.Regex.Split(" ",_strtmp);
_di = mostCurrent._dateutils._periodbetweenindays(processBA,anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(_tmpdate[(int) (0)],_tmpdate[(int) (1)]),_diff);
mostCurrent._code_module._durationtavaghof = mostCurrent._code_module._durationtavaghof+(double)((_di.Seconds+_di.Minutes*60+_di.Hours*60*60));
 };
// The shared record is overwritten with the current distance, position, speed and server
// timestamp. The next pass reads this record's Time and Speed back.
mostCurrent._aac_gps._gpsrecord.Distance = mostCurrent._code_module._servicemasafat;
mostCurrent._aac_gps._gpsrecord.Latitude = mostCurrent._aac_gps._loc1.getLatitude();
mostCurrent._aac_gps._gpsrecord.Longitude = mostCurrent._aac_gps._loc1.getLongitude();
mostCurrent._aac_gps._gpsrecord.Speed = mostCurrent._code_module._sorat;
mostCurrent._aac_gps._gpsrecord.Time = (mostCurrent._code_module._dateserver).replace("/","-").trim()+" "+mostCurrent._code_module._timeserver;
_tmpraf.Initialize(mostCurrent._code_module._app_path,mostCurrent._code_module._filenamegps_servic,anywheresoftware.b4a.keywords.Common.False);
// Appended at the file's end, so the GPS file becomes a time-ordered track for the ride.
_tmpraf.WriteObject((Object)(mostCurrent._aac_gps._gpsrecord),anywheresoftware.b4a.keywords.Common.True,_tmpraf.getSize());
_tmpraf.Close();
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("118546820",_errormsg,0);
// Only storage-phase failures are shown to the user. Earlier failures are just logged.
if ((_errormsg).equals("\u062f\u0633\u062a\u0631\u0633\u064a \u0628\u0647 \u062d\u0627\u0641\u0638\u0647 \u062f\u0633\u062a\u06af\u0627\u0647 \u063a\u064a\u0631 \u0641\u0639\u0627\u0644 \u0627\u0633\u062a")) {
 anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_errormsg),anywheresoftware.b4a.keywords.Common.True);};
 };
return "";
}
/**
 * Raised from onDestroy. It stops this service and cancels any scheduled start of it.
 */
public static String  _service_destroy() throws Exception{
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,"");
return "";
}
/**
 * Sets the poll interval and restores the request state from disk so that polling resumes where it
 * left off.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
// driverinterval is in seconds, so 15 gives 15000 ms. Zero or negative values fall back to 10
// seconds.
if (mostCurrent._code_module._driverinterval>0) { 
_timerserverconnect.Initialize(processBA,"TimerServerConnect",(long) (mostCurrent._code_module._driverinterval*1000));
 }else {
_timerserverconnect.Initialize(processBA,"TimerServerConnect",(long) (10000));
 };
// An empty flagdriver means no state has been set yet, so every flag starts in the idle "wait"
// state.
if ((mostCurrent._code_module._flagdriver).equals("")) { 
mostCurrent._code_module._flagdriver = "wait";
mostCurrent._code_module._flag1 = "wait";
mostCurrent._code_module._flag2 = "";
 };
_timerserverconnect.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._code_module._app_path,"TaxiServices.afr")) { 
// Opened read-only. The stored vaziat becomes flag1 unless one of the cases below maps it. A value
// such as "endservic" then keeps _timerserverconnect_tick from sending status reports.
_raf.Initialize(mostCurrent._code_module._app_path,"TaxiServices.afr",anywheresoftware.b4a.keywords.Common.True);
if (_raf.getSize()>0) { 
mostCurrent._code_module._recordezam = (code_module._r_ezam)(_raf.ReadObject((long) (0)));};
mostCurrent._code_module._flag1 = mostCurrent._code_module._recordezam.vaziat;
// "new" ends in flag1 "wait", so the next poll asks for VaziatServicJadid again.
if ((mostCurrent._code_module._recordezam.vaziat).equals("new")) { 
mostCurrent._code_module._flag1 = "newservice";
mostCurrent._code_module._flag1 = "wait";
_timerserverconnect.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else if((mostCurrent._code_module._recordezam.vaziat).equals("AACOk")) { 
mostCurrent._code_module._flag1 = "VaziatServic";
mostCurrent._code_module._servicstatus = "\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0634\u0645\u0627 \u062f\u0631 \u0633\u0627\u0645\u0627\u0646\u0647 \u062b\u0628\u062a \u0634\u062f \u0644\u0637\u0641\u0627 \u0645\u0646\u062a\u0638\u0631 \u062a\u0627\u064a\u064a\u062f \u0631\u0627\u0646\u0646\u062f\u0647 \u0628\u0627\u0634\u064a\u062f. \u0627\u0632 \u0634\u06a9\u064a\u0628\u0627\u064a\u064a \u0634\u0645\u0627 \u0642\u062f\u0631\u062f\u0627\u0646\u064a\u0645";
_timerserverconnect.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else if((mostCurrent._code_module._recordezam.vaziat).equals("okranandeh")) { 
mostCurrent._code_module._flag1 = "VaziatServic";
_timerserverconnect.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else if((mostCurrent._code_module._recordezam.vaziat).equals("AACDel")) { 
mostCurrent._code_module._flag1 = "";
_timerserverconnect.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
_raf.Close();
 };
return "";
}
/**
 * Every 5 seconds once enabled: warns when offline, re-enables polling, checks the GPS position
 * for staleness, updates the ride's elapsed time and, during a ride, appends a GPS record.
 * Compared with _service_create, it substitutes fallback coordinates itself and uses a server
 * threshold of 3.
 */
public static String  _timer1_tick() throws Exception{
String _errormsg = "";
long _diff = 0L;
dateutils._period _di = null;
String _strtmp = "";
String[] _tmpdate = null;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _tmpraf = null;
try {
anywheresoftware.b4a.keywords.Common.LogImpl("118874370","Timer1",0);
if (_checkconnection()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("\u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0642\u0637\u0639 \u0627\u0633\u062a!"),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._code_module._playringer(processBA,(int) (2));
 };
// Re-enabling here restarts polling even after an <ErrorVersion> reply turned it off.
_timerserverconnect.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_errormsg = "ERROR TIMER AAC_CONTROL";
if (mostCurrent._code_module._chk_gpsv==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._aac_gps._latitudegps = "32.42";
mostCurrent._aac_gps._longitudegps = "53.68";
 };
// When the latitude has been missing for more than 10 checks, the fixed coordinates are
// substituted and the counter is reset, so the parsing below still gets numbers.
if ((mostCurrent._aac_gps._latitudegps).equals("") || (mostCurrent._aac_gps._latitudegps).equals("0")) { 
if (_gps_disconnect_counter>10) { 
mostCurrent._aac_gps._latitudegps = "32.42";
mostCurrent._aac_gps._longitudegps = "53.68";
_gps_disconnect_counter = (int) (0);
mostCurrent._aac_gps._location_gps = anywheresoftware.b4a.keywords.Common.False;
 };
 };
// After 11 unchanged checks in a row the latitude is forced to "0", so the next tick's
// missing-latitude branch applies.
if (_lastlat==(double)(Double.parseDouble(mostCurrent._aac_gps._latitudegps)) || _lastlong==(double)(Double.parseDouble(mostCurrent._aac_gps._longitudegps))) { 
_gps_disconnect_counter = (int) (_gps_disconnect_counter+1);
if (_gps_disconnect_counter>10) { 
mostCurrent._aac_gps._latitudegps = "0";
 };
 }else {
_gps_disconnect_counter = (int) (0);
 };
// More than 3 unanswered polls are enough to clear the server-check flag here.
if (mostCurrent._code_module._server_disconnect_counter>3) { 
mostCurrent._code_module._chk_serverv = anywheresoftware.b4a.keywords.Common.False;
 };
_lastlat = (double) (Double.parseDouble(mostCurrent._aac_gps._latitudegps));
_lastlong = (double) (Double.parseDouble(mostCurrent._aac_gps._longitudegps));
if ((mostCurrent._code_module._servicestartdate).equals("") == false) { 
_tmpdate = new String[(int) (0)];
java.util.Arrays.fill(_tmpdate,"");
_strtmp = (mostCurrent._code_module._servicestartdate).trim()+" "+(mostCurrent._code_module._zamanshoroservic).trim();
_tmpdate = anywheresoftware.b4a.keywords.Common.Regex.Split(" ",_strtmp);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
_diff = anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(_tmpdate[(int) (0)],_tmpdate[(int) (1)]);
_strtmp = (mostCurrent._code_module._dateserver).replace("/","-").trim()+" "+(mostCurrent._code_module._timeserver).trim();
_tmpdate = anywheresoftware.b4a.keywords.Common.Regex.Split(" ",_strtmp);
_di = mostCurrent._dateutils._periodbetweenindays(processBA,_diff,anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(_tmpdate[(int) (0)],_tmpdate[(int) (1)]));
mostCurrent._code_module._servicezaman = BA.NumberToString(_di.Hours)+":"+BA.NumberToString(_di.Minutes)+":"+BA.NumberToString(_di.Seconds);
 };
// Same gate as in _service_create: logging happens only during "cidin" and only once the counter
// is positive after the increment.
mostCurrent._aac_gps._intervalsavefile = (int) (mostCurrent._aac_gps._intervalsavefile+1);
if ((mostCurrent._code_module._flag1).equals("cidin")) { 
if (mostCurrent._aac_gps._intervalsavefile<=0) { 
return "";};
mostCurrent._aac_gps._intervalsavefile = (int) (0);
_tmpraf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
// failures while saving the GPS record are reported with their own message
_errormsg = "aac_Control_Timer1_0:Error";
if ((mostCurrent._code_module._sorat).equals("") == false) { 
if ((mostCurrent._code_module._sorat).trim().equals(BA.NumberToString(0)) || (mostCurrent._code_module._sorat).contains(" 0 ")) { 
mostCurrent._code_module._sorat = "";
 };
 }else {
mostCurrent._code_module._sorat = "";
 };
if (mostCurrent._aac_gps._gpsrecord.Speed== null) { 
mostCurrent._aac_gps._gpsrecord.Speed = " 0 ";};
// This copy of the stationary-time step does not fill an empty service start date before parsing
// it.
if (((mostCurrent._aac_gps._gpsrecord.Speed).equals("") || (mostCurrent._aac_gps._gpsrecord.Speed).trim().equals(BA.NumberToString(0)) || (mostCurrent._aac_gps._gpsrecord.Speed).contains(" 0 ")) && (mostCurrent._code_module._sorat).equals("")) { 
_tmpdate = new String[(int) (0)];
java.util.Arrays.fill(_tmpdate,"");
_strtmp = ((mostCurrent._code_module._servicestartdate).trim()+" "+(mostCurrent._code_module._timeserver).trim()).replace("  "," ");
_tmpdate = anywheresoftware.b4a.keywords.Common.Regex.Split(" ",_strtmp);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
_diff = anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(_tmpdate[(int) (0)],_tmpdate[(int) (1)]);
_strtmp = (mostCurrent._aac_gps._gpsrecord.Time.trim()).replace("  "," ");
_tmpdate = anywheresoftware.b4a.keywords.Common.Regex.Split(" ",_strtmp);
_di = mostCurrent._dateutils._periodbetweenindays(processBA,anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(_tmpdate[(int) (0)],_tmpdate[(int) (1)]),_diff);
mostCurrent._code_module._durationtavaghof = mostCurrent._code_module._durationtavaghof+(double)((_di.Seconds+_di.Minutes*60+_di.Hours*60*60));
 };
mostCurrent._aac_gps._gpsrecord.Distance = mostCurrent._code_module._servicemasafat;
mostCurrent._aac_gps._gpsrecord.Latitude = mostCurrent._aac_gps._loc1.getLatitude();
mostCurrent._aac_gps._gpsrecord.Longitude = mostCurrent._aac_gps._loc1.getLongitude();
mostCurrent._aac_gps._gpsrecord.Speed = mostCurrent._code_module._sorat;
mostCurrent._aac_gps._gpsrecord.Time = (mostCurrent._code_module._dateserver).replace("/","-").trim()+" "+mostCurrent._code_module._timeserver;
_tmpraf.Initialize(mostCurrent._code_module._app_path,mostCurrent._code_module._filenamegps_servic,anywheresoftware.b4a.keywords.Common.False);
_tmpraf.WriteObject((Object)(mostCurrent._aac_gps._gpsrecord),anywheresoftware.b4a.keywords.Common.True,_tmpraf.getSize());
_tmpraf.Close();
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("118874490",_errormsg,0);
if ((_errormsg).equals("aac_Control_Timer1_0:Error")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_errormsg),anywheresoftware.b4a.keywords.Common.True);
 };
 };
return "";
}
/**
 * Each 3-second tick starts a new request-status check and returns once its POST is waiting. A new
 * tick does not wait for the previous check to finish.
 */
public static void  _timerbarrasidarkhast_tick() throws Exception{
ResumableSub_TimerBarrasiDarkhast_Tick rsub = new ResumableSub_TimerBarrasiDarkhast_Tick(null);
rsub.resume(processBA, null);
}
/**
 * Resumable state machine: each case is one step, state -1 ends it, and WaitFor saves the object
 * and returns. When the job finishes, the runtime calls resume again with the job in result[0],
 * entering state 45. parent is null, but every member it is used for is static, so those accesses
 * still work.
 */
public static class ResumableSub_TimerBarrasiDarkhast_Tick extends BA.ResumableSub {
public ResumableSub_TimerBarrasiDarkhast_Tick(aac_control parent) {
this.parent = parent;
}
aac_control parent;
httpjob _j = null;
String _stringurl = "";
anywheresoftware.b4a.objects.StringUtils _su = null;
String _postdata = "";
String _reply = "";
String _result = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
// Request ids below 1, such as "0", end the check without sending anything. A non-numeric id makes
// parseDouble throw.
if (Double.parseDouble(parent.mostCurrent._code_module._id_darkhast)<1.0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
return;

case 4:
this.state = 7;
// Being offline only produces a toast. The request is sent anyway.
if (anywheresoftware.b4a.keywords.Common.Not(parent.mostCurrent._code_module._checkconnection(processBA))) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(parent._loc._localize("\u0627\u0631\u062a\u0628\u0627\u0637 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0642\u0637\u0639 \u0627\u0633\u062a")),anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 7:
this.state = 8;
anywheresoftware.b4a.keywords.Common.LogImpl("119267591","\u0628\u0631\u0631\u0633\u06cc \u062f\u0631\u062e\u0648\u0627\u0633\u062a:"+parent.mostCurrent._code_module._id_darkhast,0);
_j = new httpjob();
_stringurl = "";
// The web-service endpoint is the base URL with "/customer_gps.aspx?" removed and the
// BarrasiVaziatDarkhast method path added.
_stringurl = parent.mostCurrent._code_module._url_str.replace("/customer_gps.aspx?","")+"/AAC_WebService.asmx/BarrasiVaziatDarkhast";
_j._initialize(processBA,"BarrasiVaziatDarkhast",(Object)(parent.getObject()));
_su = new anywheresoftware.b4a.objects.StringUtils();
_postdata = "";
_reply = "";
// The id and namecarbar are AES-encrypted with code_module's helper and then URL-encoded, so
// characters such as + and = survive in the form body.
_postdata = "key="+parent.mostCurrent._code_module._key_encrypted+"&ID_DarkhastService="+_su.EncodeUrl(parent.mostCurrent._code_module._aes_encrypt(processBA,parent.mostCurrent._code_module._id_darkhast),"UTF8")+"&TelMoshtarak="+_su.EncodeUrl(parent.mostCurrent._code_module._aes_encrypt(processBA,parent.mostCurrent._code_module._namecarbar),"UTF8");
_j._poststring(_stringurl,_postdata);
anywheresoftware.b4a.keywords.Common.LogImpl("119267608",_stringurl,0);
_result = "";
// resumes in state 45 when the job has finished
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_j));
this.state = 45;
return;

case 8:
this.state = 17;
// A failed job goes to state 16, which logs, releases and returns without acting.
if (_j._success) { 
this.state = 10;
}else {
this.state = 16;
}if (true) break;

case 10:
this.state = 11;
_reply = _j._getstring();
_reply = _reply.replace("&lt;","<");
_reply = _reply.replace("&gt;",">");
if (true) break;

case 11:
this.state = 14;
// _result stays "" when the reply has no <Result> tag. That matches none of the exact values below
// and falls to the lowercase <sh_sabt> check.
if (_reply.contains("<Result>")) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
_result = _reply.substring(_reply.indexOf("<Result>")+8,_reply.indexOf("</Result>"));
 if (true) break;

case 14:
this.state = 17;
if (true) break;

case 16:
this.state = 17;
// On failure the sub ends here: the job is released and no result is acted on.
anywheresoftware.b4a.keywords.Common.LogImpl("119267621","Error!",0);
_j._release();
return;

case 17:
this.state = 18;
// The success path releases the job here, after the reply has been copied into _reply.
_j._release();
anywheresoftware.b4a.keywords.Common.LogImpl("119267625",_result,0);
if (true) break;

case 18:
this.state = 41;
// Exact matches on the Result value come first. Only after them is the raw reply searched for a
// lowercase <sh_sabt> tag, which marks an approved request.
if ((_result).equals("cancel")) { 
this.state = 20;
}else if ((_result).equals("rezerveok")) { 
this.state = 26;
}else if ((_result).equals("timeout")) { 
this.state = 28;
}else if ((_result).equals("wait")) { 
this.state = 34;
}else if (_reply.contains("<sh_sabt>")) { 
this.state = 36;
}if (true) break;

case 20:
this.state = 21;
parent.mostCurrent._code_module._snotif.Initialize();
parent.mostCurrent._code_module._snotif.setIcon("icon");
parent.mostCurrent._code_module._snotif.setSound(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._code_module._snotif.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._code_module._snotif.setLight(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 21:
this.state = 24;
if (parent.mostCurrent._code_module._snotif.IsInitialized()) { 
this.state = 23;
}if (true) break;

case 23:
this.state = 24;
parent.mostCurrent._code_module._snotif.setNumber((int) (11));
 if (true) break;

case 24:
this.state = 41;
parent.mostCurrent._code_module._snotif.SetInfoNew(processBA,BA.ObjectToCharSequence("AAC TAXI"),BA.ObjectToCharSequence(parent._loc._localize("\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0634\u0645\u0627 \u06a9\u0646\u0633\u0644 \u0634\u062f!")),(Object)(parent.mostCurrent._p1.getObject()));
parent.mostCurrent._code_module._snotif.Notify((int) (1));
parent.mostCurrent._code_module._namayeshdarkhastha_string = "";
// The list string is cleared before p1's Cancel_Darkhast is queued, so the sub starts from an
// empty list.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(parent.mostCurrent._p1.getObject()),"Cancel_Darkhast");
 if (true) break;

case 26:
this.state = 41;
// The reservation is confirmed with a toast, and p1's TaeedRezerveService is queued.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0631\u0632\u0648\u0631 \u0627\u0646\u062c\u0627\u0645 \u0634\u062f\u060c \u067e\u0627\u0646\u0632\u062f\u0647 \u062f\u0642\u06cc\u0642\u0647 \u0642\u0628\u0644 \u0627\u0632 \u0632\u0645\u0627\u0646 \u0631\u0632\u0631\u0648 \u0622\u0645\u0627\u062f\u0647 \u0628\u0627\u0634\u06cc\u062f!"),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(parent.mostCurrent._p1.getObject()),"TaeedRezerveService");
 if (true) break;

case 28:
this.state = 29;
parent.mostCurrent._code_module._snotif.Initialize();
parent.mostCurrent._code_module._snotif.setIcon("icon");
parent.mostCurrent._code_module._snotif.setSound(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._code_module._snotif.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._code_module._snotif.setLight(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 29:
this.state = 32;
if (parent.mostCurrent._code_module._snotif.IsInitialized()) { 
this.state = 31;
}if (true) break;

case 31:
this.state = 32;
parent.mostCurrent._code_module._snotif.setNumber((int) (11));
 if (true) break;

case 32:
this.state = 41;
parent.mostCurrent._code_module._snotif.SetInfoNew(processBA,BA.ObjectToCharSequence("AAC TAXI"),BA.ObjectToCharSequence(parent._loc._localize("\u0632\u0645\u0627\u0646 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0634\u0645\u0627 \u0628\u0647 \u067e\u0627\u06cc\u0627\u0646 \u0631\u0633\u06cc\u062f \u0648 \u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0634\u0645\u0627 \u062a\u0627\u06cc\u06cc\u062f \u0646\u0634\u062f!!")),(Object)(parent.mostCurrent._p1.getObject()));
parent.mostCurrent._code_module._snotif.Notify((int) (1));
parent.mostCurrent._code_module._namayeshdarkhastha_string = "";
// Clears the list and queues p1's timeout_Darkhast after notifying.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(parent.mostCurrent._p1.getObject()),"timeout_Darkhast");
 if (true) break;

case 34:
this.state = 41;
parent.mostCurrent._code_module._namayeshdarkhastha_string = "";
 if (true) break;

case 36:
this.state = 37;
parent.mostCurrent._code_module._snotif.Initialize();
parent.mostCurrent._code_module._snotif.setIcon("icon");
parent.mostCurrent._code_module._snotif.setSound(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._code_module._snotif.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._code_module._snotif.setLight(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 37:
this.state = 40;
if (parent.mostCurrent._code_module._snotif.IsInitialized()) { 
this.state = 39;
}if (true) break;

case 39:
this.state = 40;
parent.mostCurrent._code_module._snotif.setNumber((int) (11));
 if (true) break;

case 40:
this.state = 41;
parent.mostCurrent._code_module._snotif.SetInfoNew(processBA,BA.ObjectToCharSequence("AAC TAXI"),BA.ObjectToCharSequence(parent._loc._localize("\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0634\u0645\u0627 \u062a\u0648\u0633\u0637 \u0631\u0627\u0646\u0646\u062f\u0647 \u062a\u0627\u064a\u064a\u062f \u0634\u062f\u0647 \u0627\u0633\u062a \u0648 \u062a\u0627 \u062f\u0642\u0627\u064a\u0642\u064a \u062f\u064a\u06af\u0631 \u0628\u0647 \u0622\u062f\u0631\u0633 \u062f\u0631\u062e\u0648\u0627\u0633\u062a\u064a \u0627\u0639\u0632\u0627\u0645 \u0645\u064a \u0634\u0648\u062f.")),(Object)(parent.mostCurrent._p1.getObject()));
parent.mostCurrent._code_module._snotif.Notify((int) (1));
// The whole reply is kept in namayeshdarkhastha_string for p1's Taeed_Darkhast, which is queued
// next.
parent.mostCurrent._code_module._namayeshdarkhastha_string = _reply;
anywheresoftware.b4a.keywords.Common.LogImpl("119267675",_result,0);
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(parent.mostCurrent._p1.getObject()),"Taeed_Darkhast");
 if (true) break;

case 41:
this.state = 44;
if ((_result).equals("0") == false) { 
this.state = 43;
}if (true) break;

case 43:
this.state = 44;
 if (true) break;

case 44:
this.state = -1;
 if (true) break;

case 45:
this.state = 8;
// The finished job arrives as the first resume argument and replaces the one created before the
// wait.
_j = (httpjob) result[0];
 if (true) break;

}
}
}
}
/**
 * Polling step. Unless flag1 marks a closed or pending state, it reports position and request
 * state with a query chosen by flag1 and flagdriver. Separately, it sends an invoice-status query
 * when flag1_ghaza asks for one, so a single tick can start two requests.
 */
public static String  _timerserverconnect_tick() throws Exception{
anywheresoftware.b4a.objects.StringUtils _su = null;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
String _sh_factor = "";
try {
// The time and date formats here shape the Date0 and Time0 values and differ from the ones the
// timer handlers set for parsing.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy/MM/dd");
// Nothing is reported while flag1 is endservic, estelam, cancelservic, outofservic or GetState.
if ((mostCurrent._code_module._flag1).equals("endservic") == false && (mostCurrent._code_module._flag1).equals("estelam") == false && (mostCurrent._code_module._flag1).equals("cancelservic") == false && (mostCurrent._code_module._flag1).equals("outofservic") == false && (mostCurrent._code_module._flag1).equals("GetState") == false) { 
// Idle state: the server is asked for VaziatServicJadid, and _jobdone parses the reply's
// <VaziatServicJadid> block.
if ((mostCurrent._code_module._flag1).equals("") || (mostCurrent._code_module._flag1).equals("wait")) { 
mostCurrent._code_module._flag1 = "wait";
_su = new anywheresoftware.b4a.objects.StringUtils();
mostCurrent._code_module._flag2 = _su.EncodeUrl(mostCurrent._code_module._flag2,"UTF8");
// Incremented for every poll sent and reset by _jobdone when a reply carries TimeServer, so it
// counts polls that went unanswered in a row.
mostCurrent._code_module._server_disconnect_counter = (int) (mostCurrent._code_module._server_disconnect_counter+1);
mostCurrent._code_module._getlastidpm(processBA);
// The query carries namecarbar as DriverID0, the current coordinate strings, the app version as
// altitude0, the date and time passed through fa2en, both flags and the trimmed LastIdPm from
// _getlastidpm.
mostCurrent._code_module._reportquery = "DriverID0="+mostCurrent._code_module._namecarbar+"&longitude0="+mostCurrent._aac_gps._longitudegps+"&latitude0="+mostCurrent._aac_gps._latitudegps+"&altitude0="+mostCurrent._code_module._version+"&Date0="+mostCurrent._code_module._fa2en(processBA,anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"&Time0="+mostCurrent._code_module._fa2en(processBA,anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"&flag1=VaziatServicJadid&flag2="+mostCurrent._code_module._flag2+"&LastIdPm="+mostCurrent._code_module._lastidpm.trim();
_sendurl(mostCurrent._code_module._reportquery);
 }else if((mostCurrent._code_module._flagdriver).equals("wait") || (mostCurrent._code_module._flag1).equals("VaziatServic") || (mostCurrent._code_module._flagdriver).equals("cidin") || (mostCurrent._code_module._flagdriver).equals("throwcid") || (mostCurrent._code_module._flagdriver).equals("fuel")) { 
if ((mostCurrent._code_module._flag1).equals("VaziatServic")) { 
mostCurrent._code_module._flag2 = "0";
 }else {
mostCurrent._code_module._flag2 = mostCurrent._code_module._noegps;
 };
_su = new anywheresoftware.b4a.objects.StringUtils();
mostCurrent._code_module._flag2 = _su.EncodeUrl(mostCurrent._code_module._flag2,"UTF8");
mostCurrent._code_module._server_disconnect_counter = (int) (mostCurrent._code_module._server_disconnect_counter+1);
mostCurrent._code_module._getlastidpm(processBA);
mostCurrent._code_module._reportquery = "DriverID0="+mostCurrent._code_module._namecarbar+"&longitude0="+mostCurrent._aac_gps._longitudegps+"&latitude0="+mostCurrent._aac_gps._latitudegps+"&altitude0="+mostCurrent._code_module._version+"&Date0="+mostCurrent._code_module._fa2en(processBA,anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"&Time0="+mostCurrent._code_module._fa2en(processBA,anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"&flag1="+mostCurrent._code_module._flag1+"&flag2="+mostCurrent._code_module._flag2+"&LastIdPm="+mostCurrent._code_module._lastidpm.trim();
_sendurl(mostCurrent._code_module._reportquery);
 };
 };
// Runs whether or not a status report was sent above. flag2 carries sh_factor from the record at
// offset 0 of Factor.afr, or stays empty when that file does not exist.
if ((mostCurrent._code_module._flag1_ghaza).equals("VaziatFactor") || (mostCurrent._code_module._flag1_ghaza).equals("carbarok") || (mostCurrent._code_module._flag1_ghaza).equals("foroshandehok")) { 
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_sh_factor = "";
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._code_module._app_path,"Factor.afr")) { 
_raf.Initialize(mostCurrent._code_module._app_path,"Factor.afr",anywheresoftware.b4a.keywords.Common.False);
mostCurrent._code_module._recordfactor = (code_module._r_factor)(_raf.ReadObject((long) (0)));
_sh_factor = mostCurrent._code_module._recordfactor.sh_factor;
_raf.Close();
 };
mostCurrent._code_module._server_disconnect_counter = (int) (mostCurrent._code_module._server_disconnect_counter+1);
mostCurrent._code_module._getlastidpm(processBA);
mostCurrent._code_module._reportquery = "DriverID0="+mostCurrent._code_module._namecarbar+"&longitude0="+mostCurrent._aac_gps._longitudegps+"&latitude0="+mostCurrent._aac_gps._latitudegps+"&altitude0="+mostCurrent._code_module._version+"&Date0="+mostCurrent._code_module._fa2en(processBA,anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"&Time0="+mostCurrent._code_module._fa2en(processBA,anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"&flag1=VaziatFactor&flag2="+_sh_factor+"&LastIdPm="+mostCurrent._code_module._lastidpm.trim();
_sendurl(mostCurrent._code_module._reportquery);
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("118743348",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()+" default server error",0);
 };
return "";
}
}
