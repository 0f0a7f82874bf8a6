/*
 * Robolectric tests for both payment screens. Each test runs against a HashServer started on a
 * free loopback port and stopped afterwards, with the API property aimed at it and the accepted
 * login saved. The tests check which fee header GrayQuest sends, that PayU takes its hash from the
 * backend, how failures are shown, and how screens without extras close.
 */
package com.db.nascorp.demo.StudentLogin.Activities.PaymentGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import backend.HashServer;

import com.db.nascorp.demo.R;
import com.db.nascorp.demo.RestAPI.Api;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentGatewayTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 picks a free port; parent and STU1 are the only credentials accepted, and salt is
        // appended before hashing.
        server = HashServer.start(0, "salt", "parent", "STU1");
        // Api reads this property each time it builds a Retrofit instance.
        System.setProperty(Api.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        login("parent");
    }

    @After
    public void stopBackend() {
        server.stop(0);
    }

    @Test
    public void grayQuestSendsTheFeeHeaderThatPayOnlineOrEmiPicksAndToastsTheAnswer() {
        assertTrue(grayQuestToast(1).contains("\"fee_headers\":{\"current_payable\":\"500\"}"));
        assertTrue(grayQuestToast(2).contains("\"fee_headers\":{\"total_payable\":\"500\"}"));
        // Value 0 selects neither header. The answer is unpaid because GQPaymentSDK.paid stays
        // false.
        String otherwise = grayQuestToast(0);
        assertTrue(otherwise.startsWith("onFailed : {\"status\":\"unpaid\",\"student_id\":\"S1\""));
        assertFalse(otherwise.contains("fee_headers"));
    }

    @Test
    public void payUFetchesEachHashFromTheBackendAndToastsThePaymentsAnswer() throws Exception {
        launchPayU();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("onPaymentFailure : "));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(HashServer.sha512("k|T1|500|Fee|Asha|a@b.in|||||||||||salt")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void payUHashFailuresAreShown() throws Exception {
        // stranger does not match, so the server answers status 0 with err Invalid login.
        login("stranger");
        launchPayU();
        assertEquals("Invalid login", ShadowToast.getTextOfLatestToast());

        // With the server stopped the request itself fails, so the generic somethingwentwrong text
        // is expected.
        server.stop(0);
        launchPayU();
        assertEquals(app.getString(R.string.somethingwentwrong), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Dropping the active network must produce the dataConnectionNO toast and exactly one more
        // error-type dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int dialogs = ShadowDialog.getShownDialogs().size();
        launchPayU();
        assertEquals(app.getString(R.string.dataConnectionNO), ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(SweetAlertDialog.ERROR_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType());
        // Expects one onError log for each of the three failing launches above.
        assertEquals(3, ShadowLog.getLogsForTag("onError : ").size());
    }

    @Test
    public void withoutExtrasNothingStartsAndBackOrUpFinishesEachScreen() {
        // Without extras, no toast may appear even after the looper runs.
        for (Class<? extends AppCompatActivity> screen : new Class[] {GrayQuestPaymentGatewayActivity.class, PayUPaymentGatewayActivity.class}) {
            AppCompatActivity activity = Robolectric.buildActivity(screen).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, ShadowToast.shownToastCount());
            activity.getOnBackPressedDispatcher().onBackPressed();
            assertTrue(activity.isFinishing());
            // A fresh activity is built because the first one is already finishing.
            activity = Robolectric.buildActivity(screen).setup().get();
            activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(activity.isFinishing());
        }
    }

    private void login(String username) {
        app.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).edit()
                .putString("Username", username).putString("Password", "STU1").commit();
    }

    private String grayQuestToast(int payOnlineOrEmi) {
        Intent intent = new Intent(app, GrayQuestPaymentGatewayActivity.class)
                .putExtra("mPayOnlineOrEMI", payOnlineOrEmi).putExtra("amount", "500").putExtra("studentId", "S1");
        Robolectric.buildActivity(GrayQuestPaymentGatewayActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private void launchPayU() throws InterruptedException {
        int toasts = ShadowToast.shownToastCount();
        Intent intent = new Intent(app, PayUPaymentGatewayActivity.class).putExtra("key", "k").putExtra("txnid", "T1")
                .putExtra("amount", "500").putExtra("productInfo", "Fee").putExtra("firstname", "Asha")
                .putExtra("email", "a@b.in").putExtra("pgId", "2");
        Robolectric.buildActivity(PayUPaymentGatewayActivity.class, intent).setup();
        // Waits up to 200 rounds of 25 ms, about five seconds, for a new toast, because the hash
        // comes back over real HTTP.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == toasts; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

}
