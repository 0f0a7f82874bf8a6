/*
 * Reads the properties file named by the extras system property and saves its Username and
 * Password as login details. It points the API at a loopback port when backendPort is given. It
 * then starts the screen named by the screen property, passing each remaining entry as an intent
 * extra. Finally it prints the title, toast, dialogs and logs, and leaves the screen by back or
 * up.
 */
package com.db.nascorp.demo.StudentLogin.Activities.PaymentGateway;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.db.nascorp.demo.R;
import com.db.nascorp.demo.RestAPI.Api;

import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part: starts one payment screen as Android would, with the extras of a properties file,
 * and prints what a user would see. Not in the normal test run; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        Properties file = new Properties();
        try (Reader reader = new FileReader(System.getProperty("extras"))) {
            file.load(reader);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Removing the keys keeps them from also being sent as extras; a key missing from the file
        // yields null here.
        app.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).edit()
                .putString("Username", (String) file.remove("Username"))
                .putString("Password", (String) file.remove("Password")).commit();
        // Without backendPort, the base URL is whatever the property already holds, or else Api's
        // own loopback default.
        if (file.containsKey("backendPort")) {
            System.setProperty(Api.BASE_URL_PROPERTY, "http://127.0.0.1:" + file.remove("backendPort") + "/");
        }
        // Any screen value other than PayU, including none, opens the GrayQuest screen.
        Class<? extends AppCompatActivity> screen = "PayU".equals(System.getProperty("screen"))
                ? PayUPaymentGatewayActivity.class : GrayQuestPaymentGatewayActivity.class;
        Intent intent = new Intent(app, screen);
        for (String name : file.stringPropertyNames()) {
            // mPayOnlineOrEMI must parse as an int, for example 1; every other key is sent as a
            // string.
            if (name.equals("mPayOnlineOrEMI")) {
                intent.putExtra(name, Integer.parseInt(file.getProperty(name)));
            } else {
                intent.putExtra(name, file.getProperty(name));
            }
        }

        AppCompatActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
        System.out.println("title: " + ((TextView) activity.findViewById(R.id.toolbar_title)).getText());
        // Runs the main looper every 50 ms until a toast shows or ten seconds pass, because the
        // answers are posted to the looper later.
        for (long end = System.currentTimeMillis() + 10_000; ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The cast assumes that every shown dialog is a SweetAlertDialog.
            System.out.println("dialog: " + ((SweetAlertDialog) dialog).getTitleText() + (dialog.isShowing() ? " (showing)" : " (dismissed)"));
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("log " + item.tag + " " + item.msg);
        }
        // Any leave value other than up, including none, presses back.
        if ("up".equals(System.getProperty("leave"))) {
            activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        } else {
            activity.getOnBackPressedDispatcher().onBackPressed();
        }
        System.out.println("finished: " + activity.isFinishing());
    }

}
