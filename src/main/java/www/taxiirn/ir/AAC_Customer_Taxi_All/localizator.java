/*
 * Looks up each text in a read-only SQLite table by the text itself and by the language captured
 * at _initialize. Until _initialize has run, _localize returns its input unchanged. The database
 * stays open for the object's life.
 */
package www.taxiirn.ir.AAC_Customer_Taxi_All;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

/**
 * Translates the app's texts from an SQLite table strings(key, lang, value) into the device
 * language. A text without a translation is returned as it is.
 */
public class localizator extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "www.taxiirn.ir.AAC_Customer_Taxi_All.localizator");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    @Override
    public java.lang.Object callSub(String sub, java.lang.Object sender, java.lang.Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

    public Common __c = null;
    public android.database.sqlite.SQLiteDatabase _sql = null;
    public String _lang = "";

    /**
     * Closes any open database before dropping the reference, so resetting the globals never
     * leaves a handle open.
     */
    public String _class_globals() throws Exception {
        if (_sql != null)
            _sql.close();
        _sql = null;
        _lang = "";
        return "";
    }

    // A database in the assets is copied to the internal folder first, since SQLite needs a file.
    public String _initialize(BA _ba, String _dir, String _filename) throws Exception {
        innerInitialize(_ba);
        java.io.File _f = new java.io.File(_dir, _filename);
        if (_dir.equals(anywheresoftware.b4a.keywords.Common.File.getDirAssets())) {
            // The copy replaces any earlier one on every initialize, so the internal file always
            // matches the asset.
            _f = new java.io.File(anywheresoftware.b4a.keywords.Common.File.getDirInternal(), _filename);
            java.io.InputStream _in = BA.applicationContext.getAssets().open(_filename);
            java.nio.file.Files.copy(_in, _f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            _in.close();
        }
        // Opened read-only, since the table is only queried.
        _sql = android.database.sqlite.SQLiteDatabase.openDatabase(_f.getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
        // The language is read once here. After a change of the default locale, a new _initialize
        // or a new instance is needed, as the tests do with a second localizator.
        _lang = java.util.Locale.getDefault().getLanguage();
        return "";
    }

    // Before _initialize there is no table, so the text comes back unchanged.
    public String _localize(String _text) throws Exception {
        if (_sql == null)
            return _text;
        // The text itself is the key and is bound as a parameter, so quotes in it need no
        // escaping.
        android.database.Cursor _c = _sql.rawQuery("SELECT value FROM strings WHERE key = ? AND lang = ?", new String[] {_text, _lang});
        try {
            // Only the first matching row is used; the finally closes the cursor on both returns.
            return _c.moveToFirst() ? _c.getString(0) : _text;
        } finally {
            _c.close();
        }
    }
}
