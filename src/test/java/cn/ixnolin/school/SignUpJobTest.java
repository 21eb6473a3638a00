/*
 * Drives the sign-ups module through the manage tab against the test server. It covers the unpaid
 * list with marking paid, the paid tab with long-press delete and phone search, adding and
 * modifying a sign-up, and opening both forms while their lookup requests fail. Form tests first
 * submit under serverError, which must leave the form open, and then submit again successfully.
 * Results are checked in the signups table and in the list rows.
 */
package cn.ixnolin.school;

import static cn.ixnolin.school.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;

import cn.ixnolin.school.ui.AddingSignUpActivity;
import cn.ixnolin.school.ui.ModifySignUpActivity;
import cn.ixnolin.school.ui.SignUpManageActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sign-ups module, reached from the manage tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    // ---- jobs ----

    @Test
    public void unpaidAndPaidMarkPaidDeleteSearch() {
        SignUpManageActivity list = openModule("报名管理", SignUpManageActivity.class);
        RecyclerView rows = list.getRecyclerView();
        // The unpaid list starts with 3 rows; marking one paid removes it, leaving 2, and sets its
        // server status to 2.
        TestSupport.waitFor(() -> list.getItemCount() == 3);
        rowWith(rows, R.id.name, "沈佳怡").findViewById(R.id.pay_deal).performClick();
        TestSupport.waitFor(() -> list.getItemCount() == 2);
        assertEquals(2, row("signups", "name", "沈佳怡").getIntValue("status"));

        list.findViewById(R.id.paid_tab).performClick();
        // Switching to the paid tab reloads the list, which then holds 4 rows.
        TestSupport.waitFor(() -> list.getItemCount() == 4);
        rowWith(rows, R.id.name, "钱多多").performLongClick();
        // Long-press asks for confirmation, and answerYes returns the question it accepted.
        assertEquals("确定要删除吗？", answerYes());
        TestSupport.waitFor(() -> list.getItemCount() == 3);
        assertNull(row("signups", "name", "钱多多"));

        type(list, R.id.keyword, "13300000005");
        list.findViewById(R.id.search_btn).performClick();
        TestSupport.waitFor(() -> list.getItemCount() == 1);
        // The phone match still carries a pay button, so it is an unpaid sign-up even though the
        // paid tab was the one selected last.
        assertNotNull(rowWith(rows, R.id.name, "韩冬").findViewById(R.id.pay_deal));
    }

    @Test
    public void addSignUp() {
        SignUpManageActivity list = openModule("报名管理", SignUpManageActivity.class);
        TestSupport.waitFor(() -> list.getItemCount() == 3);
        menu(list, R.id.action_add);
        AddingSignUpActivity add = TestSupport.next(list, AddingSignUpActivity.class);
        // settle lets the form's lookup requests finish before any field is filled.
        TestSupport.settle();

        menu(add, R.id.action_ok);
        // An empty form is stopped at the name field first.
        assertEquals("请输入姓名", error(add, R.id.sign_name));

        type(add, R.id.sign_name, "周小白");
        type(add, R.id.sign_mobile, "13300000009");
        type(add, R.id.sign_id_card, "440101200909099999");
        type(add, R.id.sign_address, "广州市天河区天河路9号");
        type(add, R.id.manager_no, "CG0009");
        type(add, R.id.operation_no, "YG0009");
        // Choices are made by view id for radio options and by visible text for picked list items.
        pick(add, R.id.source_layout, R.id.network);
        pick(add, R.id.pay_type_layout, R.id.cash);
        pick(add, R.id.class_layout, "C2自动挡班");
        pick(add, R.id.school_district_layout, "白云校区");
        pick(add, R.id.apply_type_layout, R.id.second);
        // The first save is forced to fail on the signups request, and the form must stay open so
        // it can be sent again.
        serverError(1, () -> menu(add, R.id.action_ok), "signups");
        assertFalse(add.isFinishing());
        menu(add, R.id.action_ok);

        TestSupport.waitFor(add::isFinishing);
        JSONObject added = row("signups", "name", "周小白");
        // The stored ids follow the choices: the chosen class is product 3, the district is branch
        // 3, and the second apply option is apply_type 2.
        assertEquals(3, added.getIntValue("product"));
        assertEquals(3, added.getIntValue("branch"));
        assertEquals(2, added.getIntValue("apply_type"));
        rowWith(list.getRecyclerView(), R.id.name, "周小白");
    }

    @Test
    public void modifySignUp() {
        SignUpManageActivity list = openModule("报名管理", SignUpManageActivity.class);
        rowWith(list.getRecyclerView(), R.id.name, "曹雨").performClick();
        ModifySignUpActivity modify = TestSupport.next(list, ModifySignUpActivity.class);
        assertEquals("增驾", text(modify, R.id.apply_type));
        assertEquals("天河校区", text(modify, R.id.sign_school_district));

        pick(modify, R.id.paid_layout, R.id.yes);
        type(modify, R.id.amount, "4200");
        serverError(1, () -> menu(modify, R.id.action_ok), "signups");
        assertFalse(modify.isFinishing());
        menu(modify, R.id.action_ok);

        TestSupport.waitFor(modify::isFinishing);
        JSONObject changed = row("signups", "name", "曹雨");
        assertEquals(2, changed.getIntValue("status"));
        assertEquals(4200, changed.getIntValue("amount"));
        // Marking this sign-up paid moves it off the unpaid list, so 3 rows become 2.
        TestSupport.waitFor(() -> list.getItemCount() == 2);

        rowWith(list.getRecyclerView(), R.id.name, "沈佳怡").performClick();
        // A second row opens with its own apply type, so the form is filled from the row that was
        // clicked.
        assertEquals("初驾", text(TestSupport.next(list, ModifySignUpActivity.class), R.id.apply_type));
    }

    @Test
    public void signUpFormsOpenThroughServerErrors() {
        SignUpManageActivity list = openModule("报名管理", SignUpManageActivity.class);
        rowWith(list.getRecyclerView(), R.id.name, "曹雨").performClick();
        // The modify form loads products, so one forced failure is expected; the add form below
        // loads products and branches, so two.
        serverError(1, () -> TestSupport.next(list, ModifySignUpActivity.class), "products");
        menu(list, R.id.action_add);
        serverError(2, () -> TestSupport.next(list, AddingSignUpActivity.class), "products", "branches");
    }
}
