/*
 * Covers the community tweet list, which has delete, photo paging and a comment detail, and the
 * read-only feedback, complaint and comment lists, each opened by its module label. The tweet test
 * walks one list through several steps: deleting a tweet, opening a photo, opening the other
 * tweet's comments and deleting one of them. Last, it removes that tweet on the server side, so
 * the detail's own delete fails.
 */
package cn.ixnolin.school;

import static cn.ixnolin.school.TestSupport.answerYes;
import static cn.ixnolin.school.TestSupport.menu;
import static cn.ixnolin.school.TestSupport.openModule;
import static cn.ixnolin.school.TestSupport.row;
import static cn.ixnolin.school.TestSupport.rowWith;
import static cn.ixnolin.school.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;

import cn.ixnolin.school.ui.CommentManageActivity;
import cn.ixnolin.school.ui.CommunityManageActivity;
import cn.ixnolin.school.ui.ComplainActivity;
import cn.ixnolin.school.ui.FeedbackActivity;
import cn.ixnolin.school.ui.TweetDetailActivity;
import cn.ixnolin.school.ui.widget.photoview.ImagePagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The community, and the feedback, complaint and comment lists.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void tweetsDetailCommentsAndPhotos() {
        CommunityManageActivity list = openModule("社区管理", CommunityManageActivity.class);
        RecyclerView rows = list.getRecyclerView();
        TestSupport.waitFor(() -> list.getItemCount() == 2);

        rowWith(rows, R.id.content, "科目二倒车入库终于过了").findViewById(R.id.delete).performClick();
        // answerYes returns the dialog's message, which is checked before the list drops from two
        // tweets to one.
        assertEquals("确定要删除该动态？", answerYes());
        TestSupport.waitFor(() -> list.getItemCount() == 1);
        assertNull(row("tweets", "id", 2));

        // Tapping the second photo opens the pager at index 1 of the tweet's two image URLs.
        rowWith(rows, R.id.content, "今天拿到驾照啦，感谢郑教练！").findViewById(R.id.photo2).performClick();
        ImagePagerActivity photos = TestSupport.next(list, ImagePagerActivity.class);
        assertEquals(1, photos.getIntent().getIntExtra("image_index", -1));
        assertEquals(2, photos.getIntent().getStringArrayListExtra("image_urls").size());

        rowWith(rows, R.id.content, "今天拿到驾照啦，感谢郑教练！").findViewById(R.id.tweet_item).performClick();
        TweetDetailActivity detail = TestSupport.next(list, TweetDetailActivity.class);
        RecyclerView comments = detail.getRecyclerView();
        // Three comments are shown at first, and deleting one leaves two.
        TestSupport.waitFor(() -> detail.getItemCount() == 3);
        rowWith(comments, R.id.name, "静静");
        rowWith(comments, R.id.content, "恭喜恭喜！").findViewById(R.id.delete_comment).performClick();
        TestSupport.waitFor(() -> detail.getItemCount() == 2);
        assertNull(row("tweet_comments", "id", 1));
        // A reply row carries the 回复: prefix and the name it answers.
        rowWith(comments, R.id.content, "回复:阿伟 谢谢，你也加油");

        // Removing the tweet row directly from the server table makes the following delete fail,
        // so the screen shows the failure toast and stays open.
        server().table("tweets").remove(row("tweets", "id", 1));
        menu(detail, R.id.action_delete);
        answerYes();
        TestSupport.waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void feedbackList() {
        FeedbackActivity list = openModule("意见反馈", FeedbackActivity.class);
        rowWith(list.getRecyclerView(), R.id.content, "希望增加周末练车时段");
        assertEquals(2, list.getItemCount());
    }

    @Test
    public void complaintList() {
        ComplainActivity list = openModule("投诉管理", ComplainActivity.class);
        rowWith(list.getRecyclerView(), R.id.name, "杨帆");
        rowWith(list.getRecyclerView(), R.id.content, "训练场厕所太远");
        assertEquals(2, list.getItemCount());
    }

    @Test
    public void commentList() {
        CommentManageActivity list = openModule("评价管理", CommentManageActivity.class);
        rowWith(list.getRecyclerView(), R.id.content, "郑教练讲解很清楚");
        // Four comments in all, with one of them checked by its text.
        assertEquals(4, list.getItemCount());
    }
}
