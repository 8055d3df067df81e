/*
 * Tests the periodic check of a request's status that aac_control runs against the server stub.
 * checks() filters the BarrasiVaziatDarkhast posts the app sent, timerOn reads
 * _timerbarrasidarkhast, notification reads the first notification's text, and shown reads p1's
 * custom toast. setUp resets the process, gives every media source a fixed duration so sounds can
 * play, starts the stub, then main and its services. Time advances through Host.pump one virtual
 * second per step, so timer ticks and HTTP replies interleave as they would on a device. The later
 * tests also cover timer1's connection warning, service time and track file, and customtoast's
 * timing.
 */
package www.taxiirn.ir.AAC_Customer_Taxi_All;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.net.*;
import android.os.*;
import android.view.View;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import www.taxiirn.ir.AAC_Customer_Taxi_All.server.TaxiServerStub;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RequestCheckTest {
    /**
     * The notification text expected when a check returns timeout; it is compared only after
     * localizing.
     */
    private static final String TIMEOUT = "زمان درخواست شما به پایان رسید و متاسفانه درخواست شما تایید نشد!!";
    private TaxiServerStub server;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        // Every data source reports a 500 ms duration and no preparation delay, so the media
        // player can start whenever the app plays a sound.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        server = Host.startServer();
        Host.grantLocation();
        Robolectric.buildActivity(main.class).setup();
        Host.startComponents();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aNewRequestIsCheckedUntilTheDriverAccepts() throws Exception {
        server.newRequest(code_module._namecarbar, "7", "100");
        server.requestResult("7", "<sh_sabt>100</sh_sabt><Ranande>Ali 0912</Ranande>");
        // Pumps up to 30 seconds, stopping once at least one check has been sent and the check
        // timer has gone off.
        for (int s = 0; s < 30 && (checks().isEmpty() || timerOn()); s++)
            Host.pump(1);
        // Exactly one check was posted, for request 7 and this customer, with the key shown as
        // ***.
        assertEquals(List.of("BarrasiVaziatDarkhast key=***&ID_DarkhastService=7&TelMoshtarak=" + code_module._namecarbar), checks());
        assertEquals(localized("درخواست شما توسط راننده تاييد شده است و تا دقايقي ديگر به آدرس درخواستي اعزام مي شود."), notification());
        assertTrue(code_module._namayeshdarkhastha_string.contains("<Ranande>Ali 0912</Ranande>"));
        assertEquals("100 Ali 0912", shown());
        assertNotNull(p1.mostCurrent.findViewById(R.id.mappanel));
        // timer1 keeps running while the check timer is off, and four more seconds send no second
        // check.
        assertTrue(aac_control._timer1.getEnabled());
        Host.pump(4);
        assertEquals(1, checks().size());
    }

    @Test
    public void aStoredRequestIsCheckedAgainAfterARestart() throws Exception {
        String customer = code_module._namecarbar;
        server.newRequest(customer, "7", "100");
        // Twelve seconds for the new request to be taken up, then twelve more after the status
        // changes to okranandeh.
        Host.pump(12);
        server.status(customer, "okranandeh");
        Host.pump(12);
        assertEquals("okranandeh", code_module._flagdriver);
        Host.newProcess();
        // startServer is not called again after the restart, and newProcess reset the server
        // fields, so they are pointed back at the running stub.
        code_module._server1 = code_module._server2 = code_module._server3 = server.url();
        Robolectric.buildActivity(main.class).setup();
        Host.startComponents();
        // Checks sent before the restart are counted and skipped, so checks().get(before) is the
        // first one sent after it.
        int before = checks().size();
        server.requestResult("7", "timeout");
        server.payment(customer, "5", "4411");
        Host.pump(15);
        // Request id "7" is back after the restart, and the first new check uses it.
        assertEquals("7", code_module._id_darkhast);
        assertEquals("BarrasiVaziatDarkhast key=***&ID_DarkhastService=7&TelMoshtarak=" + customer, checks().get(before));
        assertEquals(localized(TIMEOUT), notification());
        assertFalse(timerOn());
    }

    @Test
    public void eachResultEndsTheCheckOrKeepsIt() throws Exception {
        ActivityController<p1> screen = Robolectric.buildActivity(p1.class).setup();
        // With id "0", no check is sent even after four seconds.
        code_module._id_darkhast = "0";
        check(4);
        assertTrue(checks().isEmpty());
        code_module._id_darkhast = "7";
        // Setting id 7 alone leads to a check within three seconds, and the timer stays on while
        // the stub has no result for that request.
        Host.pump(3);
        assertEquals(1, checks().size());
        assertTrue(timerOn());
        assertNull(notification());

        // A cancel result notifies, shows a toast and turns the check timer off.
        server.requestResult("7", "cancel");
        Host.pump(3);
        assertEquals(localized("درخواست شما کنسل شد!"), notification());
        assertTrue(shown().contains("کنسل"));
        assertFalse(timerOn());

        server.requestResult("7", "timeout");
        check(4);
        assertEquals(localized(TIMEOUT), notification());
        assertTrue(shown().contains("پایان"));
        assertFalse(timerOn());

        // p1 is paused before rezerveok. Afterwards p1.mostCurrent is no longer that paused
        // instance, and both a system toast and the custom toast mention the reservation.
        screen.pause();
        server.requestResult("7", "rezerveok");
        check(5);
        assertNotSame(screen.get(), p1.mostCurrent);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("رزرو"));
        assertTrue(shown().contains("رزرو"));
        assertFalse(timerOn());

        // With the server stopped, the check gets no answer: the timer stays on, and the toast and
        // notification keep their earlier texts.
        server.stop();
        check(4);
        assertTrue(timerOn());
        assertTrue(shown().contains("رزرو"));
        assertEquals(localized(TIMEOUT), notification());
    }

    @Test
    public void timer1WarnsWhenTheConnectionIsGone() throws Exception {
        Robolectric.buildActivity(p1.class).setup();
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        // Turned off first, so the test can see timer1 turn it back on when the connection is
        // gone.
        aac_control._timerserverconnect.setEnabled(false);
        Host.pump(5);
        assertTrue(toasts().contains("اینترنت قطع است!"));
        // Playing depends on the media info provider set in setUp.
        assertTrue(code_module._mp.getObject().isPlaying());
        assertTrue(aac_control._timerserverconnect.getEnabled());
    }

    @Test
    public void timer1KeepsServiceTimeFallsBackWithoutGpsAndTracksTheRide() throws Exception {
        // The start at 10:00:00 against the server time 10:05:30 gives _servicezaman "0:5:30",
        // with no zero padding.
        code_module._servicestartdate = "2024-01-01";
        code_module._zamanshoroservic = "10:00:00";
        code_module._dateserver = "2024/01/01";
        code_module._timeserver = "10:05:30";
        code_module._chk_gpsv = true;
        // An empty latitude with the counter at 11 sends timer1 to the fallback position and
        // clears _location_gps.
        aac_gps._latitudegps = "";
        aac_gps._location_gps = true;
        aac_control._gps_disconnect_counter = 11;
        code_module._flag1 = "cidin";
        code_module._filenamegps_servic = "track.afr";
        code_module._sorat = "25";
        aac_gps._intervalsavefile = -1;
        aac_control._timer1_tick();
        assertEquals("0:5:30", code_module._servicezaman);
        assertEquals("32.42", aac_gps._latitudegps);
        assertEquals(1, aac_control._gps_disconnect_counter); // restarted, then the fallback equals the last tick's
        assertFalse(aac_gps._location_gps);
        java.io.File track = new java.io.File(code_module._app_path, "track.afr");
        // With _flag1 "cidin", the first tick writes no track file.
        assertFalse(track.exists());
        aac_control._timer1_tick();
        aac_control._timer1_tick();
        assertEquals(3, aac_control._gps_disconnect_counter); // the unchanged fallback counts as stale
        code_module._flag1 = "wait";
        aac_control._timer1_tick();
        RandomAccessFile raf = new RandomAccessFile();
        raf.Initialize(code_module._app_path, "track.afr", true);
        aac_gps._gpslocation first = (aac_gps._gpslocation) raf.ReadObject(0);
        aac_gps._gpslocation second = (aac_gps._gpslocation) raf.ReadObject(raf.CurrentPosition);
        // After reading two records, CurrentPosition equals the file size, so the file holds
        // exactly two: the first with _sorat's "25", the second timed from the server date and
        // time.
        assertEquals(raf.getSize(), raf.CurrentPosition);
        raf.Close();
        assertEquals("25", first.Speed);
        assertEquals("2024-01-01 10:05:30", second.Time);
    }

    @Test
    public void customToastFadesInStaysFadesOutAndATapEndsIt() throws Exception {
        Robolectric.buildActivity(p1.class).setup();
        customtoast toast = p1._toast;
        View label = toast._toast.getObject();
        // Uptime moves only through idleFor on the paused looper, so every duration measured below
        // is virtual.
        long t0 = SystemClock.uptimeMillis();
        toast._show("hello", 0, 60, 2000);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("hello", toast._toast.getText());
        long in = until(() -> toast._durationtimer.getEnabled()) - t0;
        // The fade-in takes 300 to 400 ms before the duration timer starts, and the label hides
        // 2600 to 2700 ms after that, longer than the 2000 ms duration given.
        assertTrue(in >= 300 && in < 400);
        long out = until(() -> label.getVisibility() != View.VISIBLE) - t0;
        assertTrue(out >= in + 2600 && out < in + 2700);

        toast._show("again", 0, 60, 2000);
        long tap = until(() -> toast._durationtimer.getEnabled());
        // A tap during display disables the label, hides it within 700 ms, and leaves it enabled
        // again afterwards.
        label.performClick();
        assertFalse(label.isEnabled());
        assertTrue(until(() -> label.getVisibility() != View.VISIBLE) - tap < 700);
        assertTrue(label.isEnabled());
    }

    private List<String> checks() {
        return server.posts().stream().filter(p -> p.startsWith("BarrasiVaziatDarkhast")).collect(java.util.stream.Collectors.toList());
    }

    private static boolean timerOn() {
        return aac_control._timerbarrasidarkhast.getEnabled();
    }

    private static void check(int seconds) throws Exception {
        // Posts MakeServerRequestForm to p1 as aac_control's context, then pumps the given
        // seconds, so a p1 must already exist.
        Common.CallSubDelayed(aac_control.processBA, p1.getObject(), "MakeServerRequestForm");
        Host.pump(seconds);
    }

    private static String localized(String text) throws Exception {
        return aac_control._loc._localize(text);
    }

    private static String shown() {
        return p1._toast._toast.getText();
    }

    private static String notification() {
        NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        return all.isEmpty() ? null : String.valueOf(all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static List<Object> toasts() {
        // The toast text is read from the shadow's text field by reflection.
        return shadowOf(Host.app()).getShownToasts().stream().map(t -> ReflectionHelpers.getField(shadowOf(t), "text")).toList();
    }

    private static long until(BooleanSupplier condition) {
        // Advances virtual time in 10 ms steps, at most 500 steps (5 s). It fails if the condition
        // never holds, and otherwise returns the uptime at which it first held, to within 10 ms.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        assertTrue(condition.getAsBoolean());
        return SystemClock.uptimeMillis();
    }
}
