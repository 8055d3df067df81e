/*
 * Sets the positions and sizes of the help screen's views for the current screen, after scaling
 * every view by a shared rate. A full-screen panel, panelhelp, is sized first. Nine image views,
 * imagehelp1 to imagehelp9, then copy its width and height and are placed at its origin, so they
 * all overlap exactly. Each view is looked up by name in the views map, and a name missing from
 * the layout makes get return null and throws a NullPointerException.
 */
package www.taxiirn.ir.AAC_Customer_Taxi_All.designerscripts;

public class LS_helptaxi{

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues LV,
java.util.Map parent, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views,
int Width, int Height, float Scale) throws Exception {
// The rate must be set before scaleAll, because scaleAll uses it to scale each view in the map.
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
// The panel takes the whole Width by Height area; multiplying by 1.0 and casting leaves the pixel
// count unchanged.
views.get("panelhelp").vw.setWidth((int) (Width*1.0));
views.get("panelhelp").vw.setHeight((int) (Height*1.0));
views.get("panelhelp").vw.setLeft((int)(0));
views.get("panelhelp").vw.setTop((int)(0));
// These reads must come after the panel is resized above, or the images would copy the panel's
// earlier size; for example, Width 1080 and Height 1920 give each image 1080 by 1920.
views.get("imagehelp1").vw.setWidth((int)(views.get("panelhelp").vw.getWidth()));
views.get("imagehelp2").vw.setWidth((int)(views.get("panelhelp").vw.getWidth()));
views.get("imagehelp3").vw.setWidth((int)(views.get("panelhelp").vw.getWidth()));
views.get("imagehelp4").vw.setWidth((int)(views.get("panelhelp").vw.getWidth()));
views.get("imagehelp5").vw.setWidth((int)(views.get("panelhelp").vw.getWidth()));
views.get("imagehelp6").vw.setWidth((int)(views.get("panelhelp").vw.getWidth()));
views.get("imagehelp7").vw.setWidth((int)(views.get("panelhelp").vw.getWidth()));
views.get("imagehelp8").vw.setWidth((int)(views.get("panelhelp").vw.getWidth()));
views.get("imagehelp9").vw.setWidth((int)(views.get("panelhelp").vw.getWidth()));
views.get("imagehelp1").vw.setHeight((int)(views.get("panelhelp").vw.getHeight()));
views.get("imagehelp2").vw.setHeight((int)(views.get("panelhelp").vw.getHeight()));
views.get("imagehelp3").vw.setHeight((int)(views.get("panelhelp").vw.getHeight()));
views.get("imagehelp4").vw.setHeight((int)(views.get("panelhelp").vw.getHeight()));
views.get("imagehelp5").vw.setHeight((int)(views.get("panelhelp").vw.getHeight()));
views.get("imagehelp6").vw.setHeight((int)(views.get("panelhelp").vw.getHeight()));
views.get("imagehelp7").vw.setHeight((int)(views.get("panelhelp").vw.getHeight()));
views.get("imagehelp8").vw.setHeight((int)(views.get("panelhelp").vw.getHeight()));
views.get("imagehelp9").vw.setHeight((int)(views.get("panelhelp").vw.getHeight()));
// With every image at top 0 and left 0 and sized like the panel, all nine sit on top of each other
// over the panel.
views.get("imagehelp1").vw.setTop((int)(0));
views.get("imagehelp2").vw.setTop((int)(0));
views.get("imagehelp3").vw.setTop((int)(0));
views.get("imagehelp4").vw.setTop((int)(0));
views.get("imagehelp5").vw.setTop((int)(0));
views.get("imagehelp6").vw.setTop((int)(0));
views.get("imagehelp7").vw.setTop((int)(0));
views.get("imagehelp8").vw.setTop((int)(0));
views.get("imagehelp9").vw.setTop((int)(0));
views.get("imagehelp1").vw.setLeft((int)(0));
views.get("imagehelp2").vw.setLeft((int)(0));
views.get("imagehelp3").vw.setLeft((int)(0));
views.get("imagehelp4").vw.setLeft((int)(0));
views.get("imagehelp5").vw.setLeft((int)(0));
views.get("imagehelp6").vw.setLeft((int)(0));
views.get("imagehelp7").vw.setLeft((int)(0));
views.get("imagehelp8").vw.setLeft((int)(0));
views.get("imagehelp9").vw.setLeft((int)(0));

}
}
