/*
 * Edits an existing coach record. The teacher passed in as a JSON intent extra pre-fills the text
 * fields and the selection state, the user changes them through text inputs and bottom-sheet
 * pickers, and the OK menu action validates everything and sends one modify request. Picker
 * choices are kept in int fields, where -1 means nothing chosen, alongside the labels shown on
 * screen, and modifyCoach reads both. The school, training-field and car lists are fetched
 * asynchronously at creation and replace the empty lists the pickers start with, so a picker
 * opened before its fetch finishes shows no rows. On success a list-change event is posted, the
 * updated teacher is returned to the caller as JSON, and the screen closes.
 */
package cn.ixnolin.school.ui;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.CoachListChangeEvent;
import cn.ixnolin.school.model.ListModel;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.model.Teacher;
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

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModifyCoachActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = ModifyCoachActivity.class.getSimpleName();

    @ViewById(R.id.name)
    private EditText mName;

    @ViewById(R.id.mobile)
    private EditText mMobile;

    @ViewById(R.id.id_card)
    private EditText mIdCard;

    @ViewById(R.id.address)
    private EditText mAddress;

    @ViewById(R.id.car_number)
    private TextView mCarNumber;

    @ViewById(R.id.car_layout)
    private LinearLayout mCarLayout;

    @ViewById(R.id.bank_name)
    private EditText mBankName;

    @ViewById(R.id.card_no)
    private EditText mCardNo;

    @ViewById(R.id.wechat)
    private EditText mWechat;

    @ViewById(R.id.field_layout)
    private LinearLayout mFieldLayout;

    @ViewById(R.id.gender_layout)
    private LinearLayout mGenderLayout;

    @ViewById(R.id.teach_subject)
    private TextView mTeachSubject;

    @ViewById(R.id.teach_subject_layout)
    private LinearLayout mTeachSubjectLayout;

    @ViewById(R.id.school_district)
    private TextView mSchoolDistrict;

    @ViewById(R.id.school_layout)
    private LinearLayout mSchoolLayout;

    @ViewById(R.id.train_field)
    private TextView mTrainField;

    @ViewById(R.id.gender)
    private TextView mGender;

    @ViewById(R.id.exam_type)
    private TextView mExamType;

    @ViewById(R.id.exam_type_layout)
    private LinearLayout mExamTypeLayout;

    /**
     * Teacher parsed from the launching intent; its id is the record id sent with the update.
     */
    private Teacher mTeacher;

    /**
     * Picker sources. Each starts empty and is replaced wholesale, not filled, when its fetch
     * succeeds, so a picker works on whichever list object is current when it opens.
     */
    private ArrayList<ListModel> fieldModels = new ArrayList<>();
    private ArrayList<ListModel> schoolModels = new ArrayList<>();
    private ArrayList<ListModel> carModels = new ArrayList<>();

    /**
     * Selected ids and codes sent in the update. -1 marks "not chosen": fieldNo, examType and
     * teachSubject are rejected at -1, while schoolNo is sent as it is. gender starts at 1, which
     * the gender label shows as 男.
     */
    private int fieldNo = -1;
    private int gender = 1;
    private int examType = -1;
    private int teachSubject = -1;
    private int schoolNo = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_coach);

        // The extra holds the teacher as JSON. If parsing gives null, updateView leaves every
        // field blank and every selection at its default.
        mTeacher = Teacher.parseObject(getIntent().getStringExtra("extra_coach_detail_modify"));
        updateView(mTeacher);

        // Each row layout routes to onClick, which opens the matching bottom-sheet picker.
        mCarLayout.setOnClickListener(this);
        mGenderLayout.setOnClickListener(this);
        mFieldLayout.setOnClickListener(this);
        mExamTypeLayout.setOnClickListener(this);
        mTeachSubjectLayout.setOnClickListener(this);
        mSchoolLayout.setOnClickListener(this);

        // The three requests run concurrently and may finish in any order; each one only replaces
        // its own list.
        loadFieldList();
        loadSchoolList();
        loadCarList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ok, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_ok is handled here; every item, including action_ok, is still passed on to
        // the superclass.
        switch (item.getItemId()) {
            case R.id.action_ok:
                modifyCoach();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the teacher into the views and also seeds the selection fields, so a form saved
     * without touching a picker resends the values the teacher already had.
     */
    private void updateView(Teacher teacher) {
        if (teacher != null) {
            //基本信息
            mName.setText(teacher.getName());
            mMobile.setText(teacher.getMobile());
            //教学信息
            mTeachSubject.setText(teacher.getTeachTypeWord());
            // Any sex code other than 1 is shown as 女, which matches selectGender storing 0 for
            // female.
            mGender.setText(teacher.getSex() == 1 ? "男" : "女");
            if (teacher.getCar() != null) {
                mCarNumber.setText(teacher.getCar().getNumber());
            }
            mExamType.setText(teacher.getExamWord());
            // examType is seeded here, and schoolNo and fieldNo below, so saving without reopening
            // those pickers resends the current values.
            examType = teacher.getExam_type();

            if (teacher.getBranch() != null) {
                mSchoolDistrict.setText(teacher.getBranch().getName());
                schoolNo = teacher.getBranch().getId();
            }

            // Only the first training field is shown and kept. With none, fieldNo stays -1 and
            // validation asks for one.
            if (teacher.getTrainfields() != null && !teacher.getTrainfields().isEmpty()) {
                mTrainField.setText(teacher.getTrainfields().get(0).getName());
                fieldNo = teacher.getTrainfields().get(0).getId();
            }
            //详细信息
            mBankName.setText(teacher.getBank_name());
            mCardNo.setText(teacher.getBank_card());
            mWechat.setText(teacher.getWechat());
            mAddress.setText(teacher.getAddress());
            mIdCard.setText(teacher.getId_card());
            //保存数据信息
            gender = teacher.getSex();
            teachSubject = teacher.getTech_type();
        }
    }

    /**
     * Validates the form and sends the update. Checks run top to bottom and stop at the first
     * failure, flagging only that view: for example, an empty mobile together with an empty
     * address reports just the mobile. The request goes out only when every text is non-empty and
     * fieldNo, examType and teachSubject are all set.
     */
    private void modifyCoach() {
        String name = mName.getText().toString();
        String mobile = mMobile.getText().toString();
        String idCard = mIdCard.getText().toString();
        String address = mAddress.getText().toString();
        // The car number comes from the label that the car picker writes, so it is sent as text
        // rather than as a list id.
        String carNumber = mCarNumber.getText().toString();
        String bankName = mBankName.getText().toString();
        String cardNo = mCardNo.getText().toString();
        String wechat = mWechat.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ViewUtils.setError(mName, "请输入姓名");
        } else if (TextUtils.isEmpty(mobile)) {
            ViewUtils.setError(mMobile, "请输入手机号");
        } else if (TextUtils.isEmpty(idCard)) {
            ViewUtils.setError(mIdCard, "请输入身份证号");
        } else if (TextUtils.isEmpty(address)) {
            ViewUtils.setError(mAddress, "请输入地址");
        } else if (TextUtils.isEmpty(carNumber)) {
            ViewUtils.setError(mCarNumber, "请输入车牌号");
        } else if (TextUtils.isEmpty(bankName)) {
            ViewUtils.setError(mBankName, "请输入银行名称");
        } else if (TextUtils.isEmpty(cardNo)) {
            ViewUtils.setError(mCardNo, "请输入卡号");
        } else if (TextUtils.isEmpty(wechat)) {
            ViewUtils.setError(mWechat, "请输入微信");
        } else if (fieldNo == -1) {
            ViewUtils.setError(mTrainField, "请选择训练场");
        } else if (examType == -1) {
            ViewUtils.setError(mExamType, "请选择教学类型");
        } else if (teachSubject == -1) {
            ViewUtils.setError(mTeachSubject, "请选择所教科目");
        } else {
            // This progress dialog is dismissed in both callbacks below, each time after a 400 ms
            // delay.
            showProgressDialog("正在修改...");
            // schoolNo is passed even when it is still -1, because no check above covers it.
            Call<Result<Teacher>> call = API.modify_coach(mTeacher.getId(), name, mobile, address, schoolNo,
                    teachSubject, examType, idCard, gender, bankName, cardNo, wechat, fieldNo, carNumber);
            call.enqueue(new Callback<Result<Teacher>>() {
                @Override
                public void onResponse(Call<Result<Teacher>> call, Response<Result<Teacher>> response) {
                    // The delayed dismissal is scheduled before any early return, so the dialog
                    // closes whatever the outcome.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                        }
                    }, 400);
                    // If ErrorUtils reports the response as unsuccessful, nothing else happens
                    // here and the form stays open for another try.
                    if (!ErrorUtils.isSuccessful(ModifyCoachActivity.this, response)) return;
                    if (response.body().isSuccess()) {
                        Toaster.showShort(ModifyCoachActivity.this, "修改成功");
                        // Tells subscribers of the default EventBus that the coach list changed,
                        // then returns the server's updated teacher as JSON under
                        // extra_coach_detail_modify_back with RESULT_OK.
                        EventBus.getDefault().post(new CoachListChangeEvent());
                        Intent intent = new Intent();
                        intent.putExtra("extra_coach_detail_modify_back", response.body().getData().toJSONString());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // A rejection from the server shows the server's own message and keeps the
                        // form open.
                        Toaster.showShort(ModifyCoachActivity.this, response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<Result<Teacher>> call, Throwable t) {
                    ErrorUtils.show(ModifyCoachActivity.this, t);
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

    @Override
    public void onClick(View v) {
        // Each row id opens its picker; clicks on any other view are ignored.
        switch (v.getId()) {
            case R.id.field_layout:
                selectFieldDistrict();
                break;
            case R.id.exam_type_layout:
                selectExamType();
                break;
            case R.id.gender_layout:
                selectGender();
                break;
            case R.id.teach_subject_layout:
                selectTeachSubject();
                break;
            case R.id.school_layout:
                selectSchoolDistrict();
                break;
            case R.id.car_layout:
                selectCar();
                break;
        }
    }

    /**
     * Replaces schoolModels with the server list on success. On any failure the previous list,
     * initially empty, remains, so the school picker then shows no rows.
     */
    private void loadSchoolList() {
        Call<Result<ArrayList<ListModel>>> call = API.schools();
        call.enqueue(new Callback<Result<ArrayList<ListModel>>>() {
            @Override
            public void onResponse(Call<Result<ArrayList<ListModel>>> call, Response<Result<ArrayList<ListModel>>> response) {
                if (!ErrorUtils.isSuccessful(ModifyCoachActivity.this, response)) return;
                if (response.body().isSuccess()) {
                    schoolModels = response.body().getData();
                } else {
                    Toaster.showShort(ModifyCoachActivity.this, "获取信息失败");
                }
            }

            @Override
            public void onFailure(Call<Result<ArrayList<ListModel>>> call, Throwable t) {
                ErrorUtils.show(ModifyCoachActivity.this, t);
            }
        });
    }

    /**
     * Same pattern as loadSchoolList, feeding carModels for the car picker.
     */
    private void loadCarList() {
        Call<Result<ArrayList<ListModel>>> call = API.all_car();
        call.enqueue(new Callback<Result<ArrayList<ListModel>>>() {
            @Override
            public void onResponse(Call<Result<ArrayList<ListModel>>> call, Response<Result<ArrayList<ListModel>>> response) {
                if (!ErrorUtils.isSuccessful(ModifyCoachActivity.this, response)) return;
                if (response.body().isSuccess()) {
                    carModels = response.body().getData();
                } else {
                    Toaster.showShort(ModifyCoachActivity.this, "获取信息失败");
                }
            }

            @Override
            public void onFailure(Call<Result<ArrayList<ListModel>>> call, Throwable t) {
                ErrorUtils.show(ModifyCoachActivity.this, t);
            }
        });
    }

    /**
     * Same pattern as loadSchoolList, feeding fieldModels for the training-field picker.
     */
    private void loadFieldList() {
        Call<Result<ArrayList<ListModel>>> call = API.fields();
        call.enqueue(new Callback<Result<ArrayList<ListModel>>>() {
            @Override
            public void onResponse(Call<Result<ArrayList<ListModel>>> call, Response<Result<ArrayList<ListModel>>> response) {
                if (!ErrorUtils.isSuccessful(ModifyCoachActivity.this, response)) return;
                if (response.body().isSuccess()) {
                    fieldModels = response.body().getData();
                } else {
                    Toaster.showShort(ModifyCoachActivity.this, "获取信息失败");
                }
            }

            @Override
            public void onFailure(Call<Result<ArrayList<ListModel>>> call, Throwable t) {
                ErrorUtils.show(ModifyCoachActivity.this, t);
            }
        });
    }

    /**
     * Shows the car list in a bottom sheet. Picking a row only writes its name into mCarNumber; no
     * id is kept, and modifyCoach sends that text.
     */
    private void selectCar() {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_type_picker_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.list);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter gets the current carModels object. A later successful load assigns a new
        // list, which a sheet that is already open does not see.
        BottomSelectListAdapter adapter = new BottomSelectListAdapter(carModels, new BottomSelectViewHolder.OnItemClickListener() {
            @Override
            public void OnItemClick(ListModel listModel) {
                dialog.dismiss();
                mCarNumber.setText(listModel.getName());
            }
        });
        recyclerView.setAdapter(adapter);
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * Same sheet as selectCar, but a choice sets schoolNo from the row id as well as updating the
     * label.
     */
    private void selectSchoolDistrict() {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_type_picker_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.list);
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
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * Training-field picker. A choice sets fieldNo from the row id, which clears the -1 that
     * validation rejects.
     */
    private void selectFieldDistrict() {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_type_picker_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.list);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        BottomSelectListAdapter adapter = new BottomSelectListAdapter(fieldModels, new BottomSelectViewHolder.OnItemClickListener() {
            @Override
            public void OnItemClick(ListModel listModel) {
                dialog.dismiss();
                fieldNo = listModel.getId();
                mTrainField.setText(listModel.getName());
            }
        });
        recyclerView.setAdapter(adapter);
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * Gender sheet: male stores 1 and female stores 0, the codes updateView shows as 男 and 女.
     */
    private void selectGender() {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_gender_picker_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        // The sheet is shown before the listeners are attached. Both steps run synchronously on
        // this thread before any tap can be handled, so no click is missed.
        dialog.setContentView(contentView);
        dialog.show();
        final TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
        final TextView male = (TextView) contentView.findViewById(R.id.male);
        final TextView female = (TextView) contentView.findViewById(R.id.female);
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
     * Exam-type sheet that maps each option to the code sent to the server: C1 to 2, C2 to 3,
     * C1/C2 to 4.
     */
    private void selectExamType() {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_coach_exam_type_picker_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(contentView);
        dialog.show();
        final TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
        final TextView c1 = (TextView) contentView.findViewById(R.id.c1);
        final TextView c2 = (TextView) contentView.findViewById(R.id.c2);
        final TextView c1c2 = (TextView) contentView.findViewById(R.id.c1_c2);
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
                examType = 2;
            }
        });
        c2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mExamType.setText("C2");
                examType = 3;
            }
        });
        c1c2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mExamType.setText("C1/C2");
                examType = 4;
            }
        });
    }

    /**
     * Subject sheet: 科目二 maps to 2, 科目三 maps to 3, and the combined choice maps to 1.
     */
    private void selectTeachSubject() {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_coach_subject_picker_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(contentView);
        dialog.show();
        final TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
        final TextView subject_2 = (TextView) contentView.findViewById(R.id.subject_2);
        final TextView subject_3 = (TextView) contentView.findViewById(R.id.subject_3);
        final TextView subject_2_3 = (TextView) contentView.findViewById(R.id.subject_2_3);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        subject_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mTeachSubject.setText("科目二");
                teachSubject = 2;
            }
        });
        subject_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mTeachSubject.setText("科目三");
                teachSubject = 3;
            }
        });
        subject_2_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mTeachSubject.setText("科目二/科目三");
                teachSubject = 1;
            }
        });
    }
}
