/*
 * Shows a short toast-style message as a label inside a given activity, with fade-in, a timed
 * pause and fade-out. Initialize must be called first: it sets up the runtime object, runs
 * class_globals to create the wrappers, and adds a hidden label to the target activity. Show stops
 * any toast already running, sizes and centers the label, and starts a 300 ms fade-in. When the
 * fade-in ends, the duration timer starts; its tick, or a click on the label, starts a 600 ms
 * fade-out, and the end of that animation hides the label again.
 */
package www.taxiirn.ir.AAC_Customer_Taxi_All;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class customtoast extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * The runtime object is created once per instance. The sub lookup table is stored in a static
     * field the first time, so later instances reuse it. class_globals then runs by reflection in
     * shell mode, and as a raised event otherwise.
     */
    private void innerInitialize(BA ba) throws Exception {
     if (this.ba == null) {
         this.ba = new BA(ba, this, htSubs, "www.taxiirn.ir.AAC_Customer_Taxi_All.customtoast");
         if (htSubs == null) {
	         this.ba.loadHtSubs(getClass());
             htSubs = this.ba.htSubs;
	     }
     }
		if (BA.isShellModeRuntimeCheck(this.ba))
			getClass().getMethod("_class_globals", customtoast.class).invoke(this, new Object[] {null});
		else
			this.ba.raiseEvent2(null, true, "class_globals", false);
     }

@Override
public java.lang.Object callSub(String sub, java.lang.Object sender, java.lang.Object[] args) throws Exception {
// Stores the sender and always answers SubNotFound, so this delegator resolves no sub by name
// itself.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}


 public Common __c = null;
public anywheresoftware.b4a.objects.LabelWrapper _toast = null;
public anywheresoftware.b4a.objects.AnimationWrapper _beginanimation = null;
public anywheresoftware.b4a.objects.AnimationWrapper _endanimation = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _cnv = null;
public anywheresoftware.b4a.objects.drawable.ColorDrawable _color = null;
public anywheresoftware.b4a.objects.Timer _durationtimer = null;
/**
 * Milliseconds the toast stays fully visible; Show sets it and the fade-in end handler reads it.
 */
public int _durationtime = 0;
public anywheresoftware.b4a.objects.ActivityWrapper _target = null;
public b4a.example.dateutils _dateutils = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.main _main = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.code_module _code_module = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.p1 _p1 = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.aac_control _aac_control = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.aac_gps _aac_gps = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.autoupdate _autoupdate = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.autoupdateapk _autoupdateapk = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.dateconverter _dateconverter = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.imagedownloader _imagedownloader = null;
public www.taxiirn.ir.AAC_Customer_Taxi_All.httputils2service _httputils2service = null;
public String  _beginanimation_animationend() throws Exception{
// Keep the toast on screen for the requested time once it has faded in
_durationtimer.Initialize(ba,"DurationTimer",(long) (_durationtime));
_durationtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Creates fresh wrapper objects; this must run before _initialize touches _toast, and
 * innerInitialize guarantees that order.
 */
public String  _class_globals() throws Exception{
_toast = new anywheresoftware.b4a.objects.LabelWrapper();
_beginanimation = new anywheresoftware.b4a.objects.AnimationWrapper();
_endanimation = new anywheresoftware.b4a.objects.AnimationWrapper();
_cnv = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_color = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_durationtimer = new anywheresoftware.b4a.objects.Timer();
_durationtime = 0;
_target = new anywheresoftware.b4a.objects.ActivityWrapper();
return "";
}
public String  _durationtimer_tick() throws Exception{
// Fade the toast out
_toast.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_endanimation.InitializeAlpha(ba,"EndAnimation",(float) (1),(float) (0));
_endanimation.setDuration((long) (600));
_endanimation.Start((android.view.View)(_toast.getObject()));
_durationtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public String  _endanimation_animationend() throws Exception{
// Re-enabling the label after hiding it lets the next toast accept clicks.
_toast.setVisible(anywheresoftware.b4a.keywords.Common.False);
_toast.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _target1) throws Exception{
innerInitialize(_ba);
_toast.Initialize(ba,"toast");
// The label is added at size 0 and hidden; Show gives it its real size and position.
_toast.setVisible(anywheresoftware.b4a.keywords.Common.False);
_toast.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_toast.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// The background color is drawn with corner radius 15.
_color.Initialize(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (142),(int) (42),(int) (42)),(int) (15));
_toast.setBackground(_color.getObject());
_target = _target1;
_target.AddView((android.view.View)(_toast.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
return "";
}
public String  _show(String _text,int _dura,int _top,int _timer) throws Exception{
// Hiding the label, stopping the timer and stopping any running animation cancel a toast still in
// progress before the new one starts.
_toast.setVisible(anywheresoftware.b4a.keywords.Common.False);
_durationtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.objects.AnimationWrapper.Stop((android.view.View)(_toast.getObject()));
_toast.setTypeface((android.graphics.Typeface)(_code_module._iransansmobile_light.getObject()));
_toast.setTextSize((float) (_code_module._fontalignsize+16.0));
_toast.setTop(_top);
_toast.setText(BA.ObjectToCharSequence(_text));
_toast.setVisible(anywheresoftware.b4a.keywords.Common.True);
_toast.BringToFront();
// The canvas on the target view is used only to measure the text.
_cnv.Initialize((android.view.View)(_target.getObject()));
// Size the label to the measured text plus padding
_toast.setWidth((int) (_cnv.MeasureStringWidth(_toast.getText(),(android.graphics.Typeface)(_code_module._iransansmobile_light.getObject()),(float) (_toast.getTextSize()))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (11+5+11))));
_toast.setHeight((int) (_cnv.MeasureStringHeight(_toast.getText(),(android.graphics.Typeface)(_code_module._iransansmobile_light.getObject()),(float) (_toast.getTextSize()))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (12+5+6))));
// Wrap onto more lines until the toast fits the screen width
while (_toast.getWidth()>=anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(ba).Width) {
// Example: a 800-pixel-wide label on a 720-pixel screen becomes 400 wide, and a 60-pixel height
// becomes 120. The text is not measured again; the label wraps it within the new width.
_toast.setWidth((int) (_toast.getWidth()/(double)2));
_toast.setHeight((int) (_toast.getHeight()*2));
 }
;
// Centers horizontally, e.g. screen 720 and width 400 give left 160.
_toast.setLeft((int) (anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(ba).Width/(double)2-_toast.getWidth()/(double)2));
_durationtime = _timer;
// Fades in from 0 to 1; the end raises BeginAnimation_AnimationEnd, which starts the pause.
_beginanimation.InitializeAlpha(ba,"BeginAnimation",(float) (0),(float) (1));
_beginanimation.setDuration((long) (300));
_beginanimation.Start((android.view.View)(_toast.getObject()));
return "";
}
public String  _toast_click() throws Exception{
// Dismisses early: disables the label and runs the tick directly, which starts the fade-out and
// stops the timer.
_toast.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_durationtimer_tick();
return "";
}
}
