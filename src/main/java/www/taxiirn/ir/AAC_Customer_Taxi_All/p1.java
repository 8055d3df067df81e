/*
 * Customer screen driven from outside. onCreate builds the shared processBA once, running the
 * process globals through main when p1 comes first in the process. It raises activity_create,
 * which loads the p1 layout, the toast, two full-screen pages and a hidden help panel, and watches
 * the layout height to report the keyboard. The menu and the help panel switch among these pages.
 * _makeserverrequestform reads CurrentRequest.afr and starts aac_control's request timer; every
 * ending sub goes through _endrequest, which stops that timer and shows a toast.
 */
package www.taxiirn.ir.AAC_Customer_Taxi_All;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

/**
 * The customer's screen: aac_control calls its subs by name and its notifications open it. While it
 * is created aac_control's Timer1 watchdog runs; a new request turns on the request check.
 */
public class p1 extends android.app.Activity {
    static p1 mostCurrent;
    public static BA processBA;
    public static ActivityWrapper _activity;
    public static customtoast _toast = null;
    public static takhfifat _takhfif = null;
    public static tozihatservic _tozihat = null;
    public static B4XViewWrapper _panelhelp = null;
    /**
     * Root height from the previous layout pass; 0 means not yet measured.
     */
    private static int lastHeight = 0;
    public code_module _code_module = null;

    public static Class<?> getObject() {
        return p1.class;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this, null, null, "www.taxiirn.ir.AAC_Customer_Taxi_All", "www.taxiirn.ir.AAC_Customer_Taxi_All.p1");
            // Runs every module's process globals even if main never started in this process;
            // after the first call anywhere it does nothing.
            main.initializeProcessGlobals();
            processBA.loadHtSubs(this.getClass());
        }
        processBA.context = this;
        android.widget.FrameLayout root = new android.widget.FrameLayout(this);
        setContentView(root);
        _activity = new ActivityWrapper();
        _activity.setObject(root);
        processBA.raiseEvent(null, "activity_create", true);
        // Reset so that the first layout pass of a new instance only records a height and raises
        // nothing.
        lastHeight = 0;
        // The opening and closing keyboard changes the activity's height.
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int old = lastHeight;
            lastHeight = root.getHeight();
            // Example: a height going from 1800 to 1100 raises ime_heightchanged(1100, 1800); an
            // unchanged height raises nothing.
            if (old > 0 && lastHeight != old)
                processBA.raiseEvent(null, "ime_heightchanged", lastHeight, old);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // The item ids 0, 1 and 2 index the sub names in onOptionsItemSelected, so a new item
        // needs its sub name added there at the same position.
        menu.add(0, 0, 0, "کد تخفیف");
        menu.add(0, 1, 1, "توضیحات سرویس");
        menu.add(0, 2, 2, "راهنما");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        processBA.raiseEvent(null, new String[] {"mnutakhfif_click", "mnutozihat_click", "mnuhelp_click"}[item.getItemId()]);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        processBA.setActivityPaused(false);
        processBA.runHook("onresume", this, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        processBA.setActivityPaused(true);
    }

public static String  _activity_create(boolean _firsttime) throws Exception{
_activity.LoadLayout("p1",processBA);
// The toast is built before anything else, since _endrequest shows its text through it.
_toast = new customtoast();
_toast._initialize(processBA,_activity);
// The watchdog starts with the screen and is not stopped anywhere in this class.
aac_control._timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_takhfif = new takhfifat();
// Each page gets its own full-size panel from _newpage. The help layout loaded after them starts
// hidden, and _mnuhelp_click brings it to the front when shown.
_takhfif._initialize(processBA,_newpage());
_tozihat = new tozihatservic();
_tozihat._initialize(processBA,_newpage());
_activity.LoadLayout("helptaxi",processBA);
_panelhelp.setVisible(anywheresoftware.b4a.keywords.Common.False);
// These three code_module subs run on every create, after the pages exist.
mostCurrent._code_module._getnokhadamattaxi(processBA);
mostCurrent._code_module._daryaft_anavinemtiaz(processBA);
mostCurrent._code_module._getfaddress(processBA);
return "";
}
// A panel over the whole activity for one page.
public static B4XViewWrapper  _newpage() throws Exception{
PanelWrapper _pnl = null;
_pnl = new PanelWrapper();
_pnl.Initialize(processBA,"");
// A width and height of -1 make the panel fill the activity.
_activity.AddView((android.view.View)(_pnl.getObject()),(int) (0),(int) (0),(int) (-1),(int) (-1));
return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (android.view.View)(_pnl.getObject()));
}
public static String  _mnutakhfif_click() throws Exception{
_takhfif._show();
return "";
}
// The questions come from the last khadamattaxi reply, one "service@title@default@price" a line.
public static String  _mnutozihat_click() throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
// Without the file, _soalkhedmat keeps its previous value and the page is shown anyway.
if (anywheresoftware.b4a.objects.streams.File.Exists(mostCurrent._code_module._app_path,"khadamattaxi.afr")) { 
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf.Initialize(mostCurrent._code_module._app_path,"khadamattaxi.afr",anywheresoftware.b4a.keywords.Common.True);
// The stored object is decrypted and split into one entry per line at CRLF.
mostCurrent._code_module._soalkhedmat = anywheresoftware.b4a.keywords.Common.Regex.Split(anywheresoftware.b4a.keywords.Common.CRLF,BA.ObjectToString(_raf.ReadEncryptedObject("aac encrypt",_raf.CurrentPosition)));
_raf.Close();
 };
_tozihat._show(mostCurrent._code_module._noedarkhast);
return "";
}
public static String  _mnuhelp_click() throws Exception{
_panelhelp.setVisible(anywheresoftware.b4a.keywords.Common.True);
_panelhelp.BringToFront();
return "";
}
public static String  _panelhelp_click() throws Exception{
_panelhelp.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _ime_heightchanged(int _newheight,int _oldheight) throws Exception{
// Hands the new and old heights to the description page.
_tozihat._setkeybord(_newheight,_oldheight);
return "";
}
// A request has been accepted: the stored request is read back and its state checked every 3 s.
public static String  _makeserverrequestform() throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
String _tmpstr = "";
if (anywheresoftware.b4a.objects.streams.File.Exists(mostCurrent._code_module._app_path,"CurrentRequest.afr")) { 
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf.Initialize(mostCurrent._code_module._app_path,"CurrentRequest.afr",anywheresoftware.b4a.keywords.Common.True);
_tmpstr = BA.ObjectToString(_raf.ReadEncryptedObject("aac encrypt",_raf.CurrentPosition));
_raf.Close();
// The offsets 4 and 9 are the lengths of "<ID>" and "<Sh_sabt>"; "<ID>7</ID>" gives "7". Each tag
// pair must be present, or indexOf returns -1 and substring throws.
mostCurrent._code_module._id_darkhast = _tmpstr.substring(_tmpstr.indexOf("<ID>")+4,_tmpstr.indexOf("</ID>"));
mostCurrent._code_module._sh_sabt = _tmpstr.substring(_tmpstr.indexOf("<Sh_sabt>")+9,_tmpstr.indexOf("</Sh_sabt>"));
 };
// The check starts even when no request file exists.
aac_control._timerbarrasidarkhast.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _cancel_darkhast() throws Exception{
return _endrequest("درخواست شما کنسل شد!");
}
public static String  _timeout_darkhast() throws Exception{
return _endrequest("زمان درخواست شما به پایان رسید و متاسفانه درخواست شما تایید نشد!");
}
// The accepted request's details: the reply's Result with its tags dropped.
public static String  _taeed_darkhast() throws Exception{
String _tmpstr = mostCurrent._code_module._namayeshdarkhastha_string;
// 8 is the length of "<Result>".
_tmpstr = _tmpstr.substring(_tmpstr.indexOf("<Result>")+8,_tmpstr.indexOf("</Result>"));
// Runs of tags collapse to one space: "<a>Ali</a><b>12</b>" becomes " Ali 12 " and then "Ali 12".
return _endrequest(anywheresoftware.b4a.keywords.Common.Regex.Replace("(<[^>]*>)+",_tmpstr," ").trim());
}
public static String  _taeedrezerveservice() throws Exception{
return _endrequest("درخواست رزرو انجام شد، پانزده دقیقه قبل از زمان رزرو آماده باشید!");
}
// The request check stops and the customer is told how the request ended.
public static String  _endrequest(String _text) throws Exception{
// The timer is stopped before the toast, so the polling ends even if showing the toast throws.
aac_control._timerbarrasidarkhast.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_toast._show(_text,(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)),(int) (4000));
return "";
}
}
