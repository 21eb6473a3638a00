/*
 * Shows one teaching record built from an Order. It fills in the teacher, the training field, a
 * date and a booked time range. The date comes from the order's creation time, while the time
 * range comes from its book time, so the two lines can describe different moments.
 */
package cn.ixnolin.school.ui.vh;

import android.view.View;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Order;
import cn.ixnolin.school.util.DateUtils;
import cn.ixnolin.school.util.TextUtils;

import com.fenrovik.library.bind.ViewById;

public class TeachRecordViewHolder extends ViewHolder {


    @ViewById(R.id.teacher_name)
    private TextView mTeacherName;

    @ViewById(R.id.train_field)
    private TextView mTrainField;


    @ViewById(R.id.learning_date)
    private TextView mLearningdate;

    @ViewById(R.id.learning_time)
    private TextView mLearningTime;


    public TeachRecordViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * A null order returns at once. A null teacher or training field leaves that view unchanged.
     */
    public void bind(Order order) {
        if (order == null) {
            return;
        }

        if (order.getTeacher() != null) {
            mTeacherName.setText(order.getTeacher().getName());
        }

        if (order.getTrainfield() != null) {
            mTrainField.setText(order.getTrainfield().getName());
        }
        // The date is formatted from created_at, with no empty check, unlike the book time below.
        mLearningdate.setText(
                DateUtils.toYyyyMMdd(order.getCreated_at())
        );

        // The range is the book time through addHourStr with offset 0, then with the order's
        // quantity, joined by " - ". It is written only when the book time is non-empty.
        if (!TextUtils.isEmpty(order.getBook_time())) {
            mLearningTime.setText(

                    DateUtils.addHourStr(order.getBook_time(), 0)
                            + " - "
                            + DateUtils.addHourStr(order.getBook_time(), order.getQuantity())

            );

        }


    }
}
