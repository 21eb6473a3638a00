/*
 * Screen for registering a car. The user types a plate number and brand, picks a school district
 * and a training field from bottom sheets, picks exam type C1 or C2, and sets four check-end dates
 * that start at today. The district and field lists come from two requests made in onCreate. The
 * OK menu item runs addingCar, which validates the inputs and sends them through API.add_car, then
 * on success posts CarListChangeEvent and closes. Selections live in schoolNo, fieldNo and
 * examType, where -1 means not chosen yet. The four date rows share one onDateSet listener, which
 * tells them apart by a tag on the picker.
 */
package cn.ixnolin.school.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.CarListChangeEvent;
import cn.ixnolin.school.model.ListModel;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.base.BaseActivity;
import cn.ixnolin.school.ui.vh.BottomSelectListAdapter;
import cn.ixnolin.school.ui.vh.BottomSelectViewHolder;
import cn.ixnolin.school.util.ErrorUtils;
import cn.ixnolin.school.util.TextUtils;
import cn.ixnolin.school.util.ViewUtils;

import com.fenrovik.library.bind.ViewById;
import com.fenrovik.library.widget.DividerItemDecoration;
import com.fenrovik.library.widget.Toaster;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddingCarActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    public static final String TAG = AddingCarActivity.class.getSimpleName();

    /**
     * Tags stored on each DatePicker so the shared onDateSet knows which of the four date rows
     * opened it. They are compared only with each other in that switch.
     */
    private static final int CHECK_END = 4565;
    private static final int YEAR_CHECK_END = 4566;
    private static final int SEASON_CHECK_END = 4567;
    private static final int SECOND_CHECK_END = 4568;


    @ViewById(R.id.school_district_layout)
    private LinearLayout mSchoolDistrictLayout;
    @ViewById(R.id.train_field) private TextView mTrainField;
    @ViewById(R.id.field_layout)
    private LinearLayout mFieldLayout;
    @ViewById(R.id.exam_type)
    private TextView mExamType;
    @ViewById(R.id.exam_type_layout)
    private LinearLayout mExamTypeLayout;
    @ViewById(R.id.check_end)
    private TextView mCheckEnd;
    @ViewById(R.id.check_end_layout)
    private LinearLayout mCheckEndLayout;
    @ViewById(R.id.year_check_end)
    private TextView mYearCheckEnd;
    @ViewById(R.id.year_check_end_layout)
    private LinearLayout mYearCheckEndLayout;
    @ViewById(R.id.season_check_end)
    private TextView mSeasonCheckEnd;
    @ViewById(R.id.season_check_end_layout)
    private LinearLayout mSeasonCheckEndLayout;
    @ViewById(R.id.second_check_end)
    private TextView mSecondCheckEnd;
    @ViewById(R.id.second_check_end_layout)
    private LinearLayout mSecondCheckEndLayout;
    @ViewById(R.id.school_district)
    private TextView mSchoolDistrict;
    @ViewById(R.id.car_number)
    private EditText mCarNumber;
    @ViewById(R.id.car_brand)
    private EditText mCarBrand;

    /**
     * Both lists start empty and are replaced whole by loadSchoolList and loadFieldList when their
     * responses arrive. Until then the bottom sheets are built from the empty lists.
     */
    private ArrayList<ListModel> schoolModels = new ArrayList<>();
    private ArrayList<ListModel> fieldModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adding_car);

        mSchoolDistrictLayout.setOnClickListener(this);
        mFieldLayout.setOnClickListener(this);
        mExamTypeLayout.setOnClickListener(this);
        mCheckEndLayout.setOnClickListener(this);
        mYearCheckEndLayout.setOnClickListener(this);
        mSeasonCheckEndLayout.setOnClickListener(this);
        mSecondCheckEndLayout.setOnClickListener(this);

        // Both lists are fetched asynchronously, once per creation of the screen; nothing in this
        // class retries a failed fetch.
        loadSchoolList();
        loadFieldList();

        Calendar cd = Calendar.getInstance();
        cd.setTime(new Date(System.currentTimeMillis()));
        year = cd.get(Calendar.YEAR);
        month = cd.get(Calendar.MONTH); //注意：此方法返回的月份是从0-11，其中0代表1月，1代表2月，2代表3月，以此类推
        date = cd.get(Calendar.DATE);

        // Calendar.MONTH is 0-based, so in March it gives 2. month then becomes 3 for display, and
        // pickMonth keeps 2 because DatePickerDialog expects the 0-based value.
        month += 1;
        pickMonth = month - 1;

        // Single-digit values are zero-padded, so month 3 and day 5 become "03" and "05". This
        // gives the same year-month-day format that onDateSet builds.
        String monthString = String.format("%s", month < 10 ? "0" + month : month);
        String dateString = String.format("%s", date < 10 ? "0" + date : date);
        String pickDate = year + "-" + monthString + "-" + dateString;

        // All four dates default to today, so addingCar has a date string to send for each row
        // even if no picker is ever opened.
        mCheckEnd.setText(pickDate);
        mYearCheckEnd.setText(pickDate);
        mSeasonCheckEnd.setText(pickDate);
        mSecondCheckEnd.setText(pickDate);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ok, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The OK item starts submission; the call still falls through to super afterwards.
        if(item.getItemId() == R.id.action_ok){
            addingCar();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.school_district_layout:
                selectSchoolDistrict();
                break;
            case R.id.field_layout:
                selectFieldDistrict();
                break;
            case R.id.exam_type_layout:
                selectExamType();
                break;
            case R.id.check_end_layout:
                selectCheckEndDate();
                break;
            case R.id.year_check_end_layout:
                selectYearCheckEndDate();
                break;
            case R.id.season_check_end_layout:
                selectSeasonCheckEndDate();
                break;
            case R.id.second_check_end_layout:
                selectSecondCheckEndDate();
                break;
            default:
                break;
        }
    }

    /**
     * Reads every input first, then checks them in order: plate number, brand, school district,
     * training field, exam type. Only the first failing check shows an error, and nothing is sent
     * while any check fails. The four dates are not checked because onCreate always fills them.
     */
    private void addingCar() {
        String check_end = mCheckEnd.getText().toString();
        String year_check_end = mYearCheckEnd.getText().toString();
        String season_check_end = mSeasonCheckEnd.getText().toString();
        String second_check_end = mSecondCheckEnd.getText().toString();
        String number = mCarNumber.getText().toString();
        String brand = mCarBrand.getText().toString();

        if(TextUtils.isEmpty(number)){
            ViewUtils.setError(mCarNumber, "请输入车牌号");
        }else if(TextUtils.isEmpty(brand)){
            ViewUtils.setError(mCarBrand, "请输入车辆品牌");

        }else if(schoolNo == -1){
            ViewUtils.setError(mSchoolDistrict, "请选择校区");
        }else if(fieldNo == -1){
            ViewUtils.setError(mTrainField, "请选择训练场");
        }else if(examType == -1){
            ViewUtils.setError(mExamType, "请选择车辆类型");
        }else if(TextUtils.isEmpty(number)){
            ViewUtils.setError(mCarNumber, "请选择车辆类型");
        }else{
            // The progress dialog stays up until onResponse or onFailure schedules its dismissal.
            showProgressDialog("正在添加...");
            Call<Result> call = API.add_car(brand, schoolNo, examType, fieldNo, check_end, year_check_end, season_check_end, second_check_end, number);
            call.enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    // Dismissal is scheduled before the success check, so the dialog also closes
                    // when ErrorUtils.isSuccessful causes the early return below. It closes 400 ms
                    // after the reply, on the looper of the thread running this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                        }
                    },400);

                    if (!ErrorUtils.isSuccessful(AddingCarActivity.this, response)) return;
                    // A reply can pass ErrorUtils.isSuccessful and still report failure in its
                    // body. In that case the server's message is shown and the screen stays open,
                    // so the user can correct the inputs and resend.
                    if(response.body().isSuccess()){
                            Toaster.showShort(AddingCarActivity.this,"添加成功");
                        // Posted on the default EventBus before finish, so subscribers listening
                        // for CarListChangeEvent learn that the car list changed.
                        EventBus.getDefault().post(new CarListChangeEvent());
                        AddingCarActivity.this.finish();
                    }else{
                            Toaster.showShort(AddingCarActivity.this,response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    // Request failures that produce no response, such as network errors, land
                    // here. The error is shown through ErrorUtils, and the same delayed dismissal
                    // runs.
                    ErrorUtils.show(AddingCarActivity.this,t);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                        }
                    },400);
                }
            });


        }
    }

    /**
     * Today's date, captured in onCreate; month is 1-based for display and pickMonth is the
     * 0-based copy for DatePickerDialog. Nothing updates these fields afterwards, so every picker
     * opens at today rather than at the row's current text.
     */
    private int date;
    private int month;
    private int pickMonth;
    private int year;

    private void selectCheckEndDate() {
        // The activity itself is the listener, so the tag set next is the only thing that tells
        // onDateSet which row to update.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, this,year, pickMonth, date);
        datePickerDialog.getDatePicker().setTag(CHECK_END);
        datePickerDialog.show();
    }

    private void selectYearCheckEndDate() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, this,year, pickMonth, date);
        datePickerDialog.getDatePicker().setTag(YEAR_CHECK_END);
        datePickerDialog.show();
    }

    private void selectSeasonCheckEndDate() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, this,year, pickMonth, date);
        datePickerDialog.getDatePicker().setTag(SEASON_CHECK_END);
        datePickerDialog.show();
    }

    private void selectSecondCheckEndDate() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, this,year, pickMonth, date);
        datePickerDialog.getDatePicker().setTag(SECOND_CHECK_END);
        datePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker reports 0-based months, so 1 is added before padding. Picking day 9 of the
        // twelfth month gives monthOfYear 11, which becomes 12, producing "12" and "09".
        monthOfYear += 1;
        String month = String.format("%s", monthOfYear < 10 ? "0" + monthOfYear : monthOfYear);
        String date = String.format("%s", dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
        String pickDate = year + "-" + month + "-" + date;

        // The parameter year and the locals month and date shadow the fields of the same names, so
        // those fields keep today's values. The tag was stored as a boxed int, and the cast
        // unboxes it. A tag that matches none of the four constants changes nothing.
        switch ((int)view.getTag()) {
            case CHECK_END:
                mCheckEnd.setText(pickDate);
                break;
            case YEAR_CHECK_END:
                mYearCheckEnd.setText(pickDate);
                break;
            case SEASON_CHECK_END:
                mSeasonCheckEnd.setText(pickDate);
                break;
            case SECOND_CHECK_END:
                mSecondCheckEnd.setText(pickDate);
                break;
            default:
                break;
        }
    }

    /**
     * -1 means no selection. The bottom sheets set these to the chosen ListModel id, and addingCar
     * refuses to submit while either one is still -1.
     */
    private int schoolNo = -1;
    private int fieldNo = -1;

    private void loadSchoolList() {
        Call<Result<ArrayList<ListModel>>> call = API.schools();
        call.enqueue(new Callback<Result<ArrayList<ListModel>>> (){
            @Override
            public void onResponse(Call<Result<ArrayList<ListModel>>> call, Response<Result<ArrayList<ListModel>>> response) {
                // Returns early when ErrorUtils.isSuccessful rejects the response, leaving
                // schoolModels as it was.
                if (!ErrorUtils.isSuccessful(AddingCarActivity.this, response)) return;
                if(response.body().isSuccess()){
                    // Replacing the reference only affects sheets opened afterwards; a sheet that
                    // is already open keeps the list it was built with.
                    schoolModels = response.body().getData();
                }else{
                    Toaster.showShort(AddingCarActivity.this,"获取信息失败");
                }
            }

            @Override
            public void onFailure(Call<Result<ArrayList<ListModel>>> call, Throwable t) {
                ErrorUtils.show(AddingCarActivity.this,t);
            }
        });
    }

    private void loadFieldList() {
        Call<Result<ArrayList<ListModel>>> call = API.fields();
        call.enqueue(new Callback<Result<ArrayList<ListModel>>> (){
            @Override
            public void onResponse(Call<Result<ArrayList<ListModel>>>call, Response<Result<ArrayList<ListModel>>> response) {
                if (!ErrorUtils.isSuccessful(AddingCarActivity.this, response)) return;
                if(response.body().isSuccess()){
                    fieldModels = response.body().getData();
                }else{
                    Toaster.showShort(AddingCarActivity.this,"获取信息失败");
                }
            }

            @Override
            public void onFailure(Call<Result<ArrayList<ListModel>>> call, Throwable t) {
                ErrorUtils.show(AddingCarActivity.this,t);
            }
        });
    }


    /**
     * Builds a fresh bottom sheet on every tap from the current schoolModels. Tapping a row closes
     * the sheet, stores the row's id in schoolNo and shows its name. Cancel closes it without
     * changing the earlier selection.
     */
    private void selectSchoolDistrict(){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_type_picker_layout,null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        BottomSelectListAdapter adapter = new BottomSelectListAdapter(schoolModels, new BottomSelectViewHolder.OnItemClickListener() {
            @Override
            public void OnItemClick(ListModel listModel) {
                dialog.dismiss();
                schoolNo = listModel.getId();
                mSchoolDistrict.setText(listModel.getName());
            }
        });
        recyclerView.setAdapter(adapter);
        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * Same flow as selectSchoolDistrict, but it uses fieldModels, stores the choice in fieldNo and
     * writes the name to the training-field label.
     */
    private void selectFieldDistrict(){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_type_picker_layout,null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        BottomSelectListAdapter adapter = new BottomSelectListAdapter(fieldModels, new BottomSelectViewHolder.OnItemClickListener() {
            @Override
            public void OnItemClick(ListModel listModel) {
                dialog.dismiss();
                fieldNo = listModel.getId();
                mTrainField.setText(listModel.getName());
            }
        });
        recyclerView.setAdapter(adapter);
        dialog.setContentView(view);
        dialog.show();
    }



    /**
     * Stays -1 until the user picks C1 (stored as 1) or C2 (stored as 2) in selectExamType. The
     * number is passed to API.add_car unchanged.
     */
    private int examType = -1;

    private void selectExamType(){
        // Uses a fixed two-option layout instead of a fetched list, so no request is needed before
        // the sheet can open. Cancel leaves examType and the label as they were.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exam_type_picker_layout,null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        dialog.show();
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView c1 = (TextView) view.findViewById(R.id.c1);
        TextView c2 = (TextView) view.findViewById(R.id.c2);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        c1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mExamType.setText("C1");
                examType = 1;
            }
        });
        c2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mExamType.setText("C2");
                examType = 2;
            }
        });
    }

}
