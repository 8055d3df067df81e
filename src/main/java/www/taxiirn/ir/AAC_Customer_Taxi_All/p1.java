package www.taxiirn.ir.AAC_Customer_Taxi_All;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ActivityWrapper;

/**
 * The customer's screen: aac_control calls its subs by name and its notifications open it. While it
 * is created aac_control's Timer1 watchdog runs; a new request turns on the request check.
 */
public class p1 extends android.app.Activity {
    static p1 mostCurrent;
    public static BA processBA;
    public static ActivityWrapper _activity;
    public static customtoast _toast = null;
    public anywheresoftware.b4a.keywords.Common __c = null;
    public code_module _code_module = null;
    public aac_control _aac_control = null;

    public static Class<?> getObject() {
        return p1.class;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this, null, null, "www.taxiirn.ir.AAC_Customer_Taxi_All", "www.taxiirn.ir.AAC_Customer_Taxi_All.p1");
            main.initializeProcessGlobals();
            processBA.loadHtSubs(this.getClass());
        }
        processBA.context = this;
        android.widget.FrameLayout root = new android.widget.FrameLayout(this);
        setContentView(root);
        _activity = new ActivityWrapper();
        _activity.setObject(root);
        processBA.raiseEvent(null, "activity_create", true);
    }

    @Override
    public void onResume() {
        super.onResume();
        processBA.runHook("onresume", this, null);
    }

public static String  _activity_create(boolean _firsttime) throws Exception{
_activity.LoadLayout("p1",processBA);
_toast = new customtoast();
_toast._initialize(processBA,_activity);
aac_control._timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
// A new request id has arrived: check its state every 3 s.
public static String  _makeserverrequestform() throws Exception{
aac_control._timerbarrasidarkhast.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _cancel_darkhast() throws Exception{
return _endrequest("درخواست شما کنسل شد!");
}
public static String  _timeout_darkhast() throws Exception{
return _endrequest("زمان درخواست شما به پایان رسید و متاسفانه درخواست شما تایید نشد!");
}
public static String  _taeed_darkhast() throws Exception{
return _endrequest(mostCurrent._code_module._namayeshdarkhastha_string);
}
public static String  _taeedrezerveservice() throws Exception{
return _endrequest("درخواست رزرو انجام شد، پانزده دقیقه قبل از زمان رزرو آماده باشید!");
}
// The request check stops and the customer is told how the request ended.
public static String  _endrequest(String _text) throws Exception{
aac_control._timerbarrasidarkhast.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_toast._show(_text,(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)),(int) (4000));
return "";
}
}
