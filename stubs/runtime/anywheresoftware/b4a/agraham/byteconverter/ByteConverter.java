// Stand-in for the ByteConverter library's ByteConverter (written from its callers here): strings
// to and from bytes in a named charset.
package anywheresoftware.b4a.agraham.byteconverter;

import java.nio.charset.Charset;

public class ByteConverter {
    public byte[] StringToBytes(String text, String charset) {
        return text.getBytes(Charset.forName(charset));
    }

    public String StringFromBytes(byte[] bytes, String charset) {
        return new String(bytes, Charset.forName(charset));
    }
}
