/*
 * Collects one exam record for a student (date, subject and pass/fail result) and submits it to
 * the server. onCreate reads the student id from the launching intent and presets today's date and
 * default labels. It also starts a background fetch of the subject list that the subject picker
 * shows later. Three rows open pickers that each update a visible label together with the matching
 * field or the date text, and the add button sends those values in one call. A successful save
 * returns RESULT_OK to the caller and finishes the screen.
 */
package cn.ixnolin.school.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.ListModel;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.base.BaseActivity;
import cn.ixnolin.school.ui.vh.BottomSelectListAdapter;
import cn.ixnolin.school.ui.vh.BottomSelectViewHolder;
import cn.ixnolin.school.util.ErrorUtils;

import com.fenrovik.library.bind.ViewById;
import com.fenrovik.library.widget.DividerItemDecoration;
import com.fenrovik.library.widget.Toaster;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddingExamRecordActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    public final static String TAG = AddingExamRecordActivity.class.getSimpleName();

    @ViewById(R.id.time_layout)
    private LinearLayout mTimeLayout;

    @ViewById(R.id.record_date)
    private TextView mRecordDate;

    @ViewById(R.id.subject_layout)
    private LinearLayout mSubjectLayout;

    @ViewById(R.id.record_subject)
    private TextView mRecordSubject;

    @ViewById(R.id.result_layout)
    private LinearLayout mResultLayout;

    @ViewById(R.id.record_result)
    private TextView mRecordResult;

    @ViewById(R.id.record_add)
    private Button mRecordAdd;

    /**
     * Read from the launch intent; it is -1 when the extra is absent and is passed to the server
     * unchanged.
     */
    private int mStudentId;
    /**
     * Subject id sent with the record; it keeps this initial 10 unless an item is picked in the
     * subject sheet, which overwrites it with that item's id.
     */
    private int subject = 10;
    /**
     * 1 for the pass row and 0 for the fail row of the result sheet; it starts at 1 alongside the
     * label set in onCreate.
     */
    private int result = 1;

    /**
     * Options for the subject sheet; it starts empty and is replaced by a new list object when the
     * levels call succeeds.
     */
    private ArrayList<ListModel> levelModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adding_exam_record);

        mStudentId = getIntent().getIntExtra("extra_add_exam_student_id", -1);

        mRecordAdd.setOnClickListener(this);

        mTimeLayout.setOnClickListener(this);
        mSubjectLayout.setOnClickListener(this);
        mResultLayout.setOnClickListener(this);

        Calendar cd = Calendar.getInstance();
        cd.setTime(new Date(System.currentTimeMillis()));
        int year = cd.get(Calendar.YEAR);
        int month = cd.get(Calendar.MONTH);
        int date = cd.get(Calendar.DATE);

        // Calendar months are zero-based, so one is added first; e.g. month index 2 becomes 3 and
        // is padded to "03", and day 5 to "05", giving year-03-05.
        month += 1;
        String monthString = String.format("%s", month < 10 ? "0" + month : month);
        String dateString = String.format("%s", date < 10 ? "0" + date : date);
        String pickDate = year + "-" + monthString + "-" + dateString;

        mRecordDate.setText(pickDate);

        mRecordResult.setText("通过");

        mRecordSubject.setText("科目一");

        // The fetch runs in the background, so the subject sheet shows whatever list is present at
        // the moment it is opened.
        loadLevelList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_layout:
                pickDate();
                break;

            case R.id.subject_layout:
                selectLevelDistrict();
                break;

            case R.id.result_layout:
                selectResult();
                break;

            case R.id.record_add:
                addRecord();
                break;
        }
    }

    private void loadLevelList() {
        Call<Result<ArrayList<ListModel>>> call = API.levels();
        call.enqueue(new Callback<Result<ArrayList<ListModel>>>() {
            @Override
            public void onResponse(Call<Result<ArrayList<ListModel>>> call, Response<Result<ArrayList<ListModel>>> response) {
                // When ErrorUtils.isSuccessful rejects the response the field is left as it was,
                // so the sheet keeps the previous (initially empty) options.
                if (!ErrorUtils.isSuccessful(AddingExamRecordActivity.this, response)) return;
                levelModels = response.body().getData();
            }

            @Override
            public void onFailure(Call<Result<ArrayList<ListModel>>> call, Throwable t) {
                ErrorUtils.show(AddingExamRecordActivity.this, t);
            }
        });
    }

    /**
     * Starts the picker at today rather than at the date already shown; the chosen date comes back
     * through onDateSet.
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

    /**
     * Builds the same zero-padded year-month-day text as onCreate; monthOfYear arrives zero-based,
     * e.g. 11 becomes "12".
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        monthOfYear += 1;
        String month = String.format("%s", monthOfYear < 10 ? "0" + monthOfYear : monthOfYear);
        String date = String.format("%s", dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
        String pickDate = year + "-" + month + "-" + date;
        mRecordDate.setText(pickDate);
    }

    /**
     * Pass and fail each close the sheet and set the result code and its label together, so the
     * two stay in step; cancel changes neither.
     */
    private void selectResult() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_result_picker_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        dialog.show();

        final TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView pass = (TextView) view.findViewById(R.id.pass);
        TextView unpass = (TextView) view.findViewById(R.id.unpass);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                result = 1;
                mRecordResult.setText("通过");
            }
        });

        unpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                result = 0;
                mRecordResult.setText("挂科");
            }
        });
    }

    /**
     * Builds a bottom sheet listing levelModels; picking an item closes the sheet, copies the
     * item's name to the label and its id into subject.
     */
    private void selectLevelDistrict() {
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
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter gets the list object held right now; a later reassignment of levelModels
        // does not reach a sheet that is already open.
        BottomSelectListAdapter adapter = new BottomSelectListAdapter(levelModels, new BottomSelectViewHolder.OnItemClickListener() {
            @Override
            public void OnItemClick(ListModel listModel) {
                dialog.dismiss();
                mRecordSubject.setText(listModel.getName());
                subject = listModel.getId();
            }
        });
        recyclerView.setAdapter(adapter);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Sends the shown date text with the student id and the current subject and result codes;
     * nothing is validated because each value is always set.
     */
    private void addRecord() {
        showProgressDialog("正在添加...");
        String date = mRecordDate.getText().toString();
        Call<Result> call = API.exam_record_add(mStudentId, date, subject, result);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // Dismissal is posted 300 ms later on both the response and failure paths, so the
                // progress dialog closes whatever the outcome.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dismissProgressDialog();
                    }
                }, 300);
                // A rejected response returns here before the body is read.
                if (!ErrorUtils.isSuccessful(AddingExamRecordActivity.this, response)) return;
                if (response.body().isSuccess()) {
                    Toaster.showShort(AddingExamRecordActivity.this, "添加成功");
                    AddingExamRecordActivity.this.setResult(Activity.RESULT_OK);
                    AddingExamRecordActivity.this.finish();
                } else {
                    // A failure reported in the body keeps the screen open and shows the server's
                    // own message.
                    Toaster.showShort(AddingExamRecordActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dismissProgressDialog();
                    }
                }, 300);
                ErrorUtils.show(AddingExamRecordActivity.this, t);
            }
        });
    }
}
