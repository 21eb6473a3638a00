package cn.ixnolin.school.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.ixnolin.school.AppConfig;
import cn.ixnolin.school.R;
import cn.ixnolin.school.api.ApiClient;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.model.User;
import cn.ixnolin.school.ui.base.BaseActivity;
import cn.ixnolin.school.util.ErrorUtils;
import cn.ixnolin.school.util.ViewUtils;

import com.fenrovik.library.bind.ViewById;
import com.fenrovik.library.util.TextUtils;
import com.fenrovik.library.widget.Toaster;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设置: 修改密码, 退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @ViewById(R.id.old_password)
    private EditText mOldPassword;

    @ViewById(R.id.new_password)
    private EditText mNewPassword;

    @ViewById(R.id.change_password)
    private Button mChangePassword;

    @ViewById(R.id.logout)
    private Button mLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mChangePassword.setOnClickListener(this);
        mLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.change_password) {
            changePassword();
        } else if (v.getId() == R.id.logout) {
            logout();
        }
    }

    private void changePassword() {
        String oldPassword = mOldPassword.getText().toString();
        final String newPassword = mNewPassword.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            ViewUtils.setError(mOldPassword, "请输入原密码");
        } else if (TextUtils.isEmpty(newPassword)) {
            ViewUtils.setError(mNewPassword, "请输入新密码");
        } else {
            showProgressDialog("正在修改...");
            API.change_password(oldPassword, newPassword).enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    dismissProgressDialog();
                    if (ErrorUtils.isSuccessful(SettingActivity.this, response) && response.body() != null) {
                        if (response.body().isSuccess()) {
                            AppConfig.setPassword(newPassword);
                            mOldPassword.setText("");
                            mNewPassword.setText("");
                        }
                        Toaster.showShort(SettingActivity.this, response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    dismissProgressDialog();
                    ErrorUtils.show(SettingActivity.this, t);
                }
            });
        }
    }

    private void logout() {
        showProgressDialog("正在退出...");
        API.logout().enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                toLogin();
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                toLogin();
            }
        });
    }

    private void toLogin() {
        dismissProgressDialog();
        User.setCurrentUser(null);
        ApiClient.setCookie(null);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
