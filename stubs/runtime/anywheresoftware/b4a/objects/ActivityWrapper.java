// Stand-in for the Basic4Android runtime's ActivityWrapper: the activity's content view, a
// FrameLayout holding the absolutely placed views.
package anywheresoftware.b4a.objects;

/**
 * This stub has only PanelWrapper's members, whereas B4A's Activity also has Title, Finish and
 * AddMenuItem.
 */
public class ActivityWrapper extends PanelWrapper {
}
