/*
 * Creates a product from a name, a price and an exam type, and sends it to the server. The type
 * row opens a bottom sheet that sets both the visible type label and the examType code. The add
 * button checks the name, the price and that a type has been chosen before submitting. After a
 * successful save it posts ProductListChangeEvent through EventBus so listening screens can
 * refresh, then finishes.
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

public class AddingProductActivity extends BaseActivity implements View.OnClickListener {
    public final static String TAG = AddingProductActivity.class.getSimpleName();

    @ViewById(R.id.product_name)
    private EditText mProductName;

    @ViewById(R.id.product_price)
    private EditText mProductPrice;

    @ViewById(R.id.type_layout)
    private LinearLayout mTypeLayout;

    @ViewById(R.id.product_type)
    private TextView mProductType;

    @ViewById(R.id.product_add)
    private Button mProductAdd;

    /**
     * 0 means no type chosen yet and blocks submission; the sheet sets 1 for C1 and 2 for C2.
     */
    private int examType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adding_product);
        mTypeLayout.setOnClickListener(this);
        mProductAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checks run name, then price, then type; only the first failing one is flagged and no
        // request is sent.
        if (v.getId() == R.id.product_add) {
            String name = mProductName.getText().toString();
            String price = mProductPrice.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ViewUtils.setError(mProductName, "请输入班别名");
            } else if (TextUtils.isEmpty(price)) {
                ViewUtils.setError(mProductPrice, "请输入价格");
            } else if (examType == 0) {
                // The error goes on the type label because the type has no input field of its own.
                ViewUtils.setError(mProductType, "请选择考试类型");
            } else {
                showProgressDialog("正在添加...");
                // The price travels as the raw entered text; only examType is sent as a number.
                Call<Result> resultCall = API.add_product(name, price, examType);
                resultCall.enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // The progress dialog closes 300 ms later on both the response and failure
                        // paths.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dismissProgressDialog();
                            }
                        }, 300);
                        // A null body shows no message and leaves the screen open; only the
                        // progress dialog closes.
                        Result result = response.body();
                        if (result != null) {
                            if (result.isSuccess()) {
                                EventBus.getDefault().post(new ProductListChangeEvent());
                                Toaster.showShort(AddingProductActivity.this, "添加成功");
                                AddingProductActivity.this.finish();
                            } else {
                                // The server's message is not read; every failure reported in the
                                // body gives the same fixed toast.
                                Toaster.showShort(AddingProductActivity.this, "添加失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dismissProgressDialog();
                            }
                        }, 300);
                        ErrorUtils.show(AddingProductActivity.this, t);
                    }
                });
            }
        } else if (v.getId() == R.id.type_layout) {
            selectExamType();
        }
    }

    /**
     * Each type row closes the sheet, then updates label and code together, e.g. tapping C2 shows
     * "C2" and sets examType to 2; cancel changes neither.
     */
    private void selectExamType() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exam_type_picker_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        dialog.show();

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView c1 = (TextView) view.findViewById(R.id.c1);
        TextView c2 = (TextView) view.findViewById(R.id.c2);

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
