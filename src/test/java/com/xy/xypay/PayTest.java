/*
 * Exercises XYPaySDK.pay from TestActivity against the server. The argument checks call the SDK
 * directly through checkCodes, using validArgs with one or two fields changed. The three outcome
 * tests take a different path: they sign in, tap TestActivity's pay button, follow into
 * XYPayCenterActivity, and then either tap 立即支付 or press back. After that they wait for the
 * outcome dialog and read the result code that TestActivity prints. The orders recorded on the
 * server show what the pay centre sent.
 */
package com.xy.xypay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.xy.server.StandInServer;
import com.xy.xycompaymiddleware.R;
import com.xy.xypay.activity.TestActivity;
import com.xy.xypay.activity.XYPayCenterActivity;
import com.xy.xypay.bean.PayArgsCheckResult;
import com.xy.xypay.bean.XPayArg;
import com.xy.xypay.inters.XYPayCallback;
import com.xy.xypay.utils.XYPaySDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The argument check, the pay centre and its three outcomes. */
public class PayTest extends SdkTestSupport {

    /**
     * Set by openPayCentre, so the tests can compare the uid the server assigned with what the SDK
     * and the order carry.
     */
    private StandInServer.User user;

    /**
     * Reads TestActivity's result line; the assertions compare it with its exact tab spacing.
     */
    private static String txt(TestActivity main) {
        return ((TextView) main.findViewById(R.id.txt)).getText().toString();
    }

    /** Login, then TestActivity's pay button: the check answers 0 and the pay centre opens. */
    private XYPayCenterActivity openPayCentre(TestActivity main) {
        user = server.addUser("player01", "secret1", "");
        signIn(main, "player01", "secret1");
        // The pay button sends TestActivity's own arguments, not validArgs, so the expected amount
        // and order id below come from those.
        click(main.findViewById(R.id.payBtn));
        // The check's 0 is already on TestActivity's result line before the pay centre is
        // followed.
        assertEquals("检测参数:\t\t0\t\t\t正常", txt(main));
        return follow(main, XYPayCenterActivity.class).get();
    }

    /**
     * Unlike outcomeShown, this asserts the latest dialog is showing and has no null check, so
     * call it only after a dialog has opened.
     */
    private static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /**
     * Polled by waitUntil: it is false while no dialog exists or while the shown one lacks the
     * 返回游戏 button that both outcome dialogs carry.
     */
    private static boolean outcomeShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && all(dialog.getWindow().getDecorView()).stream()
                .anyMatch(view -> view instanceof TextView && "返回游戏".contentEquals(((TextView) view).getText()));
    }

    /**
     * The list is returned right after pay, so it holds only codes that onStart delivered during
     * the pay call itself.
     */
    private static List<Integer> checkCodes(TestActivity main, XPayArg args) {
        List<Integer> codes = new ArrayList<>();
        XYPaySDK.pay(main, args, new XYPayCallback() {
            public void onStart(PayArgsCheckResult result) {
                codes.add(result.getCode());
            }

            public void onPayFinished(int resultCode) {
            }
        });
        return codes;
    }

    /**
     * Arguments that pass every field check; each case below blanks one or two of them.
     */
    private static XPayArg validArgs() {
        XPayArg arg = new XPayArg();
        arg.APP_USER_ID = "2";
        arg.NOTIFY_URI = "http://adapi.paygate.example/api/payCallback";
        arg.AMOUNT = "6.00";
        arg.APP_NAME = "示例游戏";
        arg.APP_ORDER_ID = "A-1";
        arg.APP_USER_NAME = "测试玩家";
        arg.OPEN_UID = "10001";
        arg.PRODUCT_ID = "1";
        arg.PRODUCT_NAME = "紫宝石";
        return arg;
    }

    @Test
    public void argumentCheckAnswersTheFirstFailingField() {
        TestActivity main = launch();
        XPayArg noName = validArgs();
        noName.APP_NAME = "";
        assertEquals(List.of(1004), checkCodes(main, noName));
        XPayArg noProduct = validArgs();
        noProduct.PRODUCT_ID = null;
        noProduct.NOTIFY_URI = null;
        // Two fields are missing here, yet the callback reports a single code.
        assertEquals(List.of(1008), checkCodes(main, noProduct));
        assertEquals("not logged in", List.of(1012), checkCodes(main, validArgs()));
        // None of the failing checks starts the pay centre.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void unpaidOrderEndsWith5001() throws Exception {
        TestActivity main = launch();
        XYPayCenterActivity pay = openPayCentre(main);
        View screen = pay.getWindow().getDecorView();
        text(screen, "游戏：示例游戏");
        text(screen, "商品：紫宝石");
        text(screen, "金额：0.01元");
        assertEquals(user.uid, XYPaySDK.getUid());
        // The SDK's real pay arguments join the signed-in uid to "|2", and the same value reaches
        // the server's order below.
        assertEquals(user.uid + "|2", XYPaySDK.getRealPayAgs().OPEN_UID);

        click(text(screen, "立即支付"));
        // The payment goes to the server, so the test polls until the outcome dialog appears.
        waitUntil("the outcome dialog", PayTest::outcomeShown);
        JSONObject order = server.orders().get(0);
        assertEquals(user.uid + "|2", order.getString("OPEN_UID"));
        assertEquals("1000000001", order.getString("APP_ORDER_ID"));
        assertEquals("http://adapi.paygate.example/api/payCallback", order.getString("APP_CALLBACK_URL"));
        // Nothing marked this order paid, so the server keeps status 0 and the dialog asks whether
        // to give up.
        assertEquals(0, order.getInt("status"));

        View dialog = dialogView();
        text(dialog, "支付尚未完成,您确定放弃此次支付吗?");
        click(text(dialog, "返回游戏"));
        assertEquals("支付操作\t\t5001\t\t\t支付失败", txt(main));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void orderPaidByTheTestEndsWith5000WithAmountAndOrderId() throws Exception {
        // The id matches the APP_ORDER_ID that the unpaid test reads from its order, so the server
        // reports this test's order as paid.
        server.markPaid("1000000001");
        TestActivity main = launch();
        XYPayCenterActivity pay = openPayCentre(main);
        click(text(pay.getWindow().getDecorView(), "立即支付"));
        waitUntil("the outcome dialog", PayTest::outcomeShown);
        // orderid is the server's own id, separate from APP_ORDER_ID, and the success hint must
        // end with it.
        String orderId = server.orders().get(0).getString("orderid");

        View dialog = dialogView();
        text(dialog, "支付成功");
        assertTrue(all(dialog).stream().map(view -> view instanceof TextView ? ((TextView) view).getText().toString() : "")
                .anyMatch(hint -> hint.startsWith("已经成功支付0.01元,") && hint.endsWith("订单编号:" + orderId)));
        click(text(dialog, "返回游戏"));
        assertEquals("支付操作\t\t5000\t\t\t支付成功", txt(main));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void backAsksFirstAndCancelEndsWith5002() {
        TestActivity main = launch();
        XYPayCenterActivity pay = openPayCentre(main);
        // The first back only asks; 继续支付 closes the dialog and leaves the pay centre running.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        click(text(dialogView(), "继续支付"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(pay.isFinishing());

        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        View dialog = dialogView();
        text(dialog, "确定退出");
        click(text(dialog, "取消支付"));
        // This line has one tab before the code, where the 5000 and 5001 lines have two.
        assertEquals("支付操作\t5002\t\t\t支付取消", txt(main));
        assertTrue(pay.isFinishing());
        // Cancelling before 立即支付 leaves the server's order list empty.
        assertTrue(server.orders().isEmpty());
    }
}
