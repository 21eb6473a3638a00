package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.FieldListChangeEvent;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.base.BaseActivity;
import cn.ixnolin.school.util.ErrorUtils;
import cn.ixnolin.school.util.TextUtils;
import cn.ixnolin.school.util.ViewUtils;

import com.fenrovik.library.bind.ViewById;
import com.fenrovik.library.widget.Toaster;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 添加训练场
 */
public class AddingTrainFieldActivity extends BaseActivity {

    public static final String TAG = AddingTrainFieldActivity.class.getSimpleName();

    @ViewById(R.id.field_name)
    private EditText mName;
    @ViewById(R.id.field_address)
    private EditText mAddress;
    @ViewById(R.id.longitude)
    private EditText mLongitude;
    @ViewById(R.id.latitude)
    private EditText mLatitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adding_train_field);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ok, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_ok) {
            addingField();
        }
        return super.onOptionsItemSelected(item);
    }

    private void addingField() {
        String name = mName.getText().toString();
        String address = mAddress.getText().toString();
        String longitude = mLongitude.getText().toString();
        String latitude = mLatitude.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ViewUtils.setError(mName, "请输入训练场名称");
        } else if (TextUtils.isEmpty(address)) {
            ViewUtils.setError(mAddress, "请输入训练场地址");
        } else if (TextUtils.isEmpty(longitude)) {
            ViewUtils.setError(mLongitude, "请输入经度");
        } else if (TextUtils.isEmpty(latitude)) {
            ViewUtils.setError(mLatitude, "请输入纬度");
        } else {
            showProgressDialog("正在添加...");
            Call<Result> call = API.add_field(name, address, longitude, latitude);
            call.enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                        }
                    }, 300);
                    if (!ErrorUtils.isSuccessful(AddingTrainFieldActivity.this, response) || response.body() == null) {
                        return;
                    }
                    if (response.body().isSuccess()) {
                        Toaster.showShort(AddingTrainFieldActivity.this, "添加成功");
                        EventBus.getDefault().post(new FieldListChangeEvent());
                        finish();
                    } else {
                        Toaster.showShort(AddingTrainFieldActivity.this, response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    ErrorUtils.show(AddingTrainFieldActivity.this, t);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                        }
                    }, 300);
                }
            });
        }
    }
}
