/*
 * Drives the user centre after a login. signedIn creates the user on the server and signs in
 * through TestActivity. userCentre then opens XYLoginAccountActivity and waits until the account
 * tab has the server's data. Each test taps rows, tabs or dialog buttons and checks the views, the
 * stored preferences and the server's records. Two tests hold the server's monitor while leaving a
 * screen, so that replies arriving after the screen is destroyed are still handled.
 * XYLoginChangePass is reached through its rows, except the help form, which is built directly.
 */
package com.xy.xypay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.xy.server.StandInServer;
import com.xy.xycompaymiddleware.R;
import com.xy.xypay.activity.TestActivity;
import com.xy.xypay.activity.XYLoginAccountActivity;
import com.xy.xypay.activity.XYLoginAccountFragment;
import com.xy.xypay.activity.XYLoginChangePass;
import com.xy.xypay.activity.XYLoginForumFragment;
import com.xy.xypay.activity.XYLoginGiftFragment;
import com.xy.xypay.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logout, the user centre's tabs and XYLoginChangePass in its four forms. */
public class UserCentreTest extends SdkTestSupport {

    /**
     * The server's record for the user; tests read its uid, token, nick, password and phone after
     * actions change them.
     */
    private StandInServer.User user;
    private TestActivity main;

    /**
     * The nick is set before launch, so the account tab can show it only if it comes from the
     * server.
     */
    private void signedIn(String phone) {
        user = server.addUser("player01", "secret1", phone);
        user.nick = "老玩家";
        main = launch();
        signIn(main, "player01", "secret1");
    }

    /** TestActivity's 用户中心: XYLoginAccountActivity on its account tab, loaded. */
    private XYLoginAccountActivity userCentre() {
        return userCentreController().get();
    }

    /**
     * Returns the controller so a test can recreate or destroy the activity itself.
     */
    private ActivityController<XYLoginAccountActivity> userCentreController() {
        click(text(main.getWindow().getDecorView(), "用户中心"));
        ActivityController<XYLoginAccountActivity> centre = follow(main, XYLoginAccountActivity.class);
        XYLoginAccountFragment account = field(centre.get(), "accountFragment");
        // The account label holds only its prefix until the server's account data arrives.
        waitUntil("account info", () -> !"帐号：".equals(((TextView) field(account, "xylogin_textmane")).getText().toString()));
        return centre;
    }

    /**
     * Returns null until the WebView has been asked to load a page.
     */
    private static String url(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void accountTabShowsNickAndBoundPhoneFromTheServer() {
        signedIn("13800138000");
        XYLoginAccountFragment account = field(userCentre(), "accountFragment");
        assertEquals("老玩家", ((TextView) field(account, "login_username")).getText().toString());
        assertEquals("帐号：player01", ((TextView) field(account, "xylogin_textmane")).getText().toString());
        // With a bound phone the label reads 手机; the next test, which has no phone, expects it
        // empty.
        assertEquals("手机", ((TextView) field(account, "xylogin_hassetphone")).getText().toString());
        text(account.getView(), "忘记帐号或密码请联系客服");
    }

    @Test
    public void nickChangeReachesTheServerAndEmptyOrSpacedNicksAreRefused() {
        signedIn("");
        XYLoginAccountFragment account = field(userCentre(), "accountFragment");
        TextView nick = field(account, "login_username");
        assertEquals("", ((TextView) field(account, "xylogin_hassetphone")).getText().toString());

        click(field(account, "xylogin_edit"));
        // A nick containing a space is refused with a toast, and the previous nick is shown again.
        nick.setText("new nick");
        click(field(account, "changeNick"));
        assertEquals("用户名不能为空或者包含空格", ShadowToast.getTextOfLatestToast());
        assertEquals("老玩家", nick.getText().toString());

        click(field(account, "xylogin_edit"));
        // Saving without typing a new nick keeps the old one shown.
        click(field(account, "changeNick"));
        assertEquals("老玩家", nick.getText().toString());

        click(field(account, "xylogin_edit"));
        nick.setText("新昵称");
        click(field(account, "changeNick"));
        // The nick is stored only after the server answers, hence the wait; the server's record
        // changes too.
        waitUntil("the stored nick", () -> "新昵称".equals(PreferenceUtils.getNick(app)));
        assertEquals("新昵称", user.nick);
    }

    @Test
    public void nickAcceptedAfterTheUserLeftIsStoredAsSent() {
        signedIn("");
        ActivityController<XYLoginAccountActivity> centre = userCentreController();
        XYLoginAccountFragment account = field(centre.get(), "accountFragment");
        // While this thread holds the server's monitor, any server code synchronized on it must
        // wait, so the reply arrives after back and destroy.
        synchronized (server) {   // the server answers once the user has left
            click(field(account, "xylogin_edit"));
            ((TextView) field(account, "login_username")).setText("新昵称");
            click(field(account, "changeNick"));
            click(field(account, "xylogin_backgame"));
            centre.pause().stop().destroy();
        }
        // The nick still reaches preferences even though its screen is gone.
        waitUntil("the stored nick", () -> "新昵称".equals(PreferenceUtils.getNick(app)));
    }

    @Test
    public void recreatedUserCentreShowsOnlyItsTab() {
        signedIn("");
        ActivityController<XYLoginAccountActivity> centre = userCentreController();
        centre.recreate();
        idle();
        // The view with id 1 must hold exactly one shown child after recreation.
        ViewGroup container = centre.get().findViewById(1);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0).isShown());
    }

    @Test
    public void autoLoginSwitchFlipsTheStoredSwitch() {
        signedIn("");
        XYLoginAccountFragment account = field(userCentre(), "accountFragment");
        // The switch starts on: the first tap turns the stored flag off and shows this hint, and
        // the second tap turns it back on.
        click(field(account, "login_autologin"));
        assertFalse(PreferenceUtils.getLoding(app));
        assertEquals("开启后将自动使用最近登录游戏的帐号进入游戏", ((TextView) field(account, "autoshowtext")).getText().toString());
        click(field(account, "login_autologin"));
        assertTrue(PreferenceUtils.getLoding(app));
    }

    @Test
    public void rowsOpenTheirScreens() {
        signedIn("13800138000");
        XYLoginAccountActivity centre = userCentre();
        XYLoginAccountFragment account = field(centre, "accountFragment");
        // Each row and the showwhere extra it must pass; 1 is the help form, which
        // rechargeHistoryAndHelpLoadTheirPages starts directly.
        String[] rows = {"login_changpass", "login_account_secrity", "login_recharge_history"};
        int[] showwhere = {0, 2, 3};
        for (int i = 0; i < rows.length; i++) {
            click(field(account, rows[i]));
            // getNextStartedActivity consumes the intent, so each round sees only the start from
            // its own row.
            Intent intent = shadowOf(centre).getNextStartedActivity();
            assertEquals(XYLoginChangePass.class.getName(), intent.getComponent().getClassName());
            assertEquals(showwhere[i], intent.getIntExtra("com.xy.help.showwhere", -1));
        }
        // The loop already consumed the security row's intent, so the row is tapped again to check
        // that it carries the bound phone.
        click(field(account, "login_account_secrity"));
        assertEquals("13800138000", shadowOf(centre).getNextStartedActivity().getStringExtra("bundle_phonenumber"));
    }

    @Test
    public void forumAndGiftTabsLoadTheServersPagesAndBackGoesBackInThem() {
        signedIn("");
        XYLoginAccountActivity centre = userCentre();
        click(field(centre, "layoutform"));
        XYLoginForumFragment forum = field(centre, "forumFragment");
        WebView forumPage = field(forum, "mWebView");
        waitUntil("the forum page", () -> url(forumPage) != null);
        // The forum address carries app id 6, registered in the base class, along with the
        // signed-in uid and token.
        assertEquals("http://bbs.example/forum?appid=6&uid=" + user.uid + "&token=" + user.token, url(forumPage));

        // With page history to return to, back goes back in the page and the centre stays open.
        shadowOf(forumPage).setCanGoBack(true);
        centre.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(forumPage).getGoBackInvocations());
        assertFalse(centre.isFinishing());

        click(field(centre, "layoutgift"));
        XYLoginGiftFragment gift = field(centre, "giftFragment");
        WebView giftPage = field(gift, "mWebView");
        waitUntil("the gift page", () -> url(giftPage) != null);
        assertEquals("http://bbs.example/gift?appid=6&uid=" + user.uid + "&token=" + user.token, url(giftPage));
        // Switching to the gift tab hides the forum fragment rather than leaving both shown.
        assertTrue(forum.isHidden());
    }

    @Test
    public void giftPageRefusedAfterTheUserLeftIsToldAsAFailure() {
        signedIn("");
        ActivityController<XYLoginAccountActivity> centre = userCentreController();
        // Replaces the stored token so the gift page request is refused.
        PreferenceUtils.setToken(app, "expired");
        // Holding the server's monitor delays its reply until the activity is destroyed.
        synchronized (server) {
            click(field(centre.get(), "layoutgift"));
            centre.pause().stop().destroy();
        }
        // The refusal must still be shown as 连接失败 after the screen is gone.
        waitUntil("the failure", () -> "连接失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** XYLoginChangePass as the account tab's row opens it. */
    private XYLoginChangePass changePass(String row) {
        XYLoginAccountActivity centre = userCentre();
        click(field(field(centre, "accountFragment"), row));
        return follow(centre, XYLoginChangePass.class).get();
    }

    @Test
    public void changePasswordStoresTheNewTokenAndCloses() {
        signedIn("");
        XYLoginChangePass screen = changePass("login_changpass");
        type(screen, "xylogin_oldpassword", "secret1");
        type(screen, "xylogin_newpassword", "secret2");
        type(screen, "xylogin_newpassword_to", "secret3");
        click(field(screen, "xylogin_resetpass"));
        // The confirmation differs from the new password, so the screen refuses with a toast and
        // stays open.
        assertEquals("新密码不同或者为空", ShadowToast.getTextOfLatestToast());

        type(screen, "xylogin_newpassword_to", "secret2");
        click(field(screen, "xylogin_resetpass"));
        waitUntil("the screen to close", screen::isFinishing);
        assertEquals("secret2", user.password);
        // user.token is read after the change, so the stored token must be whatever the server
        // holds now.
        assertEquals(user.token, PreferenceUtils.getToken(app));
    }

    @Test
    public void accountSecurityBindsAPhoneWithTheSentCode() {
        signedIn("");
        XYLoginChangePass screen = changePass("login_account_secrity");
        assertEquals("绑定手机", ((TextView) field(screen, "title_text")).getText().toString());
        type(screen, "xylogin_phone_number", "13600136000");
        TextView getCode = field(screen, "xylogin_get_newcode");
        click(getCode);
        // The code button is disabled as soon as it is tapped, before the server answers.
        assertFalse("count-down running", getCode.isEnabled());
        // Waits until the server has issued a code and the button shows its count-down, which ends
        // in s.
        waitUntil("the code", () -> server.smsCode("13600136000") != null && getCode.getText().toString().endsWith("s"));

        // The code typed in is the one the server issued for this number.
        type(screen, "xylogin_phonecode", server.smsCode("13600136000"));
        click(field(screen, "xylogin_setphonenumber"));
        waitUntil("the bound view", () -> ((View) field(screen, "isBundle")).isShown());
        assertEquals("帐号安全", ((TextView) field(screen, "title_text")).getText().toString());
        assertEquals("手机号码：13600136000", ((TextView) field(screen, "userPhone")).getText().toString());
        assertEquals("13600136000", user.phone);
        // After binding, the button is enabled again.
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void accountSecurityWithABoundPhoneShowsIt() {
        signedIn("13800138000");
        XYLoginChangePass screen = changePass("login_account_secrity");
        // With a phone already bound, the bound view is shown straight after the screen starts,
        // with no wait.
        assertTrue(((View) field(screen, "isBundle")).isShown());
        assertEquals("手机号码：13800138000", ((TextView) field(screen, "userPhone")).getText().toString());
    }

    @Test
    public void rechargeHistoryAndHelpLoadTheirPages() {
        signedIn("");
        XYLoginChangePass history = changePass("login_recharge_history");
        WebView page = field(history, "mWebView");
        waitUntil("the history page", () -> url(page) != null);
        // Unlike the forum and gift pages, this address has an empty appid.
        assertEquals("http://pay.example/history?appid=&uid=" + user.uid + "&token=" + user.token, url(page));

        // No account row opens showwhere 1, so the help form is started directly; its page is
        // loaded during setup, without waiting.
        Intent intent = new Intent(app, XYLoginChangePass.class).putExtra("com.xy.help.showwhere", 1);
        ActivityController<XYLoginChangePass> help = org.robolectric.Robolectric.buildActivity(XYLoginChangePass.class, intent).setup();
        assertEquals("帮助", ((TextView) field(help.get(), "title_text")).getText().toString());
        assertEquals("http://help.example/cdk/help", url(field(help.get(), "mWebView")));
    }

    @Test
    public void logoutExitAnswers1001WithTheUid() {
        signedIn("");
        click(text(main.getWindow().getDecorView(), "退出"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // 退出游戏 answers 1001 with the signed-in uid.
        click(text(dialog, "退出游戏"));
        assertEquals("退出操作 1001;退出游戏;openUid:" + user.uid,
                ((TextView) main.findViewById(R.id.txt)).getText().toString());
    }

    @Test
    public void logoutForumAnswers1002AndOpensTheForumTab() {
        signedIn("");
        click(text(main.getWindow().getDecorView(), "退出"));
        click(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "进入论坛"));
        // 进入论坛 answers 1002 with a null openUid and starts the user centre on its forum tab.
        assertEquals("退出操作 1002;进入论坛;openUid:null", ((TextView) main.findViewById(R.id.txt)).getText().toString());
        XYLoginAccountActivity centre = follow(main, XYLoginAccountActivity.class).get();
        // now_show_view is static and reports which tab the new centre shows.
        assertEquals(2, XYLoginAccountActivity.now_show_view);
        assertTrue(((XYLoginForumFragment) field(centre, "forumFragment")).isVisible());
    }
}
