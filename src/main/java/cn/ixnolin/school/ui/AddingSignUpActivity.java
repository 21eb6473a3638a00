/*
 * Collects one sign-up record on a form and submits it to the server. onCreate attaches this
 * activity as the click listener for eight picker rows and starts two requests that fill the class
 * and school lists. Each row opens a bottom-sheet picker that writes a numeric code into an int
 * field and shows a label in the matching TextView. Those int fields and the two lists are the
 * state that the pickers, the network callbacks and checkAndSave share. The OK menu item runs
 * checkAndSave, which validates the form and sends add_signup; on success it posts
 * SignUpListChangeEvent and closes the activity.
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
import cn.ixnolin.school.event.SignUpListChangeEvent;
import cn.ixnolin.school.model.ListModel;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.base.BaseActivity;
import cn.ixnolin.school.ui.vh.BottomSelectListAdapter;
import cn.ixnolin.school.ui.vh.BottomSelectViewHolder;
import cn.ixnolin.school.util.ErrorUtils;
import cn.ixnolin.school.util.ViewUtils;

import com.fenrovik.library.bind.ViewById;
import com.fenrovik.library.util.Keyboard;
import com.fenrovik.library.util.TextUtils;
import com.fenrovik.library.widget.DividerItemDecoration;
import com.fenrovik.library.widget.Toaster;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 报名添加过程
 */
public class AddingSignUpActivity extends BaseActivity implements View.OnClickListener{

    public static final String TAG = AddingSignUpActivity.class.getSimpleName();

    @ViewById(R.id.sign_name)
    private EditText mSignName;
    @ViewById(R.id.sign_mobile)
    private EditText mSignMobile;
    @ViewById(R.id.sign_id_card)
    private EditText mSignIdCard;
    @ViewById(R.id.sign_address)
    private EditText mSignAddress;
    @ViewById(R.id.manager_no)
    private EditText mManagerNo;
    @ViewById(R.id.operation_no)
    private EditText mOperationNo;
    /**
     * These TextViews show the label of the choice made in a picker, while the code sent to the
     * server lives in the matching int field. When a required picker is unset, checkAndSave
     * attaches its error to the TextView that belongs to it.
     */
    @ViewById(R.id.sign_source)
    private TextView mSignSource;
    @ViewById(R.id.sign_pay_type)
    private TextView mSignPayType;
    @ViewById(R.id.sign_school_district)
    private TextView mSchoolDistrict;
    @ViewById(R.id.sign_gender)
    private TextView mGender;
    @ViewById(R.id.sign_is_paid)
    private TextView mIsPaid;
    @ViewById(R.id.sign_class)
    private TextView mSignClass;
    @ViewById(R.id.amount)
    private EditText mAmount;
    @ViewById(R.id.apply_type)
    private TextView mApplyType;
    @ViewById(R.id.district)
    private TextView mDistrict;

    /**
     * The LinearLayouts are the tappable rows. onClick tells them apart only by view id, so each
     * id here must match a case in its switch.
     */
    @ViewById(R.id.gender_layout)
    private LinearLayout mGenderLayout;
    @ViewById(R.id.class_layout)
    private LinearLayout mClassLayout;
    @ViewById(R.id.pay_type_layout)
    private LinearLayout mPayTypeLayout;
    @ViewById(R.id.paid_layout)
    private LinearLayout mPaidLayout;
    @ViewById(R.id.district_layout)
    private LinearLayout mDistrictLayout;
    @ViewById(R.id.apply_type_layout)
    private LinearLayout mApplyTypeLayout;
    @ViewById(R.id.school_district_layout)
    private LinearLayout mSchoolDistrictLayout;
    @ViewById(R.id.source_layout)
    private LinearLayout mSourceLayout;

    /**
     * The -1 values mean the user has not chosen yet. checkAndSave will not submit while apply_type,
     * schoolNo, classNo, payType or source is still -1. isNative, gender and isPaid start at 1, 1
     * and 0 and are sent as they are, so those three pickers are optional.
     */
    private int apply_type = -1;
    /**
     * Set by selectDistrict: 1 for 本地, 2 for 外地.
     */
    private int isNative = 1;
    /**
     * Set by selectGender: 1 for 男, 0 for 女.
     */
    private int gender = 1;
    private int schoolNo = -1;
    private int classNo = -1;
    /**
     * Java's default int makes this start at 0. selectIsPaidType sets 1 for 是 and 0 for 否.
     */
    private int isPaid;
    /**
     * Set by selectPayType to a code from 1 to 4; checkAndSave blocks submission until it leaves
     * -1.
     */
    private int payType = -1;
    /**
     * Set by selectSourceType to a code from 1 to 4; the codes do not follow the order the buttons
     * are looked up in.
     */
    private int source = -1;

    /**
     * Both lists start empty and are replaced, not filled, when their request succeeds. A picker
     * opened before that gets the empty list, and a dialog already open keeps the list it was
     * built with.
     */
    private ArrayList<ListModel> classModels = new ArrayList<>();
    private ArrayList<ListModel> schoolModels = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adding_signup);
        // Asks the keyboard library to hide the soft keyboard while the screen opens.
        Keyboard.hideSoftInput(this);

        // All eight rows share this activity as their listener, and onClick routes each tap by the
        // row's id.
        mSourceLayout.setOnClickListener(this);
        mGenderLayout.setOnClickListener(this);
        mPayTypeLayout.setOnClickListener(this);
        mPaidLayout.setOnClickListener(this);
        mClassLayout.setOnClickListener(this);
        mSchoolDistrictLayout.setOnClickListener(this);
        mDistrictLayout.setOnClickListener(this);
        mApplyTypeLayout.setOnClickListener(this);

        // Both requests are enqueued right away and run independently, so either may finish first.
        // The pickers read whichever list object the field holds at the moment of the tap.
        loadClassList();
        loadSchoolList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ok, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_ok) {
            // OK only starts validation. checkAndSave sends the request itself once every check
            // passes.
            checkAndSave();
        }
        // The super call still runs after checkAndSave, so menu handling continues as usual
        // whether or not validation passed.
        return super.onOptionsItemSelected(item);
    }

    private void loadClassList() {
        // enqueue returns at once, and Retrofit on Android delivers the callbacks later on the
        // main thread, which lets them touch views and fields directly.
        Call<Result<ArrayList<ListModel>>> call = API.classes();
        call.enqueue(new Callback<Result<ArrayList<ListModel>>>() {
            @Override
            public void onResponse(Call<Result<ArrayList<ListModel>>> call, Response<Result<ArrayList<ListModel>>> response) {
                // If the response check fails, the method returns here and classModels keeps its
                // previous value. The body is read only after this check passes.
                if (!ErrorUtils.isSuccessful(AddingSignUpActivity.this, response)) return;
                if(response.body().isSuccess()){
                    // On success the field now points at the server's list. Later selectClass
                    // calls build their adapter from it.
                    classModels = response.body().getData();
                }else {
                    // A response that arrives but reports failure leaves the list unchanged and
                    // shows a short toast.
                    Toaster.showShort(AddingSignUpActivity.this, "获取信息失败");
                }
            }

            @Override
            public void onFailure(Call<Result<ArrayList<ListModel>>> call, Throwable t) {
                // Transport failures, such as no connection, go to ErrorUtils.show and leave the
                // list as it was.
                ErrorUtils.show(AddingSignUpActivity.this, t);
            }
        });
    }

    private void loadSchoolList() {
        Call<Result<ArrayList<ListModel>>> call = API.schools();
        call.enqueue(new Callback<Result<ArrayList<ListModel>>>() {
            @Override
            public void onResponse(Call<Result<ArrayList<ListModel>>> call, Response<Result<ArrayList<ListModel>>> response) {
                // Same flow as loadClassList, applied to schoolModels, which feeds
                // selectSchoolDistrict.
                if (!ErrorUtils.isSuccessful(AddingSignUpActivity.this, response)) return;
                if (response.body().isSuccess()) {
                    schoolModels = response.body().getData();
                } else {
                    Toaster.showShort(AddingSignUpActivity.this, "获取信息失败");
                }

            }

            @Override
            public void onFailure(Call<Result<ArrayList<ListModel>>> call, Throwable t) {
                ErrorUtils.show(AddingSignUpActivity.this, t);
            }
        });
    }

    /**
     * Checks the form top to bottom and stops at the first problem, so only one field shows an
     * error per tap. Example: with the name filled and the mobile empty, only mSignMobile gets
     * "请输入手机号" and no request is sent. The six text fields are checked first, then the picker
     * codes. Only when every check passes does it show a progress dialog and enqueue add_signup.
     */
    private void checkAndSave() {
        String name = mSignName.getText().toString();
        String mobile = mSignMobile.getText().toString();
        String idCard = mSignIdCard.getText().toString();
        String address = mSignAddress.getText().toString();
        String manageNo = mManagerNo.getText().toString();
        String operationNo = mOperationNo.getText().toString();
        String amount = mAmount.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ViewUtils.setError(mSignName, "请输入姓名");
            } else if (TextUtils.isEmpty(mobile)) {
                ViewUtils.setError(mSignMobile, "请输入手机号");
            } else if (TextUtils.isEmpty(idCard)) {
                ViewUtils.setError(mSignIdCard, "请输入身份证");
            } else if (TextUtils.isEmpty(address)) {
                ViewUtils.setError(mSignAddress, "请输入地址");
            } else if (TextUtils.isEmpty(manageNo)) {
                ViewUtils.setError(mManagerNo, "请输入车管流水号");
            } else if (TextUtils.isEmpty(operationNo)) {
                ViewUtils.setError(mOperationNo, "请输入运管流水号");
            } else {
            // The amount is the one optional text field. Empty input becomes "0", so the
            // Integer.valueOf call below always gets text; anything typed must be a whole number
            // for that parse.
            if (TextUtils.isEmpty(amount)) {
                amount = "0";
            }
            // The picker checks run only after all text fields pass, in this order: source,
            // payType, classNo, schoolNo, apply_type.
            if (source == -1) {
                ViewUtils.setError(mSignSource, "请选择来源");
            } else if (payType == -1) {
                ViewUtils.setError(mSignPayType, "请选择支付类型");
            } else if (classNo == -1) {
                ViewUtils.setError(mSignClass, "请选择班级");
            }else if (schoolNo == -1) {
                ViewUtils.setError(mSchoolDistrict, "请选择校区");
            } else if (apply_type == -1){
                ViewUtils.setError(mApplyType, "请选择申请类型");
            } else {
                // The dialog appears before the request is enqueued. Each of the two callbacks
                // removes it, so it never outlives the request.
                showProgressDialog("正在添加...");
                // The arguments are positional, so their order must match the parameter order of
                // API.add_signup. isNative, gender and isPaid go out with whatever value they
                // hold, including their starting values.
                Call<Result> call = API.add_signup(name, classNo, mobile, gender, idCard, address, source, schoolNo,
                        manageNo, operationNo, apply_type, isNative, payType, Integer.valueOf(amount), isPaid);
                call.enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // The dismissal is scheduled before the response is checked. That way the
                        // dialog also closes when isSuccessful fails and the method returns early.
                        // new Handler() binds to the calling thread's looper, so the Runnable runs
                        // on the main thread about 400 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                            }
                        }, 400);
                        if (!ErrorUtils.isSuccessful(AddingSignUpActivity.this, response)) return;
                        // On success the event is posted before finish(), so subscribers learn the
                        // list changed while this screen is closing.
                        if (response.body().isSuccess()) {
                            Toaster.showShort(AddingSignUpActivity.this, "添加成功");
                            EventBus.getDefault().post(new SignUpListChangeEvent());
                            finish();
                        } else {
                            // On a server-side rejection the server's message is shown and the
                            // activity stays open, keeping every entered value so the user can
                            // correct and resend.
                            Toaster.showShort(AddingSignUpActivity.this, response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        ErrorUtils.show(AddingSignUpActivity.this, t);
                        // Here the error is shown first, and the progress dialog is dismissed on
                        // the same 400 ms delay used in onResponse.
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
    }

    @Override
    public void onClick(View v) {
        // Each case opens one picker dialog, and an unknown id falls through to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.school_district_layout:
                selectSchoolDistrict();
                break;
            case R.id.gender_layout:
                selectGender();
                break;
            case R.id.class_layout:
                selectClass();
                break;
            case R.id.source_layout:
                selectSourceType();
                break;
            case R.id.pay_type_layout:
                selectPayType();
                break;
            case R.id.district_layout:
                selectDistrict();
                break;
            case R.id.apply_type_layout:
                selectApplyType();
                break;
            case R.id.paid_layout:
                selectIsPaidType();
                break;
            default:
                break;
        }
    }

    /**
     * Offers two apply types: first stores 1 with "初驾", second stores 2 with "增驾". The dialog is
     * shown before the listeners are attached; this works because both happen in one main-thread
     * call, before any tap can be handled. Cancel only closes the sheet, so the previous value
     * stays.
     */
    private void selectApplyType() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_apply_type_picker_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        dialog.show();
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView first = (TextView) view.findViewById(R.id.first);
        TextView second = (TextView) view.findViewById(R.id.second);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mApplyType.setText("初驾");
                apply_type = 1;

            }
        });
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mApplyType.setText("增驾");
                apply_type = 2;
            }
        });
    }

    /**
     * Builds a fresh list picker from classModels each time it opens. Tapping an item closes the
     * sheet, stores the item's id in classNo and shows its name. Unlike the fixed-option pickers,
     * this one sets the content view and shows the dialog only after the adapter is in place.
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
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The adapter gets the list object classModels points to right now, so a later successful
        // loadClassList does not update an open dialog.
        BottomSelectListAdapter adapter = new BottomSelectListAdapter(classModels, new BottomSelectViewHolder.OnItemClickListener() {
            @Override
            public void OnItemClick(ListModel listModel) {
                dialog.dismiss();
                classNo = listModel.getId();
                mSignClass.setText(listModel.getName());
            }
        });
        recyclerView.setAdapter(adapter);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Same pattern as selectClass, but over schoolModels; the chosen item's id goes to schoolNo
     * and its name to mSchoolDistrict.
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
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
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
     * Two options: native_type stores 1 with "本地", foreign_type stores 2 with "外地". Cancel leaves
     * isNative unchanged.
     */
    private void selectDistrict() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_district_picker_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);

        dialog.show();

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView nativeType = (TextView) view.findViewById(R.id.native_type);
        TextView foreignType = (TextView) view.findViewById(R.id.foreign_type);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        nativeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mDistrict.setText("本地");
                isNative = 1;
            }
        });
        foreignType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mDistrict.setText("外地");
                isNative = 2;
            }
        });

    }

    /**
     * Maps each button to a source code: introduce is 1, network is 2, store is 3 and friend is 4.
     * The label shown in mSignSource comes from the same branch as the code, so the two always
     * match.
     */
    private void selectSourceType() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_source_picker_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);

        dialog.show();

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView friend = (TextView) view.findViewById(R.id.friend);
        TextView store = (TextView) view.findViewById(R.id.store);
        TextView introduce = (TextView) view.findViewById(R.id.introduce);
        TextView network = (TextView) view.findViewById(R.id.network);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mSignSource.setText("熟人");
                source = 4;
            }
        });
        store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mSignSource.setText("门店");
                source = 3;
            }
        });
        introduce.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                dialog.dismiss();
                mSignSource.setText("转介绍");
                source = 1;
            }
        });
        network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mSignSource.setText("网络");
                source = 2;
            }
        });

    }

    /**
     * Maps each button to a pay code: wechat is 1, alipay is 2, look_card is 3 (shown as "POS机")
     * and cash is 4. Cancel keeps the earlier choice, or -1 if none was made.
     */
    private void selectPayType() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_paytype_picker_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);

        dialog.show();

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView wechat = (TextView) view.findViewById(R.id.wechat);
        TextView alipay = (TextView) view.findViewById(R.id.alipay);
        TextView look_card = (TextView) view.findViewById(R.id.look_card);
        TextView cash = (TextView) view.findViewById(R.id.cash);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mSignPayType.setText("微信");
                payType = 1;
            }
        });

        alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mSignPayType.setText("支付宝");
                payType = 2;
            }
        });
        look_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mSignPayType.setText("POS机");
                payType = 3;
            }
        });
        cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mSignPayType.setText("现金");
                payType = 4;
            }
        });

    }

    /**
     * Sets isPaid to 1 for yes and 0 for no. Choosing no therefore gives the same value the field
     * starts with.
     */
    private void selectIsPaidType() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ispaid_picker_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);

        dialog.show();

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView yes = (TextView) view.findViewById(R.id.yes);
        TextView no = (TextView) view.findViewById(R.id.no);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mIsPaid.setText("是");
                isPaid = 1;
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mIsPaid.setText("否");
                isPaid = 0;
            }
        });


    }

    /**
     * Sets gender to 1 for male and 0 for female. Cancel leaves the current value, which starts at
     * 1.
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

}
