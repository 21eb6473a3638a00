/*
 * Collects a new store's name, contact, mobile number, address and rent from a form and submits
 * them through the add_store call when the add button is tapped. Each field must be non-empty
 * before any request is sent. On a successful reply the screen posts a StoreListChangeEvent on the
 * default EventBus, shows a toast and closes. On a failed reply it only shows a toast, and on a
 * transport error ErrorUtils reports it; in both cases the form stays open.
 */
package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.StoreListChangeEvent;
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

/**
 * The only listener registered here is on the add button, so onClick checks just that id.
 */
public class AddingStoreActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = AddingStoreActivity.class.getSimpleName();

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
    @ViewById(R.id.store_add)
    private Button mStoreAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adding_store);
        // The bound button is used right after setContentView, so the layout has to be set before
        // any @ViewById field is touched.
        mStoreAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.store_add){
            String name = mName.getText().toString();
            String contact = mContact.getText().toString();
            String mobile = mMobile.getText().toString();
            String address = mAddress.getText().toString();
            String rent = mRent.getText().toString();

            // Fields are checked in screen order and only the first empty one gets an error. For
            // example, if name is filled and contact is blank, only mContact is flagged and no
            // request is sent.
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
                showProgressDialog("正在添加...");
                // The arguments go in the order name, address, rent, contact, mobile, which
                // differs from the form's order. Rent is passed as the raw text and is not parsed
                // to a number here.
                Call<Result> resultCall = API.add_store(name,address,rent,contact,mobile);
                resultCall.enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {

                        // The progress dialog is closed after a 300 ms delay on both the response
                        // and failure paths.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                            }
                        },300);

                        Result result = response.body();
                        // A null body skips both toasts, so the user gets no message and the
                        // screen stays open.
                        if(result != null){
                            if(result.isSuccess()){
                                // The event is posted before finish() so that listeners holding a
                                // store list can reload it.
                                EventBus.getDefault().post(new StoreListChangeEvent());
                                Toaster.showShort(AddingStoreActivity.this, "添加成功");
                                finish();
                            }else{
                                Toaster.showShort(AddingStoreActivity.this, "添加失败");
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
                        },300);

                        ErrorUtils.show(AddingStoreActivity.this,t);
                    }
                });
            }
        }
    }
}
