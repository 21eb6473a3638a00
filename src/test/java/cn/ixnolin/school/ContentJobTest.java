/*
 * Runs the same list, add, modify and delete cycle on four modules: products, stores, news and
 * pushes. Each test opens its module and waits for the seeded count. It then adds a row through
 * the add form, edits a seeded row through the modify form, and long-presses the added row and
 * confirms, which brings the count back to the seeded value. Forms save through their own button
 * rather than a menu action, and each save is awaited by waiting for the form to finish.
 */
package cn.ixnolin.school;

import static cn.ixnolin.school.TestSupport.answerYes;
import static cn.ixnolin.school.TestSupport.menu;
import static cn.ixnolin.school.TestSupport.openModule;
import static cn.ixnolin.school.TestSupport.pick;
import static cn.ixnolin.school.TestSupport.row;
import static cn.ixnolin.school.TestSupport.rowWith;
import static cn.ixnolin.school.TestSupport.text;
import static cn.ixnolin.school.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;

import cn.ixnolin.school.ui.AddingNewsActivity;
import cn.ixnolin.school.ui.AddingProductActivity;
import cn.ixnolin.school.ui.AddingPushActivity;
import cn.ixnolin.school.ui.AddingStoreActivity;
import cn.ixnolin.school.ui.ModifyNewsActivity;
import cn.ixnolin.school.ui.ModifyProductActivity;
import cn.ixnolin.school.ui.ModifyPushActivity;
import cn.ixnolin.school.ui.ModifyStoreActivity;
import cn.ixnolin.school.ui.NewsManageActivity;
import cn.ixnolin.school.ui.ProductManageActivity;
import cn.ixnolin.school.ui.PushManageActivity;
import cn.ixnolin.school.ui.StoreManageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Classes (products), stores, news and pushes: list, add, modify, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentJobTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void products() {
        ProductManageActivity list = openModule("班别管理", ProductManageActivity.class);
        RecyclerView rows = list.getRecyclerView();
        // Three seeded products before the add.
        TestSupport.waitFor(() -> list.getItemCount() == 3);

        menu(list, R.id.action_add);
        AddingProductActivity add = TestSupport.next(list, AddingProductActivity.class);
        type(add, R.id.product_name, "C1周末班");
        type(add, R.id.product_price, "4500");
        pick(add, R.id.type_layout, R.id.c1);
        add.findViewById(R.id.product_add).performClick();
        TestSupport.waitFor(add::isFinishing);
        // The new product appears in the list that opened the form, without reopening the module.
        rowWith(rows, R.id.product_title, "C1周末班");

        rowWith(rows, R.id.product_title, "C2自动挡班").performClick();
        ModifyProductActivity modify = TestSupport.next(list, ModifyProductActivity.class);
        assertEquals("4200", text(modify, R.id.product_price));
        type(modify, R.id.product_price, "4600");
        pick(modify, R.id.type_layout, R.id.c2);
        modify.findViewById(R.id.product_modify).performClick();
        TestSupport.waitFor(modify::isFinishing);
        // Only product 3, the clicked row, changes; product 1 keeps its price of 3800.
        assertEquals(4600, row("products", "id", 3).getIntValue("price"));
        assertEquals(3800, row("products", "id", 1).getIntValue("price"));
        // The list shows the price with a 元 suffix, so 4600 is displayed as 4600元.
        rowWith(rows, R.id.product_price, "4600元");

        // A long press asks to delete; once accepted, the count returns to the three seeded
        // products.
        rowWith(rows, R.id.product_title, "C1周末班").performLongClick();
        answerYes();
        TestSupport.waitFor(() -> list.getItemCount() == 3);
        assertNull(row("products", "name", "C1周末班"));
    }

    @Test
    public void stores() {
        StoreManageActivity list = openModule("门店管理", StoreManageActivity.class);
        RecyclerView rows = list.getRecyclerView();
        TestSupport.waitFor(() -> list.getItemCount() == 2);

        menu(list, R.id.action_add);
        AddingStoreActivity add = TestSupport.next(list, AddingStoreActivity.class);
        type(add, R.id.name, "白云门店");
        type(add, R.id.contact, "周敏");
        type(add, R.id.mobile, "13600000003");
        type(add, R.id.address, "广州市白云区白云大道8号");
        type(add, R.id.rent, "5000");
        add.findViewById(R.id.store_add).performClick();
        TestSupport.waitFor(add::isFinishing);
        rowWith(rows, R.id.store_name, "白云门店");

        rowWith(rows, R.id.store_name, "江南西门店").performClick();
        ModifyStoreActivity modify = TestSupport.next(list, ModifyStoreActivity.class);
        assertEquals("林志强", text(modify, R.id.contact));
        type(modify, R.id.contact, "林小强");
        modify.findViewById(R.id.store_modify).performClick();
        TestSupport.waitFor(modify::isFinishing);
        // The form's contact field is stored in the shops row as contact_user.
        assertEquals("林小强", row("shops", "id", 2).getString("contact_user"));

        rowWith(rows, R.id.store_name, "白云门店").performLongClick();
        answerYes();
        // Two seeded stores again after the added one is deleted.
        TestSupport.waitFor(() -> list.getItemCount() == 2);
        assertNull(row("shops", "name", "白云门店"));
    }

    @Test
    public void news() {
        NewsManageActivity list = openModule("新闻管理", NewsManageActivity.class);
        RecyclerView rows = list.getRecyclerView();
        TestSupport.waitFor(() -> list.getItemCount() == 3);

        menu(list, R.id.action_add);
        AddingNewsActivity add = TestSupport.next(list, AddingNewsActivity.class);
        type(add, R.id.title, "暑期班开始报名");
        type(add, R.id.content, "七月起开设暑期学生班。");
        add.findViewById(R.id.news_add).performClick();
        TestSupport.waitFor(add::isFinishing);
        rowWith(rows, R.id.news_content, "暑期班开始报名");

        rowWith(rows, R.id.news_content, "春节期间练车安排").performClick();
        ModifyNewsActivity modify = TestSupport.next(list, ModifyNewsActivity.class);
        type(modify, R.id.title, "春节练车安排");
        modify.findViewById(R.id.news_modify).performClick();
        TestSupport.waitFor(modify::isFinishing);
        // Only the title was retyped, and it is saved on news row 1.
        assertEquals("春节练车安排", row("news", "id", 1).getString("title"));
        rowWith(rows, R.id.news_content, "春节练车安排");

        rowWith(rows, R.id.news_content, "暑期班开始报名").performLongClick();
        answerYes();
        // Three seeded news items again after the added one is deleted.
        TestSupport.waitFor(() -> list.getItemCount() == 3);
        assertNull(row("news", "title", "暑期班开始报名"));
    }

    @Test
    public void pushes() {
        PushManageActivity list = openModule("推送管理", PushManageActivity.class);
        RecyclerView rows = list.getRecyclerView();
        TestSupport.waitFor(() -> list.getItemCount() == 2);

        menu(list, R.id.action_add);
        AddingPushActivity add = TestSupport.next(list, AddingPushActivity.class);
        type(add, R.id.content, "周六训练场开放夜训");
        add.findViewById(R.id.student).performClick();
        add.findViewById(R.id.coach).performClick();
        add.findViewById(R.id.school).performClick();
        // The three target toggles pressed before this save are stored as the editions value 2:3.
        add.findViewById(R.id.push_add).performClick();
        TestSupport.waitFor(add::isFinishing);
        rowWith(rows, R.id.push_content, "周六训练场开放夜训");
        assertEquals("2:3", row("pushes", "message", "周六训练场开放夜训").getString("editions"));

        rowWith(rows, R.id.push_content, "明天上午训练场设备检修，暂停练车").performClick();
        ModifyPushActivity modify = TestSupport.next(list, ModifyPushActivity.class);
        type(modify, R.id.content, "明天训练场检修");
        // The modify form saves through a button with the same push_add id as the add form's
        // button.
        modify.findViewById(R.id.push_add).performClick();
        TestSupport.waitFor(modify::isFinishing);
        assertEquals("明天训练场检修", row("pushes", "id", 1).getString("message"));

        // Resending a push shows a success toast and sets that push's arrive count to 21, which
        // the row then shows as 触达21人.
        rowWith(rows, R.id.push_content, "本月报名送体检费").findViewById(R.id.resend_push).performClick();
        TestSupport.waitFor(() -> "推送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(21, row("pushes", "id", 2).getIntValue("arrive"));
        rowWith(rows, R.id.arrive, "触达21人");

        rowWith(rows, R.id.push_content, "周六训练场开放夜训").performLongClick();
        answerYes();
        TestSupport.waitFor(() -> list.getItemCount() == 2);
        assertNull(row("pushes", "message", "周六训练场开放夜训"));
    }
}
