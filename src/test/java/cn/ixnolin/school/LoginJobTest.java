/*
 * Exercises login and account screens against the test server. The cases are a full login, field
 * checks and a rejected password, a login against a closed port, the one-tap test account,
 * changing the password, and logout. A full login must leave a current user and a cookie without
 * storing the password in default preferences. setUp only makes the server ready; each test then
 * builds its own LoginActivity or logs in through TestSupport.login(). The password change is
 * verified by calling the API service directly, independent of any screen.
 */
package cn.ixnolin.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.EditText;

import cn.ixnolin.school.api.ApiClient;
import cn.ixnolin.school.model.User;
import cn.ixnolin.school.ui.HomeActivity;
import cn.ixnolin.school.ui.LoginActivity;
import cn.ixnolin.school.ui.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Logging in, the test account, changing the password, logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * Casts to EditText so tests can set text on form fields and read the errors shown on them.
     */
    private static EditText field(android.app.Activity a, int id) {
        return (EditText) a.findViewById(id);
    }

    @Test
    public void loginWithPhonePasswordAndSchool() {
        TestSupport.login();
        assertEquals("顺风驾校", User.getCurrentUser().getName());
        assertTrue(ApiClient.getCookie() != null);
        // Scans every value in the default shared preferences; the typed password must not be
        // among them.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getAll().containsValue("admin123"));
    }

    @Test
    public void loginRejectsEmptyPhoneAndWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        field(login, R.id.mobile).setText("");
        field(login, R.id.password).setText("admin123");
        field(login, R.id.school_no).setText("008023");
        login.findViewById(R.id.login).performClick();
        // The assertion runs straight after the click without waiting, so the empty phone is
        // caught on the form before any request.
        assertEquals(login.getString(R.string.error_required_phone), field(login, R.id.mobile).getError().toString());

        field(login, R.id.mobile).setText("13900000001");
        field(login, R.id.password).setText("wrong-password");
        login.findViewById(R.id.login).performClick();
        // The server's rejection arrives asynchronously, so the test waits for a toast before
        // reading it.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A rejected login starts no activity and leaves no current user.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(User.getCurrentUser());
    }

    @Test
    public void loginWithoutServerShowsTheNetworkError() throws Exception {
        // Binding to port 0 makes the system choose a free port, and closing it at once leaves a
        // port that refuses connections.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        String url = System.getProperty("api.url");
        // The API base address is pointed at the closed port; finally restores the old value so
        // later tests reach the test server again.
        System.setProperty("api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/school/");
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            field(login, R.id.mobile).setText("13900000001");
            field(login, R.id.password).setText("admin123");
            field(login, R.id.school_no).setText("008023");
            login.findViewById(R.id.login).performClick();
            TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // The toast must contain the port number, so the connection error text reaches the
            // user rather than a generic message.
            assertTrue(ShadowToast.getTextOfLatestToast().contains(String.valueOf(closed.getLocalPort())));
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            System.setProperty("api.url", url);
        }
    }

    @Test
    public void loginWithTestAccount() {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The test-account button logs in without any typed fields; the username stored in
        // AppConfig is checked afterwards.
        login.findViewById(R.id.test_account).performClick();
        // Login is asynchronous, so the test waits until an activity start is queued before taking
        // it.
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        TestSupport.next(login, HomeActivity.class);
        assertEquals("13800000000", AppConfig.getUsername());
        assertTrue(User.getCurrentUser() != null);
    }

    @Test
    public void changePassword() throws Exception {
        SettingActivity setting = openSetting();
        setting.findViewById(R.id.change_password).performClick();
        // With the old password left empty, the click puts an error on that field at once.
        assertEquals("请输入原密码", TestSupport.error(setting, R.id.old_password));

        field(setting, R.id.old_password).setText("admin123");
        field(setting, R.id.new_password).setText("secret456");
        setting.findViewById(R.id.change_password).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The new password must now log in and the old one must fail, both checked straight
        // against the service.
        assertTrue(ApiClient.getService().login("13900000001", "secret456", "008023").execute().body().isSuccess());
        assertTrue(!ApiClient.getService().login("13900000001", "admin123", "008023").execute().body().isSuccess());
    }

    @Test
    public void logout() {
        final SettingActivity setting = openSetting();
        setting.findViewById(R.id.logout).performClick();
        TestSupport.waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
        TestSupport.next(setting, LoginActivity.class);
        // Logout finishes the setting screen and clears both the current user and the cookie.
        assertTrue(setting.isFinishing());
        assertNull(User.getCurrentUser());
        assertNull(ApiClient.getCookie());
    }

    /**
     * Logs in, switches to the me tab, then opens settings from its entry, the order in which a
     * user reaches that screen.
     */
    private static SettingActivity openSetting() {
        HomeActivity home = TestSupport.login();
        home.findViewById(R.id.tab_me).performClick();
        home.findViewById(R.id.setting).performClick();
        return TestSupport.next(home, SettingActivity.class);
    }
}
