/*
 * Drives the logged-in home screen under Robolectric and checks it against the test server's
 * tables. It covers the student and income figures, the hot-message list and where its rows lead,
 * paging of the full message list, a push broadcast that reloads the list, and the me tab's links.
 * setUp logs in before each test and keeps the resulting HomeActivity in home, which every test
 * and the messages helper read. Expected values are computed from server().table(...) rather than
 * written out. hot() gives the newest-first order that list positions are compared against.
 */
package cn.ixnolin.school;

import static cn.ixnolin.school.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.ixnolin.school.ui.AboutActivity;
import cn.ixnolin.school.ui.BrowserActivity;
import cn.ixnolin.school.ui.HomeActivity;
import cn.ixnolin.school.ui.MessageListActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab's figures and hot messages, the full message list, a push message,
 * the me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    /**
     * Home screen returned by TestSupport.login() in setUp, so each test starts from a fresh
     * login.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        // The server is touched before login because login goes through it and every test here
        // reads or changes its tables.
        TestSupport.server();
        home = TestSupport.login();
    }

    /** The home tab's hot-message list, once it holds {@code count} rows. */
    private RecyclerView messages(final int count) {
        final RecyclerView list = home.findViewById(R.id.list);
        // The list fills asynchronously, so the wait only ends once an adapter is set and holds
        // exactly count rows; a count the list never reaches keeps it waiting.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** The row at {@code position}, scrolled into view. */
    private static View row(final RecyclerView list, final int position) {
        // Scrolling first makes the RecyclerView bind a holder for an off-screen position, and
        // findViewHolderForAdapterPosition returns null until that happens.
        list.scrollToPosition(position);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeShowsFiguresAndHotMessages() {
        // Income is the sum of amount over sign-ups whose status is 2, the status a sign-up gets
        // when marked paid; e.g. two such rows of 3000 and 4200 give 7200 followed by 元.
        int paid = TestSupport.server().table("signups").stream()
                .filter(s -> s.getIntValue("status") == 2).mapToInt(s -> s.getIntValue("amount")).sum();
        assertEquals(TestSupport.server().table("students").size() + "人", text(home, R.id.student));
        assertEquals(paid + "元", text(home, R.id.income));
        // Six rows, the last of which (position 5) carries the footer that opens the full list.
        RecyclerView list = messages(6);
        JSONObject first = hot().get(0);
        assertEquals(first.getString("title"), ((TextView) row(list, 0).findViewById(R.id.content)).getText().toString());

        // A message row opens BrowserActivity titled with the message's tag and loading its url.
        row(list, 0).findViewById(R.id.message_item).performClick();
        BrowserActivity browser = TestSupport.next(home, BrowserActivity.class);
        assertEquals(first.getString("tag"), browser.getTitle().toString());
        assertEquals(first.getString("url"), shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());

        row(list, 5).findViewById(R.id.item_footer).performClick();
        TestSupport.next(home, MessageListActivity.class);
    }

    @Test
    public void allMessagesArePaged() {
        // Six extra messages, ids 8 to 13, give the full list more rows than its first load shows,
        // so later pages have to be fetched.
        for (int id = 8; id <= 13; id++) {
            JSONObject message = new JSONObject();
            message.put("id", id);
            message.put("tag", "新闻");
            message.put("title", "消息" + id);
            message.put("url", "http://school-app.example/news/" + id);
            message.put("date", "2099-01-01");
            TestSupport.server().table("messages").add(message);
        }
        row(messages(6), 5).findViewById(R.id.item_footer).performClick();
        final MessageListActivity all = TestSupport.next(home, MessageListActivity.class);
        final RecyclerView list = all.getRecyclerView();
        // Page 1 fits on the screen and can't be scrolled; the later pages come as a person swipes.
        TestSupport.waitFor(() -> {
            // Each poll scrolls by one screen height to trigger load-more, and the wait stops once
            // the list holds every message on the server.
            list.scrollBy(0, list.getHeight());
            return all.getItemCount() == hot().size();
        });
        // Index 12 checks that the newest-first order holds deep into the paged list, not only in
        // its first rows.
        assertEquals(hot().get(12).getString("title"), all.getItemsSource().get(12).getTitle());
    }

    @Test
    public void pushMessageReloadsHotMessages() {
        // The first load must finish first, so that any change to the top row afterwards comes
        // from the push.
        messages(6);
        JSONObject message = new JSONObject();
        message.put("id", 999);
        message.put("tag", "通知");
        message.put("title", "新的推送消息");
        message.put("url", "http://school-app.example/news/999");
        message.put("date", "2099-01-01");
        // Added at index 0 with id 999, so it is first both in the table and in hot()'s id order.
        TestSupport.server().table("messages").add(0, message);

        // Package and category are set to the app's own, so the broadcast reaches the app's push
        // receiver.
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        push.addCategory("cn.ixnolin.school");
        push.setPackage("cn.ixnolin.school");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        final RecyclerView list = home.findViewById(R.id.list);
        // Child 0 showing the new title proves the list was fetched again after the broadcast.
        TestSupport.waitFor(() -> "新的推送消息".equals(
                ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString()));
    }

    @Test
    public void meTabShowsSchoolHelpAndAbout() {
        home.findViewById(R.id.tab_me).performClick();
        assertEquals("顺风驾校", text(home, R.id.school_name));
        // Only checks that some avatar drawable was set, not which one.
        assertTrue(((android.widget.ImageView) home.findViewById(R.id.avatar)).getDrawable() != null);

        home.findViewById(R.id.help).performClick();
        BrowserActivity help = TestSupport.next(home, BrowserActivity.class);
        assertEquals("帮助", help.getTitle().toString());
        assertEquals("http://school-app.example/question",
                shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());

        home.findViewById(R.id.about).performClick();
        AboutActivity about = TestSupport.next(home, AboutActivity.class);
        assertEquals("v1.1.0", text(about, R.id.version));
    }

    /** The server's messages, newest (highest id) first as it serves them. */
    private static List<JSONObject> hot() {
        List<JSONObject> rows = new ArrayList<>(TestSupport.server().table("messages"));
        // b minus a puts higher ids first, e.g. ids 8, 13 and 999 come out as 999, 13, 8.
        rows.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
        return rows;
    }
}
