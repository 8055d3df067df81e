/*
 * Checks main's start with location granted. Building main queues three services that
 * startComponents creates; globals such as _gps_permission and _app_path are set; and the version
 * label shows _version. It then checks that a server option set in code_module shows after a pause
 * and resume, and that the login button starts p1.
 */
package www.taxiirn.ir.AAC_Customer_Taxi_All;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Before
    public void setUp() throws Exception {
        Host.newProcess();
    }

    @Test
    public void startShowsLoginAndCreatesTheServices() throws Exception {
        // Set before main is built, so the label can be compared with a known value.
        code_module._version = "2.1";
        Host.grantLocation();
        ActivityController<main> c = Robolectric.buildActivity(main.class).setup();
        List<Object> started = Host.startComponents();
        assertEquals(3, started.size());
        assertNotNull(aac_gps.processBA.service);
        assertNotNull(aac_control.processBA.service);
        assertNotNull(autoupdate.processBA.service);
        assertTrue(code_module._gps_permission);
        assertTrue(code_module._app_path.endsWith("/files/AAC_Customer"));
        assertEquals("2.1", main._lbl_version.getText());
        code_module._chk_serverv = true;
        // The checkbox is expected to be checked only after this pause and resume, which follow
        // setting _chk_serverv to true.
        c.pause().resume();
        assertTrue(((CheckBox) main._chk_server.getObject()).isChecked());
        c.get().findViewById(R.id.btn_vorod).performClick();
        // The shadow records p1's start intent without launching it, so only the target class is
        // compared.
        assertEquals(p1.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
