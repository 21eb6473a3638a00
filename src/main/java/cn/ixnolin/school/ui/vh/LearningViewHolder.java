/*
 * Shows one booked lesson with the teacher's name, the training field's name, the order's creation
 * date and, when a book time exists, a time range.
 */
package cn.ixnolin.school.ui.vh;

import android.view.View;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Order;
import cn.ixnolin.school.util.DateUtils;
import cn.ixnolin.school.util.TextUtils;

import com.fenrovik.library.bind.ViewById;

public class LearningViewHolder extends ViewHolder {

    @ViewById(R.id.teacher_name)
    private TextView mTeacherName;

    @ViewById(R.id.train_field)
    private TextView mTrainField;

    @ViewById(R.id.learning_date)
    private TextView mLearningdate;

    @ViewById(R.id.learning_time)
    private TextView mLearningTime;

    public LearningViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(Order order) {
        if (order != null) {
            // Null teacher or field leaves the previous text in place.
            if (order.getTeacher() != null) mTeacherName.setText(order.getTeacher().getName());
            if (order.getTrainfield() != null) mTrainField.setText(order.getTrainfield().getName());

            mLearningdate.setText(DateUtils.toYyyyMMdd(order.getCreated_at()));
            // Both ends of the range come from addHourStr on the same book time, with offset 0 for
            // the start and the order's quantity for the end. Without a book time, the time view
            // is left untouched.
            if (!TextUtils.isEmpty(order.getBook_time()))
                mLearningTime.setText(DateUtils.addHourStr(order.getBook_time(), 0) + " - " + DateUtils.addHourStr(order.getBook_time(), order.getQuantity()));
        }
    }

}
