/*
 * Drives the staff-role screens and the login screen under Robolectric. Every test first calls
 * TestSupport.server(), and the fixed counts asserted later depend on that.
 * rolesMembersAddAndDelete goes from the role list to the add form, then into one role's members,
 * and deletes one of them, checking each step on screen and in the stored rows.
 * refusedTestAccountShowsServerMessage changes the stored password so the test-account login is
 * refused, then checks that the server's message appears as a toast and that no next screen opens.
 */
package cn.ixnolin.school;

import static cn.ixnolin.school.TestSupport.menu;
import static cn.ixnolin.school.TestSupport.openModule;
import static cn.ixnolin.school.TestSupport.pick;
import static cn.ixnolin.school.TestSupport.row;
import static cn.ixnolin.school.TestSupport.rowWith;
import static cn.ixnolin.school.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import cn.ixnolin.school.ui.AddingRoleActivity;
import cn.ixnolin.school.ui.LoginActivity;
import cn.ixnolin.school.ui.RoleEntityActivity;
import cn.ixnolin.school.ui.RoleManageActivity;
import cn.ixnolin.school.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Staff roles and their members, and the test-account login the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void rolesMembersAddAndDelete() {
        RoleManageActivity roles = openModule("人员管理", RoleManageActivity.class);
        // The list fills asynchronously, so the test waits for all five roles before acting on it.
        TestSupport.waitFor(() -> roles.getItemCount() == 5);

        menu(roles, R.id.action_add);
        // peekNextStartedActivityForResult leaves the started intent queued, so next() on the
        // following line can still take it; the request code shows the form was started for a
        // result.
        assertEquals(Constants.ADDING_ROLE, shadowOf(roles).peekNextStartedActivityForResult().requestCode);
        AddingRoleActivity add = TestSupport.next(roles, AddingRoleActivity.class);
        type(add, R.id.role_name, "吴小梅");
        type(add, R.id.role_mobile, "13900000006");
        pick(add, R.id.position_layout, R.id.role_5);
        add.findViewById(R.id.role_add).performClick();
        TestSupport.waitFor(add::isFinishing);
        // The role chosen through the role_5 option is stored as cate 5 on the new role_users row.
        assertEquals(5, row("role_users", "name", "吴小梅").getIntValue("cate"));

        rowWith(roles.getRecyclerView(), R.id.title, "门店经理").performClick();
        RoleEntityActivity members = TestSupport.next(roles, RoleEntityActivity.class);
        assertEquals("门店经理", members.getTitle().toString());
        RecyclerView rows = members.getRecyclerView();
        // Three members: the role's seeded members plus the one just added, whose row is then
        // looked up by name.
        TestSupport.waitFor(() -> members.getItemCount() == 3);
        rowWith(rows, R.id.name, "吴小梅");

        rowWith(rows, R.id.name, "林志强").findViewById(R.id.delete).performClick();
        TestSupport.waitFor(() -> members.getItemCount() == 2);
        // The delete button in a member row removes that member's role_users row.
        assertNull(row("role_users", "name", "林志强"));
        // Deleting a member leaves the roles table unchanged at five rows.
        assertEquals(5, TestSupport.server().table("roles").size());
    }

    @Test
    public void refusedTestAccountShowsServerMessage() {
        // With the stored password changed, the server refuses the built-in test-account login.
        row("accounts", "phone", "13800000000").put("password", "CHANGED_PASSWORD");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.test_account).performClick();

        TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login must not start any activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
