// Stand-in for the Basic4Android runtime's LayoutValues: the screen's size and scale.
package anywheresoftware.b4a.keywords;

/**
 * B4A's LayoutValues also has ApproximateScreenSize, which this stub does not.
 */
public class LayoutValues {
    public int Width;
    public int Height;
    public float Scale;
}
