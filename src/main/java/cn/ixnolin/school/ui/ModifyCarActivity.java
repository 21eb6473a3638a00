/*
 * Edits an existing car. The car arrives as a JSON string in the intent and pre-fills the form,
 * then the school and training-field lists are fetched to back two bottom-sheet pickers. Picker
 * choices are stored as ids in schoolNo, fieldNo and examType. The four check dates live only as
 * the text of their TextViews, set through date dialogs whose DatePicker tag tells the shared
 * onDateSet which field to fill. The OK menu item validates and sends every value with the car's
 * id; on success it posts CarListChangeEvent and returns the server's car as JSON to the caller.
 */
package cn.ixnolin.school.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import cn.ixnolin.school.model.Car;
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

public class ModifyCarActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

	/**
	 * Tags put on each date dialog's DatePicker so the single onDateSet callback knows which of
	 * the four date fields to update. Their values only need to differ from one another.
	 */
	private static final int SEASON_CHECK_END = 4567;
	private static final int YEAR_CHECK_END = 4566;
	private static final int CHECK_END = 4565;
    private static final int SECOND_CHECK_END = 4568;

	public static final String TAG = ModifyCarActivity.class.getSimpleName();
	@ViewById(R.id.check_end) private TextView mCheckEnd;
	@ViewById(R.id.second_check_end) private TextView mSecondCheckEnd;
	@ViewById(R.id.year_check_end) private TextView mYearCheckEnd;
	@ViewById(R.id.exam_type) private TextView mExamType;
	@ViewById(R.id.train_field) private TextView mTrainField;
	@ViewById(R.id.car_number) private EditText mCarNumber;
	@ViewById(R.id.car_brand) private EditText mCarBrand;
	@ViewById(R.id.school_district) private TextView mSchoolDistrict;
	@ViewById(R.id.season_check_end) private TextView mSeasonCheckEnd;
	@ViewById(R.id.school_district_layout) private LinearLayout mSchoolDistrictLayout;
    @ViewById(R.id.field_layout) private LinearLayout mFieldLayout;
    @ViewById(R.id.exam_type_layout) private LinearLayout mExamTypeLayout;
    @ViewById(R.id.check_end_layout) private LinearLayout mCheckEndLayout;
    @ViewById(R.id.second_check_end_layout) private LinearLayout mSecondCheckEndLayout;
    @ViewById(R.id.year_check_end_layout) private LinearLayout mYearCheckEndLayout;
    @ViewById(R.id.season_check_end_layout) private LinearLayout mSeasonCheckEndLayout;

    /**
     * Parsed once in onCreate. modifyCar uses only its id (and logs it); every other submitted
     * value is read back from the form.
     */
    private Car mCar;
    /**
     * Both lists start empty and are replaced when their requests succeed, so a picker opened
     * before then shows no rows.
     */
    private ArrayList<ListModel> schoolModels = new ArrayList<>();
    private ArrayList<ListModel> fieldModels = new ArrayList<>();
    /**
     * -1 means nothing is chosen. updateView seeds these from the car and the pickers overwrite
     * them, and modifyCar will not submit while any of them is still -1.
     */
    private int schoolNo = -1;
    private int fieldNo = -1;
    private int examType = -1;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_modify);

		// If this yields null, updateView leaves the form as laid out and all three ids stay at
		// -1.
		mCar = Car.parseObject(getIntent().getStringExtra("extra_car_modify"));
		updateView(mCar);

		mSchoolDistrictLayout.setOnClickListener(this);
		mFieldLayout.setOnClickListener(this);
		mExamTypeLayout.setOnClickListener(this);
		mCheckEndLayout.setOnClickListener(this);
		mYearCheckEndLayout.setOnClickListener(this);
		mSeasonCheckEndLayout.setOnClickListener(this);
        mSecondCheckEndLayout.setOnClickListener(this);

		// Both requests run at the same time and nothing waits for them. Each one only replaces
		// its own list field when its reply arrives.
		loadSchoolList();
		loadFieldList();
	}



    @Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_ok, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_ok) {
			// modifyCar only starts the request; the activity finishes later from the response
			// callback, not here.
			modifyCar();
		}
        return super.onOptionsItemSelected(item);
	}

    private void modifyCar() {
        // Dates are sent exactly as the views show them: either the yyyy-MM-dd text written by
        // onDateSet or whatever updateView copied from the car.
        String check_end = mCheckEnd.getText().toString();
        String year_check_end = mYearCheckEnd.getText().toString();
        String season_check_end = mSeasonCheckEnd.getText().toString();
        String second_check_end = mSecondCheckEnd.getText().toString();
        String number = mCarNumber.getText().toString();
        String brand = mCarBrand.getText().toString();

        // Checks run in order and only the first failing field gets an error, so the request is
        // sent only once number, brand and all three ids are set.
        if (TextUtils.isEmpty(number))
            ViewUtils.setError(mCarNumber, "请输入车牌号");
        else if (TextUtils.isEmpty(brand))
            ViewUtils.setError(mCarBrand, "请输入车辆品牌");
        else if(schoolNo == -1)
            ViewUtils.setError(mSchoolDistrict,"请选择校区");
        else if(fieldNo == -1)
            ViewUtils.setError(mTrainField,"请选择训练场");
        else if(examType == -1)
            ViewUtils.setError(mExamType,"请选择车辆类型");
        else if (TextUtils.isEmpty(number)) {
            ViewUtils.setError(mCarNumber, "请选择车辆类型");
        } else if(schoolNo == -1) {
            ViewUtils.setError(mSchoolDistrict,"请选择校区");
        } else if(fieldNo == -1) {
            ViewUtils.setError(mTrainField,"请选择训练场");
        } else if(examType == -1) {
            ViewUtils.setError(mExamType,"请选择车辆类型");
        } else if (TextUtils.isEmpty(number)) {
            ViewUtils.setError(mCarNumber, "请选择车辆类型");
        } else {
            // The progress dialog opens before the call is queued and is dismissed from both
            // callbacks below.
            showProgressDialog("正在修改...");
            Log.e(TAG, mCar.toJSONString());
            Call<Result<Car>> call = API.car_modify(mCar.getId(), brand, schoolNo,examType, fieldNo,
                    check_end, year_check_end,season_check_end, second_check_end,number);
            call.enqueue(new Callback<Result<Car>>() {
                @Override
                public void onResponse(Call<Result<Car>> call, Response<Result<Car>> response) {
                    // Dismissal is delayed 400 ms in both outcomes, so the dialog stays up briefly
                    // even for an instant reply. Retrofit delivers callbacks on Android's main
                    // thread, so this Handler posts to that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                        }
                    }, 400L);
                    // When this check fails, the only other effect here is the delayed dialog
                    // dismissal; the screen stays open.
                    if (!ErrorUtils.isSuccessful(ModifyCarActivity.this, response)) return;
                    if (response.body().isSuccess()) {
                        Toaster.showShort(ModifyCarActivity.this, "修改成功");
                        // The event lets any car list subscribed on the default EventBus refresh
                        // itself.
                        EventBus.getDefault().post(new CarListChangeEvent());
                        Intent intent = new Intent();
                        // The caller receives the server's updated car as JSON under
                        // extra_car_detail_modify_back with RESULT_OK.
                        intent.putExtra("extra_car_detail_modify_back", response.body().getData().toJSONString());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        Toaster.showShort(ModifyCarActivity.this, response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<Result<Car>> call, Throwable t) {
                    ErrorUtils.show(ModifyCarActivity.this, t);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                        }
                    }, 400L);
                }
            });
        }
	}

	/**
	 * Copies the car into the form and seeds the ids, so an unedited car passes the checks in
	 * modifyCar. Branch, training field and check are each optional; when one is absent, its text
	 * keeps the layout's value and its id stays -1.
	 */
	private void updateView(Car car) {
        if (car != null) {
            if(car.getBranch() != null) {
                mSchoolDistrict.setText(car.getBranch().getName());
                schoolNo = car.getBranch().getId();
            }
            if(car.getTrain_field() != null) {
                mTrainField.setText(car.getTrain_field().getName());
                fieldNo = car.getTrain_field().getId();
            }
            mCarNumber.setText(car.getNumber());
            mCarBrand.setText(car.getBrand());
            mExamType.setText(car.getExamType());
            // The label and the id come from separate getters; the exam-type picker keeps them
            // matched by setting both together.
            examType = car.getExam_type();
            if (car.getCheck() != null) {
                mCheckEnd.setText(car.getCheck().getCheck_end());
                mYearCheckEnd.setText(car.getCheck().getYear_check_end());
                mSeasonCheckEnd.setText(car.getCheck().getSeason_check_end());
                mSecondCheckEnd.setText(car.getCheck().getSecond_check_end());
            }
        }

	}
	@Override public void onClick(View v) {
		// Each row's click is routed by view id to its picker. The four date rows differ only in
		// which field they read and which tag they set.
		switch (v.getId()) {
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
		}
	}

    private void selectCheckEndDate() {
        // The dialog opens on the date already shown in this field, or on today if the text isn't
        // a date.
        int [] dateInt = parseDateString(mCheckEnd.getText().toString());
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, this,dateInt[0],dateInt[1],dateInt[2]);
        // onDateSet reads this tag back to decide which TextView receives the chosen date.
        datePickerDialog.getDatePicker().setTag(CHECK_END);
        datePickerDialog.show();
    }
    private void selectYearCheckEndDate() {
        int [] dateInt = parseDateString(mYearCheckEnd.getText().toString());
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, this,dateInt[0],dateInt[1],dateInt[2]);
        datePickerDialog.getDatePicker().setTag(YEAR_CHECK_END);
        datePickerDialog.show();
    }
    private void selectSeasonCheckEndDate() {
        int [] dateInt = parseDateString(mSeasonCheckEnd.getText().toString());
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, this,dateInt[0],dateInt[1],dateInt[2]);
        datePickerDialog.getDatePicker().setTag(SEASON_CHECK_END);
        datePickerDialog.show();
    }
    private void selectSecondCheckEndDate() {
        int [] dateInt = parseDateString(mSecondCheckEnd.getText().toString());
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, this,dateInt[0],dateInt[1],dateInt[2]);
        datePickerDialog.getDatePicker().setTag(SECOND_CHECK_END);
        datePickerDialog.show();
    }

    /**
     * Turns yyyy-MM-dd text into year, zero-based month and day for DatePickerDialog; for example,
     * the parts 03 and 07 become month 2 and day 7. It falls back to today's date for the fixed
     * placeholder string or for any text that doesn't split into exactly three dash-separated
     * parts. A three-part text with a non-numeric part throws NumberFormatException.
     */
    private int[] parseDateString(String date) {
        Calendar cd = Calendar.getInstance();
        cd.setTime(new Date(System.currentTimeMillis()));
        int year = cd.get(Calendar.YEAR);
        int month = cd.get(Calendar.MONTH);
        int day = cd.get(Calendar.DAY_OF_MONTH);
        if (!date.equals("未选择") && date.split("-").length ==3) {
            year = Integer.valueOf(date.split("-")[0]);
            // Subtracting one converts the text's 1-based month to the zero-based month that
            // Calendar and DatePicker use.
            month = Integer.valueOf(date.split("-")[1])-1;
            day = Integer.valueOf(date.split("-")[2]);
        }
        return new int[] {year,month,day};
    }

    /**
     * Builds "year-MM-dd" with zero padding, adding 1 because the picker's months are zero-based.
     * For example, monthOfYear 0 and dayOfMonth 5 give "-01-05" after the year. This is the same
     * format parseDateString reads back.
     */
    @Override public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String month = String.format("%s", (monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1));
        String date = String.format("%s", (dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth);
        String pickDate = year + "-" + month + "-" + date;
        // Unboxes the Integer tag set by whichever select method opened this dialog. A tag
        // matching none of the cases changes nothing.
        switch ((int) view.getTag()) {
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
        }
    }

    /**
     * Fills the list behind selectSchoolDistrict.
     */
    private void loadSchoolList() {
        Call<Result<ArrayList<ListModel>>> call = API.schools();
        call.enqueue(new Callback<Result<ArrayList<ListModel>>>() {
            @Override
            public void onResponse(Call<Result<ArrayList<ListModel>>> call, Response<Result<ArrayList<ListModel>>> response) {
                // On success the whole list is replaced by the server's data. On a server-reported
                // failure the previous list stays (empty at first) and a toast is shown.
                if (!ErrorUtils.isSuccessful(ModifyCarActivity.this, response)) return;
                if (response.body().isSuccess()) {
                    schoolModels = response.body().getData();
                }else {
                    Toaster.showShort(ModifyCarActivity.this, "获取信息失败");
                }
            }
            @Override
            public void onFailure(Call<Result<ArrayList<ListModel>>> call, Throwable t) {
                ErrorUtils.show(ModifyCarActivity.this, t);
            }
        });
    }
    /**
     * Fills the list behind selectFieldDistrict, with the same success and failure handling as
     * loadSchoolList.
     */
    private void loadFieldList() {
        Call<Result<ArrayList<ListModel>>> call = API.fields();
        call.enqueue(new Callback<Result<ArrayList<ListModel>>>() {
            @Override
            public void onResponse(Call<Result<ArrayList<ListModel>>> call, Response<Result<ArrayList<ListModel>>> response) {
                if (!ErrorUtils.isSuccessful(ModifyCarActivity.this, response)) return;
                if (response.body().isSuccess()) {
                    fieldModels = response.body().getData();
                }else {
                    Toaster.showShort(ModifyCarActivity.this, "获取信息失败");
                }
            }

            @Override
            public void onFailure(Call<Result<ArrayList<ListModel>>> call, Throwable t) {
                ErrorUtils.show(ModifyCarActivity.this, t);
            }
        });
    }

    /**
     * Builds a new bottom sheet on every tap, listing schoolModels as it is at that moment.
     * Choosing a row closes the sheet and records both the id used for submission and the name
     * shown in the form.
     */
    private void selectSchoolDistrict() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_type_picker_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter gets the list reference itself, so the rows reflect whatever loadSchoolList
        // has stored by the time the sheet opens.
        BottomSelectListAdapter adapter = new BottomSelectListAdapter(schoolModels, new
                BottomSelectViewHolder.OnItemClickListener() {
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
     * Same flow as selectSchoolDistrict, but over fieldModels and setting fieldNo and the
     * training-field label.
     */
    private void selectFieldDistrict() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_type_picker_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        BottomSelectListAdapter adapter = new BottomSelectListAdapter(fieldModels, new
                BottomSelectViewHolder.OnItemClickListener() {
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
     * Offers two fixed choices that set examType to 1 or 2 along with the matching label. The
     * listeners are attached after show(), which still works because taps are handled on the main
     * thread only after this method returns.
     */
    private void selectExamType() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exam_type_picker_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        dialog.show();
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView c1 = (TextView) view.findViewById(R.id.c1);
        TextView c2 = (TextView) view.findViewById(R.id.c2);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {dialog.dismiss();}
        });
        c1.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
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
