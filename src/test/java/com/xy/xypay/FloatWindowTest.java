/*
 * Drives FloatWindowService under Robolectric as it runs after a real login. The SDK's own start
 * intent is replayed, the process's foreground state is faked through the activity manager shadow,
 * and the ball's windows are read back from the window manager shadow. The tests check visibility
 * inside and outside the app, the tap menu and its targets, hiding, dragging, the picture
 * rotation, thread cleanup on destroy, and the ad list shown by the logout dialog. The service's
 * private fields are read through field, so renaming them breaks these tests.
 */
package com.xy.xypay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xy.xypay.activity.TestActivity;
import com.xy.xypay.activity.XYLoginAccountActivity;
import com.xy.xypay.activity.XYLoginChangePass;
import com.xy.xypay.anim.Rotate3d;
import com.xy.xypay.service.FloatWindowService;
import com.xy.xypay.utils.PreferenceUtils;
import com.xy.xypay.utils.XYPaySDK;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/** The floating ball as the SDK starts it after login. */
public class FloatWindowTest extends SdkTestSupport {

    /**
     * Kept so that a test can deliver later intents to, or destroy, the same service that
     * ballAfterLogin created.
     */
    private ServiceController<FloatWindowService> controller;
    private FloatWindowService service;

    /**
     * Whether this app is in front, as a current release reports it: the task list holds only the
     * app's own task either way, and the process's importance tells.
     */
    private void inFront(boolean front) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app.getPackageName(), app.getPackageName() + ".Main");
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ShadowActivityManager manager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // Both lists are replaced on every call, so the latest call decides what the service sees.
        manager.setTasks(List.of(task));
        manager.setProcesses(List.of(process));
    }

    /** The threads that run the ball's picture switch. */
    private static Set<Thread> switchers() {
        // Matches any thread whose current stack holds a frame of the SwitchPic inner class,
        // whatever the thread is named.
        return Thread.getAllStackTraces().entrySet().stream()
                .filter(e -> Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().endsWith("FloatWindowService$SwitchPic")))
                .map(Map.Entry::getKey).collect(Collectors.toSet());
    }

    /** Login, then the service started with the intent the SDK sent. */
    private TestActivity ballAfterLogin() {
        server.addUser("player01", "secret1", "");
        TestActivity main = launch();
        signIn(main, "player01", "secret1");
        inFront(true);
        // lastRequest drains the queue of started services, so later lastRequest calls see only
        // intents sent after this point.
        controller = Robolectric.buildService(FloatWindowService.class, lastRequest(FloatWindowService.OPERATION_SHOW));
        // startCommand(0, 1) runs onStartCommand with the replayed intent, as a first start would.
        service = controller.create().startCommand(0, 1).get();
        idle();
        return main;
    }

    /** The last start of the service with this operation, as FloatingWindow sent it. */
    private Intent lastRequest(int operation) {
        Intent found = null;
        // Loops until no started service is left and keeps the last match, so earlier requests
        // with the same operation are consumed too; the test fails if none matched.
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            if (intent.getIntExtra(FloatWindowService.OPERATION, 0) == operation) {
                found = intent;
            }
        }
        assertNotNull("a request " + operation, found);
        return found;
    }

    private List<View> windows() {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // Only TYPE_TOAST windows count, the type the ball and its menu use; any other view the
        // shadow tracks is ignored.
        return wm.getViews().stream().filter(view -> ((WindowManager.LayoutParams) view.getLayoutParams()).type
                == WindowManager.LayoutParams.TYPE_TOAST).collect(Collectors.toList());
    }

    @Test
    public void ballIsShownOnlyWhileThisAppIsInFront() {
        ballAfterLogin();
        View ball = field(service, "homeContainer");
        assertEquals(List.of(ball), windows());

        inFront(false);
        // Advancing the main looper by a second lets the service's repeated foreground check run
        // and remove the ball.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(windows().isEmpty());

        inFront(true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of(ball), windows());
    }

    @Test
    public void stickyRestartWithoutAnIntentStillHidesTheBallOutsideTheApp() {
        launch();
        inFront(false);
        // The service is built without an intent and then started with null, so it must cope with
        // a missing intent. The earlier launch only ensures init has run.
        service = Robolectric.buildService(FloatWindowService.class).create().get();
        service.onStartCommand(null, 0, 1);   // how the system restarts a sticky service
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(windows().isEmpty());
    }

    @Test
    public void destroyedServiceLeavesNoSwitchingThreadBehind() throws Exception {
        // The snapshot excludes switching threads left behind by earlier tests in the same JVM.
        Set<Thread> before = switchers();
        ballAfterLogin();
        // Waits until at least one switcher exists that was not in the snapshot.
        waitUntil("the switching thread", () -> !before.containsAll(switchers()));
        Set<Thread> started = switchers();
        started.removeAll(before);
        controller.destroy();
        for (Thread thread : started) {
            // Each new thread gets two seconds to end after destroy; one still alive fails the
            // test.
            thread.join(2000);
            assertFalse(thread.isAlive());
        }
    }

    @Test
    public void tapOpensTheMenuWhoseItemsOpenTheirScreens() {
        ballAfterLogin();
        // Tapping the ball swaps its window for the menu, so exactly one window remains.
        click(field(service, "floatViewHome"));
        LinearLayout menu = field(service, "floatViewItem");
        assertEquals(List.of(menu), windows());

        // Children follow the menu layout: 1 gift, 2 forum, 3 account, 4 help, 5 hide, and 0 back
        // to the ball.
        click(menu.getChildAt(1));
        Intent gift = shadowOf(app).getNextStartedActivity();
        assertEquals(XYLoginAccountActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals(XYLoginAccountActivity.Extra_GIFT, gift.getIntExtra(XYLoginAccountActivity.Extra_Selected, 0));
        // Opening a screen also asks the service to hide the ball; lastRequest fails if that
        // intent was not sent.
        lastRequest(FloatWindowService.OPERATION_HIDE);

        click(menu.getChildAt(2));
        assertEquals(XYLoginAccountActivity.Extra_BBS,
                shadowOf(app).getNextStartedActivity().getIntExtra(XYLoginAccountActivity.Extra_Selected, 0));
        click(menu.getChildAt(3));
        Intent account = shadowOf(app).getNextStartedActivity();
        assertEquals(XYLoginAccountActivity.class.getName(), account.getComponent().getClassName());
        // The account page opens without a preselected tab.
        assertFalse(account.hasExtra(XYLoginAccountActivity.Extra_Selected));
        click(menu.getChildAt(4));
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals(XYLoginChangePass.class.getName(), help.getComponent().getClassName());
        assertEquals(1, help.getIntExtra("com.xy.help.showwhere", 0));

        click(menu.getChildAt(0));
        assertEquals(List.of((View) field(service, "homeContainer")), windows());
    }

    @Test
    public void hideRemovesTheBallAndStoresTheSwitchOff() {
        ballAfterLogin();
        click(field(service, "floatViewHome"));
        LinearLayout menu = field(service, "floatViewItem");
        // The hide item stores the off switch at once, but the window goes away only when the HIDE
        // intent reaches the service, which the test delivers by hand.
        click(menu.getChildAt(5));
        assertFalse(PreferenceUtils.isFloatWindowShowing(app));
        // withIntent on the same controller hands the request to the live service; startId 2
        // follows the first start.
        controller.withIntent(lastRequest(FloatWindowService.OPERATION_HIDE)).startCommand(0, 2);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(windows().isEmpty());
    }

    @Test
    public void dragMovesTheWindowAndIsNoTap() {
        ballAfterLogin();
        ImageView home = field(service, "floatViewHome");
        WindowManager.LayoutParams params = field(service, "params");
        int x = params.x;
        int y = params.y;
        long now = SystemClock.uptimeMillis();
        // A drag of 30 px right and 10 px up, from (100,200) to (130,190).
        home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 130, 190, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 130, 190, 0));
        idle();
        // The window moves by the same delta. Only the ball window remains, so the release was not
        // taken as a tap that opens the menu.
        assertEquals(x + 30, params.x);
        assertEquals(y - 10, params.y);
        assertEquals(List.of((View) field(service, "homeContainer")), windows());
    }

    @Test
    public void pictureSwitchTurnsThroughRotate3dToTheNextPicture() {
        ballAfterLogin();
        ImageView home = field(service, "floatViewHome");
        Handler handler = field(service, "mHandler");
        handler.sendEmptyMessage(900);   // what SwitchPic asks for every few seconds
        idle();
        // The turn starts as soon as the message is handled.
        assertTrue(home.getAnimation() instanceof Rotate3d);
        // After 1100 ms of looper time, the picture must be the second entry of switchPics and the
        // view must still carry a Rotate3d animation.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        List<Bitmap> pictures = field(service, "switchPics");
        assertSame(pictures.get(1), ((BitmapDrawable) home.getDrawable()).getBitmap());
        assertTrue(home.getAnimation() instanceof Rotate3d);
    }

    @Test
    public void adListLandsInTheCacheThatLogoutShows() throws Exception {
        server.addAd("http://game.example/event");
        TestActivity main = ballAfterLogin();
        // The ad list arrives in the background after login, so the test waits for the cache. The
        // cached entries use the keys imgUrl and link.
        waitUntil("the ad cache", () -> !PreferenceUtils.getAd(app).isEmpty());
        JSONObject cached = new JSONArray(PreferenceUtils.getAd(app)).getJSONObject(0);
        assertEquals("http://api.example/ad/1.png", cached.getString("imgUrl"));
        assertEquals("http://game.example/event", cached.getString("link"));

        // The exit button opens the logout dialog, whose image comes from the cached ad.
        click(text(main.getWindow().getDecorView(), "退出"));
        ImageView image = latestDialogsImage();
        // the stand-in's ad is 308 px wide, the default exit_ad_img 616
        waitUntil("the ad image", () -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 308);
        click(image);
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://game.example/event", link.getDataString());
        // Clicking the image starts exactly one activity, the view of the ad's link.
        assertNull(shadowOf(main).getNextStartedActivity());

        // the same from a context that is no activity
        XYPaySDK.logout(app, result -> { });
        click(latestDialogsImage());
        Intent fromApp = shadowOf(app).getNextStartedActivity();
        assertEquals("http://game.example/event", fromApp.getDataString());
        // Started from a context that is not an activity, the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((fromApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private ImageView latestDialogsImage() {
        ImageView ad = null;
        // Walks the latest dialog's whole view tree and keeps the last ImageView met, or null when
        // there is none.
        for (View view : all(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            if (view instanceof ImageView) {
                ad = (ImageView) view;
            }
        }
        return ad;
    }
}
