/*
 * Drives the login screen against the stub server. A correct login with a chosen province is
 * stored and opens home, a wrong phone shows the server's message, and an unreachable server shows
 * a toast. The form checks its fields in a fixed order, two back presses finish the screen, and
 * the agreement link opens its page.
 */
package com.welleria.divertraining;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Spinner;

import com.welleria.divertraining.activities.LoginActivity;
import com.welleria.divertraining.activities.MainActivity;
import com.welleria.divertraining.activities.WebActivity;
import com.welleria.divertraining.entity.LoginData;
import com.welleria.divertraining.network.ApiConfig;
import com.welleria.divertraining.util.CaptchaManager;
import com.welleria.divertraining.util.LocalStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login and privacy agreement. */
public class LoginTest extends AppTestBase {

    /**
     * Reads back the saved login object, or null if none was stored.
     */
    private static LoginData stored() {
        return (LoginData) LocalStorage.getObject(RuntimeEnvironment.getApplication(), LocalStorage.KEY_LOGIN_DATA);
    }

    @Test
    public void acceptedLoginIsStoredWithItsProvince() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((Spinner) login.findViewById(R.id.login_province_spinner)).setSelection(4);
        idle();
        assertEquals("http://203.0.113.10:8083/stuapp-shanxi-web/", ApiConfig.baseUrl);
        type(login, R.id.login_name_et, NAME);
        type(login, R.id.login_idCard_et, IDCARD);
        type(login, R.id.login_phoneNumber_et, PHONE);
        // Upper-casing the code still logs in, so the captcha check ignores case.
        type(login, R.id.login_verify_et, CaptchaManager.getInstance().getCode().toUpperCase());
        click(login, R.id.my_checkbox);
        click(login, R.id.login_btn);
        waitForStart(login);
        next(login, MainActivity.class);
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        assertEquals(STUNUM, stored().getStunum());
        // The stored login keeps the index of the province that was chosen.
        assertEquals(4, stored().getProvince());
    }

    @Test
    public void refusedLoginShowsTheServersMessage() {
        // Only the phone differs from the stub's student, so the server refuses, its message is
        // shown and nothing is saved.
        LoginActivity login = submitLogin(NAME, IDCARD, "13800000009");
        waitForToast("学员信息不正确");
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(stored());
    }

    @Test
    public void noServer() {
        pointAt(1);
        LoginActivity login = submitLogin(NAME, IDCARD, PHONE);
        waitForToast("无法连接服务器！");
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void theFormIsCheckedBeforeSending() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Login stays disabled until the agreement box is checked.
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        click(login, R.id.my_checkbox);
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());

        // Each empty field is reported in turn: name, then ID, then phone, then captcha.
        click(login, R.id.login_btn);
        assertEquals("学员姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_name_et, NAME);
        click(login, R.id.login_btn);
        assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_idCard_et, IDCARD);
        click(login, R.id.login_btn);
        assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
        // A ten-digit phone passes the empty check but fails the format check. That check runs
        // before the captcha is compared.
        type(login, R.id.login_phoneNumber_et, "1380000000");
        click(login, R.id.login_btn);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // "????" can never match a generated code, since '?' is not among the captcha characters.
        type(login, R.id.login_verify_et, "????");
        click(login, R.id.login_btn);
        assertEquals("您输入的电话号码或身份证号不合法，请检查后再输入", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_phoneNumber_et, PHONE);
        click(login, R.id.login_btn);
        assertEquals("您输入的验证码有误", ShadowToast.getTextOfLatestToast());

        // Tapping the image draws a new code. With 55^4 = 9,150,625 possible codes, a repeat that
        // would fail this check is about one in nine million.
        String code = CaptchaManager.getInstance().getCode();
        click(login, R.id.login_verify_iv);
        assertNotEquals(code, CaptchaManager.getInstance().getCode());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void backTwiceExits() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The first back press only warns, and the second one finishes the screen.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再点击一次退出程序！", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
    }

    @Test
    public void agreementOpensItsPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tvLoginAgreement);
        WebActivity web = next(login, WebActivity.class);
        // The web screen must have loaded the privacy policy page into its WebView.
        assertEquals("http://agreement.example/privacypolicy.html",
                shadowOf((WebView) web.findViewById(R.id.my_web)).getLastLoadedUrl());
    }
}
