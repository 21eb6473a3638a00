/*
 * Checks paging on the students list. The first load shows 10 of the 13 students, load-more
 * appends the remaining 3, and a further load-more past the end adds nothing. A refresh then goes
 * back to a single page of 10.
 */
package cn.ixnolin.school;

import static org.junit.Assert.assertEquals;

import cn.ixnolin.school.ui.StudentManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page arithmetic that the manage lists share (13 students, 10 a page). */
@RunWith(RobolectricTestRunner.class)
public class PagingTest {

    @Test
    public void loadMoreAppendsUntilTheLastPageAndRefreshStartsOver() {
        final StudentManageActivity list = TestSupport.open(StudentManageActivity.class, null);
        TestSupport.waitFor(() -> list.getItemCount() == 10);

        list.onLoadMore();
        TestSupport.waitFor(() -> list.getItemCount() == 13);
        list.onLoadMore();
        // settle lets any request from the extra load-more finish, so the count of 13 is not read
        // too early.
        TestSupport.settle();
        assertEquals(13, list.getItemCount());

        list.onRefresh();
        TestSupport.waitFor(() -> list.getItemCount() == 10);
    }
}
