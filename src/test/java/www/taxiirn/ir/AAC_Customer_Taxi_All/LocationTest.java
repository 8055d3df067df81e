/*
 * Robolectric tests of the app's location handling. Locations are fed in through the shadow
 * LocationManager on the network provider, and the tests check the static fields that aac_gps and
 * code_module publish: the coordinate strings, _sorat, _noegps and the accumulated
 * _servicemasafat. setUp resets the process, grants location and enables the network provider, so
 * tracking is allowed unless a test denies it. fix and provider idle the main looper after each
 * change, so listener callbacks have already run when the assertions read the fields. The last
 * test also starts the server stub to see what autoupdate reports.
 */
package www.taxiirn.ir.AAC_Customer_Taxi_All;

import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import www.taxiirn.ir.AAC_Customer_Taxi_All.server.TaxiServerStub;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    /**
     * Timestamp in milliseconds for the next simulated location; fix adds 10 000 before each use,
     * so consecutive locations are always newer and exactly 10 s apart.
     */
    private long time = 1_700_000_000_000L;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        Host.grantLocation();
        lm().setProviderEnabled(NETWORK_PROVIDER, true);
    }

    private static ShadowLocationManager lm() {
        return shadowOf((LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Every simulated location has accuracy 20 and the given speed as Location stores it. The
     * tests expect a speed of 10 to appear as "36  " in _sorat, which is 10 × 3.6.
     */
    private void fix(double lat, double lon, float speed) {
        Location l = new Location(NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setSpeed(speed);
        l.setAccuracy(20);
        l.setTime(time += 10_000);
        lm().simulateLocation(l);
        // Idling delivers the simulated location to the registered listeners before the caller
        // asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void provider(boolean on) {
        lm().setProviderEnabled(NETWORK_PROVIDER, on);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds main, then builds whatever it queued. Tracking starts only because setUp already
     * granted location.
     */
    private static List<Object> startApp() throws Exception {
        Robolectric.buildActivity(main.class).setup();
        return Host.startComponents();
    }

    @Test
    public void startAsksForLocationAndTracksOnlyOnceAllowed() throws Exception {
        // Only the fine permission is denied, after setUp granted both; main's request is then
        // expected to ask for the fine permission.
        shadowOf(Host.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main screen = Robolectric.buildActivity(main.class).setup().get();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        Host.answerLocation(screen, false);
        // After a denial exactly two components start, one fewer than the three MainTest sees with
        // location granted, and aac_gps is looked for only after the later grant.
        assertEquals(2, Host.startComponents().size());
        fix(35.6892, 51.3890, 10);
        // With tracking not started, the location reaches nothing that sets _sorat, so it stays
        // empty.
        assertEquals("", code_module._sorat);
        // A new main is built to ask again; answering yes this time starts aac_gps.
        screen = Robolectric.buildActivity(main.class).setup().get();
        Host.answerLocation(screen, true);
        assertTrue(Host.startComponents().stream().anyMatch(c -> c instanceof aac_gps));
        fix(35.6892, 51.3890, 10);
        fix(35.6900, 51.3900, 10);
        // The second location's latitude 35.6900 is published as "35.69", without trailing zeros.
        assertEquals("35.69", aac_gps._latitudegps);
        assertEquals("36  ", code_module._sorat);
    }

    @Test
    public void gpsTracksPositionSpeedAndDistance() throws Exception {
        List<Object> started = startApp();
        fix(35.6892, 51.3890, 10);
        assertEquals("35.6892", aac_gps._latitudegps);
        assertEquals("51.389", aac_gps._longitudegps);
        assertEquals(35.6892, code_module._mylocation.getLatitude(), 0);
        // A single location gives no distance yet; distance needs a previous position.
        assertEquals(0, code_module._servicemasafat, 0);
        fix(35.6900, 51.3900, 10);
        assertEquals("36  ", code_module._sorat);
        assertEquals("BTS", code_module._noegps);
        // Reference distance by the spherical law of cosines with radius 6378.167 km. For these
        // two points it is about 0.127 km, and it is checked both against this formula and as that
        // rounded figure.
        double p1 = Math.toRadians(35.6892), p2 = Math.toRadians(35.6900), dl = Math.toRadians(51.3900 - 51.3890);
        double km = 6378.167 * Math.acos(Math.sin(p1) * Math.sin(p2) + Math.cos(p1) * Math.cos(p2) * Math.cos(dl));
        assertEquals(km, code_module._servicemasafat, 0.00006);
        assertEquals(0.127, code_module._servicemasafat, 0.0005);
        assertEquals(35.69, code_module._mylocation.getLatitude(), 0);
        // The listener count is taken before aac_gps is destroyed, so the drop of two can be
        // measured whatever other listeners exist.
        int listeners = lm().getLocationUpdateListeners().size();
        started.stream().filter(c -> c instanceof aac_gps).forEach(c -> ((aac_gps) c).onDestroy());
        assertEquals(listeners - 2, lm().getLocationUpdateListeners().size()); // its GPS and network listeners end with it
    }

    @Test
    public void stillFixAddsNothingAndProviderOffClearsOnRestores() throws Exception {
        startApp();
        fix(35.6892, 51.3890, 10);
        // A location with speed 0 shows "0  " and adds no distance.
        fix(35.6900, 51.3900, 0);
        assertEquals("0  ", code_module._sorat);
        assertEquals(0, code_module._servicemasafat, 0);
        // Even the first moving location after the still one adds nothing; distance appears only
        // with the next one, here over 0.1 km.
        fix(35.6910, 51.3910, 10);
        assertEquals(0, code_module._servicemasafat, 0);
        fix(35.6920, 51.3920, 10);
        assertTrue(code_module._servicemasafat > 0.1);
        // Turning the provider off clears both coordinate strings, sets the disconnect counter to
        // 11 and _noegps to "None". Turning it on again resets the counter to 0 and records the
        // provider's name.
        provider(false);
        assertEquals("", aac_gps._latitudegps);
        assertEquals("", aac_gps._longitudegps);
        assertEquals(11, aac_control._gps_disconnect_counter);
        assertEquals("None", code_module._noegps);
        provider(true);
        assertEquals(0, aac_control._gps_disconnect_counter);
        assertEquals(NETWORK_PROVIDER, code_module._noegps);
    }

    @Test
    public void autoupdateReportsFirstFixOnceAndFallsBackWhenProviderOff() throws Exception {
        TaxiServerStub server = Host.startServer();
        try {
            code_module._namecarbar = "09120000000";
            // Both coordinates start as "0" and _namecarbar is set, giving autoupdate a known
            // state before it runs.
            aac_gps._latitudegps = aac_gps._longitudegps = "0";
            // autoupdate is built on its own, without main, so only its own behaviour is measured.
            Robolectric.buildService(autoupdate.class).create().startCommand(0, 1);
            provider(false);
            // With the provider off and the coordinates at "0", the fixed fallback coordinates are
            // published and _noegps becomes "None".
            assertEquals("32.42", aac_gps._latitudegps);
            assertEquals("53.68", aac_gps._longitudegps);
            assertEquals("None", code_module._noegps);
            provider(true);
            fix(35.6892, 51.3890, 10);
            fix(35.6900, 51.3900, 10);
            // Waits in real time because the reports arrive over HTTP from worker threads. The
            // extra 300 ms gives a duplicate AU2 report time to appear before the reports are
            // counted.
            assertTrue(Host.await(() -> server.reports().size() >= 2, 5000));
            Host.await(() -> false, 300);
            List<String> au2 = server.reports().stream().filter(r -> r.contains("AU2")).collect(Collectors.toList());
            assertEquals(1, au2.size());
            // The single AU2 report carries the first location, with provider name and accuracy
            // 20, not the second.
            assertTrue(au2.get(0), au2.get(0).contains("flag2=AU2 : network A:20"));
            assertTrue(au2.get(0), au2.get(0).contains("latitude0=35.6892"));
            assertEquals("35.6892", aac_gps._latitudegps);
        } finally {
            server.stop();
        }
    }
}
