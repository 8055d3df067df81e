/*
 * Downloads pictures for ImageViews and sets them as view backgrounds, inside an Android service
 * run by the BA runtime. Callers pass _download a map from ImageView to link. Each link is served
 * from the in-memory _cache or from a file under code_module._app_path + "/Image", or else it is
 * fetched by an httpjob that has this class as its target, and _jobdone receives the finished job.
 * Three static maps are shared: _tasks holds the views still waiting, _ongoingtasks marks links
 * being fetched, and _cache keeps bitmaps by link. _process_globals must create the maps, and
 * service_create must initialize them, before _download runs.
 */
package www.taxiirn.ir.AAC_Customer_Taxi_All;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

import b4a.example.dateutils;

public class imagedownloader extends  android.app.Service {
	/**
	 * Starts the service whenever a broadcast arrives, wrapping the received intent under an extra
	 * of the service intent when there is one.
	 */
	public static class imagedownloader_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (imagedownloader) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, imagedownloader.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, false, anywheresoftware.b4a.BA.class);
		}

	}
    /**
     * Points at the running instance from onCreate until onDestroy, and is null when no instance
     * is running.
     */
    static imagedownloader mostCurrent;
	/**
	 * The static methods use this runtime object. It is built once per process, and later creates
	 * of the service reuse it.
	 */
	public static BA processBA;
    private ServiceHelper _service;
     public anywheresoftware.b4a.keywords.Common __c = null;
	public dateutils _dateutils = null;
	public main _main = null;
	public code_module _code_module = null;
	public p1 _p1 = null;
	public aac_control _aac_control = null;
	public aac_gps _aac_gps = null;
	public autoupdate _autoupdate = null;
	public autoupdateapk _autoupdateapk = null;
	public dateconverter _dateconverter = null;
	public httputils2service _httputils2service = null;

	public static anywheresoftware.b4a.objects.collections.Map _cache;
	// ImageView -> link of the picture it should show
	public static anywheresoftware.b4a.objects.collections.Map _tasks;


	public static anywheresoftware.b4a.objects.collections.Map _ongoingtasks;

	public static Class<?> getObject() {
		return imagedownloader.class;
	}

	@Override
	public void onCreate() {
        super.onCreate();
		mostCurrent = this;
        // Only the first create in a process builds processBA and calls the main module's
        // initializeProcessGlobals through reflection. A failure there is rethrown unchecked,
        // which aborts the create.
        if (processBA == null) {
			processBA = new anywheresoftware.b4a.BA(this, null, null, "www.taxiirn.ir.AAC_Customer_Taxi_All", "www.taxiirn.ir.AAC_Customer_Taxi_All.imagedownloader");
            if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
				throw new RuntimeException(e);
			}
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "www.taxiirn.ir.AAC_Customer_Taxi_All.imagedownloader", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the starter helper declines here, onStartCommand queues a runnable that raises
        // service_create before handleStart, so the create event still comes before the start
        // event.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (imagedownloader) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
        // The legacy start callback goes through onStartCommand with flags and startId set to
        // zero.
        onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (imagedownloader) Create **");
					processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky, so the system does not restart the service by itself after killing it.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
	public android.os.IBinder onBind(android.content.Intent intent) {
        // Binding is refused. The service is driven only by starts and by its static methods.
        return null;
    }
    @Override 
	public void onTaskRemoved(android.content.Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (imagedownloader) Start **");
    	// The handler is looked up by name. If it declares a parameter, it gets the start intent
    	// wrapped by the starter helper; otherwise it is raised with no arguments.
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
        BA.LogInfo("** Service (imagedownloader) Destroy **");
		// service_destroy is raised while processBA.service still refers to this instance. The
		// reference is cleared only afterwards, and the runtime is then marked paused.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
		processBA.runHook("ondestroy", this, null);
    }

// Shows cached or locally saved pictures at once; otherwise starts a download for the link.
public static String  _download(anywheresoftware.b4a.objects.collections.Map _links) throws Exception{
int _i = 0;
String _link = "";
anywheresoftware.b4a.objects.ImageViewWrapper _img = null;
String[] _un = null;
String _filename = "";
httpjob _j = null;
try {Common.LogImpl("124903682","1",0);
{
final int step = 1;
// An empty map gives a limit of -1, so the loop body never runs and the method goes straight to
// clearing the cache.
final int limit = (int) (_links.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
// Keyed by the view, so a newer link for the same ImageView replaces the older one. A view leaves
// the map once it shows its picture.
_tasks.Put(_links.GetKeyAt(_i),_links.GetValueAt(_i));
_link = "";
_link = BA.ObjectToString(_links.GetValueAt(_i));
// Each entry takes one of three paths. If the link is in _cache, the picture is shown now. If the
// link is not being fetched yet, it is shown from a saved file or a download starts. If it is
// already being fetched, the view stays in _tasks until _jobdone serves it.
if (_cache.ContainsKey((Object)(_link))) { 
Common.LogImpl("124903687","2",0);
_img = new anywheresoftware.b4a.objects.ImageViewWrapper();
_img = (anywheresoftware.b4a.objects.ImageViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ImageViewWrapper(), (android.widget.ImageView)(_links.GetKeyAt(_i)));
_un = new String[(int) (0)];
java.util.Arrays.fill(_un,"");
_un = anywheresoftware.b4a.keywords.Common.Regex.Split("/",_link);
_filename = "";
_filename = _un[(int) (_un.length-1)];
// A saved file takes precedence over the cached bitmap and is loaded sampled to the view's current
// width and height.
if ((anywheresoftware.b4a.keywords.Common.File.Exists(code_module._app_path+"/Image",_filename))) { 
_img.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmapSample(code_module._app_path+"/Image",_filename,_img.getWidth(),_img.getHeight()).getObject()));
 }else {
_img.SetBackgroundImageNew((android.graphics.Bitmap)(_cache.Get((Object)(_link))));
 };
if (_link.contains("/upload/Profile/ServiceKar/")) { 
_img.setTag((Object)(_filename));
 }else if(_link.contains("avatar")) { 
 };
if ((_img.getTag()).equals((Object)("wait"))) { 
_img.setTag((Object)(_filename));
 };
// The view has been served from the cache, so it stops waiting for a download.
_tasks.Remove(_links.GetKeyAt(_i));
 }else if(!_ongoingtasks.ContainsKey((Object)(_link))) { 
Common.LogImpl("124903708","3",0);
_un = new String[(int) (0)];
java.util.Arrays.fill(_un,"");
_un = anywheresoftware.b4a.keywords.Common.Regex.Split("/",_link);
_filename = "";
_filename = _un[(int) (_un.length-1)];
// A saved file is used only for names that contain none of "PersonalPic.jpg", "HeaderPic.jpg" or
// "avatar". A link ending in "/PersonalPic.jpg" is downloaded again even when the file exists.
if ((anywheresoftware.b4a.keywords.Common.File.Exists(code_module._app_path+"/Image",_filename) && _filename.contains("PersonalPic.jpg")==anywheresoftware.b4a.keywords.Common.False && _filename.contains("HeaderPic.jpg")==anywheresoftware.b4a.keywords.Common.False && _filename.contains("avatar")==anywheresoftware.b4a.keywords.Common.False)) { 
_img = new anywheresoftware.b4a.objects.ImageViewWrapper();
_img = (anywheresoftware.b4a.objects.ImageViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ImageViewWrapper(), (android.widget.ImageView)(_links.GetKeyAt(_i)));
_img.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmapSample(code_module._app_path+"/Image",_filename,_img.getWidth(),_img.getHeight()).getObject()));
if ((_img.getTag()).equals((Object)("wait"))) { 
_img.setTag((Object)(_filename));
 };
if (_link.contains("/upload/Profile/ServiceKar/")) { 
_img.setTag((Object)(_filename));
 }else if(_link.contains("avatar")) { 
_img.setTag((Object)("ok"));
 };
_img.Invalidate();
_tasks.Remove(_links.GetKeyAt(_i));
 }else {
// The link is marked as in flight before the job starts, so another view asking for the same link
// waits in _tasks instead of starting a second download. Only the key matters here.
_ongoingtasks.Put((Object)(_link),(Object)(""));
_j = new httpjob();
// _jobdone matches views and clears _ongoingtasks using the job's name, so the link itself is
// given as the name.
_j._initialize(processBA,_link,imagedownloader.getObject());
_j._download(_link);
 };
 }
}
}
;
// The cache is emptied at the end of every call. A bitmap stored by _jobdone is therefore served
// from memory only to the next _download, and after that its link goes through the file or
// download path again.
_cache.Clear();
 } 
       catch (Exception e) {
			// Any exception stops the rest of the loop and skips the cache clear. It is stored as
			// the last exception and logged, and the method still returns "".
			processBA.setLastException(e);Common.LogImpl("124903736","image downloader befor: " + anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
		};
return "";
}
// Caches the downloaded bitmap and shows it on every ImageView waiting for this link.
public static String  _jobdone(httpjob _j) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmbitmap = null;
int _i = 0;
anywheresoftware.b4a.objects.ImageViewWrapper _imgv = null;
String _link = "";
String[] _un = null;
String _picfilename = "";
try {Common.LogImpl("124969219","4",0);
// The in-flight mark is removed first, on success or failure, so a later _download can request the
// link again.
_ongoingtasks.Remove(_j._jobname);
if (_j._success) { 
_bmbitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmbitmap = _j._getbitmap();
Common.LogImpl("124969223","5",0);
// The bitmap is stored before any view is served, because each view reads it back from _cache by
// link.
_cache.Put((Object)(_j._jobname),_bmbitmap.getObject());
if (_tasks.IsInitialized()) { 
{
// From the end, so removing a served view doesn't move the ones still to be checked.
final int step = -1;
final int limit = 0;
_i = (int) (_tasks.getSize()-1) ;
for (;_i >= limit ;_i = _i + step ) {
_link = "";
_link = BA.ObjectToString(_tasks.GetValueAt(_i));
// Only views registered for this job's link are served. Views waiting for other links stay in
// _tasks.
if (_link.equals(_j._jobname)) { 
Common.LogImpl("124969229","link: "+_link,0);
Common.LogImpl("124969230","6",0);
_imgv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_imgv = (anywheresoftware.b4a.objects.ImageViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ImageViewWrapper(), (android.widget.ImageView)(_tasks.GetKeyAt(_i)));
_un = new String[(int) (0)];
java.util.Arrays.fill(_un,"");
_un = anywheresoftware.b4a.keywords.Common.Regex.Split("/",_j._jobname);
_picfilename = "";
_picfilename = _un[(int) (_un.length-1)];
Common.LogImpl("124969236","PicFileName: "+_picfilename,0);
// When no saved file exists and the name is not special, the view only gets the bitmap. Otherwise
// the view is also tagged with the file name, except for avatar names; for example,
// ".../HeaderPic.jpg" gets the tag "HeaderPic.jpg".
if ((anywheresoftware.b4a.keywords.Common.File.Exists(code_module._app_path+"/Image",_picfilename)==anywheresoftware.b4a.keywords.Common.False && _picfilename.contains("PersonalPic.jpg")==anywheresoftware.b4a.keywords.Common.False && _picfilename.contains("HeaderPic.jpg")==anywheresoftware.b4a.keywords.Common.False && _picfilename.contains("avatar")==anywheresoftware.b4a.keywords.Common.False)) { 
Common.LogImpl("124969242","7",0);
Common.LogImpl("124969244","71",0);
_imgv.SetBackgroundImageNew((android.graphics.Bitmap)(_cache.Get((Object)(_link))));
 }else {
Common.LogImpl("124969248","8",0);
if (_picfilename.contains("avatar")==anywheresoftware.b4a.keywords.Common.False) { 
_imgv.setTag((Object)(_picfilename));
 };
_imgv.SetBackgroundImageNew((android.graphics.Bitmap)(_cache.Get((Object)(_link))));
 };
if ((_imgv.getTag()).equals((Object)("wait"))) { 
Common.LogImpl("124969256","9",0);
_imgv.setTag((Object)(_picfilename));
 };
if (_j._jobname.contains("/upload/Profile/ServiceKar/")) { 
Common.LogImpl("124969262","10",0);
_imgv.setTag((Object)(_picfilename));
 }else if(_j._jobname.contains("avatar")) { 
 }else {
Common.LogImpl("124969266","11",0);
 };
_tasks.Remove(_tasks.GetKeyAt(_i));
 }
}
 };
 };
 }else {
// A failed link's views are let go too; a later _download registers them again.
for (_i = (int) (_tasks.getSize()-1); _i >= 0; _i = _i - 1) {
// Views are compared by link text, so each view that waited on the failed link is dropped.
if ((BA.ObjectToString(_tasks.GetValueAt(_i))).equals(_j._jobname)) { 
_tasks.Remove(_tasks.GetKeyAt(_i));};
}
 };
Common.LogImpl("124969276","12",0);
// The job is released once, after all matching views are handled, on both the success and failure
// paths.
_j._release();
 } 
       catch (Exception e) {
			processBA.setLastException(e);Common.LogImpl("124969279","image downloader: " + anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
		};
return "";
}
public static String  _process_globals() throws Exception{
// These maps exist but are not usable until service_create initializes them.
_tasks = new anywheresoftware.b4a.objects.collections.Map();
_cache = new anywheresoftware.b4a.objects.collections.Map();
_ongoingtasks = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
public static String  _service_create() throws Exception{
// Initializing again on each service create starts the maps empty, dropping any waiting views,
// cached bitmaps and in-flight marks.
_tasks.Initialize();
_cache.Initialize();
_ongoingtasks.Initialize();
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Starting the service does nothing by itself. All the work happens through calls to _download and
 * _jobdone.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
}
