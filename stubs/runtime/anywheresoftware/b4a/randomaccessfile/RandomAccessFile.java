// Stand-in for the RandomAccessFile library's RandomAccessFile (written from its callers here), on
// java.io.RandomAccessFile. Objects are stored in a format of our own: each record is a
// "compressed" flag and a length, then the object's bytes (type-tagged values; an app's record type
// as its class name and public fields), deflated when asked, or AES-encrypted behind a random IV
// with a key from the password's SHA-256.
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RandomAccessFile {
    private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(String.class, Boolean.class, Integer.class,
            Long.class, Float.class, Double.class);
    private static final int RECORD = 6, NULL = 7;
    public long CurrentPosition;
    private java.io.RandomAccessFile file;

    public void Initialize(String dir, String fileName, boolean readOnly) throws IOException {
        file = new java.io.RandomAccessFile(new java.io.File(dir, fileName), readOnly ? "r" : "rw");
        CurrentPosition = 0;
    }

    public long getSize() throws IOException {
        return file.length();
    }

    public void Close() throws IOException {
        file.close();
    }

    public void WriteObject(Object o, boolean compress, long position) throws Exception {
        write(o, compress, null, position);
    }

    public Object ReadObject(long position) throws Exception {
        return read(null, position);
    }

    public void WriteEncryptedObject(Object o, String password, long position) throws Exception {
        write(o, false, password, position);
    }

    public Object ReadEncryptedObject(String password, long position) throws Exception {
        return read(password, position);
    }

    /**
     * Writes the same record as WriteObject without compression, not the library's cross-platform
     * B4XSerializator format, so files written here don't read back through the library or the
     * other B4X platforms.
     */
    public void WriteB4XObject(Object o, long position) throws Exception {
        write(o, false, null, position);
    }

    public Object ReadB4XObject(long position) throws Exception {
        return read(null, position);
    }

    private void write(Object o, boolean compress, String password, long position) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(compress ? new DeflaterOutputStream(bytes) : bytes);
        writeValue(out, o);
        out.close();
        byte[] data = bytes.toByteArray(), iv = new byte[password == null ? 0 : 16];
        if (password != null) {
            new SecureRandom().nextBytes(iv);
            data = cipher(Cipher.ENCRYPT_MODE, password, iv).doFinal(data);
        }
        file.seek(position);
        file.writeBoolean(compress);
        file.writeInt(iv.length + data.length);
        file.write(iv);
        file.write(data);
        CurrentPosition = file.getFilePointer();
    }

    private Object read(String password, long position) throws Exception {
        file.seek(position);
        boolean compressed = file.readBoolean();
        byte[] data = new byte[file.readInt()];
        file.readFully(data);
        CurrentPosition = file.getFilePointer();
        if (password != null)
            data = cipher(Cipher.DECRYPT_MODE, password, Arrays.copyOf(data, 16)).doFinal(data, 16, data.length - 16);
        InputStream in = new ByteArrayInputStream(data);
        return readValue(new DataInputStream(compressed ? new InflaterInputStream(in) : in));
    }

    private static Cipher cipher(int mode, String password, byte[] iv) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(hash, 0, 16, "AES"), new IvParameterSpec(iv));
        return c;
    }

    /** A value: its type's index in TYPES and its text, or RECORD, its class and public fields, or NULL. */
    private static void writeValue(DataOutputStream out, Object o) throws Exception {
        // Any other class, lists, maps, arrays and boxed types such as Short among them, becomes a
        // record of just its public instance fields, whereas the library serializes lists, maps
        // and arrays with their contents.
        int type = o == null ? NULL : TYPES.contains(o.getClass()) ? TYPES.indexOf(o.getClass()) : RECORD;
        out.writeByte(type);
        if (type < RECORD) {
            byte[] text = o.toString().getBytes(StandardCharsets.UTF_8);
            out.writeInt(text.length);
            out.write(text);
        } else if (type == RECORD) {
            out.writeUTF(o.getClass().getName());
            for (Field f : o.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    out.writeBoolean(true);
                    out.writeUTF(f.getName());
                    writeValue(out, f.get(o));
                }
            }
            out.writeBoolean(false);
        }
    }

    private static Object readValue(DataInputStream in) throws Exception {
        int type = in.readByte();
        if (type < RECORD) {
            byte[] bytes = new byte[in.readInt()];
            in.readFully(bytes);
            String text = new String(bytes, StandardCharsets.UTF_8);
            return TYPES.get(type) == String.class ? text : TYPES.get(type).getMethod("valueOf", String.class).invoke(null, text);
        }
        if (type == NULL)
            return null;
        Class<?> c = Class.forName(in.readUTF());
        Object o = c.getDeclaredConstructor().newInstance();
        while (in.readBoolean())
            c.getField(in.readUTF()).set(o, readValue(in));
        return o;
    }
}
