/*
 * Edits an existing student record. onCreate parses the student from intent JSON and fills the
 * form. It also starts three independent network loads for the class, school and shop choices, and
 * builds the status choices locally. Tapping a row opens a bottom-sheet picker that writes an id
 * into one of the int fields and a label into the matching text view; the date row instead opens a
 * date dialog that sets the sign-up text. Saving from the menu validates the form and sends it
 * with API.modify_student. On success it posts StudentListChangeEvent, returns the updated student
 * as JSON with RESULT_OK, and finishes.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.StudentListChangeEvent;
import cn.ixnolin.school.model.ListModel;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.model.Student;
import cn.ixnolin.school.ui.base.BaseActivity;
import cn.ixnolin.school.ui.vh.BottomSelectListAdapter;
import cn.ixnolin.school.ui.vh.BottomSelectViewHolder;
import cn.ixnolin.school.util.ErrorUtils;
import cn.ixnolin.school.util.ViewUtils;

import com.fenrovik.library.bind.ViewById;
import com.fenrovik.library.util.TextUtils;
import com.fenrovik.library.widget.DividerItemDecoration;
import com.fenrovik.library.widget.Toaster;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModifyStudentActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Only the EditText fields take typed input. The TextView rows are filled by updateView, the
     * pickers and the date dialog, and each sits inside a LinearLayout that serves as its tap
     * target.
     */
    @ViewById(R.id.name)
    private EditText mName;
    @ViewById(R.id.mobile)
    private EditText mMobile;
    @ViewById(R.id.id_card)
    private EditText mIdCard;
    @ViewById(R.id.address)
    private EditText mAddress;
    @ViewById(R.id.signup_time)
    private TextView mSignupTime;
    @ViewById(R.id.time_layout)
    private LinearLayout mTimeLayout;
    @ViewById(R.id.school_district)
    private TextView mSchoolDistrict;
    @ViewById(R.id.school_layout)
    private LinearLayout mSchoolLayout;
    @ViewById(R.id.current_status)
    private TextView mCurrentStatus;
    @ViewById(R.id.current_status_layout)
    private LinearLayout mCurrentStatusLayout;
    @ViewById(R.id.gender)
    private TextView mGender;
    @ViewById(R.id.gender_layout)
    private LinearLayout mGenderLayout;
    @ViewById(R.id.class_type)
    private TextView mClassType;
    @ViewById(R.id.class_layout)
    private LinearLayout mClassLayout;
    @ViewById(R.id.store_name)
    private TextView mStoreName;
    @ViewById(R.id.store_layout)
    private LinearLayout mStoreLayout;

    /**
     * Student being edited. Its id identifies the record on the server, and its nested product,
     * branch and shop seed the selection ids.
     */
    private Student mStudent;

    /**
     * Choice lists for the pickers. On a successful reply the class, school and shop lists are
     * replaced wholesale, so a picker opened before that keeps the list it was given.
     */
    private ArrayList<ListModel> classModels = new ArrayList<>();
    private ArrayList<ListModel> schoolModels = new ArrayList<>();
    private ArrayList<ListModel> shopModels = new ArrayList<>();
    private ArrayList<ListModel> statusModels = new ArrayList<>();

    /**
     * Values sent with the form. gender uses 1 and 0, matching the two picker buttons and the
     * label test in updateView. status holds a status id. The three ids start at 0, which
     * checkAndSave treats as not chosen.
     */
    private int gender = 1;
    private int status = 1;
    private int storeNo;
    private int schoolNo;
    private int classNo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_student);

        mStudent = Student.parseObject(getIntent().getStringExtra("extra_student_detail_modify"));

        mCurrentStatusLayout.setOnClickListener(this);
        mClassLayout.setOnClickListener(this);
        mSchoolLayout.setOnClickListener(this);
        mGenderLayout.setOnClickListener(this);
        mStoreLayout.setOnClickListener(this);
        mTimeLayout.setOnClickListener(this);

        // These loads are asynchronous, so their order here does not decide which reply arrives
        // first.
        loadSchoolList();
        loadClassList();
        loadShopList();
        loadStatusList();

        // Runs after the loaders start but before any reply arrives, so the form is filled only
        // from the parsed student, not from the loaded lists.
        updateView();

    }

    private void updateView() {
        if (mStudent != null) {
            mName.setText(mStudent.getName());
            mMobile.setText(mStudent.getMobile());
            mIdCard.setText(mStudent.getId_card());
            mAddress.setText(mStudent.getAddress());
            mSignupTime.setText(mStudent.getSignup_at());
            mCurrentStatus.setText(mStudent.getStatus_flag_word());
            // status and gender are overwritten from the student, so their field defaults apply
            // only when no student was passed.
            status = mStudent.getStatus_flag();
            // Each nested object is optional. When one is absent, its id stays 0 and saving is
            // refused until the user picks a value.
            if (mStudent.getProduct() != null) {
                mClassType.setText(mStudent.getProduct().getName());
                classNo = mStudent.getProduct().getId();
            }
            if (mStudent.getBranch() != null) {
                mSchoolDistrict.setText(mStudent.getBranch().getName());
                schoolNo = mStudent.getBranch().getId();
            }
            // A sex value of 1 gets the first label and any other value gets the second, while
            // gender keeps the raw value from the student.
            mGender.setText(mStudent.getSex() == 1 ? "男" : "女");
            gender = mStudent.getSex();
            if (mStudent.getShop() != null) {
                mStoreName.setText(mStudent.getShop().getName());
                storeNo = mStudent.getShop().getId();
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ok, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The OK item from menu_ok triggers saving, and the event then still goes on to the
        // superclass handler.
        if (item.getItemId() == R.id.action_ok) {
            checkAndSave();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gender_layout:
                selectGender();
                break;
            case R.id.class_layout:
                selectClass();
                break;
            case R.id.school_layout:
                selectSchoolDistrict();
                break;
            case R.id.time_layout:
                pickDate();
                break;
            case R.id.current_status_layout:
                selectCurrentStatus();
                break;
            case R.id.store_layout:
                selectShopDistrict();
                break;
        }
    }

    /**
     * Validates in a fixed order and stops at the first problem: the four typed fields, then the
     * sign-up text, then the store, class and school ids, each shown as an error on its own view.
     * status and gender are not checked.
     */
    private void checkAndSave() {
        String name = mName.getText().toString();
        String mobile = mMobile.getText().toString();
        String idCard = mIdCard.getText().toString();
        String address = mAddress.getText().toString();
        String signupTime = mSignupTime.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ViewUtils.setError(mName, "请输入姓名");
        } else if (TextUtils.isEmpty(mobile)) {
            ViewUtils.setError(mMobile, "请输入手机号");
        } else if (TextUtils.isEmpty(idCard)) {
            ViewUtils.setError(mIdCard, "请输入身份证");
        } else if (TextUtils.isEmpty(address)) {
            ViewUtils.setError(mAddress, "请输入地址");
        } else if (TextUtils.isEmpty(signupTime)) {
            ViewUtils.setError(mSignupTime, "请输入报名时间");
        } else if (storeNo == 0) {
            ViewUtils.setError(mStoreName, "请选择门店");
        } else if (classNo == 0) {
            ViewUtils.setError(mClassType, "请选择班别");
        } else if (schoolNo == 0) {
            ViewUtils.setError(mSchoolDistrict, "请选择校区");
        } else {
            showProgressDialog("正在修改...");
            // Argument order is id, name, mobile, classNo, schoolNo, idCard, address, status,
            // signupTime, gender, storeNo. signupTime is the text currently shown: either the
            // student's original value or the string built in onDateSet.
            Call<Result<Student>> resultCall = API.modify_student(mStudent.getId(),name,mobile,classNo,schoolNo,idCard,address,status,signupTime,gender,storeNo);
            resultCall.enqueue(new Callback<Result<Student>>() {
                @Override
                public void onResponse(Call<Result<Student>> call, Response<Result<Student>> response) {
                    // In both callbacks the progress dialog closes 400 ms later, through a Handler
                    // on the callback thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                        }
                    }, 400);
                    // If ErrorUtils.isSuccessful rejects the response, the handler returns here,
                    // so body() is only read after that check.
                    if (!ErrorUtils.isSuccessful(ModifyStudentActivity.this, response)) return;
                    if (response.body().isSuccess()) {
                        Toaster.showShort(ModifyStudentActivity.this, "修改成功");
                        EventBus.getDefault().post(new StudentListChangeEvent());
                        Intent intent = new Intent();
                        // The caller receives the server's copy of the student under
                        // extra_student_detail_modify_back, not the form values.
                        intent.putExtra("extra_student_detail_modify_back",response.body().getData().toJSONString());
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    } else {
                        // A refused save shows the message text returned by the server.
                        Toaster.showShort(ModifyStudentActivity.this, response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<Result<Student>> call, Throwable t) {
                    // Here the error is shown first and the progress dialog is dismissed 400 ms
                    // after that.
                    ErrorUtils.show(ModifyStudentActivity.this, t);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                        }
                    }, 400);
                }
            });

        }
    }

    /**
     * The dialog always opens on today's date, not on the current sign-up text. Calendar.MONTH is
     * zero-based, which is the form DatePickerDialog takes.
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
     * Status choices are fixed locally: thirteen entries with ids 0 through 12. The chosen entry's
     * id, not its label, is what gets sent as status.
     */
    private void loadStatusList() {
        statusModels.add(new ListModel(0, "注册"));
        statusModels.add(new ListModel(1, "已付费"));
        statusModels.add(new ListModel(2, "拍照"));
        statusModels.add(new ListModel(3, "体检"));
        statusModels.add(new ListModel(4, "录指纹"));
        statusModels.add(new ListModel(5, "科目一"));
        statusModels.add(new ListModel(6, "科目二"));
        statusModels.add(new ListModel(7, "科目三"));
        statusModels.add(new ListModel(8, "考长途"));
        statusModels.add(new ListModel(9, "科目四"));
        statusModels.add(new ListModel(10, "已拿驾照"));
        statusModels.add(new ListModel(11, "已离开"));
        statusModels.add(new ListModel(12, "已入网"));
    }

    /**
     * On success replaces classModels with the server's list. A refused reply shows a toast and
     * leaves the earlier list in place; a transport failure goes to ErrorUtils.show.
     */
    private void loadClassList() {
        Call<Result<ArrayList<ListModel>>> call = API.classes();
        call.enqueue(new Callback<Result<ArrayList<ListModel>>>() {
            @Override
            public void onResponse(Call<Result<ArrayList<ListModel>>> call, Response<Result<ArrayList<ListModel>>> response) {
                if (!ErrorUtils.isSuccessful(ModifyStudentActivity.this, response)) return;
                if (response.body().isSuccess()) {
                    classModels = response.body().getData();
                } else {
                    Toaster.showShort(ModifyStudentActivity.this, "获取信息失败");
                }
            }

            @Override
            public void onFailure(Call<Result<ArrayList<ListModel>>> call, Throwable t) {
                ErrorUtils.show(ModifyStudentActivity.this, t);
            }
        });
    }

    /**
     * Same pattern as loadClassList, filling shopModels for the store picker.
     */
    private void loadShopList() {
        Call<Result<ArrayList<ListModel>>> call = API.shops();
        call.enqueue(new Callback<Result<ArrayList<ListModel>>>() {
            @Override
            public void onResponse(Call<Result<ArrayList<ListModel>>> call, Response<Result<ArrayList<ListModel>>> response) {
                if (!ErrorUtils.isSuccessful(ModifyStudentActivity.this, response)) return;
                if (response.body().isSuccess()) {
                    shopModels = response.body().getData();
                } else {
                    Toaster.showShort(ModifyStudentActivity.this, "获取信息失败");
                }
            }

            @Override
            public void onFailure(Call<Result<ArrayList<ListModel>>> call, Throwable t) {
                ErrorUtils.show(ModifyStudentActivity.this, t);
            }
        });
    }

    /**
     * Same pattern as loadClassList, filling schoolModels for the school-district picker.
     */
    private void loadSchoolList() {
        Call<Result<ArrayList<ListModel>>> call = API.schools();
        call.enqueue(new Callback<Result<ArrayList<ListModel>>>() {
            @Override
            public void onResponse(Call<Result<ArrayList<ListModel>>> call, Response<Result<ArrayList<ListModel>>> response) {
                if (!ErrorUtils.isSuccessful(ModifyStudentActivity.this, response)) return;
                if (response.body().isSuccess()) {
                    schoolModels = response.body().getData();
                } else {
                    Toaster.showShort(ModifyStudentActivity.this, "获取信息失败");
                }
            }

            @Override
            public void onFailure(Call<Result<ArrayList<ListModel>>> call, Throwable t) {
                ErrorUtils.show(ModifyStudentActivity.this, t);
            }
        });
    }


    /**
     * Builds a bottom sheet with a vertical, divided list over the current classModels. Choosing
     * an item dismisses the sheet, sets classNo to its id and shows its name. Cancel only
     * dismisses, so the earlier choice stays.
     */
    private void selectClass() {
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
        BottomSelectListAdapter adapter = new BottomSelectListAdapter(classModels, new BottomSelectViewHolder.OnItemClickListener() {
            @Override
            public void OnItemClick(ListModel listModel) {
                dialog.dismiss();
                classNo = listModel.getId();
                mClassType.setText(listModel.getName());
            }
        });
        recyclerView.setAdapter(adapter);

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Same picker as selectClass, over schoolModels, writing schoolNo and the school label.
     */
    private void selectSchoolDistrict() {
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
     * Same picker as selectClass, over shopModels, writing storeNo and the store label that
     * checkAndSave validates.
     */
    private void selectShopDistrict() {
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
        BottomSelectListAdapter adapter = new BottomSelectListAdapter(shopModels, new BottomSelectViewHolder.OnItemClickListener() {
            @Override
            public void OnItemClick(ListModel listModel) {
                dialog.dismiss();
                storeNo = listModel.getId();
                mStoreName.setText(listModel.getName());
            }
        });
        recyclerView.setAdapter(adapter);

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Uses its own layout with two fixed buttons instead of a list. The listeners are attached
     * after show, but taps are only handled once this method has returned on the main thread.
     */
    private void selectGender() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_gender_picker_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        dialog.show();
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView male = (TextView) view.findViewById(R.id.male);
        TextView female = (TextView) view.findViewById(R.id.female);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mGender.setText("男");
                // The values 1 and 0 set here are sent as gender and read back by the label test
                // in updateView.
                gender = 1;
            }
        });
        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mGender.setText("女");
                gender = 0;
            }
        });

    }

    /**
     * Same picker as selectClass, over the local statusModels, writing status and its label.
     */
    private void selectCurrentStatus() {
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
        BottomSelectListAdapter adapter = new BottomSelectListAdapter(statusModels, new BottomSelectViewHolder.OnItemClickListener() {
            @Override
            public void OnItemClick(ListModel listModel) {
                dialog.dismiss();
                status = listModel.getId();
                mCurrentStatus.setText(listModel.getName());
            }
        });
        recyclerView.setAdapter(adapter);

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Builds a zero-padded year-month-day string. For example, monthOfYear 2 and dayOfMonth 7
     * become month 3, written 03, and day 07, so the text is the year followed by -03-07.
     * monthOfYear 11 and dayOfMonth 25 give -12-25.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String month = String.format("%s", monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : monthOfYear + 1);
        String date = String.format("%s", dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);

        String pickDate = year + "-" + month + "-" + date;
        mSignupTime.setText(pickDate);
    }
}
