/*
 * Runs the app end to end under Robolectric against a TaxiServerStub. It seeds a registered
 * customer, schedules location fixes, opens main, grants location and starts the components. It
 * then steps the server through a request's states, printing flags, files and notifications after
 * each. At the end it prints the visible texts, toasts, notifications and server reports, saves a
 * screenshot and prints the last position and speed.
 */
package www.taxiirn.ir.AAC_Customer_Taxi_All;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import www.taxiirn.ir.AAC_Customer_Taxi_All.server.TaxiServerStub;

import java.io.FileOutputStream;
import java.util.List;

/** The start command (mvn -B test -Dtest=AppRun): the app as a user would start it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    @Test
    public void run() throws Exception {
        Host.newProcess();
        TaxiServerStub server = Host.startServer();
        knownCustomer();
        LocationManager lm = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Four fixes arrive 10 s apart, starting at 10 s. The latitude grows by 0.0009 degrees
        // each time, from 35.6892 to 35.6919, at the same longitude.
        for (int i = 0; i < 4; i++) {
            Location fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude((356892 + 9 * i) / 10000.0);
            fix.setLongitude(51.389);
            fix.setSpeed(10);
            fix.setAccuracy(20);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // The time is stamped on delivery, so every fix is current when it arrives.
                fix.setTime(System.currentTimeMillis());
                shadowOf(lm).simulateLocation(fix);
            }, 10_000L * (i + 1));
        }
        // setup runs create, start and resume; since location is not yet granted, main's create
        // requests it.
        ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
        main screen = controller.get();
        System.out.println("asks for: " + shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        Host.answerLocation(screen, true);
        Host.startComponents();
        walkRequest(server);
        // Pausing and resuming raises activity_resume again, so the labels and check boxes show
        // the flags the run left.
        controller.pause().resume();
        Host.pump(1);
        System.out.println("== Screen ==");
        print(screen.getWindow().getDecorView(), "");
        System.out.println("== Toasts ==");
        for (Toast t : shadowOf(Host.app()).getShownToasts())
            System.out.println((Object) ReflectionHelpers.getField(shadowOf(t), "text"));
        System.out.println("== Notifications ==");
        NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications())
            System.out.println(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        System.out.println("== Server reports ==");
        for (String r : server.reports())
            System.out.println(r);
        System.out.println("app_path: " + code_module._app_path);
        View root = screen.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Ends drawable transitions so the picture shows their final state; the file goes to
        // target under the working directory.
        root.jumpDrawablesToCurrentState();
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream("target/main.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/main.png");
        System.out.println("== Location ==");
        System.out.println("position: " + aac_gps._latitudegps + ", " + aac_gps._longitudegps + " (" + code_module._noegps + ")");
        System.out.println("speed: " + code_module._sorat.trim() + " km/h, distance: " + code_module._servicemasafat + " km");
        server.stop();
    }

    // Polling: a registered customer whose request the stand-in walks through its states.
    private static final String CUSTOMER = "09121234567";

    /** The registration as an earlier sign-up left it on the device, which autoupdate reads; and the ringer sounds playable. */
    private static void knownCustomer() throws Exception {
        // Only Mobile is set; the record is written at position 0 of SabtName.afr in the
        // AAC_Customer folder under the app's files directory.
        code_module._sabtname record = new code_module._sabtname();
        record.Initialize();
        record.Mobile = CUSTOMER;
        java.io.File dir = new java.io.File(Host.app().getFilesDir(), "AAC_Customer");
        dir.mkdirs();
        RandomAccessFile raf = new RandomAccessFile();
        raf.Initialize(dir.getPath(), "SabtName.afr", false);
        raf.WriteObject(record, true, 0);
        raf.Close();
        // Every data source reports a 500 ms duration, so the player can prepare the ringer
        // sounds.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    private static void walkRequest(TaxiServerStub server) throws Exception {
        System.out.println("== Polling ==");
        // states[i] and names[i] pair up; the first state changes nothing, so idle polling is
        // printed first.
        Runnable[] states = {() -> {}, () -> server.newRequest(CUSTOMER, "7", "1001"), () -> server.status(CUSTOMER, "okranandeh"),
                () -> { server.fare(CUSTOMER, 25, 1500); server.status(CUSTOMER, "end"); }, () -> server.status(CUSTOMER, "cancel")};
        String[] names = {"no request", "new request 7", "okranandeh", "end, fare 1500", "cancel"};
        NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // seen counts the reports already printed, so each step prints only the new ones.
        for (int i = 0, seen = 0; i < states.length; i++) {
            states[i].run();
            Host.pump(12);
            System.out.println("-- " + names[i]);
            List<String> reports = server.reports();
            for (String r : reports.subList(seen, reports.size()))
                System.out.println("   report: " + r);
            seen = reports.size();
            System.out.println("   flag1=" + code_module._flag1 + " flagdriver=" + code_module._flagdriver
                    + " id=" + code_module._id_darkhast + " servicstatus=" + code_module._servicstatus);
            String[] files = new java.io.File(code_module._app_path).list();
            // Sorted so the listing comes out the same on every run.
            java.util.Arrays.sort(files);
            System.out.println("   files: " + String.join(", ", files));
            for (Notification n : shadowOf(nm).getAllNotifications())
                System.out.println("   notification: " + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " (opens "
                        + shadowOf(n.contentIntent).getSavedIntent().getComponent().getShortClassName() + ")");
        }
    }

    private static void print(View v, String indent) {
        // A hidden view's whole subtree is skipped.
        if (v.getVisibility() != View.VISIBLE)
            return;
        // CompoundButton is tested before TextView because it is one, so check boxes print their
        // checked state.
        if (v instanceof CompoundButton)
            System.out.println(indent + (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + ((TextView) v).getText());
        else if (v instanceof TextView)
            System.out.println(indent + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
