/*
 * Shared Robolectric base for the SDK's screen tests. Before each test it starts a fresh server
 * and clears the SDK's static state; after each test it stops the server. The helpers drive
 * screens as a user would. launch starts TestActivity, and follow starts whichever activity the
 * previous screen requested. click and type act on views found by their text or by field name.
 * waitUntil advances the main looper in steps while worker threads answer. Tests must call follow
 * in the same order the screens request their activities.
 */
package com.xy.xypay;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.xy.server.StandInServer;
import com.xy.xycompaymiddleware.R;
import com.xy.xypay.activity.TestActivity;
import com.xy.xypay.activity.XYLoginActivity;
import com.xy.xypay.activity.XYPayCenterActivity;
import com.xy.xypay.utils.StringUtils;
import com.xy.xypay.utils.XYPaySDK;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh stand-in server that the JVM reaches as its http proxy, with the
 * manifest's app id (6) set up on it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestSupport {

    /**
     * A new server is created for each test; subclasses add users and read orders through it.
     */
    protected StandInServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().useAsProxy();
        server.registerApp("6");
        app = RuntimeEnvironment.getApplication();
        // the SDK's statics outlive a test in Robolectric's class loader: start each test as a new process
        ReflectionHelpers.setStaticField(XYPaySDK.class, "hasInit", false);
        ReflectionHelpers.setStaticField(XYPaySDK.class, "loginCallback", null);
        ReflectionHelpers.setStaticField(XYPayCenterActivity.class, "mPayCallback", null);
        // A click time left over from an earlier test could make the double-click guard drop the
        // new test's first click.
        ReflectionHelpers.setStaticField(StringUtils.class, "lastClickTime", 0L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** TestActivity as the launcher starts it (its onCreate runs XYPaySDK.init). */
    protected TestActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup runs create, start and resume; idle then runs whatever those steps posted to the
        // main looper.
        TestActivity activity = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** TestActivity's 登录 with a saved account: the login form, name and password, 1001. */
    protected XYLoginActivity signIn(TestActivity main, String name, String password) {
        click(main.findViewById(R.id.button));
        XYLoginActivity login = follow(main, XYLoginActivity.class).get();
        waitUntil("the login form", () -> ((View) field(login, "xylogin_loginmain")).isShown());
        // The login screen builds its views in code, so its fields are reached by their declared
        // names through reflection.
        type(login, "xy_login_personname", name);
        type(login, "xylogin_loginpassword", password);
        click(field(login, "xylogin_loginbutn"));
        TextView txt = main.findViewById(R.id.txt);
        // Success is read from TestActivity's result line, and the login screen is returned in
        // whatever state it reached.
        waitUntil("login 1001", () -> txt.getText().toString().startsWith("登录操作 1001"));
        return login;
    }

    /** Starts the activity that the given one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each start can be followed
        // only once and a later call sees the next start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected a start of " + type.getSimpleName() + ", got " + intent);
        }
        // The activity is built from the same intent, so its extras reach the started activity.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /** A view (or other field) of a screen that builds its views in code. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object screen, String name) {
        // The name must match the declared field exactly; the unchecked cast fails only where the
        // caller uses the value as the wrong type.
        return (T) ReflectionHelpers.getField(screen, name);
    }

    /**
     * Sets the text directly, without any key events.
     */
    protected static void type(Object screen, String name, String text) {
        ((TextView) field(screen, name)).setText(text);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets worker threads answer and the main looper handle what they posted, as time goes on. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // The 15 s deadline is wall-clock time, while each round advances the main looper's clock
        // by 100 ms. The 20 ms sleep gives worker threads real time to reply. The condition is
        // checked after idling, so any results the workers posted have already been handled.
        long end = System.nanoTime() + 15_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** A user's tap: after a pause, so the SDK's double-click guard lets it through. */
    protected static void click(View view) {
        // 600 ms of looper time passes before the tap, and idle then runs what the tap posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        idle();
    }

    /**
     * Depth-first, with each parent before its children and the root included.
     */
    protected static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(all(((ViewGroup) root).getChildAt(i)));
            }
        }
        return views;
    }

    /** The view with this text, or fails. */
    protected static TextView text(View root, String text) {
        for (View view : all(root)) {
            // contentEquals compares characters, so styled text matches too; the first match in
            // tree order wins.
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return (TextView) view;
            }
        }
        throw new AssertionError("no view with text " + text);
    }
}
