/*
 * Edits a product's name, price and exam type and sends the change to the server. onCreate parses
 * the product from a JSON string extra and fills the form. Tapping the type row opens a bottom
 * sheet that sets examType. Tapping the modify button validates the fields and calls
 * modify_product with the product's id. On success it posts ProductListChangeEvent, returns
 * RESULT_OK and closes.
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
import cn.ixnolin.school.event.ProductListChangeEvent;
import cn.ixnolin.school.model.Product;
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

public class ModifyProductActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = ModifyProductActivity.class.getSimpleName();

    @ViewById(R.id.product_name)
    private EditText mProductName;
    @ViewById(R.id.product_price)
    private EditText mProductPrice;
    @ViewById(R.id.product_type)
    private TextView mProductType;
    @ViewById(R.id.type_layout)
    private LinearLayout mTypeLayout;

    @ViewById(R.id.product_modify)
    private Button mProductModify;

    private Product product;
    /**
     * Exam type code sent to the server: 0 means none chosen, 1 is C1 and 2 is C2. Only
     * selectExamType sets it, and updateView leaves it at 0, so the submit check asks for a type
     * every time the screen opens, even if the product already has one.
     */
    private int examType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_modify);
        // updateView checks for a null product, so a missing or unparsable extra leaves the form
        // blank rather than failing here.
        this.product = Product.parseObject(this.getIntent().getStringExtra("extra_product_detail_modify"));
        this.mTypeLayout.setOnClickListener(this);
        this.mProductModify.setOnClickListener(this);
        updateView();
    }

    private void updateView() {
        if (this.product != null) {
            mProductName.setText(product.getName());
            // %d needs an integral price. The field shows the bare number that is sent back, so
            // 1200 appears as "1200".
            mProductPrice.setText(String.format("%d", product.getPrice()));
            mProductType.setText(product.getExamTypeWord());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_modify:
                String name = mProductName.getText().toString();
                String price = mProductPrice.getText().toString();

                // The checks run in order and only the first failing one reports an error: name,
                // then price, then exam type.
                if (TextUtils.isEmpty(name))
                    ViewUtils.setError(this.mProductName, "请输入班别名");
                else if (TextUtils.isEmpty(price))
                    ViewUtils.setError(this.mProductPrice, "请输入价格");
                else if (examType == 0)
                    ViewUtils.setError(this.mProductType, "请选择考试类型");
                else {
                    showProgressDialog("正在修改...");
                    // The price goes out as the raw typed string, not parsed here.
                    Call<Result> resultCall = API.modify_product(product.getId(), name, price, this.examType);
                    resultCall.enqueue(new Callback<Result>() {
                        @Override
                        public void onResponse(Call<Result> call, Response<Result> response) {
                            // The progress dialog closes 300 ms after the reply rather than at
                            // once. The Handler is created in the callback, which Retrofit on
                            // Android runs on the main thread, so the dismissal also runs there.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                }
                            }, 300);
                            Result result = response.body();
                            // A null body, as with a non-2xx response, shows no message and keeps
                            // the screen open with the form intact.
                            if (result != null) {
                                if (result.isSuccess()) {
                                    EventBus.getDefault().post(new ProductListChangeEvent());
                                    Toaster.showShort(ModifyProductActivity.this, "修改成功");
                                    // The result is set before finish() so that the calling screen
                                    // receives RESULT_OK.
                                    setResult(RESULT_OK);
                                    finish();
                                } else
                                    Toaster.showShort(ModifyProductActivity.this, "修改失败");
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
                            ErrorUtils.show(ModifyProductActivity.this, t);
                        }
                    });

                }
                break;
            case R.id.type_layout:
                selectExamType();
                break;
        }
    }


    /**
     * Shows a bottom sheet with cancel, C1 and C2. Cancel only closes it and leaves examType and
     * the label unchanged. The other two set both the label and the code that onClick checks and
     * sends.
     */
    private void selectExamType() {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exam_type_picker_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        dialog.show();

        final TextView cancel = (TextView) view.findViewById(R.id.cancel);
        final TextView c1 = (TextView) view.findViewById(R.id.c1);
        final TextView c2 = (TextView) view.findViewById(R.id.c2);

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
                mProductType.setText("C1");
                examType = 1;
            }
        });
        c2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mProductType.setText("C2");
                examType = 2;
            }
        });
    }

}
