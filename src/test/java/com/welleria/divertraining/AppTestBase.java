package com.welleria.divertraining;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.welleria.divertraining.activities.LoginActivity;
import com.welleria.divertraining.activities.MainActivity;
import com.welleria.divertraining.network.StudentRepository;
import com.welleria.divertraining.util.CaptchaManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import studentserver.StudentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the student-server replacement for each test and points the app at it by its setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The first student of stubs/student-server/students.json. */
    protected static final String NAME = "陈晓明";
    protected static final String IDCARD = "110101199801012318";
    protected static final String PHONE = "13800000001";
    protected static final String STUNUM = "110100190001";

    protected StudentServer server;

    @Before
    public void startServer() throws IOException {
        server = StudentServer.start(0, "stubs/student-server/students.json");
        pointAt(server.getPort());
    }

    /** Points the app at a port of this machine; nothing listens on port 1. */
    protected static void pointAt(int port) {
        System.setProperty("divertraining.server", "http://127.0.0.1:" + port);
        StudentRepository.retrofit = null;
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("divertraining.server");
        StudentRepository.retrofit = null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as the app's network answers arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
    }

    protected static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    protected static void waitForStart(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
    }

    /** Opens the screen that the given one started, as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Fills the login form with the captcha shown, agrees and sends it. */
    protected static LoginActivity submitLogin(String name, String idcard, String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_name_et, name);
        type(login, R.id.login_idCard_et, idcard);
        type(login, R.id.login_phoneNumber_et, phone);
        type(login, R.id.login_verify_et, CaptchaManager.getInstance().getCode());
        click(login, R.id.my_checkbox);
        click(login, R.id.login_btn);
        return login;
    }

    /** Logs the first student in through the login screen and opens the home screen. */
    protected static MainActivity login() {
        LoginActivity login = submitLogin(NAME, IDCARD, PHONE);
        waitForStart(login);
        return next(login, MainActivity.class);
    }
}
