/*
 * Shows a full-page panel where the user enters a code and saves it to, reloads it from, or
 * deletes it from the file CodeTakhfif.afr in _code_module._app_path. The caller must run
 * _initialize first. It loads the layout into the given panel and leaves the page hidden. _show
 * makes the page visible and fills _txt_code from the file. _btn_taeed_click writes the field's
 * text to the file. _btn_del_click asks for confirmation and then removes the file.
 * _btn_back_click only hides the panel, so the next _show reads the file again.
 */
package www.taxiirn.ir.AAC_Customer_Taxi_All;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;

public class takhfifat extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by every instance; it is filled once, by whichever instance initializes first, and
     * later instances reuse the cached map.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "www.taxiirn.ir.AAC_Customer_Taxi_All.takhfifat");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // Either branch runs _class_globals, which must happen before _initialize reads any view
        // field; in shell mode it is called reflectively instead of through the event system.
        if (BA.isShellModeRuntimeCheck(this.ba)) 
			this.getClass().getMethod("_class_globals", takhfifat.class).invoke(this, new Object[] {null});
		else
			this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    /**
     * Records the sender but handles no sub itself, always answering SubNotFound.
     */
    public java.lang.Object callSub(String sub, java.lang.Object sender, java.lang.Object[] args) throws java.lang.Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
public anywheresoftware.b4a.keywords.Common __c = null;
public float _xx = 0f;
public float _yy = 0f;
public B4XViewWrapper _mainpage = null;
public B4XViewWrapper.XUI _xui = null;
public B4XViewWrapper _btn_back = null;
public B4XViewWrapper _lbl_onvan = null;
public B4XViewWrapper _lbl_tozih = null;
public B4XViewWrapper _btn_taeed = null;
public B4XViewWrapper _btn_del = null;
public B4XViewWrapper _txt_code = null;
public B4XViewWrapper.B4XFont _font_iransansmobile = null;
public B4XViewWrapper.B4XFont _font_iransansmobile_medium = null;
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
public String  _btn_back_click() throws Exception{
_mainpage.setVisible(__c.False);
return "";
}
public void  _btn_del_click() throws Exception{
// The method returns as soon as the dialog is shown; the rest runs later, when the dialog's result
// resumes this object.
ResumableSub_btn_del_Click rsub = new ResumableSub_btn_del_Click(this);
rsub.resume(ba, null);
}
// State machine that asks for confirmation and then deletes the stored discount code.
public static class ResumableSub_btn_del_Click extends BA.ResumableSub {
public ResumableSub_btn_del_Click(www.taxiirn.ir.AAC_Customer_Taxi_All.takhfifat parent) {
this.parent = parent;
}
www.taxiirn.ir.AAC_Customer_Taxi_All.takhfifat parent;
String _txt = "";
Object _sf = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state and breaks out of the switch, and the loop runs that state;
    // only the case -1 return and the return after WaitFor leave resume.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_txt = "\u06a9\u062f \u062a\u062e\u0641\u06cc\u0641 \u062d\u0630\u0641 \u0634\u0648\u062f\u061f"+parent.__c.CRLF;
_sf = parent._xui.Msgbox2Async(ba,BA.ObjectToCharSequence(_txt),BA.ObjectToCharSequence("\u062a\u0648\u062c\u0647 \u06a9\u0646\u06cc\u062f"),"\u0628\u0644\u06cc","","\u062e\u06cc\u0631",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) parent.__c.Null));
// Pauses until the msgbox_result event from _sf arrives; resume is then called again in state 9
// with the pressed button in result[0].
parent.__c.WaitFor("msgbox_result", ba, this, (_sf));
this.state = 9;
return;
case 9:
this.state = 1;
// For example, the negative button gives a value other than DialogResponse_Positive, so state 1
// goes straight to 8 and the field and file are left alone.
_result = (Integer) result[0];
;
if (true) break;

case 1:
this.state = 8;
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 7;
// A missing file is skipped rather than deleted, but the field is still cleared in state 7.
if (parent.__c.File.Exists(parent._code_module._app_path,"CodeTakhfif.afr")) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent.__c.File.Delete(parent._code_module._app_path,"CodeTakhfif.afr");
 if (true) break;

case 7:
this.state = 8;
parent._txt_code.setText(BA.ObjectToCharSequence(""));
 if (true) break;

case 8:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public String  _btn_taeed_click() throws Exception{
RandomAccessFile _f = null;
// Logs the raw entered text under a fixed tag before saving.
__c.LogImpl("126148865",_txt_code.getText(),0);
try { _f = new RandomAccessFile();
// Passing False opens the file for writing.
_f.Initialize(_code_module._app_path,"CodeTakhfif.afr",__c.False);
// A newly opened file is positioned at 0, so the object is written at the start, the same offset
// _show reads from.
_f.WriteB4XObject((Object)(_txt_code.getText()),_f.CurrentPosition);
_f.Close();
new IME().HideKeyboard(ba);
__c.Msgbox(BA.ObjectToCharSequence("\u06a9\u062f \u062a\u062e\u0641\u06cc\u0641 \u062b\u0628\u062a \u0634\u062f"),BA.ObjectToCharSequence(""),ba);
 } 
       catch (Exception e) {
			// Any failure while opening or writing ends up here; it is logged only, the user sees
			// no message and the keyboard stays open.
			ba.setLastException(e);
__c.LogImpl("126148880","\u062f\u0633\u062a\u0631\u0633\u064a \u0628\u0647 \u062d\u0627\u0641\u0638\u0647 \u06a9\u0627\u0631\u062a \u0627\u0645\u06a9\u0627\u0646 \u067e\u0630\u064a\u0631 \u0646\u064a\u0633\u062a",0);
 };
return "";
}
public String  _class_globals() throws Exception{
_xx = (float) (0);
_yy = (float) (0);
_mainpage = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_btn_back = new B4XViewWrapper();
_lbl_onvan = new B4XViewWrapper();
_lbl_tozih = new B4XViewWrapper();
_btn_taeed = new B4XViewWrapper();
_btn_del = new B4XViewWrapper();
_txt_code = new B4XViewWrapper();
_font_iransansmobile = new B4XViewWrapper.B4XFont();
_font_iransansmobile_medium = new B4XViewWrapper.B4XFont();
return "";
}
/**
 * _p is the panel that hosts this page; it is kept in _mainpage, and every later show, hide and
 * layout call acts on it.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,B4XViewWrapper _p) throws Exception{
innerInitialize(_ba);
_mainpage = _p;
// This fills the view fields used below, so font and text setup must come after it.
_mainpage.LoadLayout("Takhfif",ba);
_mainpage.setColor(__c.Colors.White);
// Size is _code_module._fontalignsize plus 16, or plus 20 for the medium font; with a base of 0
// this gives 16 and 20.
_font_iransansmobile = _xui.CreateFont((android.graphics.Typeface)(_code_module._iransansmobile.getObject()),(float) (_code_module._fontalignsize+16));
_font_iransansmobile_medium = _xui.CreateFont((android.graphics.Typeface)(_code_module._iransansmobile_medium.getObject()),(float) (_code_module._fontalignsize+20));
_lbl_onvan.setText(BA.ObjectToCharSequence("\u062b\u0628\u062a \u06a9\u062f \u062a\u062e\u0641\u06cc\u0641"));
_lbl_tozih.setText(BA.ObjectToCharSequence("\u0644\u0637\u0641\u0627 \u06a9\u062f \u062a\u062e\u0641\u06cc\u0641 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0631\u0627 \u062f\u0631 \u06a9\u0627\u062f\u0631 \u0632\u06cc\u0631 \u0648\u0627\u0631\u062f \u06a9\u0631\u062f\u0647 \u0648 \u06a9\u0644\u06cc\u062f \u062a\u0627\u06cc\u06cc\u062f(\u062a\u06cc\u06a9) \u0631\u0627 \u0628\u0641\u0634\u0627\u0631\u06cc\u062f."+"\n"+"\u062f\u0631 \u0635\u0648\u0631\u062a \u062a\u0645\u0627\u06cc\u0644 \u0628\u0647 \u062d\u0630\u0641 \u06a9\u062f \u062a\u062e\u0641\u06cc\u0641 \u0627\u0632 \u06a9\u0644\u06cc\u062f \u062d\u0630\u0641 (\u0636\u0631\u0628\u062f\u0631) \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u06a9\u0646\u06cc\u062f."));
_lbl_onvan.setFont(_font_iransansmobile_medium);
_lbl_onvan.setTextColor(__c.Colors.RGB((int) (20),(int) (20),(int) (20)));
_lbl_onvan.setColor(_code_module._rangzamine);
_lbl_tozih.setFont(_font_iransansmobile);
_lbl_tozih.setTextColor(__c.Colors.RGB((int) (70),(int) (70),(int) (70)));
_btn_back.setColor(_code_module._rangzamine);
// The page starts hidden and only appears through _show.
_mainpage.setVisible(__c.False);
return "";
}
public String  _mainpage_click() throws Exception{
return "";
}
/**
 * Empty target for the msgbox_result event name that the delete confirmation waits for; the result
 * itself is read inside the resumable sub.
 */
public void  _msgbox_result(int _result) throws Exception{
}
public String  _show() throws Exception{
String _txt = "";
RandomAccessFile _f = null;
_mainpage.setVisible(__c.True);
// Keeps the page above any sibling views in the parent.
_mainpage.BringToFront();
_txt = "";
_f = new RandomAccessFile();
_f.Initialize(_code_module._app_path,"CodeTakhfif.afr",__c.False);
// An empty file means no discount code has been stored yet.
if (_f.getSize()>0) { 
// Reads the single object stored at offset 0, the place where _btn_taeed_click writes it.
_txt = BA.ObjectToString(_f.ReadB4XObject((long) (0)));};
_f.Close();
// With an empty file _txt is still an empty string, so this clears any text left over from an
// earlier visit.
_txt_code.setText(BA.ObjectToCharSequence(_txt));
return "";
}
}
