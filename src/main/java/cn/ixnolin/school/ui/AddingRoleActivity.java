/*
 * Collects a name, a mobile number and a job position for a new role, then submits them to the
 * server. The position is not typed in: selectCate opens a bottom sheet whose five choices each
 * write a label into mRolePosition and a code into the shared cate field. cate stays 0 until a
 * choice is made. onClick checks the fields one by one and then sends them through API.roles_add.
 * On success it posts RoleChangeEvent, returns RESULT_OK to the caller and finishes.
 */
package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.RoleChangeEvent;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.base.BaseActivity;
import cn.ixnolin.school.util.ErrorUtils;
import cn.ixnolin.school.util.ViewUtils;

import com.fenrovik.library.bind.ViewById;
import com.fenrovik.library.util.TextUtils;
import com.fenrovik.library.widget.Toaster;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddingRoleActivity extends BaseActivity implements View.OnClickListener {
    @ViewById(R.id.role_name)
    private EditText mRoleName;

    @ViewById(R.id.role_mobile)
    private EditText mRoleMobile;

    @ViewById(R.id.role_position)
    private TextView mRolePosition;

    @ViewById(R.id.position_layout)
    private LinearLayout mPositionLayout;

    @ViewById(R.id.role_add)
    private Button mRoleAdd;

    /**
     * Position code set by the picker, from 1 to 5. The value 0 means nothing has been picked yet
     * and blocks submission.
     */
    private int cate = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adding_role);
        mRoleAdd.setOnClickListener(this);
        // The whole position row opens the picker, not only its text.
        mPositionLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the first failing check is reported, in this order: empty name, empty mobile, a
        // mobile rejected by TextUtils.isMobile, then no position. For example, a valid name and
        // mobile with cate still 0 puts the error on the position text.
        if (v.getId() == R.id.role_add) {
            String name = mRoleName.getText().toString();
            String mobile = mRoleMobile.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ViewUtils.setError(mRoleName, "请输入姓名");
            } else if (TextUtils.isEmpty(mobile)) {
                ViewUtils.setError(mRoleMobile, "请输入手机号");
            } else if (!TextUtils.isMobile(mobile)) {
                ViewUtils.setError(mRoleMobile, "请输入正确的手机号");
            } else if (cate == 0) {
                ViewUtils.setError(mRolePosition, "请选择职务");
            } else {
                showProgressDialog("正在添加...");
                Call<Result> resultCall = API.roles_add(name, mobile, cate);
                resultCall.enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // The progress dialog is dismissed 300 ms after either callback rather
                        // than at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                            }
                        }, 300);
                        // A null body shows nothing and leaves the form open. On success,
                        // setResult comes before finish so the result is delivered to the caller
                        // together with the closing activity.
                        Result result = response.body();
                        if (result != null) {
                            if (result.isSuccess()) {
                                EventBus.getDefault().post(new RoleChangeEvent());
                                Toaster.showShort(AddingRoleActivity.this, "添加成功");
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Toaster.showShort(AddingRoleActivity.this, "添加失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                            }
                        }, 300);
                        // The form is left filled, so the user can retry after the error is shown.
                        ErrorUtils.show(AddingRoleActivity.this, t);
                    }
                });
            }
        } else if (v.getId() == R.id.position_layout) {
            selectCate();
        }
    }

    /**
     * Inflates a fresh picker layout on every call, so no selection state carries over between
     * openings. The option views are looked up in that inflated layout, not in the activity's own
     * layout.
     */
    private void selectCate() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_role_picker_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        dialog.show();

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView role_1 = (TextView) view.findViewById(R.id.role_1);
        TextView role_2 = (TextView) view.findViewById(R.id.role_2);
        TextView role_3 = (TextView) view.findViewById(R.id.role_3);
        TextView role_4 = (TextView) view.findViewById(R.id.role_4);
        TextView role_5 = (TextView) view.findViewById(R.id.role_5);

        // Cancel closes the sheet without touching cate, so an earlier choice and its label
        // remain.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each option closes the sheet, shows its position label and stores its code. role_1 to
        // role_5 map to cate 1 to 5, so the label shown and the code sent to roles_add come from
        // the same click.
        role_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mRolePosition.setText("管理员");
                cate = 1;
            }
        });

        role_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mRolePosition.setText("校长");
                cate = 2;
            }
        });

        role_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mRolePosition.setText("财务");
                cate = 3;
            }
        });

        role_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mRolePosition.setText("客户主任");
                cate = 4;
            }
        });

        // The last option sets the highest code, 5. Together with the four options above, it
        // covers every value that onClick accepts as a chosen position.
        role_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mRolePosition.setText("门店经理");
                cate = 5;
            }
        });

    }
}
