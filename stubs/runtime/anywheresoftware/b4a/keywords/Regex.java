// Stand-in for the Basic4Android runtime's Regex keyword.
package anywheresoftware.b4a.keywords;

public class Regex {
    public static String[] Split(String pattern, String text) {
        return text.split(pattern);
    }

    public static String Replace(String pattern, String text, String template) {
        return text.replaceAll(pattern, template);
    }
}
