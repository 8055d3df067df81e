/*
 * Holds the process-wide state of the customer app and the helpers its screens and services share.
 * That state covers record types, server addresses with their rotation counters, keys, fonts and
 * branding colors. Web-service requests are built here but posted through httpjob with aac_control
 * as the target, so replies arrive there asynchronously under each job name. Every cipher helper
 * takes its key from _password_crypt, and _process_globals creates the shared objects such as _mp
 * and _jobkhadamattaxi, so it must run before the other methods. Settings persist as encrypted
 * objects in files under _app_path; _set_aac_dir derives that folder from _tem, while
 * _getdefaultserver assigns _tem and reads files under _app_path.
 */
package www.taxiirn.ir.AAC_Customer_Taxi_All;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.student.PersianDate;
import anywheresoftware.b4j.object.JavaObject;

/**
 * Static-only module: every method takes the caller's BA and works on the static fields below, so
 * all callers see and change the same state.
 */
public class code_module {
    /**
     * Single instance through which the static methods reach other modules, such as _aac_control,
     * _aac_gps and _p1; those instance fields start null here and must be filled before a method
     * that dereferences them runs.
     */
    private static code_module mostCurrent = new code_module();
    /**
     * Plain record of string fields: Initialize sets each to blank and raises IsInitialized, and
     * toString prints the fields through BA.TypeToString.
     */
    public static class _payamcontact{
		public boolean IsInitialized;
		public String id;
		public String String1;
		public String Tag1;
		public void Initialize() {
			IsInitialized = true;
			id = "";
			String1 = "";
			Tag1 = "";
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
/**
 * Record like the one above plus a read flag, which Initialize clears along with blanking every
 * string.
 */
public static class _payamhome{
		public boolean IsInitialized;
		public String id;
		public String String1;
		public String String2;
		public String Tag1;
		public String Tedad;
		public boolean user_read;
		public void Initialize() {
			IsInitialized = true;
			id = "";
			String1 = "";
			String2 = "";
			Tag1 = "";
			Tedad = "";
			user_read = false;
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
/**
 * Record of string fields plus the Delr flag; Initialize blanks the strings and clears the flag,
 * so a fresh record never has Delr set.
 */
public static class _r_cala{
		public boolean IsInitialized;
		public String id;
		public String type_foroshandeh;
		public String sh_factor;
		public String Name_Groh;
		public String Code_Groh;
		public String Name_Cala;
		public String Code_Cala;
		public String Meghias;
		public String Tedad;
		public String Gheimat;
		public String Tozih;
		public boolean Delr;
		public void Initialize() {
			IsInitialized = true;
			id = "";
			type_foroshandeh = "";
			sh_factor = "";
			Name_Groh = "";
			Code_Groh = "";
			Name_Cala = "";
			Code_Cala = "";
			Meghias = "";
			Tedad = "";
			Gheimat = "";
			Tozih = "";
			Delr = false;
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
/**
 * Record that _savenewpm fills by cutting a message string at its markers and then appends to the
 * message file; user_read is always false when a record is written there.
 */
public static class _payamheader{
		public boolean IsInitialized;
		public String id;
		public String id_e;
		public String type_e;
		public String text;
		public String time;
		public String date;
		public String name_e;
		public boolean user_read;
		public void Initialize() {
			IsInitialized = true;
			id = "";
			id_e = "";
			type_e = "";
			text = "";
			time = "";
			date = "";
			name_e = "";
			user_read = false;
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
/**
 * Record whose two timestamps are longs that Initialize zeroes, while every other field is a
 * string blanked to empty; the shared instance lives in _recordfactor.
 */
public static class _r_factor{
		public boolean IsInitialized;
		public String id;
		public String type_foroshandeh;
		public String Code_foroshandeh;
		public String Name_Foroshandeh;
		public String sh_factor;
		public String peik;
		public String adres;
		public String adres_MAGHSAD;
		public String Tozihat;
		public String Mablagh;
		public String vaziat;
		public long dateSabt;
		public long dateEnd;
		public String RaveshPardakht;
		public String VaziatPardakht;
		public String Sh_Peigiry;
		public void Initialize() {
			IsInitialized = true;
			id = "";
			type_foroshandeh = "";
			Code_foroshandeh = "";
			Name_Foroshandeh = "";
			sh_factor = "";
			peik = "";
			adres = "";
			adres_MAGHSAD = "";
			Tozihat = "";
			Mablagh = "";
			vaziat = "";
			dateSabt = 0L;
			dateEnd = 0L;
			RaveshPardakht = "";
			VaziatPardakht = "";
			Sh_Peigiry = "";
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

/**
 * Record with the same timestamp pair as the one above, zeroed by Initialize, and string fields
 * blanked; the shared instance lives in _recordezam.
 */
public static class _r_ezam{
		public boolean IsInitialized;
		public String id;
		public String sh_factor;
		public String peik;
		public String adres;
		public String adres_MAGHSAD;
		public String Tozihat;
		public String Mablagh;
		public String vaziat;
		public long dateSabt;
		public long dateEnd;
		public void Initialize() {
			IsInitialized = true;
			id = "";
			sh_factor = "";
			peik = "";
			adres = "";
            adres_MAGHSAD = "";
			Tozihat = "";
			Mablagh = "";
			vaziat = "";
			dateSabt = 0L;
			dateEnd = 0L;
			
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
/**
 * Record whose only non-string field is the long registration timestamp, zeroed on Initialize; the
 * shared instance lives in _record_sabtname.
 */
public static class _sabtname{
		public boolean IsInitialized;
		public String id;
		public String Name;
		public String famil;
		public String CodeMeli;
		public String Pedar;
		public String Mobile;
		public String State;
		public String City;
		public String Adres;
		public String EmailAdres;
		public String vaziat;
		public long dateSabtName;
		public void Initialize() {
			IsInitialized = true;
			id = "";
			Name = "";
			famil = "";
			CodeMeli = "";
			Pedar = "";
			Mobile = "";
			State = "";
			City = "";
			Adres = "";
			EmailAdres = "";
			vaziat = "";
			dateSabtName = 0L;
			
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
/**
 * Record whose coordinates lat and Lng are kept as text rather than numbers, so any arithmetic
 * needs a parse first; the shared instance lives in _record_drivergps.
 */
public static class _drivergps{
		public boolean IsInitialized;
		public String id;
		public String Name;
		public String khodro;
		public String lat;
		public String Lng;
		public String moaref;
		public String Tag1;
		public String vaziat;
		public String Emtiaz;
		public String TedadEmtiaz;
		public void Initialize() {
			IsInitialized = true;
			id = "";
			Name = "";
			khodro = "";
			lat = "";
			Lng = "";
			moaref = "";
			Tag1 = "";
			vaziat = "";
			Emtiaz = "";
			TedadEmtiaz = "";
			
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
public static float _xx = 0f;
    public static float _yy = 0f;
    public static boolean _gps_permission = false;
    public static float _ftop = 0f;
    public static Phone.PhoneId _imei1 = null;
    public static NotificationWrapper _snotif = null;
    public static NotificationWrapper _snotif_pm = null;
    public static String _jobname = "";
    public static String _layoutname = "";
    public static String _vocabstring = "";
    public static MediaPlayerWrapper _mp = null;
    public static String _imei = "";
    /**
     * Base address for the position posts; the web-service methods strip its page-and-query suffix
     * and append a service path, so it must keep that suffix form.
     */
    public static String _url_str = "";
    public static String _reportquery = "";
    public static String _servicstatus = "";
    /**
     * Incremented each time _internet_connected reports a lost connection; nothing here resets it
     * except _process_globals.
     */
    public static int _server_disconnect_counter = 0;
    public static double _mablaghsafar = 0;
    public static String _server1 = "";
    public static String _server2 = "";
    public static String _server3 = "";
    public static String _version = "";
    public static String _type_shakhs = "";
    public static boolean _internetconnected = false;
    public static String _internetstatus = "";
    /**
     * Index of the server in use: 0 until the first rotation in _test_internet_connection, then 1,
     * 2 or 3.
     */
    public static int _currnt_server = 0;
    public static int _server1_disconnect = 0;
    public static int _server2_disconnect = 0;
    public static int _server3_disconnect = 0;
    /**
     * While false, every connected check in _test_internet_connection moves to the next server.
     */
    public static boolean _serverselected = false;
    public static String _noegps = "";
    public static boolean _user_login = false;
    public static boolean _user_ready = false;
    public static int _driverinterval = 0;
    public static String _dateserver = "";
    public static String _timeserver = "";
    public static String _codeistgah = "";
    public static String _nameistgah = "";
    public static String _nesbatnobat = "";
    public static String _filenamegps_servic = "";
    public static String _filename_payam = "";
    public static String _zamanshoroservic = "";
    public static String _servicestartdate = "";
    public static double _servicemasafat = 0;
    public static String _servicezaman = "";
    public static double _durationtavaghof = 0;
    public static String _sorat = "";
    public static String _namecarbar = "";
    public static String _name_famil = "";
    public static String _calameobor = "";
    public static String _flag1 = "";
    public static String _flag1_ghaza = "";
    public static String _flag2 = "";
    public static String _flagdriver = "";
    public static String _newservicdata = "";
    public static boolean _chk_gpsv = false;
    public static boolean _chk_gprsv = false;
    public static boolean _chk_serverv = false;
    public static String _app_path = "";
    public static String _noedarkhast = "";
    /**
     * One shared record that every _savenewpm call overwrites before writing it, so it only ever
     * holds the latest message.
     */
    public static _payamheader _record_payam_header = null;
    public static _drivergps _record_drivergps = null;
    public static _sabtname _record_sabtname = null;
    public static _r_ezam _recordezam = null;
    public static _r_factor _recordfactor = null;
    public static String _lastidpm = "";
    public static String _defaultcodetaxi = "";
    public static String _defaultcodehotel = "";
    public static String _defaultcoderestoran = "";
    /**
     * Selects the color scheme in _getdefaultserver and the data-folder name in _set_aac_dir.
     */
    public static int _tem = 0;
    public static TypefaceWrapper _iransansmobile_medium = null;
    public static TypefaceWrapper _iransansmobile_ultralight = null;
    public static TypefaceWrapper _iransansmobile_bold = null;
    public static TypefaceWrapper _iransansmobile = null;
    public static TypefaceWrapper _iransansmobile_light = null;
    public static double _fontalignsize = 0;
    public static String _onvanmoshtari = "";
    public static LocationWrapper _mylocation = null;
    public static String _fullname_moshtari = "";
    /**
     * Key text for every AES and Triple DES helper here; its ASCII bytes become the key, so their
     * count must fit the cipher.
     */
    public static String _password_crypt = "";
    public static String _kardoon_key = "";
    /**
     * URL-encoded AES ciphertext of _kardoon_key, sent as the key parameter; _set_aac_dir and
     * _getnokhadamattaxi refresh it.
     */
    public static String _key_encrypted = "";
    /**
     * A single job object that _getnokhadamattaxi re-initializes on every call instead of creating
     * a new one.
     */
    public static httpjob _jobkhadamattaxi = null;
    public static String _defaultlanguage = "";
    public static String _telposhtebani = "";
    public static String _namesherakt = "";
    public static String _namelogo = "";
    public static String _id_darkhast = "";
    public static String _webservic = "";
    public static String _namayeshdarkhastha_string = "";
    /**
     * Background color chosen in _getdefaultserver by _tem; _textcolortem is its paired text
     * color.
     */
    public static int _rangzamine = 0;
    public static int _textcolortem = 0;
    public static String[] _soalkhedmat = null;
    public static String[] _settingkhadamat = null;
    public static String _sh_sabt = "";
    public static String _service_maghsadha = "";
    public static String[] _service_listmaghsad = null;
    public static String _codeajanc = "";
    public static String _raveshtasvieh = "";
    public static String _shomarepeygiri = "";
    public anywheresoftware.b4a.keywords.Common __c = null;
    public b4a.example.dateutils _dateutils = null;
    public www.taxiirn.ir.AAC_Customer_Taxi_All.main _main = null;
    public www.taxiirn.ir.AAC_Customer_Taxi_All.p1 _p1 = null;
    public www.taxiirn.ir.AAC_Customer_Taxi_All.aac_control _aac_control = null;
    public www.taxiirn.ir.AAC_Customer_Taxi_All.aac_gps _aac_gps = null;
    public www.taxiirn.ir.AAC_Customer_Taxi_All.autoupdate _autoupdate = null;
    public www.taxiirn.ir.AAC_Customer_Taxi_All.autoupdateapk _autoupdateapk = null;
    public www.taxiirn.ir.AAC_Customer_Taxi_All.dateconverter _dateconverter = null;
    public www.taxiirn.ir.AAC_Customer_Taxi_All.imagedownloader _imagedownloader = null;
    public www.taxiirn.ir.AAC_Customer_Taxi_All.httputils2service _httputils2service = null;

    /**
     * Code modules have no wrapped object, so any request for one fails at once with a runtime
     * exception.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * Reverses _aes_encrypt: Base64 text is decoded to bytes, then decrypted with AES in CBC mode
     * using the same fixed IV literal and the same key from _password_crypt; bytes are read back
     * as UTF-8.
     */
    public static String _aes_decrypt(BA ba, String _mystring) throws Exception {
        anywheresoftware.b4a.agraham.byteconverter.ByteConverter _b = null;
        byte[] _iv = null;
        anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper _kg = null;
        anywheresoftware.b4a.agraham.encryption.CipherWrapper _c = null;
        byte[] _decrypted = null;
        anywheresoftware.b4a.agraham.encryption.Base64 _mybase64 = null;
        _mybase64 = new anywheresoftware.b4a.agraham.encryption.Base64();
        _b = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
        // The IV must match the one in _aes_encrypt byte for byte, or the first block decrypts
        // wrongly.
        _iv = _b.StringToBytes("IV_PLACEHOLDER16","ASCII");
        _kg = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper();
        _c = new anywheresoftware.b4a.agraham.encryption.CipherWrapper();
        _kg.Initialize("AES");
        _kg.KeyFromBytes(_b.StringToBytes(_password_crypt,"ASCII"));
        _decrypted = _mybase64.DecodeStoB(_mystring);
        // This path sets the transformation through the wrapper's own Initialize, while
        // _aes_encrypt installs its cipher through _initializecipher.
        _c.Initialize("AES/CBC/PKCS7Padding");
        _c.setInitialisationVector(_iv);
        // A wrong key or damaged input makes the padding check fail and throws, and the exception
        // passes to the caller.
        _decrypted = _c.Decrypt(_decrypted,_kg.getKey(),true);
        return anywheresoftware.b4a.keywords.Common.BytesToString(_decrypted,(int) (0),_decrypted.length,"UTF8");
    }

    /**
     * Encodes the text as UTF-8, encrypts it with AES/CBC and PKCS7 padding, and returns Base64.
     * Because key and IV are both fixed, the same input always gives the same output, so a value
     * encrypted twice, as in _getfaddress, yields identical text.
     */
    public static String _aes_encrypt(BA ba, String _mystring) throws Exception {
        anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper _kg = null;
        anywheresoftware.b4a.agraham.encryption.CipherWrapper _c = null;
        anywheresoftware.b4a.agraham.encryption.Base64 _mybase64 = null;
        anywheresoftware.b4a.agraham.byteconverter.ByteConverter _keybb = null;
        byte[] _encrypted = null;
        _kg = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper();
        _c = new anywheresoftware.b4a.agraham.encryption.CipherWrapper();
        // The cipher is installed by reflection before the IV is set, so the IV applies to the
        // instance that actually encrypts.
        _initializecipher(ba,_c,"AES/CBC/PKCS7Padding");
        _mybase64 = new anywheresoftware.b4a.agraham.encryption.Base64();
        _keybb = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
        _c.setInitialisationVector(_keybb.StringToBytes("IV_PLACEHOLDER16","ASCII"));
        _kg.Initialize("AES");
        _kg.KeyFromBytes(_keybb.StringToBytes(_password_crypt,"ASCII"));
        _encrypted = _c.Encrypt(_keybb.StringToBytes(_mystring,"UTF8"),_kg.getKey(),true);
        return _mybase64.EncodeBtoS(_encrypted,(int) (0),_encrypted.length);
    }

    /**
     * Builds a time of day from a countdown against 180 seconds: for 30 it formats (180 - 30) *
     * 1000 = 150000 ms, which at zone offset 0 is two minutes thirty seconds past midnight. Above
     * 180 the product turns negative.
     */
    public static String _changemilisondttime(BA ba, int _seconds) throws Exception {
        // These two calls change the process-wide DateTime format and zone, so later date and time
        // output elsewhere also uses them until something resets them.
        DateTime.setTimeFormat("");
        DateTime.SetTimeZone((double) (0));
        return DateTime.Time(((180 - _seconds)*1000));
    }

    /**
     * Asks the Android connectivity service, through reflection, for the active network; no active
     * network gives false, otherwise the network's connected-or-connecting state is returned.
     */
    public static boolean _checkconnection(BA ba) throws Exception {
        anywheresoftware.b4a.agraham.reflection.Reflection _cr = null;
        _cr = new anywheresoftware.b4a.agraham.reflection.Reflection();
        // The process context is used when the caller has one, so this also works from a service
        // without an activity.
        _cr.Target = _cr.GetContext((ba.processBA == null ? ba : ba.processBA));
        _cr.Target = _cr.RunMethod2("getSystemService","connectivity","java.lang.String");
        _cr.Target = _cr.RunMethod("getActiveNetworkInfo");
        if (_cr.Target!= null)
            return  BA.ObjectToBoolean(_cr.RunMethod("isConnectedOrConnecting"));
        else 
            return false;
           
    }

    /**
     * Posts a request to the web service's Daryaft_AnavinEmtiaz method with the encrypted key; the
     * reply is handled by aac_control under the same job name. Returns at once with blank text.
     */
    public static String _daryaft_anavinemtiaz(BA ba) throws Exception {
        httpjob _job = null;
        // The toast only informs the user; the method goes on to build and post the request either
        // way.
        if (_checkconnection(ba) == false) {
            anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._aac_control._loc._localize("ارتباط اینترنت قطع است")),anywheresoftware.b4a.keywords.Common.False);
        };
        _job = new httpjob();
        String _url = "";
        // For a base such as host/customer_gps.aspx? the page suffix is removed, giving
        // host/AAC_WebService.asmx/Daryaft_AnavinEmtiaz.
        _url = _url_str.replace("/customer_gps.aspx?","")+"/AAC_WebService.asmx/Daryaft_AnavinEmtiaz";
        _job._initialize((ba.processBA == null ? ba : ba.processBA),"Daryaft_AnavinEmtiaz",mostCurrent._aac_control.getObject());
        // _key_encrypted is already URL-encoded, so it is concatenated into the form body without
        // another encoding step.
        _job._poststring(_url,("key="+_key_encrypted));
        // The key is masked in the log
        anywheresoftware.b4a.keywords.Common.LogImpl("", _url+"?key=***", (int) (0));
        return "";
    }

    /**
     * Triple DES counterpart to _encrypt: the Base64 input is decoded, then decrypted with DESede
     * in CBC mode and PKCS5 padding, with an eight-byte IV and the key from _password_crypt, and
     * read as UTF-8.
     */
    public static String _decrypt(BA ba, String _mystring) throws Exception {
        anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper _kg = null;
        anywheresoftware.b4a.agraham.encryption.CipherWrapper _c = null;
        anywheresoftware.b4a.agraham.encryption.Base64 _mybase64 = null;
        anywheresoftware.b4a.agraham.byteconverter.ByteConverter _keybb = null;
        _kg = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper();
        _c = new anywheresoftware.b4a.agraham.encryption.CipherWrapper();
        _initializecipher(ba,_c,"DESEDE/CBC/PKCS5Padding");
        _mybase64 = new anywheresoftware.b4a.agraham.encryption.Base64();
        _keybb = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
        // A fresh Java byte array is zero-filled, so both Triple DES helpers use the same IV and
        // can round-trip each other's output.
        _c.setInitialisationVector(new byte[8]);
        _kg.Initialize("DESede");
        _kg.KeyFromBytes(_keybb.StringToBytes(_password_crypt,"ASCII"));
        return _keybb.StringFromBytes(_c.Decrypt(_mybase64.DecodeStoB(_mystring),_kg.getKey(),true),"UTF8");
    }

    // Replaces Latin digits with Persian digits
    public static String _en2fa(BA ba, String _s) throws Exception {
        int _i = 0;
        // The digit swap runs only when this language check passes; otherwise the text comes back
        // unchanged.
        if (_defaultlanguage.equals("") || _defaultlanguage.equals("")) {
            // Each Latin digit 0 to 9 is swapped for the Persian digit at the same index in the
            // literal, so 2024 becomes the four Persian digits in the same order.
            for (_i = (int) (0); _i <= 9; _i++) {
                _s = _s.replace(BA.NumberToString(_i),"۰۱۲۳۴۵۶۷۸۹".substring(_i,(int) (_i+1)));
            }
        }
        return _s;
    }

    /**
     * Encrypts the UTF-8 bytes of the text with Triple DES using the cipher that _initializecipher
     * installs, and returns Base64; key and IV match _decrypt so its output decodes there.
     */
    public static String _encrypt(BA ba, String _mystring) throws Exception {
        anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper _kg = null;
        anywheresoftware.b4a.agraham.encryption.CipherWrapper _c = null;
        anywheresoftware.b4a.agraham.encryption.Base64 _mybase64 = null;
        anywheresoftware.b4a.agraham.byteconverter.ByteConverter _keybb = null;
        byte[] _encrypted = null;
        _kg = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper();
        _c = new anywheresoftware.b4a.agraham.encryption.CipherWrapper();
        _initializecipher(ba,_c,"DESEDE/CBC/PKCS5Padding");
        _mybase64 = new anywheresoftware.b4a.agraham.encryption.Base64();
        _keybb = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
        _c.setInitialisationVector(new byte[8]);
        _kg.Initialize("DESede");
        _kg.KeyFromBytes(_keybb.StringToBytes(_password_crypt,"ASCII"));
        _encrypted = _c.Encrypt(_keybb.StringToBytes(_mystring,"UTF8"),_kg.getKey(),true);
        return _mybase64.EncodeBtoS(_encrypted,(int) (0),_encrypted.length);
    }

    // Replaces Persian digits with Latin digits
    public static String _fa2en(BA ba, String _s) throws Exception {
        int _i = 0;
        // Runs for every input with no language check, mapping the Persian digit at each index
        // back to its Latin digit; a string with no Persian digits is returned as it was.
        for (_i = (int) (0); _i <= 9; _i++) {
            _s = _s.replace("۰۱۲۳۴۵۶۷۸۹".substring(_i,(int) (_i+1)),BA.NumberToString(_i));
        }
        return _s;
    }

    /**
     * Loads the saved default service code and language from their encrypted files, when those
     * files exist. Any read failure is only logged, leaving whatever values were set before the
     * failing read.
     */
    public static String _getdefaultcodekhedmat(BA ba) throws Exception {
        anywheresoftware.b4a.randomaccessfile.RandomAccessFile _ids = null;
        try {
            if (anywheresoftware.b4a.objects.streams.File.Exists(_app_path,"DefaultCodeTaxi.afr")) {
                _ids = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
                _ids.Initialize(_app_path,"DefaultCodeTaxi.afr",anywheresoftware.b4a.keywords.Common.False);
                // Reading starts at the file's current position, which is the start of a freshly
                // opened file, so each file is expected to hold one encrypted object.
                _defaultcodetaxi = BA.ObjectToString(_ids.ReadEncryptedObject("DEFAULT_CODE_TAXI_PASSWORD",_ids.CurrentPosition));
                _ids.Close();
            }
            // Reset before the file check, so when Defaultlang.afr is absent the language keeps
            // this reset value and does not keep an earlier one.
            _defaultlanguage = "";
            if (anywheresoftware.b4a.objects.streams.File.Exists(_app_path,"Defaultlang.afr")) {
                _ids = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
                _ids.Initialize(_app_path,"Defaultlang.afr",anywheresoftware.b4a.keywords.Common.False);
                // Uses the same password literal as _writedefaultlang, which is what lets the
                // saved language be read back.
                _defaultlanguage = BA.ObjectToString(_ids.ReadEncryptedObject("DEFAULT_CODE_TAXI_PASSWORD",_ids.CurrentPosition));
                _ids.Close();
            }
        } 
        catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);
            anywheresoftware.b4a.keywords.Common.LogImpl("",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage()+" default server error",(int) (0));
        }
        return "";
    }

    /**
     * Fixes the branding values and colors, works out the customer title and any default codes to
     * save, and then decides the server address. The address is _server1 unless default_server.afr
     * holds a saved one.
     */
    public static String _getdefaultserver(BA ba) throws Exception {
        anywheresoftware.b4a.randomaccessfile.RandomAccessFile _ids = null;
        _tem = 1;
        _noedarkhast = "taxi";
        _defaultcodetaxi = "";
        _namesherakt = "";
        _telposhtebani = "";
        _namelogo = "نمونه (تاکسی)";
        _textcolortem = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (254),(int) (195),(int) (0));
        // switchObjectToInt returns the position of the first listed value equal to _tem, so with
        // _tem set to 1 just above, the first case runs and its background color is used.
        switch (BA.switchObjectToInt(_tem,(int) (1),(int) (900001),(int) (900004),(int) (900003),(int) (900016),(int) (100001),(int) (900022))) {
            case 0: {
                _rangzamine = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (252),(int) (195),(int) (0));
                break;
            }
            case 1: {
                _rangzamine = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (220),(int) (220),(int) (255));
                _textcolortem = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (200),(int) (200),(int) (220));
                break;
            }
            case 2: {
                _rangzamine = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (228),(int) (228),(int) (227));
                _rangzamine = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (253),(int) (195),(int) (0));
                break;
            }
            case 3: {
                _rangzamine = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (228),(int) (228),(int) (227));
                _rangzamine = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (253),(int) (195),(int) (0));
                break;
            }
            case 4: {
                _rangzamine = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (228),(int) (228),(int) (227));
                _rangzamine = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (253),(int) (195),(int) (0));
                break;
            }
            case 5: {
                _rangzamine = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (228),(int) (228),(int) (227));
                _rangzamine = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (253),(int) (195),(int) (0));
                break;
            }
            case 6: {
                _rangzamine = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (242),(int) (146),(int) (0));
                _textcolortem = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (215),(int) (215),(int) (215));
                break;
            }
            default: {
                _rangzamine = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (252),(int) (195),(int) (0));
                break;
            }
        }
        _defaultcodehotel = "";
        _defaultcoderestoran = "";
        _defaultlanguage = "";
        // The title includes the support phone only when one is set, and its digits are converted
        // by _en2fa first.
        if (_tem==1) {
            if (_telposhtebani.equals("")) {
                _onvanmoshtari = "تنظيمات اين نسخه برای "+_namesherakt+" انجام شده است";
            }
            else {
                _onvanmoshtari = "تنظيمات اين نسخه برای "+_namesherakt+" به شماره تلفن "+_en2fa(ba,_telposhtebani)+" انجام شده است";
            }
        }
        // With the three codes still as assigned above, the title is cleared; the other branch
        // would save the codes through _writedefaultcodekhedmat, which only overwrites files that
        // already exist.
        if (((_defaultcodetaxi.equals("")) && (_defaultcodehotel.equals(""))) && (_defaultcoderestoran.equals(""))) {
            _onvanmoshtari = "";
        }
        else {
            _writedefaultcodekhedmat(ba);
        }
        // Set before the file read, so a missing file leaves _server1 as the address.
        _url_str = _server1;
        try {
            if (anywheresoftware.b4a.objects.streams.File.Exists(_app_path,"default_server.afr")) {
                _ids = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
                _ids.Initialize(_app_path,"default_server.afr",anywheresoftware.b4a.keywords.Common.False);
                _url_str = BA.ObjectToString(_ids.ReadEncryptedObject("SERVER_FILE_PASSWORD",_ids.CurrentPosition));
                _ids.Close();
            }
        } 
        catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);
            anywheresoftware.b4a.keywords.Common.LogImpl("",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage()+" default server error",(int) (0));
            // A corrupt or unreadable server file also falls back to _server1, so _url_str is
            // never left half-set after this method.
            _url_str = _server1;
        }
        return "";
    }

    /**
     * Asks the web service's GereftanAddressMoshtarak method for data for the current user,
     * sending the encrypted key and the user name. The user name is AES-encrypted and URL-encoded.
     */
    public static String _getfaddress(BA ba) throws Exception {
        httpjob _job = null;
        if (_checkconnection(ba) == false) {
            anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._aac_control._loc._localize("ارتباط اینترنت قطع است")),anywheresoftware.b4a.keywords.Common.False);
        };
        _job = new httpjob();
        String _url = "";
        _url = _url_str.replace("/customer_gps.aspx?","")+"/AAC_WebService.asmx/GereftanAddressMoshtarak";
        anywheresoftware.b4a.objects.StringUtils _su = null;
        _job._initialize((ba.processBA == null ? ba : ba.processBA),"GereftanAddressMoshtarak",mostCurrent._aac_control.getObject());
        _su = new anywheresoftware.b4a.objects.StringUtils();
        // Encryption is deterministic here, since key and IV are fixed, so the value built again
        // for the log line matches the one in the body.
        _job._poststring(_url,("key="+_key_encrypted+"&DriverID0="+_su.EncodeUrl(_aes_encrypt(ba,_namecarbar),"UTF8")));
        // The key is masked in the log
        anywheresoftware.b4a.keywords.Common.LogImpl("", (_url+("?key=***&DriverID0="+_su.EncodeUrl(_aes_encrypt(ba,_namecarbar),"UTF8"))), (int) (0));
        return "";
    }

    // Maps a service type title to its icon name
    public static String _geticonname(BA ba, String _zabata) throws Exception {
        String _iconname = "";
        _iconname = "kamionet";
        // The returned index is the position of the first candidate equal to the title, and each
        // case below sets the icon for that position. Positions 2, 5 and 6 keep the preset
        // kamionet, and anything unmatched yields blank.
        switch (BA.switchObjectToInt(_zabata,"","","خاور و کامیونت","وانت برون شهری","","وانت درون شهری","","امداد خودرو","کامیون تک","","کامیون جفت","","","تریلی ترانزیت","تاکسی فرودگاه","اثاث کشی","")) {
            case 0: {
                _iconname = "taxi";
                break;
            }
            case 1: {
                _iconname = "peik";
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                _iconname = "vanetbeinshahri";
                break;
            }
            case 4: {
                _iconname = "vanetbeinshahri";
                break;
            }
            case 5: {
                break;
            }
            case 6: {
                break;
            }
            case 7: {
                _iconname = "emdad";
                break;
            }
            case 8: {
                _iconname = "kamion";
                break;
            }
            case 9: {
                _iconname = "kamion";
                break;
            }
            case 10: {
                _iconname = "joft";
                break;
            }
            case 11: {
                _iconname = "joft";
                break;
            }
            case 12: {
                _iconname = "tereyle";
                break;
            }
            case 13: {
                _iconname = "tereyle";
                break;
            }
            case 14: {
                _iconname = "airporttaxi";
                break;
            }
            case 15: {
                _iconname = "asasmanzel";
                break;
            }
            case 16: {
                _iconname = "";
                break;
            }
            default: {
                _iconname = "";
                break;
            }
        }
        return _iconname;
    }

    /**
     * Restores the id of the last saved message into _lastidpm, falling back to 0 when no file is
     * found or the read throws; the return value is always blank.
     */
    public static String _getlastidpm(BA ba) throws Exception {
        anywheresoftware.b4a.randomaccessfile.RandomAccessFile _ids = null;
        _lastidpm = "0";
        try {
            if (anywheresoftware.b4a.objects.streams.File.Exists(_app_path,"")) {
                _ids = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
                _ids.Initialize(_app_path,"",anywheresoftware.b4a.keywords.Common.False);
                _lastidpm = BA.ObjectToString(_ids.ReadEncryptedObject("SERVER_FILE_PASSWORD",_ids.CurrentPosition));
                _ids.Close();
            }
            else {
                _lastidpm = "0";
            }
        } 
        catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);
            anywheresoftware.b4a.keywords.Common.LogImpl("",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage()+" GetLastIdPm",(int) (0));
            _lastidpm = "0";
        }
        return "";
    }

    /**
     * Refreshes _key_encrypted, then posts the user's name, current GPS coordinates, app version
     * and the date and time to _url_str under the khadamattaxi flag. The reply reaches aac_control
     * under the job name khadamattaxi.
     */
    public static String _getnokhadamattaxi(BA ba) throws Exception {
        anywheresoftware.b4a.objects.StringUtils _su = null;
        String _postdata = "";
        // Local, so the password doesn't stay in the shared _flag2 that the polls send in their query
        String _flag2 = "";
        _su = new anywheresoftware.b4a.objects.StringUtils();
        _key_encrypted = _su.EncodeUrl(_aes_encrypt(ba,_kardoon_key),"UTF8");
        DateTime.setTimeFormat("");
        // Fixes the date pattern so the server always gets year/month/day; this changes the shared
        // DateTime setting for later callers too.
        DateTime.setDateFormat("yyyy/MM/dd");
        _flag2 = _namecarbar+"_"+_calameobor+"_"+_imei;
        // Date and time pass through _fa2en so any Persian digits from the device locale reach the
        // server as Latin digits; the version is sent in the altitude0 field.
        _postdata = "DriverID0="+_namecarbar+"&longitude0="+mostCurrent._aac_gps._longitudegps+"&latitude0="+mostCurrent._aac_gps._latitudegps+"&altitude0="+_version+"&Date0="+_fa2en(ba,DateTime.Date(DateTime.getNow()))+"&Time0="+_fa2en(ba,DateTime.Time(DateTime.getNow()))+"&flag1="+"khadamattaxi"+"&flag2="+_flag2;
        _jobkhadamattaxi._initialize((ba.processBA == null ? ba : ba.processBA),"khadamattaxi",mostCurrent._aac_control.getObject());
        _jobkhadamattaxi._poststring(_url_str,_postdata);
        // The body carries the password in flag2, so only the server address is logged
        anywheresoftware.b4a.keywords.Common.LogImpl("", _url_str, (int) (0));
        return "";
    }

    /**
     * Creates a javax.crypto.Cipher for the given transformation by reflection and writes it into
     * the wrapper's private cipher field. The wrapper then encrypts with that transformation, so
     * this must run before Encrypt is called.
     */
    public static String _initializecipher(BA ba, anywheresoftware.b4a.agraham.encryption.CipherWrapper _me,String _transformation) throws Exception {
        anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
        Object _cipher = null;
        _r = new anywheresoftware.b4a.agraham.reflection.Reflection();
        _cipher = _r.RunStaticMethod("javax.crypto.Cipher","getInstance",new Object[]{(Object)(_transformation)},new String[]{"java.lang.String"});
        _r.Target = _me;
        _r.SetField2("cipher",_cipher);
        return "";
    }

    /**
     * Records a connection report: true sets the internet and mobile-data flags. False clears
     * those flags and the server flag, and counts one more disconnect.
     */
    public static String _internet_connected(BA ba, boolean _conet) throws Exception {
        if (_conet==true) {
            _internetconnected = true;
            _chk_gprsv = true;
        }
        else {
            _internetconnected = false;
            _chk_gprsv = false;
            _chk_serverv = false;
            _server_disconnect_counter++ ;
        }
        return "";
    }

    /**
     * Takes the year, month and day of the tick value in the current DateTime zone and hands them
     * to PersianDate, which returns the Persian calendar date joined with slashes.
     */
    public static String _miladi2shamsi(BA ba, long _today0) throws Exception {
    	PersianDate p = new PersianDate();
    	return p.getDate(DateTime.GetYear(_today0),DateTime.GetMonth(_today0),DateTime.GetDayOfMonth(_today0),"/");
    }

    /**
     * Loads the asset sound that matches the number and plays it through the shared _mp player,
     * returning true. A number outside the listed ones loads nothing new and replays whatever _mp
     * last held.
     */
    public static boolean _playringer(BA ba, int _noefile) throws Exception {
        try {
            if (_noefile==1) {
                _mp.Load(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"beep.wav");
            };
            if (_noefile==2) {
                _mp.Load(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"busy.wav");
            };
            if (_noefile==3) {
                _mp.Load(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"ding.wav");
            };
            if (_noefile==4) {
                _mp.Load(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"disconnect.wav");
            };
            if (_noefile==5) {
                _mp.Load(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"default_ring.wav");
            };
            if (_noefile==6) {
                _mp.Load(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"notify.wav");
            };
            if (_noefile==7) {
                _mp.Load(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"");
            };
            // A failed load or play throws into the catch below, which shows a toast with the
            // error message and returns false instead of passing the exception on.
            _mp.Play();
            return true;
        } catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);
            anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("فايل صوتي پيدا نشد"+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage()), anywheresoftware.b4a.keywords.Common.False);
            return false;
        }
    }

    /**
     * Resets every shared field to its starting value and creates the wrapper objects, records,
     * job and empty arrays the other methods use. Calling it again discards all runtime state,
     * including any server chosen by rotation.
     */
    public static String _process_globals() throws Exception {
        _xx = 0f;
        _yy = 0f;
        _gps_permission = false;
        _ftop = 0f;
        _imei1 = new Phone.PhoneId();
        _snotif = new NotificationWrapper();
        _snotif_pm = new NotificationWrapper();
        _jobname = "";
        _layoutname = "";
        _vocabstring = "";
        _mp = new MediaPlayerWrapper();
        _imei = "";
        _url_str = "";
        _reportquery = "";
        _servicstatus = "";
        _server_disconnect_counter = 0;
        _mablaghsafar = 0;
        // The three addresses that _test_internet_connection rotates through; each keeps the
        // page-and-query suffix that the web-service methods strip.
        _server1 = "http://203.0.113.1:83/customer_gps.aspx?";
        _server2 = "http://server2.example:83/customer_gps.aspx?";
        _server3 = "http://203.0.113.3:83/customer_gps.aspx?";
        _version = "";
        _type_shakhs = "";
        _internetconnected = false;
        _internetstatus = "";
        _currnt_server = 0;
        _server1_disconnect = 0;
        _server2_disconnect = 0;
        _server3_disconnect = 0;
        _serverselected = false;
        _noegps = "";
        _user_login = false;
        _user_ready = false;
        _driverinterval = 0;
        _dateserver = "";
        _timeserver = "";
        _codeistgah = "";
        _nameistgah = "";
        _nesbatnobat = "";
        _filenamegps_servic = "";
        _filename_payam = "";
        _zamanshoroservic = "";
        _servicestartdate = "";
        _servicemasafat = 0;
        _servicezaman = "";
        _durationtavaghof = 0;
        _sorat = "";
        _namecarbar = "";
        _name_famil = "";
        _calameobor = "";
        _flag1 = "";
        _flag1_ghaza = "";
        _flag2 = "";
        _flagdriver = "";
        _newservicdata = "";
        _chk_gpsv = false;
        _chk_gprsv = false;
        _chk_serverv = false;
        _app_path = "";
        _noedarkhast = "";
        _record_payam_header = new _payamheader();
        _record_drivergps = new _drivergps();
        _record_sabtname = new _sabtname();
        _recordezam = new _r_ezam();
        _recordfactor = new _r_factor();
        _lastidpm = "";
        _defaultcodetaxi = "";
        _defaultcodehotel = "";
        _defaultcoderestoran = "";
        _tem = 0;
        _iransansmobile_medium = new TypefaceWrapper();
        _iransansmobile_ultralight = new TypefaceWrapper();
        _iransansmobile_bold = new TypefaceWrapper();
        _iransansmobile = new TypefaceWrapper();
        _iransansmobile_light = new TypefaceWrapper();
        _fontalignsize = 0;
        _onvanmoshtari = "";
        _mylocation = new LocationWrapper();
        _fullname_moshtari = "";
        _password_crypt = "KEYPLACEHOLDER16";
        _kardoon_key = "";
        _key_encrypted = "";
        _jobkhadamattaxi = new httpjob();
        _defaultlanguage = "";
        _telposhtebani = "";
        _namesherakt = "";
        _namelogo = "";
        _id_darkhast = "";
        _webservic = "";
        _namayeshdarkhastha_string = "";
        _rangzamine = 0;
        _textcolortem = 0;
        // The arrays start with length zero, so the fills that follow change nothing; callers must
        // assign new arrays before storing entries.
        _soalkhedmat = new String[(int) (0)];
        java.util.Arrays.fill(_soalkhedmat,"");
        _settingkhadamat = new String[(int) (0)];
        java.util.Arrays.fill(_settingkhadamat,"");
        _sh_sabt = "";
        _service_maghsadha = "";
        _service_listmaghsad = new String[(int) (0)];
        java.util.Arrays.fill(_service_listmaghsad,"");
        // These three start as the text 0 rather than blank.
        _codeajanc = "0";
        _raveshtasvieh = "0";
        _shomarepeygiri = "0";
        return "";
    }

    /**
     * Parses one incoming message into _record_payam_header, appends it to the message file and,
     * when the record passes the check, saves its id and raises a notification. The message must
     * carry markers such as type_e=, text=, time=, date= and name_e= in that order, ending with
     * /).
     */
    public static String _savenewpm(BA ba, String _pmm) throws Exception {
        int _idpos = 0;
        anywheresoftware.b4a.randomaccessfile.RandomAccessFile _ids = null;
        anywheresoftware.b4a.randomaccessfile.RandomAccessFile _lastidfile = null;
        try {
            _idpos = _pmm.indexOf("");
            _record_payam_header.id = _pmm.substring((int) (_idpos+3),_pmm.indexOf(""));
            _record_payam_header.id_e = _pmm.substring((int) (_idpos+5),_pmm.indexOf("type_e"));
            // Each field is the text between its own marker and the next one, so a missing marker
            // makes indexOf return -1, substring throws, and the catch shows the storage toast.
            _record_payam_header.type_e = _pmm.substring((int) (_pmm.indexOf("type_e=")+7),_pmm.indexOf("text="));
            _record_payam_header.text = _pmm.substring((int) (_pmm.indexOf("text=")+5),_pmm.indexOf("time="));
            _record_payam_header.time = _pmm.substring((int) (_pmm.indexOf("time=")+5),_pmm.indexOf("date="));
            // A time with a fractional part such as 12:30:45.250 is cut at the first dot, giving
            // 12:30:45.
            if (_record_payam_header.time.contains(".")) {
                _record_payam_header.time = _record_payam_header.time.substring((int) (0),_record_payam_header.time.indexOf("."));
            }
            _record_payam_header.date = _pmm.substring((int) (_pmm.indexOf("date=")+5),_pmm.indexOf("name_e="));
            _record_payam_header.name_e = _pmm.substring((int) (_pmm.indexOf("name_e=")+7),_pmm.indexOf("/)"));
            _record_payam_header.user_read = false;
            _filename_payam = "payam"+".afr";
            _ids = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
            _lastidfile = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
            if ((_record_payam_header.name_e.trim().equals("")==false) || (_record_payam_header.id.trim().equals("0")==false)) {
                _lastidfile.Initialize(_app_path,"",anywheresoftware.b4a.keywords.Common.False);
                _lastidfile.WriteEncryptedObject(_record_payam_header.id,"SERVER_FILE_PASSWORD",_lastidfile.CurrentPosition);
                _lastidfile.Close();
            }
            _ids.Initialize(_app_path,_filename_payam,anywheresoftware.b4a.keywords.Common.False);
            // Writing at the current file size appends, so earlier messages stay in payam.afr and
            // the file grows by one record per call.
            _ids.WriteObject(_record_payam_header,anywheresoftware.b4a.keywords.Common.True,_ids.getSize());
            _ids.Close();
            if ((_record_payam_header.name_e.trim().equals("")==false) || (_record_payam_header.id.trim().equals("0")==false)) {
                _snotif_pm.Initialize();
                _snotif_pm.setIcon("icon");
                _snotif_pm.SetInfoNew((ba.processBA == null ? ba : ba.processBA),BA.ObjectToCharSequence(""),BA.ObjectToCharSequence("پيام جديد :"+_record_payam_header.name_e+" "+_record_payam_header.text),mostCurrent._p1.getObject());
                _snotif_pm.setSound(true);
                _snotif_pm.setAutoCancel(true);
                _snotif_pm.setLight(true);
                if (_snotif_pm.IsInitialized()) {
                    _snotif_pm.setNumber(_snotif_pm.getNumber()+11);
                }
                _snotif_pm.Notify((int) (1));
            }
        } 
        catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);
            anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("دسترسي به حافظه کارت امکان پذير نيست"), anywheresoftware.b4a.keywords.Common.True);
        }
        return "";
    }

    /**
     * Prepares the app at startup: it refreshes _key_encrypted, loads the five font files and
     * creates the data folder and its Image subfolder, then reloads the saved user state. All of
     * that state comes from files inside the new folder.
     */
    public static String _set_aac_dir(BA ba) throws Exception {
        anywheresoftware.b4a.randomaccessfile.RandomAccessFile _id = null;
        anywheresoftware.b4a.objects.StringUtils _su = null;
        _imei = "123456789012345";
        _su = new anywheresoftware.b4a.objects.StringUtils();
        _key_encrypted = _su.EncodeUrl(_aes_encrypt(ba,_kardoon_key),"UTF8");
        _iransansmobile_medium = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("IRANSansMobile_Medium.TTF"));
        _iransansmobile_ultralight = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("IRANSansMobile_UltraLight.TTF"));
        _iransansmobile_bold = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("IRANSansMobile_Bold.ttf"));
        _iransansmobile = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("IRANSansMobile.ttf"));
        _iransansmobile_light = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("IRANSansMobile_Light.TTF"));
        // With _tem equal to 1 the folder is AAC_Customer; any other value adds it as a suffix, so
        // 5 gives AAC_Customer_5, which keeps separate branded builds apart.
        if (_tem==1) {
            _app_path = anywheresoftware.b4a.objects.streams.File.getDirInternal()+"/"+"AAC_Customer";
            if (anywheresoftware.b4a.objects.streams.File.Exists(_app_path,"")==anywheresoftware.b4a.keywords.Common.False) {
                anywheresoftware.b4a.objects.streams.File.MakeDir(anywheresoftware.b4a.objects.streams.File.getDirInternal(),"/AAC_Customer");
            }
            if (anywheresoftware.b4a.objects.streams.File.Exists(_app_path+"/"+"Image","")==anywheresoftware.b4a.keywords.Common.False) {
                anywheresoftware.b4a.objects.streams.File.MakeDir(anywheresoftware.b4a.objects.streams.File.getDirInternal(),"/AAC_Customer/Image");
            }
        }
        else {
            _app_path = anywheresoftware.b4a.objects.streams.File.getDirInternal()+"/"+"AAC_Customer_"+BA.NumberToString(_tem);
            if (anywheresoftware.b4a.objects.streams.File.Exists(_app_path,"")==anywheresoftware.b4a.keywords.Common.False) {
                anywheresoftware.b4a.objects.streams.File.MakeDir(anywheresoftware.b4a.objects.streams.File.getDirInternal(),"/AAC_Customer_"+BA.NumberToString(_tem));
            }
            if (anywheresoftware.b4a.objects.streams.File.Exists(_app_path+"/"+"Image","")==anywheresoftware.b4a.keywords.Common.False) {
                anywheresoftware.b4a.objects.streams.File.MakeDir(anywheresoftware.b4a.objects.streams.File.getDirInternal(),"/AAC_Customer_"+BA.NumberToString(_tem)+"/Image");
            }
        }
        try {
            // Cleared first so a missing or empty status file leaves the user not ready.
            _user_ready = false;
            _id = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
            if (anywheresoftware.b4a.objects.streams.File.Exists(_app_path,"Name_status.afr")) {
                _id.Initialize(_app_path,"Name_status.afr",anywheresoftware.b4a.keywords.Common.False);
                // Each status file is read only when it exists and holds bytes, so an empty file
                // keeps the field's previous value instead of throwing.
                if (_id.getSize()>0) {
                    _namecarbar = BA.ObjectToString(_id.ReadEncryptedObject("SERVER_FILE_PASSWORD",_id.CurrentPosition));
                }
                _id.Close();
            }
            _id = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
            if (anywheresoftware.b4a.objects.streams.File.Exists(_app_path,"Calame_status.afr")) {
                _id.Initialize(_app_path,"Calame_status.afr",anywheresoftware.b4a.keywords.Common.False);
                if (_id.getSize()>0) {
                    _calameobor = BA.ObjectToString(_id.ReadEncryptedObject("SERVER_FILE_PASSWORD",_id.CurrentPosition));
                }
                _id.Close();
            }
            _id = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
            if (anywheresoftware.b4a.objects.streams.File.Exists(_app_path,"user_ready_status.afr")) {
                _id.Initialize(_app_path,"user_ready_status.afr",anywheresoftware.b4a.keywords.Common.False);
                if (_id.getSize()>0) {
                    // The stored text goes through ObjectToBoolean, so it must be a text B4A reads
                    // as a boolean.
                    _user_ready = BA.ObjectToBoolean(BA.ObjectToString(_id.ReadEncryptedObject("SERVER_FILE_PASSWORD",_id.CurrentPosition)));
                }
                _id.Close();
            }
            _id = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
            if (anywheresoftware.b4a.objects.streams.File.Exists(_app_path,"FlagDriver_status.afr")) {
                _id.Initialize(_app_path,"FlagDriver_status.afr",anywheresoftware.b4a.keywords.Common.False);
                if (_id.getSize()>0) {
                    _flagdriver = BA.ObjectToString(_id.ReadEncryptedObject("SERVER_FILE_PASSWORD",_id.CurrentPosition));
                }
                _id.Close();
                // The saved value is read and then replaced, so after this block _flagdriver is
                // always blank whenever the file exists.
                _flagdriver = "";
            }
            if (anywheresoftware.b4a.objects.streams.File.Exists(_app_path,"")) {
                _id.Initialize(_app_path,"",anywheresoftware.b4a.keywords.Common.False);
                if (_id.getSize()>0) {
                    _noedarkhast = BA.ObjectToString(_id.ReadEncryptedObject("SERVER_FILE_PASSWORD",_id.CurrentPosition));
                }
                _id.Close();
                _id = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
                _id.Initialize(_app_path,"",anywheresoftware.b4a.keywords.Common.False);
                _id.WriteEncryptedObject("","SERVER_FILE_PASSWORD",_id.CurrentPosition);
                _id.Close();
            }
        } 
        catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);
            anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("دسترسي به حافظه کارت امکان پذير نيست"), anywheresoftware.b4a.keywords.Common.True);
        }
        return "";
    }

    /**
     * On Android 5.0 and later it turns on system bar background drawing, clears translucent
     * status and sets the given color on the window. Older versions are left untouched.
     */
    public static String _setstatusbarcolor(BA ba, int _sbarcolor) throws Exception {
        if (anywheresoftware.b4a.phone.Phone.getSdkVersion()>=android.os.Build.VERSION_CODES.LOLLIPOP) {
            JavaObject _jo = new JavaObject();
            // The window comes from the context of the given BA, so the call only has an effect
            // when that context is an activity.
            _jo.InitializeContext((ba.processBA == null ? ba : ba.processBA));
            JavaObject _window = _jo.RunMethodJO("getWindow", (Object[]) anywheresoftware.b4a.keywords.Common.Null);
            _window.RunMethod("addFlags",new Object[]{(Object)(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)});
            _window.RunMethod("clearFlags",new Object[]{(Object)(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)});
            _window.RunMethod("setStatusBarColor",new Object[]{(Object)(_sbarcolor)});
        }
        return "";
    }

    /**
     * Maps the known status codes to display text and returns any other code unchanged, so new
     * server states still show their raw code.
     */
    public static String _statustranslate(BA ba, String _zabata) throws Exception {
        if ((_zabata).equals(("wait"))) {
            return "در انتظار";
        }
        else if ((_zabata).equals(("ranadeh_nobat"))) {
            return "نوبت راننده";
        }
        else if ((_zabata).equals(("fuel"))) {
            return "سوخت گيري";
        }
        else if ((_zabata).equals(("cidin"))) {
            return "ورود مسافر";
        }
        else if ((_zabata).equals(("throwcid"))) {
            return "در مسير";
        }
        else if ((_zabata).equals((""))) {
            return "";
        }
        else {
            return _zabata;
        }
    }

    /**
     * Checks for a network address and, when one exists, marks the connection and, unless a server
     * is already selected, moves to the next server. Errors are only logged, leaving the flags
     * unchanged.
     */
    public static String _test_internet_connection(BA ba) throws Exception {
        anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _me = null;
        String _n_ip = "";
        String _wifi_ip = "";
        int _conct = 0;
        try {
            _me = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
            // A listening socket is opened only to read the device's mobile and Wi-Fi IPs and is
            // closed at once; if the port is busy, the catch logs the error and skips the check.
            _me.Initialize((ba.processBA == null ? ba : ba.processBA),(int) (21341),"Net");
            _n_ip = _me.GetMyIP();
            _wifi_ip = _me.GetMyWifiIP();
            _me.Close();
            // Connection is assumed when either address is present; both blank counts as offline.
            if (_wifi_ip.equals("") && _n_ip.equals("")) {
                _conct = (int) (0);
            }
            else {
                _conct = (int) (1);
            }
            _internetstatus = ""+_wifi_ip+" Network_IP:"+_n_ip;
            if (_conct==1) {
                _internet_connected(ba,true);
                // Each connected call rotates 1 to 2 to 3 to 1; from 0 or any other value it
                // starts at 1. For example, current 2 sets _url_str to _server3, _currnt_server to
                // 3 and adds one to _server3_disconnect.
                if (_serverselected==false) {
                    if (_currnt_server==1) {
                        _url_str = _server2;
                        _currnt_server = (int) (2);
                        _jobname = "Server2";
                        // Only leaving server 1 counts against it here, while servers 2 and 3 are
                        // counted by the checks below when the rotation lands on them.
                        _server1_disconnect = _server1_disconnect+1;
                    }
                    else if (_currnt_server==2) {
                        _url_str = _server3;
                        _currnt_server = (int) (3);
                        _jobname = "Server3";
                    }
                    else if (_currnt_server==3) {
                        _url_str = _server1;
                        _currnt_server = (int) (1);
                        _jobname = "Server1";
                    }
                    else {
                        _url_str = _server1;
                        _currnt_server = (int) (1);
                        _jobname = "Server1";
                    }
                    if (_currnt_server==2) {
                        _server2_disconnect = _server2_disconnect+1;
                    }
                    if (_currnt_server==3) {
                        _server3_disconnect = _server3_disconnect+1;
                    }
                }
            }
            else {
                _internet_connected(ba,false);
            }
        } 
        catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);
            anywheresoftware.b4a.keywords.Common.LogImpl("",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage()+" default server error",(int) (0));
        }
        return "";
    }

    /**
     * Overwrites the saved default codes for taxi, hotel and restaurant, each under its own
     * password, but only in files that already exist; nothing here creates a missing one.
     */
    public static String _writedefaultcodekhedmat(BA ba) throws Exception {
        anywheresoftware.b4a.randomaccessfile.RandomAccessFile _ids = null;
        try {
            if (anywheresoftware.b4a.objects.streams.File.Exists(_app_path,"DefaultCodeTaxi.afr")) {
                _ids = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
                _ids.Initialize(_app_path,"DefaultCodeTaxi.afr",anywheresoftware.b4a.keywords.Common.False);
                // Writing at the current position of a freshly opened file replaces the object at
                // its start, which is where _getdefaultcodekhedmat reads it.
                _ids.WriteEncryptedObject(_defaultcodetaxi,"DEFAULT_CODE_TAXI_PASSWORD",_ids.CurrentPosition);
                _ids.Close();
            }
            if (anywheresoftware.b4a.objects.streams.File.Exists(_app_path,"DefaultCodeHotel.afr")) {
                _ids = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
                _ids.Initialize(_app_path,"DefaultCodeHotel.afr",anywheresoftware.b4a.keywords.Common.False);
                _ids.WriteEncryptedObject(_defaultcodehotel,"DEFAULT_CODE_HOTEL_PASSWORD",_ids.CurrentPosition);
                _ids.Close();
            }
            if (anywheresoftware.b4a.objects.streams.File.Exists(_app_path,"DefaultCodeRestoran.afr")) {
                _ids = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
                _ids.Initialize(_app_path,"DefaultCodeRestoran.afr",anywheresoftware.b4a.keywords.Common.False);
                _ids.WriteEncryptedObject(_defaultcoderestoran,"DEFAULT_CODE_RESTORAN_PASSWORD",_ids.CurrentPosition);
                _ids.Close();
            }
        } 
        catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);
            anywheresoftware.b4a.keywords.Common.LogImpl("",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage()+" default server error",(int) (0));
        }
        return "";
    }

    /**
     * Saves the given language under the same password literal that _getdefaultcodekhedmat uses,
     * creating Defaultlang.afr if needed; errors are logged, not thrown.
     */
    public static String _writedefaultlang(BA ba, String _del) throws Exception {
        anywheresoftware.b4a.randomaccessfile.RandomAccessFile _ids = null;
        try {
            _ids = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
            _ids.Initialize(_app_path,"Defaultlang.afr",anywheresoftware.b4a.keywords.Common.False);
            _ids.WriteEncryptedObject(_del,"DEFAULT_CODE_TAXI_PASSWORD",_ids.CurrentPosition);
            _ids.Close();
        } 
        catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);
            anywheresoftware.b4a.keywords.Common.LogImpl("",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),(int) (0));
        }
        return "";
    }
}
