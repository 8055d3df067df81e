/*
 * Builds and runs a form for extra service details on a page view that the caller passes in.
 * _initialize must run first. It sets up the framework object through innerInitialize, loads the
 * layout onto the page, styles the heading, note and buttons, and hides the page. _show fills the
 * scroll view with a label and an input for each matching entry in code_module._soalkhedmat. Each
 * edit to an input goes through _txt_item_textchanged to _calculate, which writes a running total
 * into the heading. _setkeybord moves the panel and confirm button when the visible height
 * changes, and the back button hides the page.
 */
package www.taxiirn.ir.AAC_Customer_Taxi_All;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import java.util.Arrays;

public class tozihatservic extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by every instance through this static field; the first instance to
     * initialize loads it and later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA object only once per instance, then resets the globals. In shell mode
     * _class_globals is called by reflection; otherwise it is raised as the class_globals event.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "www.taxiirn.ir.AAC_Customer_Taxi_All.tozihatservic");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", tozihatservic.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public float _xx = 0f;
    public float _yy = 0f;
    /**
     * Page container received in _initialize; its visibility is the only state that _show and
     * _btn_back_click switch.
     */
    public anywheresoftware.b4a.objects.B4XViewWrapper _mainpage = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _btn_back = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _lbl_onvan = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _lbl_tozih = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _btn_taeed = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont _font_iransansmobile = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont _font_iransansmobile_medium = null;
    /**
     * Scroll view whose inner panel holds the rows built by _show; _calculate reads that same
     * panel's direct children.
     */
    public anywheresoftware.b4a.objects.ScrollViewWrapper _scv_items = null;
    public anywheresoftware.b4a.objects.PanelWrapper _panel1 = null;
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
// Only hides the page; the generated rows stay in the scroll panel until the next _show clears
// them.
_mainpage.setVisible(__c.False);
return "";
}
public String  _btn_taeed_click() throws Exception{
try { 
// The keyboard is closed before the message box opens so the box is not partly covered.
new IME().HideKeyboard(ba);
__c.Msgbox(BA.ObjectToCharSequence("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062b\u0628\u062a \u0634\u062f"),BA.ObjectToCharSequence(""),ba);
 } 
       catch (Exception e) {
			// A failure is stored as the last exception and logged with a fixed message, and the
			// page stays as it is.
			ba.setLastException(e);
__c.LogImpl("122937615","\u062e\u0637\u0627 \u062f\u0631 \u062b\u0628\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062a\u06a9\u0645\u06cc\u0644\u06cc \u0633\u0631\u0648\u06cc\u0633 \u062f\u0631\u062e\u0648\u0627\u0633\u062a\u06cc",0);
 };
return "";
}
public String  _calculate() throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _txt = null;
double _sum = 0;
anywheresoftware.b4a.objects.ConcreteViewWrapper _v = null;
try { 
_sum = 0;
// Sum of (entered quantity * unit price kept in the tag) over all numeric inputs
{
// Only direct children of the scroll panel are visited, which matches the flat layout that _show
// builds.
final anywheresoftware.b4a.BA.IterableList views = _scv_items.getPanel();
final int viewCount = views.getSize()
;int index = 0;
;
for (; index < viewCount;index++){
_v = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_v = (anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(views.Get(index))));
if (_v.getObjectOrNull() instanceof android.widget.EditText) { 
_txt = new anywheresoftware.b4a.objects.EditTextWrapper();
_txt.setObject((android.widget.EditText)(_v.getObject()));
// Non-numeric or empty entries are skipped. Free-text inputs carry the tag "0", so even a number
// typed into one adds nothing.
if (__c.IsNumber(_txt.getText().trim())) { 
_sum = _sum+(Double.parseDouble(_txt.getText().trim())*(double)(BA.ObjectToNumber(_txt.getTag())));
 };
 };
 }
};
// code_module._mablaghsafar is always added. For example, quantity 2 at 15000 plus quantity 1 at
// 8000 plus a base of 20000 gives 58000.
_sum = _sum+code_module._mablaghsafar;
if (_sum>0) { 
// The total is formatted with at least 0 integer digits and at most 2 decimals before
// code_module._en2fa converts it for display.
_lbl_onvan.setText(BA.ObjectToCharSequence("\u062c\u0645\u0639 \u06a9\u0644 : "+code_module._en2fa(ba,__c.NumberFormat(_sum,(int) (0),(int) (2)))));
 }else {
// A total of zero or less puts back the same heading text that _initialize sets.
_lbl_onvan.setText(BA.ObjectToCharSequence("\u062a\u06a9\u0645\u06cc\u0644 \u0627\u0637\u0644\u0627\u0639\u0627\u062a"));
 };
 } 
       catch (Exception e) {
			// On an error the exception is logged and the heading keeps its previous text.
			ba.setLastException(e);
__c.LogImpl("123134228",BA.ObjectToString(__c.LastException(ba)),0);
 };
return "";
}
public String  _class_globals() throws Exception{
_xx = 0f;
_yy = 0f;
// These are fresh empty wrappers. _initialize then replaces _mainpage with the caller's page, and
// the layout load fills the view fields.
_mainpage = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_btn_back = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lbl_onvan = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lbl_tozih = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_taeed = new anywheresoftware.b4a.objects.B4XViewWrapper();
_font_iransansmobile = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont();
_font_iransansmobile_medium = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont();
_scv_items = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.B4XViewWrapper _page) throws Exception{
JavaObject _jo = null;
// Must come first so that ba and the empty wrappers exist before the page is assigned and the
// layout is loaded.
innerInitialize(_ba);
_mainpage = _page;
_mainpage.LoadLayout("TozihatService",ba);
_mainpage.setColor(__c.Colors.White);
// Both font sizes follow the shared offset code_module._fontalignsize: the note uses +16 and the
// heading uses +20.
_font_iransansmobile = _xui.CreateFont((android.graphics.Typeface)(code_module._iransansmobile.getObject()),(float) (code_module._fontalignsize+16));
_font_iransansmobile_medium = _xui.CreateFont((android.graphics.Typeface)(code_module._iransansmobile_medium.getObject()),(float) (code_module._fontalignsize+20));
_lbl_onvan.setText(BA.ObjectToCharSequence("\u062a\u06a9\u0645\u06cc\u0644 \u0627\u0637\u0644\u0627\u0639\u0627\u062a"));
_lbl_tozih.setText(BA.ObjectToCharSequence("\u0644\u0637\u0641\u0627 \u0628\u0627 \u062f\u0642\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0632\u06cc\u0631 \u0631\u0627 \u062a\u06a9\u0645\u06cc\u0644 \u06a9\u0646\u06cc\u062f."+anywheresoftware.b4a.keywords.Common.CRLF+"\u0645\u0633\u0626\u0648\u0644\u06cc\u062a \u062b\u0628\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0646\u0627\u062f\u0631\u0633\u062a \u0628\u0627 \u0634\u0645\u0627\u0633\u062a!."));
_lbl_onvan.setFont(_font_iransansmobile_medium);
_lbl_onvan.setTextColor(__c.Colors.RGB((int) (20),(int) (20),(int) (20)));
_lbl_onvan.setColor(code_module._rangzamine);
_lbl_tozih.setFont(_font_iransansmobile);
_lbl_tozih.setTextColor(__c.Colors.RGB((int) (70),(int) (70),(int) (70)));
_btn_back.setColor(code_module._rangzamine);
// The page starts hidden, and only _show makes it visible.
_mainpage.setVisible(__c.False);
// The scrollbar call runs only above API level 14.
if (Phone.getSdkVersion()>android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) { 
// Put the scroll view's vertical scrollbar on the left side
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _scv_items.getObject());
_jo.RunMethod("setVerticalScrollbarPosition",new Object[]{(Object)(android.view.View.SCROLLBAR_POSITION_LEFT)});
 };
return "";
}
public String  _setkeybord(int _new_height,int _old_height) throws Exception{
// A larger new height restores the tall layout: the panel is 65% high at 22% from the top, and the
// note is shown.
if (_new_height>_old_height) { 
_mainpage.setTop(__c.PerYToCurrent((float) (0),ba));
_panel1.setHeight(__c.PerYToCurrent((float) (65),ba));
_panel1.setTop(__c.PerYToCurrent((float) (22),ba));
_scv_items.setHeight((int) (_panel1.getHeight()-__c.PerYToCurrent((float) (2),ba)));
_lbl_tozih.setVisible(__c.True);
 };
__c.LogImpl("123068682","D "+BA.NumberToString(_new_height-__c.PerYToCurrent((float) (100),ba)),0);
// A new height below the full screen height switches to the compact layout, 40% high at 10%, with
// the note hidden. This check runs after the first one, so it wins when both hold.
if (_new_height-__c.PerYToCurrent((float) (100),ba)<0) { 
_panel1.setHeight(__c.PerYToCurrent((float) (40),ba));
_panel1.setTop(__c.PerYToCurrent((float) (10),ba));
_lbl_tozih.setVisible(__c.False);
_scv_items.setHeight((int) (_panel1.getHeight()-__c.PerYToCurrent((float) (2),ba)));
 };
// The confirm button sits 1% below the panel, at 88% in the tall layout and 51% in the compact
// one.
_btn_taeed.setTop((int) (_panel1.getTop()+_panel1.getHeight()+__c.PerYToCurrent((float) (1),ba)));
__c.LogImpl("123068695","D "+BA.NumberToString(_new_height-__c.PerYToCurrent((float) (100),ba)),0);
return "";
}
public String  _show(String _sharhkhedmat) throws Exception{
int _row = 0;
int _i = 0;
String[] _ltemp = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
anywheresoftware.b4a.objects.EditTextWrapper _txt = null;
anywheresoftware.b4a.objects.LabelWrapper _lblhezine = null;
_mainpage.setVisible(__c.True);
_mainpage.BringToFront();
_scv_items.setWidth((int) (_panel1.getWidth()-__c.PerXToCurrent((float) (4),ba)));
_scv_items.setLeft((int) (__c.PerXToCurrent((float) (1),ba)));
// Rows from any earlier call are removed, so repeated calls do not stack up.
_scv_items.getPanel().RemoveAllViews();
_row = (int) (0);
{
final int step = 1;
// With an empty list the loop does not run and the panel keeps its height.
final int limit = (int) ((code_module._soalkhedmat.length-1));
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
// Entry fields: [0] service, [1] title, [2] default text, [3] unit price ("0" means free text)
_ltemp = new String[(int) (0)];
Arrays.fill(_ltemp,"");
_ltemp = anywheresoftware.b4a.keywords.Common.Regex.Split("@",code_module._soalkhedmat[_i].trim());
// The stored name has U+06CC replaced by U+064A before the comparison, while the argument is only
// trimmed, so the caller must pass the U+064A form.
if (_ltemp[(int) (0)].trim().replace("\u06cc","\u064a").equals(_sharhkhedmat.trim())) { 
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.Initialize(ba,"lbl_Item_SharhKhedmat");
_lbl.setTag(_ltemp[(int) (1)].trim());
_lbl.setText(BA.ObjectToCharSequence(code_module._en2fa(ba,_aac_control._loc._localize(_ltemp[(int) (1)].trim()))));
_lbl.setGravity(__c.Gravity.CENTER);
_lbl.setTextColor(__c.Colors.RGB((int) (50),(int) (50),(int) (50)));
_lbl.setColor(__c.Colors.RGB((int) (255),(int) (255),(int) (255)));
_lbl.setTextSize((float) (14));
_lbl.setTypeface((android.graphics.Typeface)(code_module._iransansmobile_medium.getObject()));
// A row r sits at 8.1% times r plus 0.2% of the screen height. The label uses row 0 (0.2%) and its
// input uses row 1 (8.3%).
_scv_items.getPanel().AddView((android.view.View)(_lbl.getObject()),(int) (__c.PerXToCurrent((float) (2),ba)),(int) (__c.PerYToCurrent((float) (8.1),ba)*_row+__c.PerYToCurrent((float) (0.2),ba)),(int) (__c.PerXToCurrent((float) (88),ba)),(int) (__c.PerYToCurrent((float) (8),ba)));
_lbl.setPadding(new int[]{(int) (__c.PerXToCurrent((float) (1),ba)),(int) (__c.PerYToCurrent((float) (0),ba)),(int) (__c.PerXToCurrent((float) (1),ba)),(int) (__c.PerYToCurrent((float) (0),ba))});
_row = (int) (_row+1);
_txt = new anywheresoftware.b4a.objects.EditTextWrapper();
_txt.Initialize(ba,"txt_Item");
_txt.setTag(_ltemp[(int) (3)].trim());
_txt.setText(BA.ObjectToCharSequence(_aac_control._loc._localize(_ltemp[(int) (2)].trim())));
_txt.setGravity(__c.Gravity.CENTER);
_txt.setTextColor(__c.Colors.RGB((int) (50),(int) (50),(int) (50)));
_txt.setColor(__c.Colors.RGB((int) (240),(int) (240),(int) (240)));
_txt.setTextSize((float) (14));
_txt.setTypeface((android.graphics.Typeface)(code_module._iransansmobile.getObject()));
_scv_items.getPanel().AddView((android.view.View)(_txt.getObject()),(int) (__c.PerXToCurrent((float) (2),ba)),(int) (__c.PerYToCurrent((float) (8.1),ba)*_row+__c.PerYToCurrent((float) (0.2),ba)),(int) (__c.PerXToCurrent((float) (25),ba)),(int) (__c.PerYToCurrent((float) (6),ba)));
_txt.setPadding(new int[]{(int) (__c.PerXToCurrent((float) (1),ba)),(int) (__c.PerYToCurrent((float) (0),ba)),(int) (__c.PerXToCurrent((float) (1),ba)),(int) (__c.PerYToCurrent((float) (0),ba))});
// A unit price of "0" makes a wide 90% free-text input with the default text cleared.
if (_ltemp[(int) (3)].trim().equals("0")) { 
_txt.setWidth((int) (__c.PerXToCurrent((float) (90),ba)));
_txt.setText(BA.ObjectToCharSequence(""));
_txt.setTag(_ltemp[(int) (3)].trim());
_txt.setInputType(_txt.INPUT_TYPE_TEXT);
 }else {
// A priced entry gets a numeric input 25% wide, with a price label at 60% across on the same row.
_txt.setInputType(_txt.INPUT_TYPE_NUMBERS);
_txt.setTag(_ltemp[(int) (3)].trim());
_lblhezine = new anywheresoftware.b4a.objects.LabelWrapper();
_lblhezine.Initialize(ba,"lbl_Item_SharhKhedmat");
_lblhezine.setTag(_ltemp[(int) (3)].trim());
_lblhezine.setText(BA.ObjectToCharSequence(_aac_control._loc._localize("\u0642\u06cc\u0645\u062a : "+code_module._en2fa(ba,_ltemp[(int) (3)].trim()))));
_lblhezine.setGravity(__c.Gravity.CENTER);
_lblhezine.setTextColor(__c.Colors.RGB((int) (50),(int) (50),(int) (50)));
_lblhezine.setColor(__c.Colors.RGB((int) (255),(int) (255),(int) (255)));
_lblhezine.setTextSize((float) (10));
_lblhezine.setTypeface((android.graphics.Typeface)(code_module._iransansmobile_light.getObject()));
_scv_items.getPanel().AddView((android.view.View)(_lblhezine.getObject()),(int) (__c.PerXToCurrent((float) (60),ba)),(int) (__c.PerYToCurrent((float) (8.1),ba)*_row+__c.PerYToCurrent((float) (0.2),ba)),(int) (__c.PerXToCurrent((float) (35),ba)),(int) (__c.PerYToCurrent((float) (6),ba)));
_lblhezine.setPadding(new int[]{(int) (__c.PerXToCurrent((float) (1),ba)),(int) (__c.PerYToCurrent((float) (0),ba)),(int) (__c.PerXToCurrent((float) (1),ba)),(int) (__c.PerYToCurrent((float) (0),ba))});
 };
// The int cast drops the half, so this adds one row and each entry takes two rows in total.
_row = (int) (_row+1.5);
 };
// The panel height follows the final row count. For example, two matching entries end with row 4,
// giving 8.3% times 4 plus 0.2%, which is 33.4% of the screen height.
_scv_items.getPanel().setHeight((int) (__c.PerYToCurrent((float) (8.3),ba)*_row+__c.PerYToCurrent((float) (0.2),ba)));
 }
};
return "";
}
public String  _txt_item_textchanged(String _old,String _new) throws Exception{
// Recalculates only when the text really changed; this handler receives the events of the
// "txt_Item" inputs built in _show.
if (__c.Not(_old.equals(_new))) { 
_calculate();};
return "";
}
/**
 * Records the sender for the framework and reports every sub name as not found here.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
public String  _mainpage_click() throws Exception{
return "";
}
}
