/*
 * Shows a form for registering a student and submits it through add_student. On creation it starts
 * three async requests that fill the class, school and shop option lists, and it builds a fixed
 * status list locally. Taps on the layout rows open bottom-sheet pickers or a date dialog. Each
 * picker writes the chosen id into a field (classNo, schoolNo, storeNo, status, gender) and the
 * chosen label into its TextView. The OK menu item runs checkAndSave, which validates the text
 * fields and picked ids, then sends everything in one request. On success it posts
 * StudentListChangeEvent and finishes.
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
import cn.ixnolin.school.event.StudentListChangeEvent;
import cn.ixnolin.school.model.ListModel;
import cn.ixnolin.school.model.Result;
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

/**
 * The activity is both the click listener for the picker rows and the callback for the date dialog
 * opened in pickDate.
 */
public class AddingStudentActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    @ViewById(R.id.name)
    private EditText mName;
    @ViewById(R.id.gender_layout)
    private LinearLayout mGenderLayout;
    @ViewById(R.id.gender)
    private TextView mGender;
    @ViewById(R.id.id_card)
    private EditText mIdCard;
    @ViewById(R.id.signup_time)
    private TextView mSignupTime;
    @ViewById(R.id.time_layout)
    private LinearLayout mTimeLayout;
    @ViewById(R.id.current_status)
    private TextView mCurrentStatus;
    @ViewById(R.id.current_status_layout)
    private LinearLayout mCurrentStatusLayout;
    @ViewById(R.id.class_type)
    private TextView mClassType;
    @ViewById(R.id.class_layout)
    private LinearLayout mClassLayout;
    @ViewById(R.id.school_district)
    private TextView mSchoolDistrict;
    @ViewById(R.id.school_layout)
    private LinearLayout mSchoolLayout;

    @ViewById(R.id.mobile)
    private EditText mMobile;
    @ViewById(R.id.address)
    private EditText mAddress;
    @ViewById(R.id.store_name)
    private TextView mStoreName;
    @ViewById(R.id.store_layout)
    private LinearLayout mStoreLayout;

    /**
     * These stay 0 until an item is picked in the matching sheet, and checkAndSave treats 0 as
     * nothing chosen, so an option whose id is 0 would also count as unselected.
     */
    private int classNo;
    private int schoolNo;
    private int storeNo;

    /**
     * These start empty and are replaced by the server lists when the load requests succeed. A
     * picker opened before its load finishes shows an empty list.
     */
    private ArrayList<ListModel> classModels = new ArrayList<>();
    private ArrayList<ListModel> schoolModels = new ArrayList<>();
    private ArrayList<ListModel> shopModels = new ArrayList<>();
    private ArrayList<ListModel> statusModels = new ArrayList<>();

    /**
     * The default 1 is the value the male option sets, so it is sent even if the gender picker is
     * never opened.
     */
    private int gender = 1;
    /**
     * The default 1 is the id of the second entry built in loadStatusList, and it is sent if the
     * status picker is never used.
     */
    private int status = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adding_student);
        mCurrentStatusLayout.setOnClickListener(this);
        mClassLayout.setOnClickListener(this);
        mSchoolLayout.setOnClickListener(this);
        mGenderLayout.setOnClickListener(this);
        mStoreLayout.setOnClickListener(this);
        mTimeLayout.setOnClickListener(this);
        // All three requests run at the same time and can finish in any order. Each one only
        // replaces its own list.
        loadSchoolList();
        loadClassList();
        loadShopList();
        loadStatusList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ok,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // checkAndSave runs on OK, but the method still returns whatever super reports, not true.
        if(item.getItemId() == R.id.action_ok){
            checkAndSave();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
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
     * The first failed check sets an error on its view and stops. Text fields are checked first,
     * then the store, class and school selections. A request is only sent when all eight checks
     * pass.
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
        } else if(TextUtils.isEmpty(idCard)){
            ViewUtils.setError(mIdCard,"请输入身份证");
        } else if(TextUtils.isEmpty(address)){
            ViewUtils.setError(mAddress, "请输入地址");
        } else if(TextUtils.isEmpty(signupTime)){
            // The signup time is a TextView filled only by onDateSet, so it stays empty until a
            // date is picked.
            ViewUtils.setError(mSignupTime, "请输入报名时间");
        } else if(storeNo == 0){
            ViewUtils.setError(mStoreName,"请选择门店");
        } else if(classNo == 0){
            ViewUtils.setError(mClassType,"请选择班别");
        } else if(schoolNo == 0){
            ViewUtils.setError(mSchoolDistrict, "请选择校区");
        } else {
            showProgressDialog("正在添加...");
            // status and gender are not validated because they always have a default value.
            // signupTime is sent as the yyyy-MM-dd text from onDateSet.
            Call<Result> resultCall = API.add_student(name, mobile, classNo, schoolNo, idCard, address, status, signupTime, gender,storeNo);
            resultCall.enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    // The dialog is closed after 400 ms whatever the outcome, including the early
                    // return below.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                        }
                    }, 400);

                    // When isSuccessful returns false the callback stops here, so body() is only
                    // read after that check.
                    if (!ErrorUtils.isSuccessful(AddingStudentActivity.this, response)) return;
                    if (response.body().isSuccess()) {
                        Toaster.showShort(AddingStudentActivity.this, "添加成功");
                        EventBus.getDefault().post(new StudentListChangeEvent());
                        finish();
                    } else {
                        // When the server refuses the request, its own message is shown and the
                        // form stays open for changes.
                        Toaster.showShort(AddingStudentActivity.this, response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                   // On a transport error the error is shown first and the progress dialog is
                   // closed after the same 400 ms delay.
                   ErrorUtils.show(AddingStudentActivity.this,t);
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

    private void pickDate() {
        // The dialog opens on today's date. Calendar.MONTH is 0-based, which is the form
        // DatePickerDialog expects.
        Calendar cd = Calendar.getInstance();
        cd.setTime(new Date(System.currentTimeMillis()));
        int year = cd.get(Calendar.YEAR);
        int month = cd.get(Calendar.MONTH);
        int date = cd.get(Calendar.DATE);
        DatePickerDialog datePickerDialog = new DatePickerDialog(AddingStudentActivity.this, this, year, month, date);
        datePickerDialog.show();
    }

    /**
     * The status options are built locally with ids 0 to 12 in list order. The chosen id is sent
     * as status.
     */
    private void loadStatusList() {
        statusModels.add(new ListModel(0,"注册"));
        statusModels.add(new ListModel(1,"已付费"));
        statusModels.add(new ListModel(2,"拍照"));
        statusModels.add(new ListModel(3,"体检"));
        statusModels.add(new ListModel(4,"录指纹"));
        statusModels.add(new ListModel(5,"科目一"));
        statusModels.add(new ListModel(6,"科目二"));
        statusModels.add(new ListModel(7,"科目三"));
        statusModels.add(new ListModel(8,"考长途"));
        statusModels.add(new ListModel(9,"科目四"));
        statusModels.add(new ListModel(10,"已拿驾照"));
        statusModels.add(new ListModel(11,"已离开"));
        statusModels.add(new ListModel(12,"已入网"));
    }

    /**
     * loadClassList, loadShopList and loadSchoolList follow the same pattern. On success the list
     * field is replaced with the returned data; otherwise a toast or an ErrorUtils message is
     * shown.
     */
    private void loadClassList() {
        Call<Result<ArrayList<ListModel>>> call = API.classes();
        call.enqueue(new Callback<Result<ArrayList<ListModel>>>() {
            @Override
            public void onResponse(Call<Result<ArrayList<ListModel>>> call, Response<Result<ArrayList<ListModel>>> response) {
                if (!ErrorUtils.isSuccessful(AddingStudentActivity.this, response)) return;
                if(response.body().isSuccess()){
                    // The field gets a new list object, so a picker sheet that is already open
                    // keeps showing the list it was built with.
                    classModels = response.body().getData();
                }else{
                    Toaster.showShort(AddingStudentActivity.this,"获取信息失败");
                }
            }

            @Override
            public void onFailure(Call<Result<ArrayList<ListModel>>> call, Throwable t) {
                ErrorUtils.show(AddingStudentActivity.this,t);
            }
        });
    }

    private void loadShopList() {
        Call<Result<ArrayList<ListModel>>> call = API.shops();
        call.enqueue(new Callback<Result<ArrayList<ListModel>>>() {
            @Override
            public void onResponse(Call<Result<ArrayList<ListModel>>> call, Response<Result<ArrayList<ListModel>>> response) {
                if (!ErrorUtils.isSuccessful(AddingStudentActivity.this, response)) return;
                if(response.body().isSuccess()){
                    shopModels = response.body().getData();
                }else{
                    Toaster.showShort(AddingStudentActivity.this,"获取信息失败");
                }
            }

            @Override
            public void onFailure(Call<Result<ArrayList<ListModel>>> call, Throwable t) {
                ErrorUtils.show(AddingStudentActivity.this,t);
            }
        });
    }

    private void loadSchoolList() {
        Call<Result<ArrayList<ListModel>>> call = API.schools();
        call.enqueue(new Callback<Result<ArrayList<ListModel>>>() {
            @Override
            public void onResponse(Call<Result<ArrayList<ListModel>>> call, Response<Result<ArrayList<ListModel>>> response) {
                if (!ErrorUtils.isSuccessful(AddingStudentActivity.this, response)) return;
                if(response.body().isSuccess()){
                    schoolModels = response.body().getData();
                }else{
                    Toaster.showShort(AddingStudentActivity.this,"获取信息失败");
                }
            }

            @Override
            public void onFailure(Call<Result<ArrayList<ListModel>>> call, Throwable t) {
                ErrorUtils.show(AddingStudentActivity.this,t);
            }
        });
    }

    /**
     * The adapter gets whatever classModels holds when the sheet opens. Tapping an item closes the
     * sheet, stores the id for checkAndSave and shows the name.
     */
    private void selectClass() {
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
     * Same flow as selectClass, but it reads schoolModels and writes schoolNo and mSchoolDistrict.
     */
    private void selectSchoolDistrict() {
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
     * Same flow again, reading shopModels and filling storeNo, which checkAndSave checks first
     * among the selections.
     */
    private void selectShopDistrict() {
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
     * The gender sheet has two fixed options instead of a list. The sheet is shown before the
     * listeners are attached, which is fine because both steps run on the UI thread before any tap
     * can be handled.
     */
    private void selectGender() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_gender_picker_layout,null);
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
                // Male maps to 1 and female to 0.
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
     * Uses the locally built statusModels, so unlike the other pickers it is never empty.
     */
    private void selectCurrentStatus() {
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

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is 0-based, so 1 is added. Month and day are zero-padded to two digits. For
        // example, monthOfYear 2 and dayOfMonth 5 give "03" and "05", producing year-03-05.
        int monthValue = monthOfYear + 1;
        String month = String.format("%s", monthValue<10?"0"+monthValue:monthValue);
        String date = String.format("%s", dayOfMonth<10?"0"+dayOfMonth:dayOfMonth);
        String pickDate = year+"-"+month+"-"+date;
        mSignupTime.setText(pickDate);
    }

}
