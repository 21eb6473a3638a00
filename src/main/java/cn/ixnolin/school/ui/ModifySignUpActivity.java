/*
 * Shows a sign-up record in which only the class, the paid flag and the amount can be changed, and
 * saves those three back. onCreate parses the SignUpItem from a JSON string extra and fills every
 * view, taking the current classNo and isPaid from the record. It also starts loading the class
 * list that selectClass later shows. The toolbar OK item calls saveInfo, which sends
 * signup_modify. On success it posts SignUpListChangeEvent and returns the updated record as JSON
 * in the result intent.
 */
package cn.ixnolin.school.ui;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.SignUpListChangeEvent;
import cn.ixnolin.school.model.ListModel;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.model.SignUpItem;
import cn.ixnolin.school.ui.base.BaseActivity;
import cn.ixnolin.school.ui.vh.BottomSelectListAdapter;
import cn.ixnolin.school.ui.vh.BottomSelectViewHolder;
import cn.ixnolin.school.util.ErrorUtils;

import com.fenrovik.library.bind.ViewById;
import com.fenrovik.library.util.TextUtils;
import com.fenrovik.library.widget.DividerItemDecoration;
import com.fenrovik.library.widget.Toaster;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModifySignUpActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = ModifySignUpActivity.class.getSimpleName();

    @ViewById(R.id.sign_name)
    private TextView mSignName;
    @ViewById(R.id.sign_mobile)
    private TextView mSignMobile;
    @ViewById(R.id.sign_id_card)
    private TextView mSignIdCard;
    @ViewById(R.id.sign_address)
    private TextView mSignAddress;
    @ViewById(R.id.sign_gender)
    private TextView mGender;
    @ViewById(R.id.sign_is_paid)
    private TextView mIsPaid;
    @ViewById(R.id.sign_pay_type)
    private TextView mSignPayType;
    @ViewById(R.id.sign_class)
    private TextView mSignClass;
    @ViewById(R.id.sign_source)
    private TextView mSignSource;
    @ViewById(R.id.sign_school_district)
    private TextView mSchoolDistrict;

    @ViewById(R.id.district)
    private TextView mDistrict;

    @ViewById(R.id.manager_no)
    private TextView mManagerNo;
    @ViewById(R.id.operation_no)
    private TextView mOperationNo;
    @ViewById(R.id.apply_type)
    private TextView mApplyType;
    @ViewById(R.id.amount)
    private EditText mAmount;


    ///////////////////// layout ////////////////////////////
    @ViewById(R.id.class_layout)
    private LinearLayout mClassLayout;
    @ViewById(R.id.paid_layout)
    private LinearLayout mPaidLayout;

    private SignUpItem signUpItem;
    /**
     * Id of the chosen class. It stays -1 when the record has no product and nothing is picked,
     * and that -1 is then sent as it is.
     */
    private int classNo = -1;

    /**
     * Paid status code sent to the server: 2 shows as "是" (paid) and 1 as "否". It starts at 1 and
     * is overwritten by the record's signup status when there is one.
     */
    private int isPaid = 1;
    /**
     * Stays empty until loadClassList succeeds, so a class picker opened before then shows no
     * rows.
     */
    private ArrayList<ListModel> classModels = new ArrayList<ListModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_modify);


        signUpItem = SignUpItem.parseObject(getIntent().getStringExtra("extra_signup_detail_modify"));

        mPaidLayout.setOnClickListener(this);
        mClassLayout.setOnClickListener(this);

        updateView(signUpItem);
        loadClassList();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ok, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_ok) {
            saveInfo();
        }

        // The OK item is handled above and the super result is still returned for every item.
        return super.onOptionsItemSelected(item);
    }

    private void updateView(SignUpItem signUpItem) {

        if (signUpItem != null) {
            mSignName.setText(signUpItem.getName());
            mSignMobile.setText(signUpItem.getMobile());
            mSignIdCard.setText(signUpItem.getId_card());
            mSignAddress.setText(signUpItem.getAddress());
            // Only sex 1 shows "男". Every other value, including 0, shows "女".
            mGender.setText(signUpItem.getSex() == 1 ? "男" : "女");
            // Shows "是" only when a signup exists and its status is 2.
            mIsPaid.setText(signUpItem.getSignup() != null && signUpItem.getSignup().getStatus() == 2 ? "是" : "否");
            if (signUpItem.getProduct() != null) {
                mSignClass.setText(signUpItem.getProduct().getName());
                this.classNo = signUpItem.getProduct().getId();
            } else
                mSignClass.setText("暂无班别");

            // With origin 0 the source view keeps whatever text the layout gives it.
            if (signUpItem.getOrigin() != 0)
                mSignSource.setText(signUpItem.getOriginWord());

            mSignPayType.setText(signUpItem.getPayWord());

            if (signUpItem.getBranch() != null)
                mSchoolDistrict.setText(signUpItem.getBranch().getName());
            else
                mSchoolDistrict.setText("暂无校区");

            mDistrict.setText(signUpItem.getLocal() == 1 ? "本地" : "外地");
            mManagerNo.setText(signUpItem.getManager_no());
            mOperationNo.setText(signUpItem.getOperation_no());
            // apply_type 1 shows "初驾" and 2 shows "增驾". Any other value clears the text.
            mApplyType.setText(signUpItem.getApply_type() == 1 ? "初驾" : signUpItem.getApply_type() == 2 ? "增驾" : "");

            // Without a signup, the amount field stays blank and isPaid stays 1.
            if (signUpItem.getSignup() != null) {
                this.mAmount.setText(String.valueOf(signUpItem.getSignup().getAmount()));
                this.isPaid = signUpItem.getSignup().getStatus();
            }
        }

    }

    private void saveInfo() {

        String amount = mAmount.getText().toString();

        // A blank amount is sent as 0. Text that is not a whole number, such as "12.5", makes
        // Integer.valueOf throw before any request is made.
        if (TextUtils.isEmpty(amount))
            amount = "0";

        showProgressDialog("正在修改...");

        Call<Result<SignUpItem>> call = API.signup_modify(signUpItem.getId(), classNo, Integer.valueOf(amount), isPaid);

        call.enqueue(new Callback<Result<SignUpItem>>() {
            @Override
            public void onResponse(Call<Result<SignUpItem>> call, Response<Result<SignUpItem>> response) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                }, 400);
                // The body is read only after ErrorUtils.isSuccessful accepts the response.
                // Otherwise it returns early and the screen stays open.
                if (!ErrorUtils.isSuccessful(ModifySignUpActivity.this, response)) return;
                if (response.body().isSuccess()) {
                    Toaster.showShort(ModifySignUpActivity.this, "修改资料成功");
                    EventBus.getDefault().post(new SignUpListChangeEvent());
                    Intent intent = new Intent();
                    // The server's copy of the record, serialized back to JSON, goes to the caller
                    // under its own extra key so the caller can show the saved values.
                    intent.putExtra("extra_signup_detail_modify_back", response.body().getData().toJSONString());
                    setResult(RESULT_OK, intent);
                    Log.e(TAG, response.body().getData().toJSONString());
                    finish();
                } else
                    Toaster.showShort(ModifySignUpActivity.this, response.body().getMsg());
            }

            @Override
            public void onFailure(Call<Result<SignUpItem>> call, Throwable t) {
                // The error is shown first. The progress dialog then closes after 400 ms, as it
                // does on success.
                ErrorUtils.show(ModifySignUpActivity.this, t);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                }, 400);
            }
        });
    }

    private void loadClassList() {

        Call<Result<ArrayList<ListModel>>> call = API.classes();
        call.enqueue(new Callback<Result<ArrayList<ListModel>>>() {
            @Override
            public void onResponse(Call<Result<ArrayList<ListModel>>> call, Response<Result<ArrayList<ListModel>>> response) {
                if (!ErrorUtils.isSuccessful(ModifySignUpActivity.this, response)) return;
                if (response.body().isSuccess()) {
                    // This replaces the list reference rather than filling the old list. A picker
                    // already open keeps the list it was built with.
                    classModels = response.body().getData();
                } else
                    Toaster.showShort(ModifySignUpActivity.this, "获取信息失败");
            }

            @Override
            public void onFailure(Call<Result<ArrayList<ListModel>>> call, Throwable t) {
                ErrorUtils.show(ModifySignUpActivity.this, t);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_layout:
                selectClass();
                break;
            case R.id.paid_layout:
                selectIsPaidType();
                break;
        }
    }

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

        // The adapter gets whatever list classModels refers to when the picker opens.
        BottomSelectListAdapter adapter = new BottomSelectListAdapter(classModels, new BottomSelectViewHolder.OnItemClickListener() {
            @Override
            public void OnItemClick(ListModel listModel) {
                dialog.dismiss();
                // Picking only sets classNo and the label. Nothing is sent until the OK item runs
                // saveInfo.
                classNo = listModel.getId();
                mSignClass.setText(listModel.getName());
            }
        });
        recyclerView.setAdapter(adapter);

        dialog.setContentView(view);
        dialog.show();
    }

    private void selectIsPaidType() {
        // Bottom sheet with cancel, yes and no. Yes sets isPaid to 2 and no sets it to 1, matching
        // the status codes that updateView reads. Cancel only closes the sheet and changes
        // nothing.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ispaid_picker_layout, null);

        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        dialog.show();

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        final TextView yes = (TextView) view.findViewById(R.id.yes);
        final TextView no = (TextView) view.findViewById(R.id.no);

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
                isPaid = 2;
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mIsPaid.setText("否");
                isPaid = 1;
            }
        });
    }
}
