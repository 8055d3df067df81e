/*
 * Robolectric tests that run the aac_control and autoupdate services against a local
 * TaxiServerStub and check how the app reacts to each kind of server reply. Every test starts from
 * Host.newProcess and a fresh server, starts a service, then has the server queue a reply or
 * injects one straight into httputils2service._completejob through reply. Results are read from
 * the static fields of code_module and aac_control, the .afr files under code_module._app_path,
 * the latest notification and the data source of code_module._mp. Because that state is static,
 * setUp must run before each test. The poll helper lets the service's own timer fire, while tick
 * forces one timer tick, so tests that use tick do not depend on the polling interval.
 */
package www.taxiirn.ir.AAC_Customer_Taxi_All;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.res.AssetFileDescriptor;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import java.io.File;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import www.taxiirn.ir.AAC_Customer_Taxi_All.server.TaxiServerStub;

@RunWith(RobolectricTestRunner.class)
public class ServerPollingTest {
    /**
     * PW is the password handed to ReadEncryptedObject for files the app saves encrypted. CLOCK is
     * appended to hand-made reply bodies so they end with the TimeServer and DateServer parts that
     * server replies carry.
     */
    private static final String ME = "09121234567", PW = "aac encrypt", CLOCK = "\nTimeServer 10:00:00DateServer 2026/01/02";
    private TaxiServerStub server;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        server = Host.startServer();
        code_module._namecarbar = ME;
        // An asset's file descriptor becomes the DataSource "asset@<offset>", so rang can rebuild
        // the same DataSource from the asset's start offset and compare it with the player's.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // Every media file reports a 500 ms duration and no preparation delay, so playing a ring
        // never blocks a test.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void serviceStartRestoresTheSavedRequestAndPollsAtItsInterval() throws Exception {
        ServiceController<aac_control> service = control();
        // Each saved vaziat is paired with the _flag1 expected after a start command. AACOk and
        // okranandeh give VaziatServic, new gives wait and AACDel leaves it empty; the start ids
        // run from 1 to 4.
        String[] saved = {"AACOk", "okranandeh", "new", "AACDel"}, flag1 = {"VaziatServic", "VaziatServic", "wait", ""};
        for (int i = 0; i < 4; i++) {
            save("TaxiServices.afr", request(saved[i]));
            service.startCommand(0, i + 1);
            assertEquals(flag1[i], code_module._flag1);
        }
        assertFalse(code_module._servicstatus.isEmpty());
        // The timing is traced in pump steps. After 9 steps no report has reached the server and
        // after 11 there is one. With _driverinterval set to 3 and another start command, 7 more
        // steps bring the total to 3 reports.
        Host.pump(9);
        assertEquals(0, server.reports().size());
        Host.pump(2);
        assertTrue(Host.await(() -> server.reports().size() == 1, 5000));
        code_module._driverinterval = 3;
        // The test expects the new _driverinterval to apply from this start command on.
        service.startCommand(0, 5);
        Host.pump(7);
        assertTrue(Host.await(() -> server.reports().size() == 3, 5000));
    }

    @Test
    public void repliesWalkTheRequestFromNewToEndAndCancel() throws Exception {
        // Interval 6 here; poll waits for an actual report, so the walk does not depend on this
        // value.
        code_module._driverinterval = 6;
        ServiceController<aac_control> service = control();
        save("TaxiServices.afr", request("new"));
        service.startCommand(0, 1);
        poll(() -> !code_module._timeserver.isEmpty());
        String report = server.reports().get(0);
        // For a new request the first report starts with the phone number and fixed coordinates,
        // and ends with flag1=VaziatServicJadid, an empty flag2 and LastIdPm=0.
        assertTrue(report, report.startsWith("DriverID0=" + ME + "&longitude0=53.68&latitude0=32.42&"));
        assertTrue(report, report.endsWith("&flag1=VaziatServicJadid&flag2=&LastIdPm=0"));
        assertTrue(code_module._serverselected && code_module._jobname.equals("Server1"));

        // The server hands out request id 7 with Sh_sabt 1001. The app must keep both in
        // code_module and write them encrypted to CurrentRequest.afr.
        server.newRequest(ME, "7", "1001");
        poll(() -> "7".equals(code_module._id_darkhast));
        assertEquals("1001", code_module._sh_sabt);
        assertEquals("<ID>7</ID><Sh_sabt>1001</Sh_sabt>", read("CurrentRequest.afr", PW));
        // Title and notification number are joined with a space, so one assertion checks both.
        assertEquals("AAC TAXI 11", notification().extras.getCharSequence(Notification.EXTRA_TITLE) + " " + notification().number);
        assertEquals(main.class.getName(), opens());
        rang("default_ring.wav");
        assertEquals("wait", code_module._flag1);

        server.status(ME, "okranandeh");
        poll(() -> "okranandeh".equals(code_module._flagdriver));
        assertEquals("VaziatServic", code_module._flag1);
        assertEquals("okranandeh", ezam("TaxiServices.afr").vaziat);

        // Fare 25 and amount 1500 come before the end status. The finished record must be moved to
        // TaxiServicesList.afr with vaziat endservic, Mablagh 1500 and Tozihat 25, and
        // CurrentRequest.afr deleted. The next report then carries flag2=0.
        server.fare(ME, 25, 1500);
        server.status(ME, "end");
        poll(() -> file("TaxiServicesList.afr").exists());
        code_module._r_ezam done = ezam("TaxiServicesList.afr");
        assertArrayEquals(new String[] {"endservic", "1500", "25"}, new String[] {done.vaziat, done.Mablagh, done.Tozihat});
        assertFalse(file("CurrentRequest.afr").exists());
        assertEquals("wait", code_module._flag1);
        assertTrue(server.reports().get(server.reports().size() - 1).contains("flag1=VaziatServic&flag2=0&"));

        // A cancel marks the saved request AACDel. The notification shows the status text and
        // opens p1.
        server.status(ME, "cancel");
        poll(() -> "AACDel".equals(code_module._recordezam.vaziat));
        assertEquals("AACDel", ezam("TaxiServices.afr").vaziat);
        assertEquals(code_module._servicstatus, text());
        assertEquals(p1.class.getName(), opens());
    }

    @Test
    public void statusWordsAndPaymentSetTheCustomersState() throws Exception {
        control().startCommand(0, 1);
        // Status words paired with the _flagdriver each must leave. cidin and ezam_web_shod both
        // give cidin, and waitranand and every cancel variant give wait. The set check then
        // requires seven different status texts.
        String[] words = {"waitranand", "cidin", "ezam_web_shod", "cancel0", "cancel1", "cancel2", "cancel"};
        String[] driver = {"wait", "cidin", "cidin", "wait", "wait", "wait", "wait"};
        Set<String> texts = new HashSet<>();
        for (int i = 0; i < words.length; i++) {
            server.status(ME, words[i]);
            // tick clears _servicstatus first, so the wait only ends on the text set by this
            // reply.
            tick(() -> !code_module._servicstatus.isEmpty());
            assertEquals(words[i], driver[i], code_module._flagdriver);
            texts.add(code_module._servicstatus);
            // Only the cancel words (index 3 on) are checked against the notification text.
            if (i > 2)
                assertEquals(code_module._servicstatus, text());
        }
        assertEquals(7, texts.size());
        server.status(ME, "okranandeh");
        // Payment method 5 with tracking number 8841 must ring and start p1. A payment with null
        // fields must store "0" for both and start no activity.
        server.payment(ME, "5", "8841");
        tick(() -> "8841".equals(code_module._shomarepeygiri));
        assertEquals("5", code_module._raveshtasvieh);
        rang("default_ring.wav");
        assertEquals(p1.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        server.payment(ME, null, null);
        tick(() -> "0".equals(code_module._shomarepeygiri));
        assertEquals("0", code_module._raveshtasvieh);
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }

    @Test
    public void errorRepliesWarnAndAVersionErrorStopsPolling() throws Exception {
        control().startCommand(0, 1);
        // A version error must disable the polling timer and toast the server's text.
        server.versionError("update");
        tick(() -> !aac_control._timerserverconnect.getEnabled());
        assertEquals("update", getTextOfLatestToast().trim());
        // In hand-made "... error ..." replies, the text before "error" is toasted with its
        // trailing space. "wait" after it goes with beep.wav. A leading "cancelservice" is kept in
        // _newservicdata and goes with busy.wav.
        reply(aac_control.class, "hold on error wait" + CLOCK);
        assertEquals("hold on ", getTextOfLatestToast());
        rang("beep.wav");
        reply(aac_control.class, "cancelservice gone error" + CLOCK);
        assertEquals("gone ", getTextOfLatestToast());
        assertEquals("cancelservice", code_module._newservicdata);
        rang("busy.wav");
        // A bare "busy" reply must count as a second Server1 failure and clear both
        // server-selection flags.
        reply(aac_control.class, "busy");
        assertEquals(2, code_module._server1_disconnect);
        assertFalse(code_module._serverselected || code_module._chk_serverv);
    }

    @Test
    public void aStoppedServerMovesThePollsFromServer1To2To3() throws Exception {
        server.stop();
        control().startCommand(0, 1);
        // Expected disconnect counters with the server down. The wait targets in the loop below
        // are their row totals, 2, 6 and 9. At 2 the polls are still on Server1 as {2,0,0}, at 6
        // they are on Server2 as {3,3,0} and at 9 on Server3 as {3,3,3}.
        int[][] counters = {{2, 0, 0}, {3, 3, 0}, {3, 3, 3}};
        for (int s = 0; s < 3; s++) {
            // sum is a fresh local on each turn so the lambda below can capture it.
            int sum = Arrays.stream(counters[s]).sum();
            tick(() -> code_module._server1_disconnect + code_module._server2_disconnect + code_module._server3_disconnect == sum);
            assertEquals("Server" + (s + 1), code_module._jobname);
            assertArrayEquals(counters[s], new int[] {code_module._server1_disconnect, code_module._server2_disconnect, code_module._server3_disconnect});
        }
        assertEquals(3, code_module._server_disconnect_counter);
    }

    @Test
    public void dataRepliesAreSavedEncrypted() throws Exception {
        control().startCommand(0, 1);
        server.ratingTitles("good", "bad");
        server.addresses(ME, "1 Main St");
        server.questions("taxi", "bag@0@5000");
        // _calameobor is set before the three data requests so the last assertion can check that
        // "pw1" appears in no request target.
        code_module._calameobor = "pw1";
        code_module._daryaft_anavinemtiaz(aac_control.processBA);
        code_module._getfaddress(aac_control.processBA);
        code_module._getnokhadamattaxi(aac_control.processBA);
        String[] files = {"AnavinEmtiaz.afr", "FAddress.afr", "khadamattaxi.afr"};
        assertTrue(Host.await(() -> Arrays.stream(files).allMatch(f -> file(f).exists()), 5000));
        assertTrue(read(files[0], PW).toString().contains("<ID>2</ID><Onvan>bad</Onvan>"));
        assertTrue(read(files[1], PW).toString().contains("<Onvan>1 Main St</Onvan>"));
        assertTrue(read(files[2], PW).toString().startsWith("taxi@bag@0@5000"));
        // The expected post text shows the key as *** and the phone number as DriverID0.
        assertTrue(server.posts().contains("GereftanAddressMoshtarak key=***&DriverID0=" + ME));
        tick(() -> server.reports().size() == 2);
        assertTrue(server.targets().stream().noneMatch(t -> t.contains("pw1"))); // the password goes in no query
    }

    @Test
    public void autoupdateSendsOneReportForTheSavedRegistration() throws Exception {
        // _namecarbar is emptied so the report's number can only come from the Mobile of the saved
        // SabtName.afr record.
        code_module._namecarbar = "";
        Host.grantLocation();
        ServiceController<autoupdate> service = Robolectric.buildService(autoupdate.class).create();
        code_module._sabtname reg = new code_module._sabtname();
        reg.Initialize();
        reg.Mobile = ME;
        save("SabtName.afr", reg);
        service.startCommand(0, 1);
        assertTrue(Host.await(() -> code_module._serverselected, 5000));
        // Even after 20 more pump steps, autoupdate must have sent exactly one report.
        Host.pump(20);
        assertEquals(1, server.reports().size());
        String report = server.reports().get(0);
        // The autoupdate report uses flag1=wait and flag2 "AU1 : ".
        assertTrue(report, report.startsWith("DriverID0=" + ME + "&") && report.endsWith("&flag1=wait&flag2=AU1 : &LastIdPm=0"));
        reply(autoupdate.class, "not approved error wait" + CLOCK);
        assertEquals("not approved ", text());
        assertEquals(main.class.getName(), opens());
    }

    private static ServiceController<aac_control> control() {
        return Robolectric.buildService(aac_control.class).create();
    }

    /**
     * The helper notes the report count and pumps one step at a time, at most 20, until a new
     * report arrives. It then waits up to 5000 for the condition; if no report came, the condition
     * alone decides.
     */
    private void poll(BooleanSupplier handled) throws Exception {
        int n = server.reports().size();
        for (int s = 0; s < 20 && server.reports().size() == n; s++)
            Host.pump(1);
        assertTrue(Host.await(handled, 5000));
    }

    /**
     * The helper calls the timer's tick sub directly instead of waiting for the interval.
     */
    private static void tick(BooleanSupplier handled) throws Exception {
        code_module._servicstatus = "";
        aac_control._timerserverconnect_tick();
        assertTrue(Host.await(handled, 5000));
    }

    /**
     * Builds a job named Server1 owned by the target's static processBA and completes it as a
     * success with the body, as if that server had answered.
     */
    private static void reply(Class<?> target, String body) throws Exception {
        httpjob j = new httpjob();
        j._initialize((BA) target.getField("processBA").get(null), "Server1", target);
        httputils2service._completejob(j, true, body.getBytes("UTF-8"));
    }

    private static code_module._r_ezam request(String vaziat) {
        code_module._r_ezam r = new code_module._r_ezam();
        r.Initialize();
        r.vaziat = vaziat;
        return r;
    }

    private static void save(String name, Object record) throws Exception {
        RandomAccessFile f = new RandomAccessFile();
        // false opens the file for writing; save stores the record unencrypted at position 0,
        // which is what ezam reads back.
        f.Initialize(code_module._app_path, name, false);
        f.WriteObject(record, true, 0);
        f.Close();
    }

    private static Object read(String name, String password) throws Exception {
        RandomAccessFile f = new RandomAccessFile();
        f.Initialize(code_module._app_path, name, true);
        // With a null password the object is read as plain; otherwise it is decrypted with that
        // password.
        Object o = password == null ? f.ReadObject(0) : f.ReadEncryptedObject(password, 0);
        f.Close();
        return o;
    }

    private static code_module._r_ezam ezam(String name) throws Exception {
        return (code_module._r_ezam) read(name, null);
    }

    private static File file(String name) {
        return new File(code_module._app_path, name);
    }

    private static Notification notification() {
        List<Notification> all = shadowOf(Host.app().getSystemService(NotificationManager.class)).getAllNotifications();
        // The last notification in the manager's list is taken as the newest.
        return all.get(all.size() - 1);
    }

    private static String text() {
        return notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static String opens() {
        // The class of the activity that the latest notification's content intent starts.
        return shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName();
    }

    private static void rang(String asset) throws Exception {
        try (AssetFileDescriptor fd = Host.app().getAssets().openFd(asset)) {
            // The comparison only matches because setUp's descriptor transform gives assets a
            // DataSource keyed by start offset.
            assertEquals(DataSource.toDataSource("asset@" + fd.getStartOffset()), shadowOf(code_module._mp.getObject()).getDataSource());
        }
    }
}
