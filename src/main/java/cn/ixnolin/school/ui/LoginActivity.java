/*
 * Signs a user in with a mobile number, a password and a school number, then opens the home
 * screen. The fields are prefilled from AppConfig, and each has a clear button whose visibility
 * follows both the field's text and its focus. The login button validates the input locally, then
 * sends it asynchronously. On a successful Result it keeps the session cookie in ApiClient, saves
 * the credentials back to AppConfig, sets the current User and goes home. A second button runs the
 * same request with a fixed built-in account.
 */
package cn.ixnolin.school.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.ixnolin.school.AppConfig;
import cn.ixnolin.school.R;
import cn.ixnolin.school.api.ApiClient;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.model.User;
import cn.ixnolin.school.ui.base.BaseActivity;
import cn.ixnolin.school.util.ActivityUtils;
import cn.ixnolin.school.util.ErrorUtils;
import cn.ixnolin.school.util.ViewUtils;

import com.fenrovik.library.bind.ViewById;
import com.fenrovik.library.util.Keyboard;
import com.fenrovik.library.util.TextUtils;
import com.fenrovik.library.widget.Toaster;

import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    public static final String TAG = LoginActivity.class.getSimpleName();

    @ViewById(R.id.mobile)
    private EditText mMobile;

    @ViewById(R.id.password)
    private EditText mPassword;

    @ViewById(R.id.school_no)
    private EditText mSchoolNum;

    @ViewById(R.id.login)
    private Button mLogin;

    @ViewById(R.id.forgot_password)
    private TextView mForgetPassword;

    @ViewById(R.id.clean_input_account)
    private ImageButton mCleanInputAccount;

    @ViewById(R.id.clean_input_password)
    private ImageButton mCleanInputPassword;

    @ViewById(R.id.test_account)
    private TextView mTestAccount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mLogin.setOnClickListener(this);
        // Empties both inputs before opening the reset screen, so the prefilled credentials are no
        // longer shown when the user comes back.
        mForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMobile.setText("");
                mPassword.setText("");
                ActivityUtils.startActivity(LoginActivity.this, ForgetPasswordActivity.class);
            }
        });
        // Prefills from the values saved on the last successful login and places each cursor at
        // the end of its text.
        mMobile.setText(AppConfig.getUsername());
        mPassword.setText(AppConfig.getPassword());
        mSchoolNum.setText(AppConfig.getSchoolNum());
        mMobile.setSelection(mMobile.getText().toString().length());
        mPassword.setSelection(mPassword.getText().toString().length());

        // Focus changes also drive the clear buttons; see onFocusChange.
        mMobile.setOnFocusChangeListener(this);
        mPassword.setOnFocusChangeListener(this);

        if (!TextUtils.isEmpty(AppConfig.getUsername())) {
            mMobile.setText(AppConfig.getUsername());
        }
        mMobile.setSelection(mMobile.getText().toString().length());
        mCleanInputAccount.setOnClickListener(this);
        mCleanInputPassword.setOnClickListener(this);

        mTestAccount.setOnClickListener(this);

        // Shows the account clear button while the field holds any text and hides it once the
        // field is empty, e.g. after the last character is deleted.
        mMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (mMobile.getText().length() > 0) {
                    mCleanInputAccount.setVisibility(View.VISIBLE);
                } else {
                    mCleanInputAccount.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Same rule for the password clear button.
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (mPassword.getText().length() > 0) {
                    mCleanInputPassword.setVisibility(View.VISIBLE);
                } else {
                    mCleanInputPassword.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: one listener serves both clear buttons, the login button and the
        // test-account link.
        switch (view.getId()) {
            case R.id.clean_input_account:
                mMobile.setText("");
                // Makes the emptied field focusable again so the user can type into it right away.
                mMobile.setFocusable(true);
                mMobile.setFocusableInTouchMode(true);
                break;
            case R.id.clean_input_password:
                mPassword.setText("");
                mPassword.setFocusable(true);
                mPassword.setFocusableInTouchMode(true);
                break;
            case R.id.login:
                final String mobile = mMobile.getText().toString();
                final String password = mPassword.getText().toString();
                final String school = mSchoolNum.getText().toString();

                boolean cancel = false;
                View focusView = null;

                // Checks run in a fixed order and only the first failure is reported: empty
                // mobile, empty password, invalid mobile, password under 6 characters, empty
                // school number. E.g. mobile "123" with password "abc" reports only the mobile
                // format error; the short password is flagged once the mobile is valid.
                if (TextUtils.isEmpty(mobile)) {
                    ViewUtils.setError(mMobile, getString(R.string.error_required_phone));
                    focusView = mMobile;
                    cancel = true;
                } else if (TextUtils.isEmpty(password)) {
                    ViewUtils.setError(mPassword, getString(R.string.error_required_password));
                    focusView = mPassword;
                    cancel = true;
                } else if (!TextUtils.isMobile(mobile)) {
                    ViewUtils.setError(mMobile, getString(R.string.error_incorrect_phone));
                    focusView = mMobile;
                    cancel = true;
                } else if (password.length() < 6) {
                    ViewUtils.setError(mPassword, getString(R.string.error_incorrect_password));
                    focusView = mPassword;
                    cancel = true;
                } else if (TextUtils.isEmpty(school)) {
                    ViewUtils.setError(mSchoolNum, "请输入驾校编号");
                    focusView = mSchoolNum;
                    cancel = true;
                }

                // After a failed check, the keyboard opens on the field that carries the error;
                // otherwise the request is sent.
                if (cancel) {
                    Keyboard.showSoftInput(focusView);
                } else {
                    showProgressDialog(R.string.login_loging);
                    // Runs asynchronously; the progress dialog shown above is dismissed first in
                    // both onResponse and onFailure.
                    Call<Result<User>> call = API.login(mobile, password, school);

                    call.enqueue(new Callback<Result<User>>() {
                        @Override
                        public void onResponse(Call<Result<User>> call, Response<Result<User>> response) {
                            dismissProgressDialog();
                            // ErrorUtils.isSuccessful decides whether the HTTP response is usable;
                            // the Result's own success flag is checked after that.
                            if (ErrorUtils.isSuccessful(LoginActivity.this, response)) {
                                Result<User> ixnolinUserResult = response.body();

                                if (ixnolinUserResult.isSuccess()) {
                                    // Keeps the session cookie from the Set-Cookie response header
                                    // in ApiClient.
                                    ApiClient.setCookie(response.headers().get("Set-Cookie"));
                                    Log.e(TAG, ">>>COOKIE received");

                                    // Registers a push alias built from the user id, e.g. id 42
                                    // gives "school_42"; the result callback does nothing.
                                    JPushInterface.setAlias(LoginActivity.this, String.format("school_%s", ixnolinUserResult.getData().getId()), new TagAliasCallback() {
                                        @Override
                                        public void gotResult(int i, String s, Set<String> set) {

                                        }
                                    });
                                    // Credentials are saved only after a successful login, and
                                    // onCreate prefills the fields from them next time.
                                    AppConfig.setUsername(mobile);
                                    AppConfig.setPassword(password);
                                    AppConfig.setSchoolNum(school);

                                    User.setCurrentUser(ixnolinUserResult.getData());

                                    // The current user is set before goHome opens HomeActivity.
                                    ActivityUtils.goHome(LoginActivity.this, HomeActivity.class);

                                } else {
                                    // Shows the server's message from the failed Result.
                                    Toaster.showShort(LoginActivity.this, response.body().getMsg());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Result<User>> call, Throwable t) {
                            dismissProgressDialog();
                            ErrorUtils.show(LoginActivity.this, t);
                        }
                    });
                }
                break;

            case R.id.test_account:
                showProgressDialog(R.string.login_loging);
                // Logs in with a fixed account. The flow matches the login button, except that no
                // input is validated and no push alias is set.
                Call<Result<User>> call = API.login("13800000000", "TEST_ACCOUNT_PASSWORD", "008023");

                call.enqueue(new Callback<Result<User>>() {
                    @Override
                    public void onResponse(Call<Result<User>> call, Response<Result<User>> response) {
                        dismissProgressDialog();
                        if (ErrorUtils.isSuccessful(LoginActivity.this, response)) {
                            Result<User> ixnolinUserResult = response.body();

                            if (ixnolinUserResult.isSuccess()) {
                                ApiClient.setCookie(response.headers().get("Set-Cookie"));
                                Log.e(TAG, ">>>COOKIE received");

                                // Saves the fixed account, so it prefills the fields on the next
                                // launch.
                                AppConfig.setUsername("13800000000");
                                AppConfig.setPassword("TEST_ACCOUNT_PASSWORD");
                                AppConfig.setSchoolNum("008023");

                                User.setCurrentUser(ixnolinUserResult.getData());

                                ActivityUtils.goHome(LoginActivity.this, HomeActivity.class);

                            } else {
                                Toaster.showShort(LoginActivity.this, response.body().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<User>> call, Throwable t) {
                        dismissProgressDialog();
                        ErrorUtils.show(LoginActivity.this, t);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Request code for a sign-up flow; onActivityResult closes this screen when that flow ends
     * with RESULT_OK.
     */
    public static final int PRODUCT_TO_SIGNUP = 997;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PRODUCT_TO_SIGNUP) {
            if (resultCode == RESULT_OK)
                finish();
        }
    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {

        // Losing focus always hides the field's clear button; gaining focus shows it only if the
        // field has text.
        if (view.getId() == R.id.mobile) {
            if (!isFocus) {
                mCleanInputAccount.setVisibility(View.GONE);
            } else {
                if (mMobile.getText().length() > 0) {
                    mCleanInputAccount.setVisibility(View.VISIBLE);
                }
            }
        } else if (view.getId() == R.id.password) {
            if (!isFocus) {
                mCleanInputPassword.setVisibility(View.GONE);
            } else {
                if (mPassword.getText().length() > 0) {
                    mCleanInputPassword.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back calls ActivityUtils.appExit instead of the default back handling.
        ActivityUtils.appExit(this);
    }
}
