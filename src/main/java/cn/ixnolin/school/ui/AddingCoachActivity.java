/*
 * Screen for entering a new coach's details and sending them to the server. On creation it wires
 * five picker rows to onClick and starts two asynchronous loads that fill the training-field and
 * school lists used by the list pickers. Each picker shows a bottom sheet and, when an option is
 * chosen, writes an id or code into one of the int fields and its label into a TextView. The OK
 * menu item runs addCoach. That method checks the text boxes and three of the choices in a fixed
 * order and sends one request. On success it posts a CoachListChangeEvent and closes the screen.
 */
package cn.ixnolin.school.ui;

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

/**
 * 添加教练员
 */
public class AddingCoachActivity extends BaseActivity implements View.OnClickListener {
    public final static String TAG = AddingCoachActivity.class.getSimpleName();

    @ViewById(R.id.gender)
    private TextView mGender;

    @ViewById(R.id.train_field)
    private TextView mTrainField;

    @ViewById(R.id.exam_type)
    private TextView mExamType;

    @ViewById(R.id.teach_subject)
    private TextView mTeachSubject;

    @ViewById(R.id.school_district)
    private TextView mSchoolDistrict;

    @ViewById(R.id.mobile)
    private EditText mMobile;

    @ViewById(R.id.name)
    private EditText mName;

    @ViewById(R.id.id_card)
    private EditText mIdCard;

    @ViewById(R.id.address)
    private EditText mAddress;

    @ViewById(R.id.car_number)
    private EditText mCarNumber;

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

    @ViewById(R.id.exam_type_layout)
    private LinearLayout mExamTypeLayout;

    @ViewById(R.id.teach_subject_layout)
    private LinearLayout mTeachSubjectLayout;

    @ViewById(R.id.school_layout)
    private LinearLayout mSchoolLayout;

    /**
     * Options for the two list pickers. They start empty and are replaced by the server lists when
     * loadFieldList and loadSchoolList succeed. A picker opened before its load finishes shows no
     * rows.
     */
    private ArrayList<ListModel> fieldModels = new ArrayList<>();
    private ArrayList<ListModel> schoolModels = new ArrayList<>();

    /**
     * Current choices, where -1 means nothing has been chosen yet. addCoach tests fieldNo,
     * examType and teachSubject for this value, but schoolNo is passed on as it stands. gender
     * starts at 1, the same value the male option sets, so a coach sent without opening the gender
     * picker goes as 1.
     */
    private int fieldNo = -1;
    private int gender = 1;
    private int examType = -1;
    private int teachSubject = -1;
    private int schoolNo = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before the listeners are attached, since the five click rows are
        // views of this layout.
        setContentView(R.layout.activity_adding_coach);
        mGenderLayout.setOnClickListener(this);
        mFieldLayout.setOnClickListener(this);
        mExamTypeLayout.setOnClickListener(this);
        mTeachSubjectLayout.setOnClickListener(this);
        mSchoolLayout.setOnClickListener(this);

        // Both loads are queued at once with no ordering between them, and each callback replaces
        // only its own list.
        loadFieldList();
        loadSchoolList();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ok, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the OK item triggers submission, and every item, OK included, is still passed on to
        // the superclass.
        if (item.getItemId() == R.id.action_ok) {
            addCoach();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 添加教练员
     */
    private void addCoach() {
        // All eight values are read exactly as entered; no trimming is applied here.
        String name = mName.getText().toString();
        String mobile = mMobile.getText().toString();
        String idCard = mIdCard.getText().toString();
        String address = mAddress.getText().toString();
        String carNumber = mCarNumber.getText().toString();
        String bankName = mBankName.getText().toString();
        String cardNo = mCardNo.getText().toString();
        String wechat = mWechat.getText().toString();


        // Checks stop at the first failure, so only one error is shown per attempt. The order is
        // the eight text boxes, then training field, exam type and subject. For example, an empty
        // name with no field chosen reports only the name.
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
            // The progress dialog opened here is closed on both the response path and the failure
            // path below.
            showProgressDialog("正在添加...");
            // Arguments follow the add_coach parameter order, not the order of the form, so any
            // reordering must be matched field by field.
            Call<Result> call = API.add_coach(name, mobile, address, schoolNo,teachSubject, examType, idCard, gender, bankName, cardNo, wechat, fieldNo, carNumber);

            call.enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    // The dismissal is scheduled 400 ms ahead on a Handler, while the response
                    // handling below runs at once. This means the toast and finish can happen
                    // before the dialog closes.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            dismissProgressDialog();
                        }

                    }, 400);
                    // The dismissal is scheduled before this early return, so the dialog still
                    // closes when ErrorUtils.isSuccessful rejects the response.
                    if (!ErrorUtils.isSuccessful(AddingCoachActivity.this, response)) return;
                    // A delivered response can still carry isSuccess false. In that case the
                    // server's message is shown and the form stays open with its values for
                    // correction.
                    if (response.body().isSuccess()) {
                        Toaster.showShort(AddingCoachActivity.this, "添加成功");
                        // The event lets subscribers elsewhere refresh their coach lists before
                        // this screen finishes.
                        EventBus.getDefault().post(new CoachListChangeEvent());
                        finish();
                    } else {
                        Toaster.showShort(AddingCoachActivity.this, response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    // On a transport or conversion failure, the error is shown and the dialog is
                    // closed with the same 400 ms delay as the response path.
                    ErrorUtils.show(AddingCoachActivity.this, t);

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
        // Each picker row opens its own bottom sheet; an id not listed here matches no case and
        // does nothing.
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
        }
    }

    /**
     * 读取学校数据
     */
    private void loadSchoolList() {
        // On success the whole list is replaced by the server's data rather than added to, so a
        // repeat load would not duplicate entries. A failed or rejected response leaves the
        // previous list in place, which is empty at first.
        Call<Result<ArrayList<ListModel>>> call = API.schools();

        call.enqueue(new Callback<Result<ArrayList<ListModel>>>() {
            @Override
            public void onResponse(Call<Result<ArrayList<ListModel>>> call, Response<Result<ArrayList<ListModel>>> response) {
                if (!ErrorUtils.isSuccessful(AddingCoachActivity.this, response)) return;
                if (response.body().isSuccess()) {
                    schoolModels = response.body().getData();
                } else {
                    Toaster.showShort(AddingCoachActivity.this, "获取信息失败");
                }
            }

            @Override
            public void onFailure(Call<Result<ArrayList<ListModel>>> call, Throwable t) {
                ErrorUtils.show(AddingCoachActivity.this, t);
            }

        });
    }

    /**
     * 读取训练场数据
     */
    private void loadFieldList() {
        // Same flow as loadSchoolList, filling fieldModels for the training-field picker.
        Call<Result<ArrayList<ListModel>>> call = API.fields();

        call.enqueue(new Callback<Result<ArrayList<ListModel>>>() {
            @Override
            public void onResponse(Call<Result<ArrayList<ListModel>>> call, Response<Result<ArrayList<ListModel>>> response) {
                if (!ErrorUtils.isSuccessful(AddingCoachActivity.this, response)) return;
                if (response.body().isSuccess()) {
                    fieldModels = response.body().getData();
                } else {
                    Toaster.showShort(AddingCoachActivity.this, "获取信息失败");
                }
            }

            @Override
            public void onFailure(Call<Result<ArrayList<ListModel>>> call, Throwable t) {
                ErrorUtils.show(AddingCoachActivity.this, t);
            }

        });
    }

    /**
     * 学校分区选择
     */
    private void selectSchoolDistrict() {
        // A fresh view and dialog are built on every opening, so nothing carries over between
        // openings except the value already stored in schoolNo.
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_type_picker_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        final TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The adapter receives whatever schoolModels holds at this moment, so a list that arrives
        // later is seen only on the next opening. A tap closes the sheet, stores the item's id as
        // schoolNo and shows its name.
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
     * 训练场选择
     */
    private void selectFieldDistrict() {
        // Built the same way as selectSchoolDistrict but over fieldModels. The chosen id goes to
        // fieldNo, which addCoach requires to be other than -1.
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_type_picker_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        final TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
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

        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * 教练员性别选择
     */
    private void selectGender() {
        // Unlike the list pickers, this sheet is shown before its options are wired. The handlers
        // are still attached in the same main-thread pass, before any tap can be handled.
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_gender_picker_layout, null);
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
                // Male maps to 1 and female to 0, and each option updates the label and the code
                // together.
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
     * 教练员类型选择
     */
    private void selectExamType() {
        // Fixed-choice picker whose codes are set in its click handlers rather than loaded from
        // the server.
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_coach_exam_type_picker_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        dialog.show();

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView c1 = (TextView) view.findViewById(R.id.c1);
        TextView c2 = (TextView) view.findViewById(R.id.c2);
        TextView c1c2 = (TextView) view.findViewById(R.id.c1_c2);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Codes used here: C1 is 2, C2 is 3 and C1/C2 is 4. None of them is -1, so any choice
        // passes the exam type check in addCoach.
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
     * 教练员教授科目选择
     */
    private void selectTeachSubject() {
        // Fixed-choice picker like selectExamType, writing its code to teachSubject.
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_coach_subject_picker_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        dialog.show();

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView subject_2 = (TextView) view.findViewById(R.id.subject_2);
        TextView subject_3 = (TextView) view.findViewById(R.id.subject_3);
        TextView subject_2_3 = (TextView) view.findViewById(R.id.subject_2_3);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Subject codes do not follow display order: subject_2 gives 2, subject_3 gives 3, and
        // subject_2_3 gives 1.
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
                // Choosing both subjects sends 1, which is lower than either single-subject code.
                // Code comparing teachSubject must not assume that the value rises with the number
                // of subjects taught.
                teachSubject = 1;
            }
        });
    }
}
