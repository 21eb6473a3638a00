/*
 * Checks the manage tab's grid of 16 modules against the test server. Each cell's title must match
 * the subparts row at the same index. Its badge must show exactly when the notices endpoint
 * reports a positive count for that module id. Clicking the cell must start the activity that
 * SCREENS holds for that id. Notice counts are fetched through the API service itself and kept in
 * a map by id before the grid is walked cell by cell.
 */
package cn.ixnolin.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.ixnolin.school.api.ApiClient;
import cn.ixnolin.school.model.Notice;
import cn.ixnolin.school.ui.CarManageActivity;
import cn.ixnolin.school.ui.CoachManageActivity;
import cn.ixnolin.school.ui.CommentManageActivity;
import cn.ixnolin.school.ui.CommunityManageActivity;
import cn.ixnolin.school.ui.ComplainActivity;
import cn.ixnolin.school.ui.ExamManageActivity;
import cn.ixnolin.school.ui.FeedbackActivity;
import cn.ixnolin.school.ui.HomeActivity;
import cn.ixnolin.school.ui.NewsManageActivity;
import cn.ixnolin.school.ui.OrderManageActivity;
import cn.ixnolin.school.ui.ProductManageActivity;
import cn.ixnolin.school.ui.PushManageActivity;
import cn.ixnolin.school.ui.RoleManageActivity;
import cn.ixnolin.school.ui.SignUpManageActivity;
import cn.ixnolin.school.ui.StoreManageActivity;
import cn.ixnolin.school.ui.StudentManageActivity;
import cn.ixnolin.school.ui.TrainFieldManageActivity;
import cn.ixnolin.school.ui.fragment.HomeTabManageFragment;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The manage tab shows the school's modules with their badges and opens each one.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageTabJobTest {

    /**
     * Indexed by module id minus one: id 1 opens StudentManageActivity and id 5 opens SCREENS[4],
     * SignUpManageActivity, so the order must follow the server's subpart ids.
     */
    private static final Class<?>[] SCREENS = {StudentManageActivity.class, CoachManageActivity.class,
            CarManageActivity.class, TrainFieldManageActivity.class, SignUpManageActivity.class,
            ExamManageActivity.class, OrderManageActivity.class, ProductManageActivity.class,
            StoreManageActivity.class, NewsManageActivity.class, PushManageActivity.class,
            RoleManageActivity.class, CommunityManageActivity.class, FeedbackActivity.class,
            ComplainActivity.class, CommentManageActivity.class};

    @Test
    public void manageTabShowsBadgesAndOpensEachModule() throws Exception {
        TestSupport.server();
        HomeActivity home = TestSupport.login();
        home.findViewById(R.id.tab_manage).performClick();
        RecyclerView grid = null;
        // The grid is taken from the manage fragment's own view, found by type among the fragments
        // the activity holds.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeTabManageFragment) {
                grid = f.getView().findViewById(R.id.list);
            }
        }
        // Copied into a final variable so the lambdas below can use it.
        final RecyclerView list = grid;
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 16);
        List<JSONObject> subparts = TestSupport.server().table("subparts");
        Map<Integer, Integer> badges = new HashMap<>();
        // Builds a map from module id to count out of the live notices, so expected badges follow
        // whatever the server reports.
        for (Notice notice : ApiClient.getService().notices().execute().body().getData()) {
            badges.put(notice.getId(), notice.getCount());
        }

        for (int i = 0; i < 16; i++) {
            final int position = i;
            // Scrolls each cell into view and waits for its holder, since the grid binds only
            // cells that are on screen.
            list.scrollToPosition(position);
            TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
            View item = list.findViewHolderForAdapterPosition(position).itemView;
            int id = subparts.get(i).getIntValue("id");
            assertEquals(subparts.get(i).getString("name"), ((TextView) item.findViewById(R.id.title)).getText().toString());
            Integer count = badges.get(id);
            // A missing or zero count means no badge; a count of 3 means a visible dot whose text
            // is 3.
            boolean shown = count != null && count > 0;
            assertEquals(shown, item.findViewById(R.id.new_point).getVisibility() == View.VISIBLE);
            if (shown) {
                assertEquals(String.valueOf(count), ((TextView) item.findViewById(R.id.new_subscribe_count)).getText().toString());
            }

            item.findViewById(R.id.menu_item).performClick();
            // getNextStartedActivity also removes the intent from the queue, so each pass sees
            // only the intent from its own click.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(SCREENS[id - 1].getName(), started.getComponent().getClassName());
        }
        // Ensures at least one badge was expected, so the loop did not pass without ever checking
        // a shown badge.
        assertTrue(badges.values().stream().anyMatch(c -> c > 0));
    }
}
