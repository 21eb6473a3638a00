package cn.ixnolin.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixnolin.school.api.ApiClient;
import cn.ixnolin.school.ui.HomeActivity;
import cn.ixnolin.school.ui.LoginActivity;
import cn.ixnolin.school.ui.fragment.HomeTabManageFragment;
import cn.ixnolin.stub.server.SchoolServer;

import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Joins the tests to the app as a person meets it: the stand-in server on this machine, the
 * app pointed at it by the api.url setting, the login form, and a main looper that is run until
 * what the test waits for has happened.
 */
public final class TestSupport {

    private static SchoolServer server;
    private static Application lastApplication;

    private TestSupport() {
    }

    /** The running server; its data, the login cookie and the event subscribers are new in each test. */
    public static SchoolServer server() {
        if (server == null) {
            server = SchoolServer.start("127.0.0.1", 0);
            System.setProperty("api.url", "http://127.0.0.1:" + server.getPort() + "/school/");
        }
        Application application = RuntimeEnvironment.getApplication();
        if (application != lastApplication) {
            lastApplication = application;
            server.reset();
            ApiClient.setCookie(null);
            forgetSubscribers();
        }
        return server;
    }

    /** Activities of earlier tests are never destroyed, so their subscriptions are dropped here. */
    private static void forgetSubscribers() {
        try {
            for (String name : new String[]{"subscriptionsByEventType", "typesBySubscriber"}) {
                Field field = EventBus.class.getDeclaredField(name);
                field.setAccessible(true);
                ((Map<?, ?>) field.get(EventBus.getDefault())).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, with its clock, until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            sleep();
        }
    }

    /** Lets requests and loads in flight, and the posts they make, run out. */
    public static void settle() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Logs in through the login form with the school's admin account and opens the home screen. */
    public static HomeActivity login() {
        server();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile)).setText("13900000001");
        ((EditText) login.findViewById(R.id.password)).setText("admin123");
        ((EditText) login.findViewById(R.id.school_no)).setText("008023");
        login.findViewById(R.id.login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, HomeActivity.class);
    }

    /** The activity that {@code from} started, checked to be {@code cls}, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    // ---- steps that the job tests share ----

    /** Logs in, opens the manage tab and the module with this title. */
    static <T extends Activity> T openModule(String title, Class<T> cls) {
        HomeActivity home = login();
        home.findViewById(R.id.tab_manage).performClick();
        RecyclerView grid = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeTabManageFragment) {
                grid = f.getView().findViewById(R.id.list);
            }
        }
        rowWith(grid, R.id.title, title).performClick();
        return next(home, cls);
    }

    /**
     * The shown row whose view {@code id} reads {@code text}, once it is there; scrolls down as a
     * person would (which loads further pages), and back to the top at the end, until it shows.
     */
    static View rowWith(final RecyclerView list, final int id, final String text) {
        final View[] found = new View[1];
        list.scrollToPosition(0);
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView v = list.getChildAt(i).findViewById(id);
                if (v != null && text.equals(v.getText().toString())) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            if (list.canScrollVertically(1)) {
                list.scrollBy(0, Math.max(1, list.getHeight() / 2));
            } else {
                list.scrollToPosition(0);
            }
            return false;
        });
        return found[0];
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static void menu(Activity a, int id) {
        a.onOptionsItemSelected(new RoboMenuItem(id));
    }

    /** Answers 是 in the confirmation dialog on screen (either AlertDialog), returning its message. */
    static String answerYes() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /** Opens the list picker sheet of {@code layout} and picks the entry with this text. */
    static void pick(Activity a, int layout, String entry) {
        a.findViewById(layout).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        rowWith(list, R.id.name, entry).performClick();
    }

    /** Opens the picker sheet of {@code layout} and taps its option {@code option}. */
    static void pick(Activity a, int layout, int option) {
        a.findViewById(layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    /** Hands the result of {@code child}, started for a result by {@code from}, back to it. */
    static void returnResult(Activity from, Intent request, Activity child) {
        waitFor(child::isFinishing);
        shadowOf(from).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static String error(Activity a, int id) {
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /**
     * Runs the step while the server answers HTTP 500 to each request that reads one of the
     * tables, until the app has toasted that status {@code toasts} times; then the tables work again.
     */
    static void serverError(int toasts, Runnable step, String... tables) {
        int before = ShadowToast.shownToastCount();
        for (String t : tables) server().table(t).add(0, null);
        try {
            step.run();
            waitFor(() -> ShadowToast.shownToastCount() >= before + toasts);
        } finally {
            for (String t : tables) server().table(t).remove(null);
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.http_status_code_error, 500),
                ShadowToast.getTextOfLatestToast());
    }

    /** The server's row of {@code table} whose {@code key} holds {@code value}, or null. */
    static JSONObject row(String table, String key, Object value) {
        for (JSONObject r : server().table(table)) {
            if (String.valueOf(value).equals(r.getString(key))) return r;
        }
        return null;
    }

    /** Logs in, then opens {@code cls} (with {@code intent}'s extras when given). */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        login();
        return (intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent)).setup().get();
    }

    /** The fragment of {@code cls} shown in {@code a}, once its view is there. */
    static <T extends Fragment> T page(final FragmentActivity a, final Class<T> cls) {
        final Object[] found = new Object[1];
        waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return cls.cast(found[0]);
    }
}
