/*
 * Checks the helper modules under Robolectric; each test gets a fresh process state, a running
 * TaxiServerStub and imagedownloader's processBA as the BA for the static calls. It covers image
 * download sharing and caching, localization, service time and dateutils periods, and Shamsi and
 * Gregorian conversion. It also covers text encryption, stored defaults, the status bar, the
 * ringer and the connection flags. tearDown restores the locale, DateTime formats and time zone
 * that tests change, since these are static and would leak into the next test.
 */
package www.taxiirn.ir.AAC_Customer_Taxi_All;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example.dateutils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import www.taxiirn.ir.AAC_Customer_Taxi_All.server.TaxiServerStub;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * Captured when each test instance is built, before any test changes the default.
     */
    private final Locale locale = Locale.getDefault();
    private TaxiServerStub server;
    private BA ba;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        server = Host.startServer();
        Robolectric.buildService(imagedownloader.class).create();
        // The service is created only to obtain a processBA for the static helper calls.
        ba = imagedownloader.processBA;
        code_module._tem = 1;
        // Sets code_module._app_path; the tests below write into it and its Image folder.
        code_module._set_aac_dir(ba);
    }

    @After
    public void tearDown() {
        server.stop();
        Locale.setDefault(locale);
        DateTime.setDateFormat("MM/dd/yyyy");
        DateTime.setTimeFormat("HH:mm:ss");
        // timeZone is a static field of DateTime, so it is put back by reflection.
        ReflectionHelpers.setStaticField(DateTime.class, "timeZone", TimeZone.getDefault());
    }

    private ImageView view(String tag) {
        ImageView v = new ImageView(Host.app());
        v.setTag(tag);
        return v;
    }

    /**
     * Arguments must come in view, path pairs; each path becomes a URL on the server's port, keyed
     * by its view.
     */
    private Map links(Object... viewsAndPaths) {
        Map m = new Map();
        m.Initialize();
        for (int i = 0; i < viewsAndPaths.length; i += 2)
            m.Put(viewsAndPaths[i], "http://127.0.0.1:" + server.port() + viewsAndPaths[i + 1]);
        return m;
    }

    private static int[] ymd(String date) {
        // "2021/01/01" gives {2021, 1, 1}.
        return Arrays.stream(date.split("/")).mapToInt(Integer::parseInt).toArray();
    }

    @Test
    public void twoViewsOfOneNewLinkShareOneDownloadAndTheCacheServesTheNext() throws Exception {
        ImageView a = view("wait"), b = view(null), c = view(null);
        // CallSubDelayed2 makes both downloads run later, so both views wait on the same new link
        // at once.
        for (ImageView v : new ImageView[] {a, b})
            Common.CallSubDelayed2(ba, imagedownloader.getObject(), "Download", links(v, "/upload/cars/x.png"));
        assertTrue(Host.await(() -> a.getBackground() != null && b.getBackground() != null, 5000));
        assertEquals(48, ((BitmapDrawable) b.getBackground()).getBitmap().getWidth());
        // The view tagged "wait" gets the file name as its tag; an untagged view stays untagged.
        assertEquals("x.png", a.getTag());
        assertNull(b.getTag());
        imagedownloader._download(links(c, "/upload/cars/x.png"));
        // The cached picture is set at once, without waiting, and the server saw only one request
        // for the link.
        assertNotNull(c.getBackground());
        assertEquals(1, server.imageRequests("/upload/cars/x.png"));
        ImageView d = view(null);
        imagedownloader._download(links(d, "/none.png"));
        // A failing link still clears its ongoing task.
        assertTrue(Host.await(() -> imagedownloader._ongoingtasks.getSize() == 0, 5000));
        assertEquals(0, imagedownloader._tasks.getSize()); // served views and failed links' views aren't held
    }

    @Test
    public void aPictureInImageShowsAtOnceButPersonalPicsAreFetchedAgain() throws Exception {
        // Both files are placed in the Image cache before the download.
        for (String f : new String[] {"7.png", "PersonalPic.jpg"})
            Files.copy(Paths.get("src/main/res/drawable/icon.png"), Paths.get(code_module._app_path, "Image", f));
        ImageView a = view(null), p = view(null);
        imagedownloader._download(links(a, "/upload/Profile/ServiceKar/7.png", p, "/upload/PersonalPic.jpg"));
        assertNotNull(a.getBackground());
        assertEquals("7.png", a.getTag());
        // A ServiceKar picture in the cache is used without a request, while PersonalPic.jpg is
        // fetched even though cached.
        assertEquals(0, server.imageRequests("/upload/Profile/ServiceKar/7.png"));
        assertTrue(Host.await(() -> p.getBackground() != null, 5000));
        assertEquals(1, server.imageRequests("/upload/PersonalPic.jpg"));
        assertEquals("PersonalPic.jpg", p.getTag());
    }

    @Test
    @Config(qualifiers = "en")
    public void localizerTranslatesForTheDeviceLanguageElseKeepsTheText() throws Exception {
        String text = "ارتباط اینترنت قطع است";
        Robolectric.buildService(aac_control.class).create();
        // aac_control builds _loc on create, and _loc finds the English row for this text.
        assertEquals("The internet connection is down", aac_control._loc._localize(text));
        assertEquals("سلام", aac_control._loc._localize("سلام"));
        // The language is read at _initialize, so a new localizator is needed after changing the
        // locale.
        Locale.setDefault(new Locale("fa"));
        localizator fa = new localizator();
        fa._initialize(ba, Common.File.getDirAssets(), "strings.db");
        assertEquals(text, fa._localize(text));
    }

    @Test
    public void serviceTimeIsThePeriodInDaysFromTheStartToTheServerClock() throws Exception {
        code_module._servicestartdate = "2024-05-01";
        code_module._zamanshoroservic = "10:00:00";
        code_module._dateserver = "2024/05/01";
        code_module._timeserver = "11:05:30";
        Robolectric.buildService(aac_control.class).create();
        // 10:00:00 to 11:05:30 on the same date gives "1:5:30", hours, minutes and seconds without
        // padding.
        assertEquals("1:5:30", code_module._servicezaman);
        DateTime.setDateFormat("yyyy/MM/dd");
        long start = DateTime.DateTimeParse("2024/01/31", "10:00:00"), end = DateTime.DateTimeParse("2024/03/01", "09:00:01");
        dateutils._period p = dateutils._periodbetweenindays(ba, start, end);
        // 29 days, then 23 h 0 min 1 s, since 30 days would pass the end at 03/01 10:00; years and
        // months stay 0.
        assertArrayEquals(new int[] {0, 0, 29, 23, 0, 1}, new int[] {p.Years, p.Months, p.Days, p.Hours, p.Minutes, p.Seconds});
        assertEquals(-29, dateutils._periodbetweenindays(ba, end, start).Days);
    }

    @Test
    public void datesConvertBothWaysAndAgreeWithPersianDate() throws Exception {
        // Shamsi dates come out unpadded, Gregorian ones padded.
        assertEquals("1400/1/1", dateconverter._miladitoshamsi(ba, 2021, 3, 21));
        assertEquals("2021/01/01", dateconverter._shamsitomiladi(ba, 1399, 10, 12));
        DateTime.setDateFormat("yyyy/MM/dd");
        // Each date converts to Shamsi, matches code_module._miladi2shamsi at noon of that day,
        // and converts back to itself.
        for (String d : new String[] {"2021/01/01", "2024/02/29", "2024/03/19", "2024/03/20", "2025/09/22", "2025/12/31"}) {
            int[] g = ymd(d);
            String s = dateconverter._miladitoshamsi(ba, g[0], g[1], g[2]);
            assertEquals(s, code_module._miladi2shamsi(ba, DateTime.DateTimeParse(d, "12:00:00")));
            int[] p = ymd(s);
            assertEquals(d, dateconverter._shamsitomiladi(ba, p[0], p[1], p[2]));
        }
        for (int y : new int[] {1900, 2000, 2023, 2024}) {
            // 1900 is not leap and 2000 is, by the Gregorian century rule.
            boolean leap = y == 2000 || y == 2024;
            assertEquals(leap, dateconverter._isleapyear(ba, y));
            assertEquals(leap ? 1 : 0, dateconverter._miladiisleap(ba, y));
        }
        dateconverter._adddate(ba);
        String tomorrow = "Tomorrow date is: " + DateTime.Date(DateTime.Add(DateTime.getNow(), 0, 0, 1));
        // _adddate logs tomorrow's date under the B4A tag.
        assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.equals(tomorrow)));
        assertEquals("", code_module._changemilisondttime(ba, 60));
        DateTime.setTimeFormat("HH:mm:ss");
        assertEquals("00:02:00", DateTime.Time(120000));
    }

    @Test
    public void textCryptoAndStoredDefaults() throws Exception {
        // Both cipher pairs must change the text and restore it exactly.
        String enc = code_module._aes_encrypt(ba, "09121234567");
        assertNotEquals("09121234567", enc);
        assertEquals("09121234567", code_module._aes_decrypt(ba, enc));
        enc = code_module._encrypt(ba, "09121234567");
        assertNotEquals("09121234567", enc);
        assertEquals("09121234567", code_module._decrypt(ba, enc));
        assertEquals("۱۲:۳۰", code_module._en2fa(ba, "12:30"));
        assertEquals("12:30", code_module._fa2en(ba, "۱۲:۳۰"));
        assertEquals("در انتظار", code_module._statustranslate(ba, "wait"));
        assertEquals("end", code_module._statustranslate(ba, "end"));
        assertEquals("kamionet", code_module._geticonname(ba, "خاور و کامیونت"));
        // An unknown name gives "", and an unknown status comes back unchanged.
        assertEquals("", code_module._geticonname(ba, "قایق"));
        code_module._writedefaultlang(ba, "en");
        code_module._getdefaultcodekhedmat(ba);
        assertEquals("en", code_module._defaultlanguage);
        // With English as the default language, _en2fa leaves Latin digits alone.
        assertEquals("12:30", code_module._en2fa(ba, "12:30"));
        // DefaultCodeTaxi.afr exists before the write; the value must survive clearing the field
        // and reading it back.
        Files.createFile(Paths.get(code_module._app_path, "DefaultCodeTaxi.afr"));
        code_module._defaultcodetaxi = "21";
        code_module._writedefaultcodekhedmat(ba);
        code_module._defaultcodetaxi = "";
        code_module._getdefaultcodekhedmat(ba);
        assertEquals("21", code_module._defaultcodetaxi);
    }

    @Test
    public void statusBarRingerAndConnection() throws Exception {
        Activity screen = Robolectric.buildActivity(p1.class).setup().get();
        code_module._setstatusbarcolor(p1.processBA, 0xff112233);
        assertEquals(0xff112233, screen.getWindow().getStatusBarColor());
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        code_module._mp.Initialize();
        // Sound 3 plays; sound 7 has no file, so the call returns false and shows a toast.
        assertTrue(code_module._playringer(p1.processBA, 3));
        assertTrue(code_module._mp.getObject().isPlaying());
        assertFalse(code_module._playringer(p1.processBA, 7));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("فايل صوتي پيدا نشد"));
        assertTrue(code_module._checkconnection(p1.processBA));
        // No active network makes _checkconnection false.
        shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(code_module._checkconnection(p1.processBA));
        code_module._chk_serverv = true;
        // A disconnect clears the connected, GPRS and server flags and counts one server
        // disconnect; reconnecting sets connected and GPRS again.
        code_module._internet_connected(ba, false);
        assertFalse(code_module._internetconnected || code_module._chk_gprsv || code_module._chk_serverv);
        assertEquals(1, code_module._server_disconnect_counter);
        code_module._internet_connected(ba, true);
        assertTrue(code_module._internetconnected && code_module._chk_gprsv);
    }
}
