/*
 * Records one payment for a student, sending the date, amount and explanation to the server in one
 * call. The student id comes from the launching intent, and the date row defaults to today and can
 * be changed through a date picker. The add button validates the two text fields before
 * submitting. A saved record sets RESULT_OK for the caller and closes the screen, while a failure
 * reported by the server keeps it open and shows the server's message.
 */
package cn.ixnolin.school.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.base.BaseActivity;
import cn.ixnolin.school.util.ErrorUtils;
import cn.ixnolin.school.util.ViewUtils;

import com.fenrovik.library.bind.ViewById;
import com.fenrovik.library.util.TextUtils;
import com.fenrovik.library.widget.Toaster;

import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddingPayRecordActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    public final static String TAG = AddingPayRecordActivity.class.getSimpleName();

    @ViewById(R.id.time_layout)
    private LinearLayout mTimeLayout;

    @ViewById(R.id.record_date)
    private TextView mRecordDate;

    @ViewById(R.id.record_amount)
    private EditText mRecordAmount;

    @ViewById(R.id.record_explain)
    private EditText mRecordExplain;

    @ViewById(R.id.record_add)
    private Button mRecordAdd;

    /**
     * Read from the launch intent; -1 when the extra is missing, and passed on unchanged.
     */
    private int mStudentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adding_pay_record);

        mStudentId = getIntent().getIntExtra("extra_add_pay_student_id", -1);

        mTimeLayout.setOnClickListener(this);

        mRecordAdd.setOnClickListener(this);

        Calendar cd = Calendar.getInstance();
        cd.setTime(new Date(System.currentTimeMillis()));
        int year = cd.get(Calendar.YEAR);
        int month = cd.get(Calendar.MONTH);
        int date = cd.get(Calendar.DATE);

        // Calendar months start at zero; e.g. index 0 becomes 1 and is padded to "01", and day 9
        // becomes "09".
        month += 1;
        String monthString = String.format("%s", month < 10 ? "0" + month : month);
        String dateString = String.format("%s", date < 10 ? "0" + date : date);
        String pickDate = year + "-" + monthString + "-" + dateString;

        mRecordDate.setText(pickDate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_layout:
                pickDate();
                break;

            case R.id.record_add:
                addRecord();
                break;
        }
    }

    /**
     * Always starts the picker at today, not at the date already shown; the choice arrives in
     * onDateSet.
     */
    private void pickDate() {
        Calendar cd = Calendar.getInstance();
        cd.setTime(new Date(System.currentTimeMillis()));
        int year = cd.get(Calendar.YEAR);
        int month = cd.get(Calendar.MONTH);
        int date = cd.get(Calendar.DATE);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, this, year, month, date);
        datePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Uses the same padding rule as onCreate, so both paths produce the same year-month-day
        // layout.
        monthOfYear += 1;
        String month = String.format("%s", monthOfYear < 10 ? "0" + monthOfYear : monthOfYear);
        String date = String.format("%s", dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
        String pickDate = year + "-" + month + "-" + date;
        mRecordDate.setText(pickDate);
    }

    /**
     * The date is never checked because it always holds text; the amount is sent as the raw
     * entered text with no numeric parsing, leaving its format to the server.
     */
    private void addRecord() {

        String date = mRecordDate.getText().toString();
        String amount = mRecordAmount.getText().toString();
        String explain = mRecordExplain.getText().toString();

        // Only the first empty field is flagged, and no request is made until both are filled.
        if (TextUtils.isEmpty(amount)) {
            ViewUtils.setError(mRecordAmount, "请输入缴费金额");
        } else if (TextUtils.isEmpty(explain)) {
            ViewUtils.setError(mRecordExplain, "请输入缴费说明");
        } else {
            showProgressDialog("正在添加...");
            Call<Result> call = API.pay_record_add(mStudentId, date, amount, explain);
            call.enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    // Closing is delayed 300 ms and happens on both success and failure.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            dismissProgressDialog();
                        }
                    }, 300);
                    // A rejected response returns here before the body is read.
                    if (!ErrorUtils.isSuccessful(AddingPayRecordActivity.this, response)) return;
                    if (response.body().isSuccess()) {
                        Toaster.showShort(AddingPayRecordActivity.this, "添加成功");
                        AddingPayRecordActivity.this.setResult(Activity.RESULT_OK);
                        AddingPayRecordActivity.this.finish();
                    } else {
                        Toaster.showShort(AddingPayRecordActivity.this, response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            dismissProgressDialog();
                        }
                    }, 300);
                    ErrorUtils.show(AddingPayRecordActivity.this, t);
                }
            });
        }
    }
}
