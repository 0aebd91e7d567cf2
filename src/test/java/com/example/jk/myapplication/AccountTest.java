/*
 * Drives the login, registration and password-reset screens through their views under Robolectric,
 * checking toast text, started intents and the values saved in MainActivity.sharedPreferences. The
 * helpers open LoginActivity from a signed-out MainActivity's tab3, type into fields and press
 * buttons. Checks that need no server reply read the latest toast at once. Steps that wait on a
 * reply go through StandIn.waitFor with a condition. The standIn rule's server is asked for the
 * verification code it sent to a phone, so a code request must come before the code is read.
 */
package com.example.jk.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.jk.myapplication.Activity.ForgotpasswordActivity;
import com.example.jk.myapplication.Activity.LoginActivity;
import com.example.jk.myapplication.Activity.PublicWebViewActivity;
import com.example.jk.myapplication.Activity.RegisteredActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login, register and forgot password, each reached from MainActivity's tab3. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Each test gets this rule's standIn, whose server is queried through codeFor for the code
     * sent to a phone.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /** MainActivity signed out → tab3 → the LoginActivity it starts. */
    static LoginActivity openLogin(MainActivity main) {
        main.findViewById(R.id.tab3).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so later calls only see
        // activities started afterwards.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent gives the new LoginActivity the same extras that
        // MainActivity sent.
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /** Types phone and password into the login screen and presses 登录. */
    static void typeLogin(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.mPhoneEdtext)).setText(phone);
        ((EditText) login.findViewById(R.id.mEtPassword)).setText(password);
        // Validation toasts from this press are read synchronously by callers, while server
        // outcomes need a wait.
        login.findViewById(R.id.lgenbutton).performClick();
    }

    /** Signs in through the real login screen; returns the MainActivity, now signed in. */
    static MainActivity signIn(String phone, String password) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final LoginActivity login = openLogin(main);
        typeLogin(login, phone, password);
        // A finishing LoginActivity is the sign of a successful sign-in, and the caller receives
        // the MainActivity rather than the closed login screen.
        StandIn.waitFor(() -> login.isFinishing());
        return main;
    }

    static void waitForToast(final String text) throws Exception {
        // The call is written as text.equals(...), so a null latest toast just compares false and
        // the wait goes on.
        StandIn.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Consumes the next started intent and asserts its target class. Callers either build the
     * activity from it or read its extras, and nothing is launched otherwise.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void login() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final LoginActivity login = openLogin(main);
        // Empty phone is rejected before the password is looked at, and the same press then tests
        // an empty password with a phone filled.
        typeLogin(login, "", "");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        typeLogin(login, "13800000000", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        typeLogin(login, "13800000000", "654321");
        // The wrong password needs the server's reply, so this waits for the toast and then checks
        // that the screen stays open.
        waitForToast("用户名或密码错误");
        assertFalse(login.isFinishing());

        CheckBox show = (CheckBox) login.findViewById(R.id.cbDisplayPassword);
        EditText password = (EditText) login.findViewById(R.id.mEtPassword);
        // Each click toggles the field's input type between visible and hidden password, with
        // TYPE_CLASS_TEXT kept in both states.
        show.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        show.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        // The register and forgot intents are only consumed here, so login stays the current
        // screen for the final sign-in.
        login.findViewById(R.id.registered).performClick();
        next(login, RegisteredActivity.class);
        login.findViewById(R.id.mForgotpassword).performClick();
        next(login, ForgotpasswordActivity.class);

        // 123456 is the account's accepted password, and success is shown by the saved name, id,
        // phone, member code and a non-empty sessionId.
        typeLogin(login, "13800000000", "123456");
        StandIn.waitFor(() -> login.isFinishing());
        assertEquals("众筹小明", MainActivity.sharedPreferences.getString("Name", ""));
        assertEquals("1", MainActivity.sharedPreferences.getString("Id", ""));
        assertEquals("13800000000", MainActivity.sharedPreferences.getString("Phone", ""));
        assertEquals("GJ100001", MainActivity.sharedPreferences.getString("GjmemberCode", ""));
        assertFalse(MainActivity.sharedPreferences.getString("sessionId", "").isEmpty());
    }

    @Test
    public void register() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = openLogin(main);
        login.findViewById(R.id.registered).performClick();
        final RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class,
                next(login, RegisteredActivity.class)).setup().get();

        // The agreement link opens PublicWebViewActivity titled 用户协议, with a URL ending in the
        // agreement path.
        reg.findViewById(R.id.usertext).performClick();
        Intent agreement = next(reg, PublicWebViewActivity.class);
        assertEquals("用户协议", agreement.getStringExtra("textname"));
        assertTrue(agreement.getStringExtra("WebUrl").endsWith("/system/toRegisterAgreement"));

        // get a code: empty phone, taken phone, then a new one
        final TextView code = (TextView) reg.findViewById(R.id.code);
        code.performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.mRegipone, "13800000000");
        code.performClick();
        waitForToast("手机号已注册");
        final String phone = "13900000001";
        type(reg, R.id.mRegipone, phone);
        code.performClick();
        // Waits until the server holds a code for the phone and the button shows its countdown.
        // Accepting 60S or 59S allows for one tick passing before the check.
        StandIn.waitFor(() -> standIn.server.codeFor(phone) != null && code.getText().toString().matches("(60|59)S"));

        // nickname check on leaving the field
        EditText name = (EditText) reg.findViewById(R.id.mRegname);
        name.setText("众筹小明");
        // Moving focus from the nickname field to the referrer field triggers the server's
        // nickname check.
        assertTrue(name.requestFocus());
        assertTrue(reg.findViewById(R.id.mRegtjname).requestFocus());
        waitForToast("昵称已存在");

        // empty fields in order, then the agreement
        type(reg, R.id.mRegipone, "");
        name.setText("");
        // Each row holds the expected toast, the field id as text and the value to type
        // afterwards. A press reports the first empty field, which is then filled so the next
        // press moves on. The code row reads codeFor(phone) here, which the wait above made
        // non-null.
        String[][] steps = {
                {"手机号不能为空", "" + R.id.mRegipone, phone},
                {"验证码不能为空", "" + R.id.mRegcode, standIn.server.codeFor(phone)},
                {"密码不能为空", "" + R.id.mRegpassord, "a+b&c#1"},
                {"昵称不能为空", "" + R.id.mRegname, "新用户小红"},
                {"推荐人编号不能为空", "" + R.id.mRegtjname, "999999"}};
        for (String[] step : steps) {
            reg.findViewById(R.id.registered).performClick();
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            type(reg, Integer.parseInt(step[1]), step[2]);
        }
        reg.findViewById(R.id.registered).performClick();
        assertEquals("请选择用户协议", ShadowToast.getTextOfLatestToast());
        // The toast count is taken after the agreement refusal, so the check below counts only
        // what the checked-agreement presses produce.
        int shown = ShadowToast.shownToastCount();

        // a wrong referrer, then the right one; the unchecked agreement above sent nothing
        ((CheckBox) reg.findViewById(R.id.selectChebox)).setChecked(true);
        reg.findViewById(R.id.registered).performClick();
        waitForToast("推荐人编号不存在");
        type(reg, R.id.mRegtjname, "100001");
        reg.findViewById(R.id.registered).performClick();
        // peek leaves the intent in the queue so next() can still consume it and assert
        // MainActivity.
        StandIn.waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        next(reg, MainActivity.class);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Exactly two new toasts, 推荐人编号不存在 and 注册成功, follow the count taken above.
        assertEquals(shown + 2, ShadowToast.shownToastCount());
        assertEquals("新用户小红", MainActivity.sharedPreferences.getString("Name", ""));
        assertEquals(phone, MainActivity.sharedPreferences.getString("Phone", ""));
        // The new account is saved with id 2, after the existing account's id 1.
        assertEquals("2", MainActivity.sharedPreferences.getString("Id", ""));
        assertFalse(MainActivity.sharedPreferences.getString("sessionId", "").isEmpty());
        // the password as typed, '+', '&' and '#' too, signs in
        typeLogin(login, phone, "a+b&c#1");
        StandIn.waitFor(() -> login.isFinishing());
    }

    @Test
    public void forgotPassword() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final LoginActivity login = openLogin(main);
        login.findViewById(R.id.mForgotpassword).performClick();
        final ForgotpasswordActivity forgot = Robolectric.buildActivity(ForgotpasswordActivity.class,
                next(login, ForgotpasswordActivity.class)).setup().get();

        // Requesting a code with no phone is refused locally, with the same toast the first
        // confirm press gives.
        forgot.findViewById(R.id.code).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        String[][] steps = {
                {"手机号不能为空", "" + R.id.mForgotphone, "13800000000"},
                {"验证码不能为空", "" + R.id.mForgotcode, "1234567"},
                {"新密码不能为空", "" + R.id.mForgotpassord, "654321"}};
        for (String[] step : steps) {
            forgot.findViewById(R.id.mConfirmbut).performClick();
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            type(forgot, Integer.parseInt(step[1]), step[2]);
        }
        // The code is requested only after the phone is filled, and the 1234567 typed in the steps
        // is then refused by the server.
        forgot.findViewById(R.id.code).performClick();
        StandIn.waitFor(() -> standIn.server.codeFor("13800000000") != null);
        forgot.findViewById(R.id.mConfirmbut).performClick();
        waitForToast("验证码错误");
        assertFalse(forgot.isFinishing());
        // Typing the code the server recorded lets the reset succeed and close the screen.
        type(forgot, R.id.mForgotcode, standIn.server.codeFor("13800000000"));
        forgot.findViewById(R.id.mConfirmbut).performClick();
        waitForToast("密码重置成功");
        assertTrue(forgot.isFinishing());

        // After the reset the old password 123456 fails and 654321 signs in, which shows the
        // change reached the server.
        typeLogin(login, "13800000000", "123456");
        waitForToast("用户名或密码错误");
        typeLogin(login, "13800000000", "654321");
        StandIn.waitFor(() -> login.isFinishing());
        assertEquals("众筹小明", MainActivity.sharedPreferences.getString("Name", ""));
    }
}
