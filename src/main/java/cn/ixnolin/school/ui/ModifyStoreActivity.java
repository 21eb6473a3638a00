/*
 * Edits an existing store. onCreate fills the form from a Store passed as JSON in the launching
 * intent. Tapping the modify button checks the five text fields in order and sends their values
 * with API.modify_store, using the original store's id. On a successful reply it posts
 * StoreListChangeEvent, returns the updated store as JSON under extra_store_detail_modify_back
 * with RESULT_OK, and finishes. Any other reply leaves the screen open.
 */
package cn.ixnolin.school.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.StoreListChangeEvent;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.model.Store;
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

public class ModifyStoreActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = ModifyStoreActivity.class.getSimpleName();

    /**
     * These views are looked up through the ViewById annotation, and onCreate uses them right
     * after setContentView, so they must be bound by then.
     */
    @ViewById(R.id.name)
    private EditText mName;
    @ViewById(R.id.contact)
    private EditText mContact;
    @ViewById(R.id.mobile)
    private EditText mMobile;
    @ViewById(R.id.address)
    private EditText mAddress;
    @ViewById(R.id.rent)
    private EditText mRent;
    @ViewById(R.id.store_modify)
    private Button mStoreModify;

    /**
     * Store being edited, parsed from the intent. Only its id is sent to the server from here;
     * every other value comes from the form fields.
     */
    private Store store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_modify);
        mStoreModify.setOnClickListener(this);

        // The caller supplies the store under extra_store_detail_modify. When parsing yields null,
        // updateView leaves the fields empty.
        store = Store.parseObject(getIntent().getStringExtra("extra_store_detail_modify"));
        updateView();
    }

    private void updateView() {
        if (store != null) {
            mName.setText(store.getName());
            mContact.setText(store.getContact_user());
            mMobile.setText(store.getContact_phone());
            mAddress.setText(store.getAddress());
            // Appending an empty string turns the rent amount into text, whatever numeric type the
            // getter returns.
            mRent.setText(store.getRent_amount() + "");

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.store_modify:
                String name = mName.getText().toString();
                String contact = mContact.getText().toString();
                String mobile = mMobile.getText().toString();
                String address = mAddress.getText().toString();
                String rent = mRent.getText().toString();

                // Only the first empty field gets an error, checked in the order name, contact,
                // mobile, address, rent. The request is sent only when none of the five is empty.
                if (TextUtils.isEmpty(name)) {
                    ViewUtils.setError(mName, "请输入门店名");
                } else if (TextUtils.isEmpty(contact)) {
                    ViewUtils.setError(mContact, "请输入联系人名称");
                } else if (TextUtils.isEmpty(mobile)) {
                    ViewUtils.setError(mMobile, "请输入电话号码");
                } else if (TextUtils.isEmpty(address)) {
                    ViewUtils.setError(mAddress, "请输入门店地址");
                } else if (TextUtils.isEmpty(rent)) {
                    ViewUtils.setError(mRent, "请输入租金金额");
                } else {
                    showProgressDialog("正在修改...");
                    // Rent is sent as the raw string from the field. The argument order is id,
                    // name, address, rent, contact, mobile.
                    Call<Result<Store>> resultCall = API.modify_store(store.getId(), name, address, rent, contact, mobile);
                    resultCall.enqueue(new Callback<Result<Store>>() {
                        @Override
                        public void onResponse(Call<Result<Store>> call, Response<Result<Store>> response) {
                            // In both callbacks the progress dialog closes 300 ms later, through a
                            // Handler on the callback thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                }
                            }, 300);

                            Result<Store> result = response.body();
                            // A null body or a reply whose isSuccess is false keeps the activity
                            // open, and only the isSuccess-false case shows a toast.
                            if (result != null) {
                                if (result.isSuccess()) {
                                    // The event lets any subscriber on the default EventBus react
                                    // to the change before this screen finishes.
                                    EventBus.getDefault().post(new StoreListChangeEvent());
                                    Toaster.showShort(ModifyStoreActivity.this, "修改成功");
                                    Intent intent = new Intent();
                                    intent.putExtra("extra_store_detail_modify_back", result.getData().toJSONString());
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                } else {
                                    Toaster.showShort(ModifyStoreActivity.this, "修改失败");
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Result<Store>> call, Throwable t) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                }
                            }, 300);
                            ErrorUtils.show(ModifyStoreActivity.this, t);
                        }
                    });
                }

                break;
        }
    }
}
