/*
 * Binds one order into a list row, showing the teacher, the training field, the student's details,
 * a booked time range and a status badge. bind copies the values from the Order and its nested
 * objects into the text views, skipping any nested object that is null. It then tints the status
 * badge by status code and routes row taps to the listener. Taps report the row's position rather
 * than the Order itself, so the caller must look the order up in its own data.
 */
package cn.ixnolin.school.ui.vh;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Order;
import cn.ixnolin.school.model.Student;
import cn.ixnolin.school.util.DateUtils;
import cn.ixnolin.school.util.TextUtils;

import com.fenrovik.library.bind.ViewById;

public class OrderViewHolder extends ViewHolder {

    @ViewById(R.id.teacher_name)
    private TextView mTeacherName;

    @ViewById(R.id.train_field)
    private TextView mTrainField;

    @ViewById(R.id.student_name)
    private TextView mStudentName;

    @ViewById(R.id.exam_type)
    private TextView mExamType;

    @ViewById(R.id.subject)
    private TextView mSubject;

    @ViewById(R.id.learning_date)
    private TextView mLearningdate;

    @ViewById(R.id.status)
    private TextView mStatus;

    @ViewById(R.id.order_item)
    private LinearLayout mOrderItem;


    public OrderViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * A null order returns before anything is touched, so the row keeps whatever it last showed.
     * The same holds per field: a null teacher, training field or user leaves the matching views
     * unchanged rather than cleared.
     */
    public void bind(Order order, final OnListItemClickListener listener) {
        if (order == null) {
            return;
        }

        if (order.getTeacher() != null) {
            mTeacherName.setText(order.getTeacher().getName());
        }

        if (order.getTrainfield() != null) {
            mTrainField.setText(order.getTrainfield().getName());
        }

        // All three student views read from the same user object: exam type comes from
        // getExam_type_word and the subject view from getStatus_flag_word.
        Student student = order.getUser();
        if (student != null) {
            mStudentName.setText(student.getName());
            mExamType.setText(student.getExam_type_word());
            mSubject.setText(student.getStatus_flag_word());
        }

        // The book time is formatted three times: as a date, then through addHourStr with offset
        // 0, then with an offset of the order's quantity. This gives "date start - end". The whole
        // line is written only when the book time is non-empty.
        if (!TextUtils.isEmpty(order.getBook_time())) {
            mLearningdate.setText(DateUtils.toYyyyMMdd(order.getBook_time())
                    + " "
                    + DateUtils.addHourStr(order.getBook_time(), 0)
                    + " - "
                    + DateUtils.addHourStr(order.getBook_time(), order.getQuantity()));

        }

        // The label text always comes from the server's status word, and only the badge background
        // depends on the numeric code. Codes 1 to 6 each pick one circle drawable; any other code
        // leaves the previous background in place.
        mStatus.setText(order.getStatus_word());
        switch (order.getStatus()) {
            case 1:
                mStatus.setBackgroundResource(R.drawable.order_status_red_circle);
                break;

            case 2:
                mStatus.setBackgroundResource(R.drawable.order_status_blue_circle);
                break;

            case 3:
                mStatus.setBackgroundResource(R.drawable.order_status_pink_circle);
                break;
            case 4:
                mStatus.setBackgroundResource(R.drawable.order_status_green_circle);
                break;
            case 5:
                mStatus.setBackgroundResource(R.drawable.order_status_orange_circle);
                break;
            case 6:
                mStatus.setBackgroundResource(R.drawable.order_status_gray_circle);
                break;
        }

        // The listener is set again on every bind. getAdapterPosition is read when the tap
        // happens, not when the row is bound, so it reflects any later moves of the row.
        mOrderItem.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.OnListItemClick(getAdapterPosition());
                        }
                    }
                }
        );
    }
}
