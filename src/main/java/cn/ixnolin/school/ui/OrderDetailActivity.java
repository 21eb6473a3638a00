package cn.ixnolin.school.ui;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.CancelOrderEvent;
import cn.ixnolin.school.event.OrderChangeTimeEvent;
import cn.ixnolin.school.model.Order;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.base.BaseActivity;
import cn.ixnolin.school.ui.widget.WheelView.WheelTime;
import cn.ixnolin.school.util.Constants;
import cn.ixnolin.school.util.DateUtils;
import cn.ixnolin.school.util.ErrorUtils;
import cn.ixnolin.school.util.TextUtils;
import cn.ixnolin.school.util.ViewUtils;

import com.fenrovik.library.bind.ViewById;
import com.fenrovik.library.widget.Toaster;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 预约详情: shows the order passed as JSON under extra_order_detail; cancel it or change its time.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    public static final String TAG = OrderDetailActivity.class.getSimpleName();

    @ViewById(R.id.order_no)
    private TextView mOrderNo;
    @ViewById(R.id.status)
    private TextView mStatus;
    @ViewById(R.id.teacher_name)
    private TextView mTeacherName;
    @ViewById(R.id.train_field)
    private TextView mTrainField;
    @ViewById(R.id.student_name)
    private TextView mStudentName;
    @ViewById(R.id.learning_date)
    private TextView mLearningDate;
    @ViewById(R.id.learning_time)
    private TextView mLearningTime;
    @ViewById(R.id.note)
    private TextView mNote;
    @ViewById(R.id.created_at)
    private TextView mCreatedAt;
    @ViewById(R.id.order_quantity)
    private EditText mQuantity;
    @ViewById(R.id.order_change_time)
    private Button mChangeTime;
    @ViewById(R.id.order_cancel)
    private Button mCancel;

    private Order mOrder;
    /** yyyy-MM-dd picked in the date dialog, waiting for its hour. */
    private String mPickDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        mOrder = Order.parseObject(getIntent().getStringExtra(Constants.EXTRA_ORDER_DETAIL));
        updateView(mOrder);

        mChangeTime.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    private void updateView(Order order) {
        if (order == null) {
            return;
        }
        mOrderNo.setText(order.getOrder_no());
        mStatus.setText(order.getStatus_word());
        mTeacherName.setText(order.getTeacher() != null ? order.getTeacher().getName() : "");
        mTrainField.setText(order.getTrainfield() != null ? order.getTrainfield().getName() : "");
        mStudentName.setText(order.getUser() != null ? order.getUser().getName() : "");
        if (!TextUtils.isEmpty(order.getBook_time())) {
            mLearningDate.setText(DateUtils.toYyyyMMdd(order.getBook_time()));
            mLearningTime.setText(DateUtils.addHourStr(order.getBook_time(), 0)
                    + " - " + DateUtils.addHourStr(order.getBook_time(), order.getQuantity()));
        }
        mNote.setText(order.getNote());
        mCreatedAt.setText(order.getCreated_at());
        mQuantity.setText(String.valueOf(order.getQuantity()));
    }

    @Override
    public void onClick(View v) {
        if (mOrder == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.order_cancel:
                confirmCancel();
                break;
            case R.id.order_change_time:
                selectDate();
                break;
            default:
                break;
        }
    }

    private void confirmCancel() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("取消预约");
        builder.setMessage("确定要取消该预约？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelOrder();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void cancelOrder() {
        showProgressDialog("正在取消...");
        Call<Result> call = API.order_cancel(mOrder.getId());
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                dismissLater();
                if (!ErrorUtils.isSuccessful(OrderDetailActivity.this, response) || response.body() == null) {
                    return;
                }
                Toaster.showShort(OrderDetailActivity.this, response.body().getMsg());
                if (response.body().isSuccess()) {
                    EventBus.getDefault().post(new CancelOrderEvent());
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                ErrorUtils.show(OrderDetailActivity.this, t);
                dismissLater();
            }
        });
    }

    /**
     * Change time, step 1: the date, opening at the booked day.
     */
    private void selectDate() {
        if (TextUtils.isEmpty(mQuantity.getText().toString()) || Integer.valueOf(mQuantity.getText().toString()) <= 0) {
            ViewUtils.setError(mQuantity, "请输入学时数");
            return;
        }
        Calendar cd = bookTime();
        new DatePickerDialog(this, this, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH),
                cd.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        monthOfYear += 1;
        mPickDate = year + "-" + (monthOfYear < 10 ? "0" + monthOfYear : monthOfYear)
                + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
        selectHour();
    }

    /**
     * Change time, step 2: the hour from the wheel, then the request.
     */
    private void selectHour() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_time_picker_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        final WheelTime wheelTime = new WheelTime(view);
        // WheelTime calls its listener on every wheel change without a null check.
        wheelTime.setOnTimeSelectListener(new WheelTime.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String time) {
            }
        });
        wheelTime.setPicker(bookTime().get(Calendar.HOUR_OF_DAY), 0);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                int hour = Integer.valueOf(wheelTime.getTime());
                changeTime(mPickDate + " " + (hour < 10 ? "0" + hour : hour) + ":00:00",
                        Integer.valueOf(mQuantity.getText().toString()));
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /** The booked time, or now when it cannot be read. */
    private Calendar bookTime() {
        Calendar cd = Calendar.getInstance();
        Date date = DateUtils.parse(mOrder.getBook_time());
        if (date != null) {
            cd.setTime(date);
        }
        return cd;
    }

    private void changeTime(String bookTime, int quantity) {
        showProgressDialog("正在修改...");
        Call<Result<Order>> call = API.order_edit(mOrder.getId(), bookTime, quantity);
        call.enqueue(new Callback<Result<Order>>() {
            @Override
            public void onResponse(Call<Result<Order>> call, Response<Result<Order>> response) {
                dismissLater();
                if (!ErrorUtils.isSuccessful(OrderDetailActivity.this, response) || response.body() == null) {
                    return;
                }
                if (response.body().isSuccess()) {
                    Toaster.showShort(OrderDetailActivity.this, "修改成功");
                    EventBus.getDefault().post(new OrderChangeTimeEvent());
                    if (response.body().getData() != null) {
                        mOrder = response.body().getData();
                        updateView(mOrder);
                    }
                } else {
                    Toaster.showShort(OrderDetailActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Result<Order>> call, Throwable t) {
                ErrorUtils.show(OrderDetailActivity.this, t);
                dismissLater();
            }
        });
    }

    private void dismissLater() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        }, 300);
    }
}
