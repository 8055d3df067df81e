/*
 * Places panelmain at the origin, full screen width and twice the screen height. It also makes
 * mappanel exactly screen-sized and pushes it down by 7 percent of the height.
 */
package www.taxiirn.ir.AAC_Customer_Taxi_All.designerscripts;

public class LS_p1{

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues LV,
java.util.Map parent, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views,
int Width, int Height, float Scale) throws Exception {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
views.get("panelmain").vw.setLeft((int)(0));
views.get("panelmain").vw.setTop((int)(0));
views.get("panelmain").vw.setWidth((int)(Width*100/100d));
views.get("panelmain").vw.setHeight((int)(Height*200/100d));
views.get("mappanel").vw.setWidth((int)(Width*100/100d));
views.get("mappanel").vw.setHeight((int)(Height*100/100d));
views.get("mappanel").vw.setTop((int)(0));
views.get("mappanel").vw.setLeft((int)(0));
// This overrides the zero top set above; with Height 1000 the map spans from 70 to 1070.
views.get("mappanel").vw.setTop((int)(Height*7/100d));

}
}
