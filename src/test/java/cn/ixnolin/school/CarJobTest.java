/*
 * Exercises the cars module: the manage screen's all-cars and to-deal pages, search by plate, the
 * detail screen, and the modify, add and delete flows. The allCars and detail helpers open the
 * all-cars page and then one plate's detail, and most tests chain them before acting. Each save
 * first runs inside serverError, after which the form must still be open. The save is then
 * repeated, and it must finish the form and change the cars row. Counts such as four cars and the
 * new id 5 rest on the state each test starts from after TestSupport.server().
 */
package cn.ixnolin.school;

import static cn.ixnolin.school.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.ixnolin.school.ui.AddingCarActivity;
import cn.ixnolin.school.ui.CarDetailActivity;
import cn.ixnolin.school.ui.CarManageActivity;
import cn.ixnolin.school.ui.ModifyCarActivity;
import cn.ixnolin.school.ui.SearchCarActivity;
import cn.ixnolin.school.ui.fragment.CarAllFragment;
import cn.ixnolin.school.ui.fragment.CarToDealFragment;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * The cars module.
 */
@RunWith(RobolectricTestRunner.class)
public class CarJobTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * Opens the manage screen with a null second argument and returns its all-cars page fragment.
     */
    private static CarAllFragment allCars() {
        CarManageActivity cars = open(CarManageActivity.class, null);
        return page(cars, CarAllFragment.class);
    }

    /** Opens the detail of the car with this plate from the all-cars page. */
    private static CarDetailActivity detail(CarAllFragment all, String number) {
        // Clicking the row with this plate starts the detail screen, and next() returns it from
        // the all-cars page's activity.
        rowWith(all.getRecyclerView(), R.id.number, number).performClick();
        return TestSupport.next(all.getActivity(), CarDetailActivity.class);
    }

    // ---- jobs ----

    @Test
    public void listAllCarsAndOpenOne() {
        CarAllFragment all = allCars();
        // Four seeded cars; waiting keeps the row lookup from running before the list has loaded.
        TestSupport.waitFor(() -> all.getItemCount() == 4);
        View row = rowWith(all.getRecyclerView(), R.id.number, "粤A34567");
        assertEquals("天河校区", ((TextView) row.findViewById(R.id.school_district)).getText().toString());

        // The switch change reaches the stored row asynchronously, so the test waits for car 3's
        // open flag instead of checking at once.
        row.findViewById(R.id.car_switch).performClick();
        TestSupport.waitFor(() -> row("cars", "id", 3).getBooleanValue("open"));
    }

    @Test
    public void carsToDeal() {
        CarManageActivity cars = open(CarManageActivity.class, null);
        CarToDealFragment toDeal = page(cars, CarToDealFragment.class);
        // This plate's row must exist on the to-deal page, and it is the only one listed there.
        rowWith(toDeal.getRecyclerView(), R.id.number, "粤A12345");
        assertEquals(1, toDeal.getItemCount());
    }

    @Test
    public void searchCarsByPlate() {
        CarAllFragment all = allCars();
        // The search action is sent to the fragment's own onOptionsItemSelected, so the fragment
        // handles it rather than the activity.
        all.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        SearchCarActivity search = TestSupport.next(all.getActivity(), SearchCarActivity.class);
        assertEquals("请输入车牌号", text(search, R.id.search_hint));
        // A partial plate: the keyword matches inside one plate, giving a single result.
        type(search, R.id.keyword, "B456");
        search.findViewById(R.id.search_btn).performClick();

        rowWith(search.getRecyclerView(), R.id.number, "粤B45678").performClick();
        assertEquals(1, search.getItemCount());
        CarDetailActivity detail = TestSupport.next(search, CarDetailActivity.class);
        assertEquals("雪佛兰科鲁兹", text(detail, R.id.car_brand));
    }

    @Test
    public void carDetailAndModify() {
        CarAllFragment all = allCars();
        CarDetailActivity detail = detail(all, "粤A12345");
        assertEquals("大众捷达", text(detail, R.id.car_brand));
        assertEquals("天河训练场", text(detail, R.id.train_field));

        menu(detail, R.id.action_modify);
        // getNextStartedActivityForResult takes the intent off the queue, so the modify screen is
        // built from it directly, and the same intent is kept to pair with receiveResult later.
        Intent request = shadowOf(detail).getNextStartedActivityForResult().intent;
        ModifyCarActivity modify = Robolectric.buildActivity(ModifyCarActivity.class, request).setup().get();
        assertEquals("粤A12345", text(modify, R.id.car_number));
        type(modify, R.id.car_brand, "大众宝来");
        // The save fails under serverError on the cars table, and the form must stay open so the
        // save can be retried.
        serverError(1, () -> menu(modify, R.id.action_ok), "cars");
        assertFalse(modify.isFinishing());
        menu(modify, R.id.action_ok);

        TestSupport.waitFor(modify::isFinishing);
        assertEquals("大众宝来", row("cars", "id", 1).getString("brand"));
        // The modify screen's result code and intent are handed back to the detail screen by hand,
        // which refreshes the brand it shows.
        shadowOf(detail).receiveResult(request, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("大众宝来", text(detail, R.id.car_brand));
        // The edited car is still listed on the all-cars page afterwards.
        rowWith(all.getRecyclerView(), R.id.number, "粤A12345");
    }

    @Test
    public void carFormsOpenThroughServerErrors() {
        CarAllFragment all = allCars();
        CarDetailActivity detail = detail(all, "粤A12345");
        menu(detail, R.id.action_modify);
        // With both the branches and fields tables failing, next() must still return the modify
        // form, and then the add form, so these loads failing does not stop either screen from
        // opening.
        serverError(2, () -> TestSupport.next(detail, ModifyCarActivity.class), "branches", "fields");
        menu((CarManageActivity) all.getActivity(), R.id.action_add);
        serverError(2, () -> TestSupport.next(all.getActivity(), AddingCarActivity.class), "branches", "fields");
    }

    @Test
    public void deleteCar() {
        CarAllFragment all = allCars();
        CarDetailActivity detail = detail(all, "粤A23456");
        menu(detail, R.id.action_delete);
        // Delete asks for confirmation first, and answerYes accepts it.
        answerYes();

        TestSupport.waitFor(detail::isFinishing);
        assertNull(row("cars", "id", 2));
        // Four seeded cars minus the deleted one leaves three rows.
        TestSupport.waitFor(() -> all.getItemCount() == 3);
    }

    @Test
    public void addCar() {
        CarManageActivity cars = open(CarManageActivity.class, null);
        CarAllFragment all = page(cars, CarAllFragment.class);
        menu(cars, R.id.action_add);
        AddingCarActivity add = TestSupport.next(cars, AddingCarActivity.class);

        // Saving the empty form stops at the plate field's error.
        menu(add, R.id.action_ok);
        assertEquals("请输入车牌号", error(add, R.id.car_number));

        type(add, R.id.car_number, "粤A99999");
        type(add, R.id.car_brand, "本田飞度");
        // settle runs before the pickers are opened, and the pickers' dialog rows list branches
        // and fields.
        TestSupport.settle();
        add.findViewById(R.id.school_district_layout).performClick();
        // The branch and field are chosen from dialogs; the saved row stores this branch as 2, the
        // field as 2 and the c2 choice as exam_type 2.
        rowWith(ShadowDialog.getLatestDialog().findViewById(R.id.list), R.id.name, "海珠校区").performClick();
        add.findViewById(R.id.field_layout).performClick();
        rowWith(ShadowDialog.getLatestDialog().findViewById(R.id.list), R.id.name, "白云训练场").performClick();
        add.findViewById(R.id.exam_type_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.c2).performClick();
        serverError(1, () -> menu(add, R.id.action_ok), "cars");
        assertFalse(add.isFinishing());
        menu(add, R.id.action_ok);

        TestSupport.waitFor(add::isFinishing);
        // The new car gets id 5, one past the four seeded cars.
        JSONObject car = row("cars", "id", 5);
        assertEquals("粤A99999", car.getString("number"));
        assertEquals(2, car.getIntValue("branch"));
        assertEquals(2, car.getIntValue("field"));
        assertEquals(2, car.getIntValue("exam_type"));
        TestSupport.waitFor(() -> all.getItemCount() == 5);
        // isShown checks that the new row is actually visible, not only bound in the list.
        assertTrue(rowWith(all.getRecyclerView(), R.id.number, "粤A99999").isShown());
    }
}
