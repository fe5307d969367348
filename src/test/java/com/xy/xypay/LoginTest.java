/*
 * Runs the SDK's login flows end to end against the test server under Robolectric. TestActivity
 * starts the SDK, and XYLoginActivity's private views are reached through field and driven by
 * click and type. Results are read from TestActivity's text view, the stored preferences, and the
 * server's recorded users and reports. Background requests are awaited with waitUntil. The text
 * prefix tells the paths apart: 登录操作 comes from the login button, 切换登录操作 from change account.
 */
package com.xy.xypay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.xy.server.StandInServer;
import com.xy.xycompaymiddleware.R;
import com.xy.xypay.activity.TestActivity;
import com.xy.xypay.activity.XYLoginActivity;
import com.xy.xypay.activity.XYLoginChangePass;
import com.xy.xypay.bean.LoginResult;
import com.xy.xypay.bean.PayArgsCheckResult;
import com.xy.xypay.bean.XPayArg;
import com.xy.xypay.inters.XYPayCallback;
import com.xy.xypay.service.FloatWindowService;
import com.xy.xypay.utils.PreferenceUtils;
import com.xy.xypay.utils.SerializeUtils;
import com.xy.xypay.utils.XYPaySDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Init, the login screen's ways in, saved accounts, activation buttons. */
public class LoginTest extends SdkTestSupport {

    private static String txt(TestActivity main) {
        // The line TestActivity writes for each callback: code, message and openUid joined by
        // semicolons.
        return ((TextView) main.findViewById(R.id.txt)).getText().toString();
    }

    /** XYLoginActivity as TestActivity's 切换帐号 opens it: the form at once. */
    private XYLoginActivity openForm(TestActivity main) {
        // The change-account button always lands on the form. The login button may try auto-login
        // first, as the tests below show.
        click(main.findViewById(R.id.changAccountbutn));
        XYLoginActivity login = follow(main, XYLoginActivity.class).get();
        waitUntil("the login form", () -> ((View) field(login, "xylogin_loginmain")).isShown());
        return login;
    }

    @Test
    public void launcherStartsTestActivityWhichRunsInit() {
        TestActivity main = launch();
        // All four buttons are visible after launch, while pay stays hidden until a login
        // succeeds.
        for (int id : new int[] {R.id.button, R.id.changAccountbutn, R.id.appActive, R.id.sdkActive}) {
            assertTrue(main.findViewById(id).isShown());
        }
        assertFalse(main.findViewById(R.id.payBtn).isShown());
        // Init sends the activation report in the background. It must be the first report and
        // carry appid 6, ads 3 and an apkname field.
        waitUntil("activation report", () -> !server.reports().isEmpty());
        String report = server.reports().get(0);
        assertTrue(report, report.startsWith("activation ") && report.contains("\"appid\":\"6\"")
                && report.contains("\"ads\":\"3\"") && report.contains("\"apkname\""));
        // Init has also copied the bundled images into the files directory.
        assertTrue(new File(app.getFilesDir(), "tfloat.png").exists());
    }

    @Test
    public void withoutInitLoginChangeAccountAndPayAnswer8888() {
        List<Integer> codes = new ArrayList<>();
        // Without init, all three calls answer 8888 through their callbacks before returning, and
        // no activity is started.
        XYPaySDK.login(app, result -> codes.add(result.getCode()));
        XYPaySDK.changAccount(app, result -> codes.add(result.getCode()));
        XYPaySDK.pay(app, new XPayArg(), new XYPayCallback() {
            public void onStart(PayArgsCheckResult result) {
                codes.add(result.getCode());
            }

            public void onPayFinished(int resultCode) {
            }
        });
        assertEquals(List.of(8888, 8888, 8888), codes);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void accountLoginAnswers1001WithUidAndStoresResourceId() {
        StandInServer.User user = server.addUser("player01", "secret1", "");
        TestActivity main = launch();
        // The resource id is registered after launch and before sign-in, so it can reach
        // preferences only through the login path.
        String resourceId = server.registerApp("6");
        XYLoginActivity login = signIn(main, "player01", "secret1");

        assertEquals("登录操作 1001;登录成功;openUid:" + user.uid, txt(main));
        assertTrue(main.findViewById(R.id.payBtn).isShown());
        assertTrue(login.isFinishing());
        assertEquals(resourceId, PreferenceUtils.getResourceId(app));
        assertEquals(user.token, PreferenceUtils.getToken(app));
        // The last-login record starts with the user name followed by the &#& separator.
        assertTrue(PreferenceUtils.getLastUserLogin(app).startsWith("player01&#&"));
        waitUntil("login report", () -> server.reports().stream().anyMatch(r -> r.startsWith("login ")));
        Intent ball = shadowOf(app).getNextStartedService();
        // Skips other service starts until the SHOW request for the floating ball; running out of
        // intents fails the test.
        while (ball != null && ball.getIntExtra(FloatWindowService.OPERATION, 0) != FloatWindowService.OPERATION_SHOW) {
            ball = shadowOf(app).getNextStartedService();
        }
        assertTrue("floating ball shown", ball != null);
    }

    @Test
    public void emptyFieldAndWrongPasswordAreRefused() {
        server.addUser("player01", "secret1", "");
        TestActivity main = launch();
        XYLoginActivity login = openForm(main);
        type(login, "xy_login_personname", "player01");
        // With only the name filled in, the click is refused locally with a toast and sends no
        // request.
        click(field(login, "xylogin_loginbutn"));
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());

        type(login, "xylogin_loginpassword", "wrong-pass");
        click(field(login, "xylogin_loginbutn"));
        // The wrong password reaches the server, and its message comes back as a toast. The
        // loading dialog must have been shown with its text.
        waitUntil("the server's message", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "正在加载中。。。");
        assertTrue(((View) field(login, "xylogin_loginmain")).isShown());
        assertFalse(login.isFinishing());
        // Nothing is stored: the form stays, the activity is not finishing, and the uid is empty.
        assertEquals("", PreferenceUtils.getUid(app));
    }

    @Test
    public void withoutResourceIdLoginAnswers1003Only() throws Exception {
        server.stop();
        // A fresh server on which app 6 has no resource id.
        server = new StandInServer().useAsProxy();   // the app id has no resource id here
        server.addUser("player01", "secret1", "");
        TestActivity main = launch();
        click(main.findViewById(R.id.button));
        XYLoginActivity login = follow(main, XYLoginActivity.class).get();
        waitUntil("the login form", () -> ((View) field(login, "xylogin_loginmain")).isShown());
        type(login, "xy_login_personname", "player01");
        type(login, "xylogin_loginpassword", "secret1");
        click(field(login, "xylogin_loginbutn"));
        waitUntil("1003", () -> txt(main).startsWith("登录操作 1003"));
        // Ten extra empty waits give any late callback time to overwrite the text, so the final
        // assertEquals proves 1003 was the only answer.
        for (int i = 0; i < 10; i++) {
            waitUntil("a moment", () -> true);
        }
        assertEquals("登录操作 1003;参数错误:APP_KEY无效;openUid:null", txt(main));
        assertFalse(main.findViewById(R.id.payBtn).isShown());
    }

    @Test
    public void loginWithoutTheAppsPackageInfoAnswers1000() {
        TestActivity main = launch();
        // A wrapper reporting a package that is not installed makes the SDK's package-info lookup
        // fail. Code 1000 arrives synchronously, since results is read without waiting.
        Context stranger = new ContextWrapper(main) {
            @Override
            public String getPackageName() {
                return "com.example.not.installed";
            }
        };
        List<LoginResult> results = new ArrayList<>();
        XYPaySDK.login(stranger, results::add);
        assertEquals(1000, results.get(0).getCode());
    }

    @Test
    public void autoLoginChecksTheSavedTokenUntyped() {
        StandInServer.User user = server.addUser("player01", "secret1", "");
        TestActivity main = launch();
        signIn(main, "player01", "secret1");

        // With a saved login, the login button first shows the loading panel instead of the form.
        click(main.findViewById(R.id.button));
        XYLoginActivity auto = follow(main, XYLoginActivity.class).get();
        assertTrue(((View) field(auto, "xylogin_logining")).isShown());
        assertFalse(((View) field(auto, "xylogin_loginmain")).isShown());
        ((TextView) main.findViewById(R.id.txt)).setText("");
        // The text was cleared so the wait sees the new answer, not the one left by signIn.
        waitUntil("auto login 1001", () -> txt(main).startsWith("登录操作 1001"));
        assertEquals("登录操作 1001;登录成功;openUid:" + user.uid, txt(main));
    }

    @Test
    public void autoLoginWithARefusedTokenShowsTheForm() {
        server.addUser("player01", "secret1", "");
        TestActivity main = launch();
        signIn(main, "player01", "secret1");
        // Replacing the saved token makes the server refuse the check.
        PreferenceUtils.setToken(app, "expired");

        click(main.findViewById(R.id.button));
        XYLoginActivity auto = follow(main, XYLoginActivity.class).get();
        assertTrue(((View) field(auto, "xylogin_logining")).isShown());
        waitUntil("the login form", () -> ((View) field(auto, "xylogin_loginmain")).isShown());
        assertFalse(((View) field(auto, "xylogin_logining")).isShown());
        // The refused check falls back to the form with the saved name filled in.
        assertEquals("player01", ((TextView) field(auto, "xy_login_personname")).getText().toString());

        // 换个账号 on the loading panel shows the form at once
        click(main.findViewById(R.id.button));
        XYLoginActivity other = follow(main, XYLoginActivity.class).get();
        // Change account on the loading panel switches to the form without waiting for the check.
        click(field(other, "xylogin_changeaccount_butn"));
        assertTrue(((View) field(other, "xylogin_loginmain")).isShown());
        assertFalse(((View) field(other, "xylogin_logining")).isShown());
    }

    @Test
    public void changeAccountShowsTheFormEvenWithAutoLoginOn() {
        server.addUser("player01", "secret1", "");
        TestActivity main = launch();
        signIn(main, "player01", "secret1");
        // signIn turns the auto-login flag on; openForm must still skip the loading panel.
        assertTrue(PreferenceUtils.getLoding(app));

        XYLoginActivity login = openForm(main);
        assertFalse(((View) field(login, "xylogin_logining")).isShown());
        assertEquals("player01", ((TextView) field(login, "xy_login_personname")).getText().toString());
    }

    @Test
    public void oneKeyRegistration() {
        TestActivity main = launch();
        XYLoginActivity login = openForm(main);
        click(field(login, "xylogin_onekeyreginbutn"));
        TextView name = field(login, "xylogin_onkeylogin_username");
        // The proposed name arrives in the background and must not belong to an existing user.
        waitUntil("a proposed user name", () -> name.getText().length() > 0);
        String username = name.getText().toString();
        assertTrue(username, server.user(username) == null);

        click(field(login, "xylogin_onekeylogin_finishlogin_butn"));
        assertEquals("帐号或者密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, "xylogin_onkeylogin_password", "pass1234");
        name.setText("short");
        click(field(login, "xylogin_onekeylogin_finishlogin_butn"));
        // "short" has five characters, below the 6 to 20 the form allows.
        assertEquals("帐号为6-20个数字或字符", ShadowToast.getTextOfLatestToast());

        name.setText(username);
        click(field(login, "xylogin_onekeylogin_finishlogin_butn"));
        // With the proposed name restored, registration succeeds. The final view shows name and
        // password, and the server stores the password as typed.
        waitUntil("注册成功", () -> ((View) field(login, "xylogin_reginfinish_view")).isShown());
        assertEquals(username, ((TextView) field(login, "xylogin_final_username")).getText().toString());
        assertEquals("pass1234", ((TextView) field(login, "xylogin_final_passwoed")).getText().toString());
        assertEquals("pass1234", server.user(username).password);

        click(field(login, "xylogin_copy_name_password"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copy button puts the name and the password into one clip.
        assertTrue(copied, copied.contains(username) && copied.contains("pass1234"));

        click(field(login, "xylogin_final_getthegame"));
        // Entering the game completes a change-account login with the new user's uid.
        waitUntil("1001", () -> txt(main).startsWith("切换登录操作 1001"));
        assertEquals("切换登录操作 1001;登录成功;openUid:" + server.user(username).uid, txt(main));
    }

    @Test
    public void phoneRegistrationThenLoginWithTheSavedToken() throws Exception {
        String phone = "13800138000";
        TestActivity main = launch();
        XYLoginActivity login = openForm(main);
        click(field(login, "xylogin_phoneloginbutn"));
        AutoCompleteTextView number = field(login, "xylogin_phoneregin_phonenumber");

        // "12345" fails the local phone check, so no code is sent.
        number.setText("12345");
        click(field(login, "xylogin_sendsecuritycode"));
        assertEquals("电话号码为空或者格式不正确", ShadowToast.getTextOfLatestToast());

        number.setText(phone);
        click(field(login, "xylogin_sendsecuritycode"));
        waitUntil("the code view", () -> ((View) field(login, "xylogin_phoneregin_finish_view")).isShown());
        // The server recorded the six-digit code it sent to this number.
        String code = server.smsCode(phone);
        assertTrue(code != null && code.length() == 6);

        // Picks a code sure to be wrong: 111111 when the real code is 000000, otherwise 000000.
        type(login, "xylogin_phonereginfinish_code", "000000".equals(code) ? "111111" : "000000");
        click(field(login, "xylogin_phonereginfinish_sendsecuritycode"));
        TextView reget = field(login, "xylogin_phonereginfinish_regetsecuritycode");
        waitUntil("wrong code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a wrong code, the resend control is enabled again and shows its reset label.
        assertTrue(reget.isEnabled());
        assertEquals("重新获取", reget.getText().toString());

        type(login, "xylogin_phonereginfinish_code", code);
        click(field(login, "xylogin_phonereginfinish_sendsecuritycode"));
        waitUntil("1001", () -> txt(main).startsWith("切换登录操作 1001"));
        // The uid is read from preferences, because the flow created this user, not the test.
        String uid = PreferenceUtils.getUid(app);
        assertEquals("切换登录操作 1001;登录成功;openUid:" + uid, txt(main));

        // the number is saved: next time it logs in with its token, no code
        XYLoginActivity again = openForm(main);
        click(field(again, "xylogin_phoneloginbutn"));
        // The saved number is filled in and the phone selector is shown.
        assertEquals(phone, ((TextView) field(again, "xylogin_phoneregin_phonenumber")).getText().toString());
        assertTrue(((View) field(again, "phoneselect")).isShown());
        ((TextView) main.findViewById(R.id.txt)).setText("");
        // Sending with a saved number logs in with its stored token, without entering a code.
        click(field(again, "xylogin_sendsecuritycode"));
        waitUntil("1001 with the saved token", () -> txt(main).startsWith("切换登录操作 1001"));
        assertEquals("切换登录操作 1001;登录成功;openUid:" + uid, txt(main));

        // its delete mark in the phone drop-down removes it
        XYLoginActivity last = openForm(main);
        click(field(last, "xylogin_phoneloginbutn"));
        ListAdapter phones = ((AutoCompleteTextView) field(last, "xylogin_phoneregin_phonenumber")).getAdapter();
        // The × mark deletes the entry. The list, the field and the selector empty out, and the
        // stored phone list deserializes to an empty map.
        click(text(phones.getView(0, null, null), "×"));
        assertEquals(0, phones.getCount());
        assertEquals("", ((TextView) field(last, "xylogin_phoneregin_phonenumber")).getText().toString());
        assertFalse(((View) field(last, "phoneselect")).isShown());
        assertEquals(0, SerializeUtils.deSerializationAccount(PreferenceUtils.getPhoneUserList(app)).size());
    }

    @Test
    public void registeredPhoneLogsInWithItsCode() {
        // A user already registered with this phone number.
        StandInServer.User user = server.addUser("player02", "secret2", "13900139000");
        TestActivity main = launch();
        XYLoginActivity login = openForm(main);
        click(field(login, "xylogin_phoneloginbutn"));
        type(login, "xylogin_phoneregin_phonenumber", "13900139000");
        click(field(login, "xylogin_sendsecuritycode"));
        waitUntil("the code view", () -> ((View) field(login, "xylogin_phoneregin_finish_view")).isShown());
        type(login, "xylogin_phonereginfinish_code", server.smsCode("13900139000"));
        click(field(login, "xylogin_phonereginfinish_sendsecuritycode"));
        waitUntil("1001", () -> txt(main).startsWith("切换登录操作 1001"));
        assertEquals("切换登录操作 1001;登录成功;openUid:" + user.uid, txt(main));
        // Logging in by code stores that user's token.
        assertEquals(user.token, PreferenceUtils.getToken(app));
    }

    @Test
    public void forgottenPasswordIsResetByPhoneCode() {
        StandInServer.User user = server.addUser("player03", "old-pass", "13700137000");
        TestActivity main = launch();
        XYLoginActivity login = openForm(main);
        click(field(login, "xylogin_forgetpass"));
        assertTrue(((View) field(login, "xylogin_getpasswordback_view")).isShown());

        click(field(login, "xylogin_othermethod"));
        // The other-method link opens the help screen with showwhere 1, like the floating menu's
        // help item.
        Intent help = shadowOf(login).getNextStartedActivity();
        assertEquals(XYLoginChangePass.class.getName(), help.getComponent().getClassName());
        assertEquals(1, help.getIntExtra("com.xy.help.showwhere", 0));

        type(login, "xylogin_phonenumber", "13700137000");
        click(field(login, "xylogin_testmessage"));
        waitUntil("the reset view", () -> ((View) field(login, "xylogin_getpassbyphone_view")).isShown());
        type(login, "xylogin_securycode", server.smsCode("13700137000"));
        type(login, "xylogin_newpass", "new-pass");
        click(field(login, "xylogin_savesetting"));
        waitUntil("1001", () -> txt(main).startsWith("切换登录操作 1001"));
        assertEquals("切换登录操作 1001;登录成功;openUid:" + user.uid, txt(main));
        // The server's password has changed, and the token and uid it returned were saved.
        assertEquals("new-pass", user.password);
        assertEquals(user.token, PreferenceUtils.getToken(app));
        assertEquals(user.uid, PreferenceUtils.getUid(app));
    }

    @Test
    public void savedAccountsArePickedAndDeletedForGood() {
        server.addUser("player01", "secret1", "");
        server.addUser("player02", "secret2", "");
        TestActivity main = launch();
        signIn(main, "player01", "secret1");
        XYLoginActivity second = openForm(main);
        type(second, "xy_login_personname", "player02");
        type(second, "xylogin_loginpassword", "secret2");
        click(field(second, "xylogin_loginbutn"));
        // Waits both for the change-account answer and for the form to close, so the second login
        // is saved before the next form opens.
        waitUntil("second login", () -> txt(main).startsWith("切换登录操作 1001") && second.isFinishing());

        XYLoginActivity login = openForm(main);
        AutoCompleteTextView name = field(login, "xy_login_personname");
        // The form is filled with the most recent account.
        assertEquals("player02", name.getText().toString());
        click(field(login, "users"));
        assertTrue(name.isPopupShowing());
        ListAdapter adapter = name.getAdapter();
        assertEquals(2, adapter.getCount());
        // The drop-down order is not fixed, so the test looks up player01's index.
        int first = adapter.getItem(0).equals("player01") ? 0 : 1;
        name.setListSelection(first);
        // Picking an entry also fills in its saved password.
        name.performCompletion();
        assertEquals("player01", name.getText().toString());
        assertEquals("secret1", ((TextView) field(login, "xylogin_loginpassword")).getText().toString());

        View row = adapter.getView(first, null, null);
        click(text(row, "×"));
        assertEquals(1, adapter.getCount());
        assertEquals("player02", adapter.getItem(0));

        XYLoginActivity later = openForm(main);
        ListAdapter saved = ((AutoCompleteTextView) field(later, "xy_login_personname")).getAdapter();
        // A new form reads the stored list, which shows the deletion was saved.
        assertEquals(1, saved.getCount());
        assertEquals("player02", saved.getItem(0));
    }

    @Test
    public void activationButtonsReportToTheStatisticsServer() {
        TestActivity main = launch();
        // Waits for init's single report first, so the count starts at one.
        waitUntil("init's report", () -> server.reports().size() == 1);
        click(main.findViewById(R.id.appActive));
        click(main.findViewById(R.id.sdkActive));
        waitUntil("both reports", () -> server.reports().size() == 3);
        List<String> reports = server.reports();
        // The two button reports are sent in the background and may arrive in either order, so the
        // app activation can be at index 1 or 2.
        assertTrue(reports.toString(), reports.get(1).startsWith("activation ") || reports.get(2).startsWith("activation "));
        assertTrue(reports.toString(), reports.stream().anyMatch(r -> r.startsWith("sdkActivation ") && r.contains("\"appid\":\"6\"")));
    }
}
