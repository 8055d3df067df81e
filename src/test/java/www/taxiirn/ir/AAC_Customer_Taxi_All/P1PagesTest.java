/*
 * Robolectric tests of p1's pages. open starts the server stub with questions, rating titles and
 * one address for customer 0912, logs in through main, keeps the resulting p1, and waits until
 * three encrypted files appear under _app_path. Menu items 0, 1 and 2 open the discount code page,
 * the service form and the help panel, and the tests check their static page objects on p1
 * directly. read decrypts a stored file with ReadEncryptedObject, and answer clicks a button on
 * the latest alert dialog. Every test must call open, because tearDown stops the server that open
 * creates.
 */
package www.taxiirn.ir.AAC_Customer_Taxi_All;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import www.taxiirn.ir.AAC_Customer_Taxi_All.server.TaxiServerStub;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class P1PagesTest {
    private TaxiServerStub server;
    private p1 screen;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() throws Exception {
        server = Host.startServer();
        code_module._namecarbar = "0912";
        // The last @ field acts as a price in the form test: 1500, 2000 and 0 for the three taxi
        // questions.
        server.questions("taxi", "Bags@0@1500", "Riders@1@2000", "Note@@0");
        server.questions("peik", "Weight@0@700");
        server.ratingTitles("Clean car");
        server.addresses("0912", "Azadi Sq 12");
        Host.grantLocation();
        Robolectric.buildActivity(main.class).setup();
        Host.startComponents();
        // Login runs by calling the click handler directly; the p1 it starts is built by
        // startComponents and kept in screen.
        main._btn_vorod_click();
        for (Object o : Host.startComponents())
            if (o instanceof p1)
                screen = (p1) o;
        // Waits in real time, up to 10 s, for all three files, since they are written from server
        // replies.
        assertTrue(Host.await(() -> file("khadamattaxi.afr").exists() && file("AnavinEmtiaz.afr").exists()
                && file("FAddress.afr").exists(), 10000));
    }

    private static File file(String name) {
        return new File(code_module._app_path, name);
    }

    private static String read(String name) throws Exception {
        RandomAccessFile f = new RandomAccessFile();
        f.Initialize(code_module._app_path, name, true);
        // Each file is read as a single encrypted object starting at position 0.
        String text = (String) f.ReadEncryptedObject("aac encrypt", 0);
        f.Close();
        return text;
    }

    private static void answer(int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(button).performClick();
        // Idling lets the dialog's click callback run before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fetchesStoreQuestionsRatingsAndAddresses() throws Exception {
        open();
        // Only the last taxi question and the peik question are checked, joined by a newline and
        // each prefixed with its kind.
        assertTrue(read("khadamattaxi.afr").contains("taxi@Note@@0\npeik@Weight@0@700"));
        assertTrue(read("AnavinEmtiaz.afr").contains("<Onvan>Clean car</Onvan>"));
        assertTrue(read("FAddress.afr").contains("<Address><ID>1</ID><Onvan>Azadi Sq 12</Onvan></Address>"));
    }

    @Test
    public void discountCodeIsStoredAndShownAfterRestart() throws Exception {
        open();
        // Menu item 0 opens the discount code page, which starts empty.
        shadowOf(screen).clickMenuItem(0);
        assertTrue(p1._takhfif._mainpage.getVisible());
        assertEquals("", p1._takhfif._txt_code.getText());
        p1._takhfif._txt_code.setText("ABC123");
        p1._takhfif._btn_taeed.getObject().performClick();
        assertTrue(file("CodeTakhfif.afr").exists());
        p1._takhfif._btn_back.getObject().performClick();
        assertFalse(p1._takhfif._mainpage.getVisible());
        // The server is stopped here because open starts a new one and tearDown stops only the
        // last.
        server.stop();
        Host.newProcess();
        open();
        shadowOf(screen).clickMenuItem(0);
        // The code survives the reset that dropped all static state, so it comes from
        // CodeTakhfif.afr.
        assertEquals("ABC123", p1._takhfif._txt_code.getText());
    }

    @Test
    public void deletingTheCodeAsksFirst() throws Exception {
        open();
        shadowOf(screen).clickMenuItem(0);
        p1._takhfif._txt_code.setText("ABC123");
        p1._takhfif._btn_taeed.getObject().performClick();
        p1._takhfif._btn_del.getObject().performClick();
        // Answering negative keeps both the file and the text; the later positive answer removes
        // both.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(file("CodeTakhfif.afr").exists());
        assertEquals("ABC123", p1._takhfif._txt_code.getText());
        p1._takhfif._btn_del.getObject().performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(file("CodeTakhfif.afr").exists());
        assertEquals("", p1._takhfif._txt_code.getText());
    }

    @Test
    public void serviceFormShowsTheKindsQuestionsAndTotals() throws Exception {
        open();
        shadowOf(screen).clickMenuItem(1);
        assertTrue(p1._tozihat._mainpage.getVisible());
        // The rows are the scroll view's first child. Each question gives a title, then an
        // EditText, then a price label only when its price is non-zero, so indexes 1, 4 and 7 are
        // the Bags, Riders and Note fields. Price labels are recognized by their final two zeros
        // in Persian digits.
        ViewGroup rows = (ViewGroup) p1._tozihat._scv_items.getObject().getChildAt(0);
        int titles = 0, fields = 0, prices = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View v = rows.getChildAt(i);
            if (v instanceof EditText)
                fields++;
            else if (((TextView) v).getText().toString().endsWith("۰۰"))
                prices++;
            else
                titles++;
        }
        assertEquals(3, titles);
        assertEquals(3, fields);
        assertEquals(2, prices);
        ((EditText) rows.getChildAt(1)).setText("3");
        ((EditText) rows.getChildAt(4)).setText("2");
        // 3 × 1500 + 2 × 2000 = 8,500, shown in Persian digits after " : ".
        assertTrue(p1._tozihat._lbl_onvan.getText().endsWith(" : ۸,۵۰۰"));
        ((EditText) rows.getChildAt(7)).setText("5");
        // Note's price is 0, so entering 5 leaves the total at 8,500.
        assertTrue(p1._tozihat._lbl_onvan.getText().endsWith(" : ۸,۵۰۰"));
        ((EditText) rows.getChildAt(1)).setText("");
        // Clearing Bags leaves 2 × 2000 = 4,000, so an empty field counts as zero.
        assertTrue(p1._tozihat._lbl_onvan.getText().endsWith(" : ۴,۰۰۰"));
        p1._tozihat._btn_taeed.getObject().performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        p1._tozihat._btn_back.getObject().performClick();
        assertFalse(p1._tozihat._mainpage.getVisible());
    }

    @Test
    public void keyboardShrinksAndRestoresTheForm() throws Exception {
        open();
        shadowOf(screen).clickMenuItem(1);
        View decor = screen.getWindow().getDecorView();
        // Bottom padding of 200 on the decor view is how this test models an open keyboard. With
        // it, _panel1 drops to 40 percent of the height and _lbl_tozih hides; without it, the
        // panel is back at 65 percent and the label shows.
        decor.setPadding(0, 0, 0, 200);
        ShadowLooper.idleMainLooper();
        tozihatservic t = p1._tozihat;
        assertFalse(t._lbl_tozih.getVisible());
        assertEquals(Common.PerYToCurrent(40, p1.processBA), t._panel1.getHeight());
        decor.setPadding(0, 0, 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(t._lbl_tozih.getVisible());
        assertEquals(Common.PerYToCurrent(65, p1.processBA), t._panel1.getHeight());
        // After the form is restored, the confirm button must still fit within the activity's
        // height.
        assertTrue(t._btn_taeed.getTop() + t._btn_taeed.getHeight() <= p1._activity.getObject().getHeight());
    }

    @Test
    public void helpShowsUntilATap() throws Exception {
        open();
        assertFalse(p1._panelhelp.getVisible());
        shadowOf(screen).clickMenuItem(2);
        ViewGroup root = p1._activity.getObject();
        // The help panel is added as the root's last child, so it is drawn above everything else.
        assertSame(p1._panelhelp.getObject(), root.getChildAt(root.getChildCount() - 1));
        assertTrue(p1._panelhelp.getVisible());
        ShadowLooper.idleMainLooper();
        // The width matches the root only after the looper has idled.
        assertEquals(root.getWidth(), p1._panelhelp.getObject().getWidth());
        p1._panelhelp.getObject().performClick();
        assertFalse(p1._panelhelp.getVisible());
    }
}
