// Stand-in for the Basic4Android runtime's StringUtils.
package anywheresoftware.b4a.objects;

import java.io.UnsupportedEncodingException;

public class StringUtils {
    public String EncodeUrl(String text, String charset) throws UnsupportedEncodingException {
        return java.net.URLEncoder.encode(text, charset);
    }
}
