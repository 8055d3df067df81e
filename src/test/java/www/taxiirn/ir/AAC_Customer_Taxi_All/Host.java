/*
 * Simulates under Robolectric what the Android system does for the app, for both the start command
 * and the tests. newProcess clears each module's static state to model a process restart, and
 * startServer points the app's three server fields at a local TaxiServerStub. startComponents
 * drains the service and activity intents queued on the shadow application and builds each one, so
 * call it after any step that may start components. await drives the main looper in real time so
 * replies from HTTP worker threads can land, while pump advances virtual seconds so timers fire.
 * All of this state is static and shared by every test class, which is why each test begins with
 * newProcess.
 */
package www.taxiirn.ir.AAC_Customer_Taxi_All;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import www.taxiirn.ir.AAC_Customer_Taxi_All.server.TaxiServerStub;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The host's part for the start command and the tests: what Android would do for the app. */
public class Host {
    /**
     * The modules whose static fields hold process-wide state. newProcess resets each by class
     * name, so a module left off this list keeps its timers, processBA and mostCurrent from the
     * previous test.
     */
    private static final String[] MODULES = {"main", "p1", "aac_control", "aac_gps", "autoupdate", "imagedownloader"};

    /** A fresh process: the modules' process-wide state is dropped, then the globals run again. */
    public static void newProcess() throws Exception {
        for (String m : MODULES) {
            // Class.forName throws for a name that does not resolve, so a bad entry fails the
            // reset instead of being skipped.
            Class<?> c = Class.forName("www.taxiirn.ir.AAC_Customer_Taxi_All." + m);
            // getFields sees public fields only; a timer field that is still null was never
            // created and is passed over.
            for (java.lang.reflect.Field t : c.getFields()) // the old process's timers end with it
                if (t.getType() == anywheresoftware.b4a.objects.Timer.class && t.get(null) != null)
                    ((anywheresoftware.b4a.objects.Timer) t.get(null)).setEnabled(false);
            // processBA is public and reached through getField, while mostCurrent is not, hence
            // getDeclaredField plus setAccessible.
            c.getField("processBA").set(null, null);
            java.lang.reflect.Field f = c.getDeclaredField("mostCurrent");
            f.setAccessible(true);
            f.set(null, null);
        }
        // The flag must be false before initializeProcessGlobals below, or the globals would not
        // run a second time in the same JVM.
        java.lang.reflect.Field run = main.class.getDeclaredField("processGlobalsRun");
        run.setAccessible(true);
        run.set(null, false);
        // Assigned before the globals run, so they see this test's Robolectric application and not
        // one left from an earlier test.
        anywheresoftware.b4a.BA.applicationContext = RuntimeEnvironment.getApplication();
        main.initializeProcessGlobals();
        // The app's own server addresses are never called: until the stand-in starts, a closed port here.
        code_module._server1 = code_module._server2 = code_module._server3 = "http://127.0.0.1:9/customer_gps.aspx?";
    }

    /** The server stand-in, with the app pointed at it as a device's network would route it. */
    public static TaxiServerStub startServer() throws Exception {
        // All three server fields get the same url, so whichever one the app uses reaches this
        // stub. Call this after newProcess, because newProcess resets the fields.
        TaxiServerStub server = new TaxiServerStub(code_module._password_crypt, "IV_PLACEHOLDER16").start();
        code_module._server1 = server.url();
        code_module._server2 = server.url();
        code_module._server3 = server.url();
        return server;
    }

    /**
     * Grants both fine and coarse location on the shadow application; later permission checks then
     * pass, and tests call this before building main when tracking should start.
     */
    public static void grantLocation() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The user answers main's request for the location permission: the dialog closes, then main hears the answer. */
    public static void answerLocation(main screen, boolean allow) {
        // Consumes main's pending started activity, which is the dialog closing; the intent
        // therefore never reaches a later startComponents and is not launched.
        shadowOf(screen).getNextStartedActivity();
        if (allow)
            grantLocation();
        // Reports request code 0 with only the fine permission. On allow, the grant was made on
        // the shadow app first, so a permission check inside the callback agrees with the answer.
        screen.onRequestPermissionsResult(0, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates and starts every service that was started, and launches every started activity. */
    @SuppressWarnings("unchecked")
    public static List<Object> startComponents() throws Exception {
        List<Object> started = new ArrayList<>();
        // getNextStartedService pops one intent at a time and is polled again on each pass, so
        // services started while earlier ones run are built in this same loop.
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null;) {
            Class<? extends Service> c = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
            // Each service gets flags 0 and startId 1. The list holds the instance, not its
            // controller, so callers can match it with instanceof.
            started.add(Robolectric.buildService(c, i).create().startCommand(0, 1).get());
        }
        // Activities are launched only after every queued service, and setup() takes each one
        // through create, start and resume.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null;) {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
            started.add(Robolectric.buildActivity(c, i).setup().get());
        }
        return started;
    }

    /** Runs the main looper until the condition holds, letting worker threads (HTTP) finish. */
    public static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        // Bounded by wall-clock time. Each pass idles the main looper so posted replies are
        // handled, then tests the condition, then sleeps 20 ms to let threads progress. With an
        // always-false condition and 150 ms, as pump uses it, the call simply waits that long.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(20);
        }
        // One last check after the deadline, so a condition met during the final sleep still
        // returns true.
        return condition.getAsBoolean();
    }

    /** Runs the given virtual seconds one at a time, letting replies arrive after each. */
    public static void pump(int seconds) throws Exception {
        for (int s = 0; s < seconds; s++) {
            // Moving virtual time one second at a time fires each due timer tick on its own. The
            // real-time await then lets HTTP started by that tick reply, and startComponents
            // builds anything the tick started, so pump(5) runs five such rounds.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            await(() -> false, 150);
            startComponents();
        }
    }
}
