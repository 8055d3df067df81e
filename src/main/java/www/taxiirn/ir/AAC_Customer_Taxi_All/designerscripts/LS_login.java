/*
 * Places the login screen's views relative to the screen size and to each other. Later steps read
 * the positions set by earlier ones, so the order of the statements matters.
 */
package www.taxiirn.ir.AAC_Customer_Taxi_All.designerscripts;

public class LS_login{

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues LV,
java.util.Map parent, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views,
int Width, int Height, float Scale) throws Exception {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
// The version label goes 20 pixels below the bottom edge of btn_vorod.
views.get("lbl_version").vw.setTop((int)(views.get("btn_vorod").vw.getTop()+views.get("btn_vorod").vw.getHeight()+20));
// Width*100/100 equals Width, so this centres the label: Width 720 and a 200-wide label give a
// left of 260.
views.get("lbl_version").vw.setLeft((int)((Width*100/100-views.get("lbl_version").vw.getWidth())/2d));
// Centres a row of three checkboxes with two 10-pixel gaps, 20 in all; for Width 720 and boxes 100
// wide, chk_gprs lands at (720-320)/2 = 200, chk_gps at 310 and chk_server at 420.
views.get("chk_gprs").vw.setLeft((int)((Width*100/100-views.get("chk_gprs").vw.getWidth()-views.get("chk_gps").vw.getWidth()-views.get("chk_server").vw.getWidth()-20)/2d));
views.get("chk_gprs").vw.setTop((int)(Height* 50 /100d));
views.get("chk_gps").vw.setLeft((int)(views.get("chk_gprs").vw.getLeft()+views.get("chk_gprs").vw.getWidth()+10));
views.get("chk_gps").vw.setTop(views.get("chk_gprs").vw.getTop());
views.get("chk_server").vw.setTop(views.get("chk_gprs").vw.getTop());
views.get("chk_server").vw.setLeft((int)(views.get("chk_gps").vw.getLeft()+views.get("chk_gps").vw.getWidth()+10));
views.get("panelcodefaalsazi").vw.setWidth((int)(Width*80/100d));
// Both panels take panelvorod's top, so the three panels share the same vertical start.
views.get("panelcodefaalsazi").vw.setTop(views.get("panelvorod").vw.getTop());
views.get("panelcodefaalsazi").vw.setLeft((int)((Width*100/100-views.get("panelcodefaalsazi").vw.getWidth())/2d));
views.get("panelsabtename").vw.setWidth((int)(Width*80/100d));
views.get("panelsabtename").vw.setTop(views.get("panelvorod").vw.getTop());
// The height runs down to the version label's top. This relies on that label having been placed
// first.
views.get("panelsabtename").vw.setHeight((int)(views.get("lbl_version").vw.getTop()-views.get("panelsabtename").vw.getTop()));
views.get("panelsabtename").vw.setLeft((int)((Width*100/100-views.get("panelsabtename").vw.getWidth())/2d));
// Children are centred on their parent panel's width, not the screen's.
views.get("label2").vw.setLeft((int)((views.get("panelsabtename").vw.getWidth()-views.get("label2").vw.getWidth())/2d));
views.get("btn_sabtname").vw.setLeft((int)((views.get("panelsabtename").vw.getWidth()-views.get("btn_sabtname").vw.getWidth())/2d));
views.get("label_sharhcode").vw.setLeft((int)((views.get("panelcodefaalsazi").vw.getWidth()-views.get("label_sharhcode").vw.getWidth())/2d));
// Centres two buttons with a 10-pixel gap between them, and btn_sabtcode follows just to the
// right.
views.get("buttonsendagainsms").vw.setLeft((int)(((views.get("panelcodefaalsazi").vw.getWidth()-views.get("buttonsendagainsms").vw.getWidth()-views.get("btn_sabtcode").vw.getWidth())-10)/2d));
views.get("btn_sabtcode").vw.setLeft((int)(views.get("buttonsendagainsms").vw.getLeft()+views.get("buttonsendagainsms").vw.getWidth()+10));
// The customer title sits 80 percent of the way down the screen.
views.get("label_onvanmoshtari").vw.setTop((int)(Height* 80 /100d));
views.get("label_onvanmoshtari").vw.setLeft((int)((Width*100/100-views.get("label_onvanmoshtari").vw.getWidth())/2d));

}
}
