/*
 * Shows one exam record with the student's name, subject, result word, date and the name of the
 * student's class product. The result word is coloured red or green. A student-detail variant
 * binds the same fields, then overwrites the name with a given student and adds a long press that
 * hands the exam to a listener.
 */
package cn.ixnolin.school.ui.vh;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Exam;
import cn.ixnolin.school.model.Student;

import com.fenrovik.library.bind.ViewById;

public class ExamViewHolder extends ViewHolder {

    @ViewById(R.id.created_at)
    private TextView mCreatedAt;

    @ViewById(R.id.name)
    private TextView mName;

    @ViewById(R.id.status)
    private TextView mStatus;

    @ViewById(R.id.subject)
    private TextView mSubject;

    @ViewById(R.id.class_type)
    private TextView mClassType;

    @ViewById(R.id.exam_item)
    private LinearLayout mExamItem;
    public ExamViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(final Exam exam) {
        if (exam != null) {
            Student student = exam.getUser();
            if (student != null) {
                mName.setText(student.getName());
            }
            mSubject.setText(exam.getLevel_word());
            mStatus.setText(exam.getResult_word());
            // Only the exact failing result word turns red, and every other word is green.
            // getResult_word must not return null here.
            if(exam.getResult_word().equals("挂科")){
                mStatus.setTextColor(itemView.getContext().getResources().getColor(R.color.primaryRed));
            }else{
                mStatus.setTextColor(itemView.getContext().getResources().getColor(R.color.primaryGreen));
            }
            mCreatedAt.setText(exam.getDate());

            // Both a missing user and a user without a product show the same placeholder class
            // text.
            if(exam.getUser() != null){
                if (exam.getUser().getProduct() != null) mClassType.setText(exam.getUser().getProduct().getName());
                else mClassType.setText("暂无班别");
            } else mClassType.setText("暂无班别");

        }
    }
    public void bindStudentDetail(final Exam exam, Student student, final OnLongItemClickListener longItemClickListener){
        bind(exam);
        // The given student's name replaces the one bind set from the exam's user. This line runs
        // even when exam is null and bind skipped everything, so student must be non-null.
        mName.setText(student.getName());
        mExamItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(longItemClickListener != null){
                    longItemClickListener.OnLongItemClick(exam);
                }
                // Returning false leaves the long press unconsumed, so the view's normal
                // long-click handling can still follow.
                return false;
            }
        });
    }

}
