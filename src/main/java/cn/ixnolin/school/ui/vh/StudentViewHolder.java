/*
 * Shows one student: name, avatar, class, gender, campus, exam type, hours studied, subject and
 * sign-up time. Missing nested objects and an empty sign-up time fall back to fixed Chinese
 * placeholder text, so each of those views is always overwritten. The call button sends the
 * student's mobile number to a ContactClickListener, and a row tap sends the adapter position.
 * TextUtils here is the library's own class, not the app's cn.ixnolin.school.util.TextUtils.
 */
package cn.ixnolin.school.ui.vh;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Student;
import cn.ixnolin.school.util.ViewUtils;

import com.fenrovik.library.bind.ViewById;
import com.fenrovik.library.util.TextUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class StudentViewHolder extends ViewHolder {

    @ViewById(R.id.student_name)
    private TextView mStudentName;

    @ViewById(R.id.avatar)
    private RoundedImageView mAvatar;

    @ViewById(R.id.class_type)
    private TextView mClassType;

    @ViewById(R.id.gender)
    private ImageView mGender;

    @ViewById(R.id.phone_call)
    private ImageButton mPhoneCall;

    @ViewById(R.id.exam_type)
    private TextView mExamType;

    @ViewById(R.id.school_district)
    private TextView mSchoolDistrict;

    @ViewById(R.id.hour_count)
    private TextView mHourCount;

    @ViewById(R.id.created_at)
    private TextView mCreatedAt;


    @ViewById(R.id.subject)
    private TextView mSubject;


    @ViewById(R.id.student_item)
    private LinearLayout mStudentItem;

    public StudentViewHolder(View itemView) {
        super(itemView);
    }


    /**
     * A null student skips every update and leaves all handlers from earlier binds in place.
     */
    public void bind(final Student student, final ContactClickListener listener, final OnListItemClickListener listItemClickListener) {
        if (student != null) {
            mStudentName.setText(student.getName());
            if (student.getProduct() != null) {
                mClassType.setText(student.getProduct().getName());
            } else {
                // Placeholders: "暂无班别" means no class, and "暂无校区" below means no campus.
                mClassType.setText("暂无班别");
            }
            // This test runs the opposite way from SignUpPaidViewHolder: here only 0 is female. A
            // sex value of 2 therefore shows male here but female there.
            mGender.setImageResource(student.getSex() == 0 ? R.mipmap.icn_female : R.mipmap.icn_male);
            if (student.getBranch() != null) {
                mSchoolDistrict.setText(student.getBranch().getName());
            } else {
                mSchoolDistrict.setText("暂无校区");
            }
            mExamType.setText(student.getExam_type_word());
            // The %d conversion requires getHas_hour to be an integer type.
            mHourCount.setText(String.format("已学%d学时", student.getHas_hour()));
            mSubject.setText(student.getTypeWord());
            // The avatar is loaded through ViewUtils with the thumbnail URL and the item view's
            // Context.
            ViewUtils.setAvatarURI(itemView.getContext(), student.getAvatar_thumb_url(), mAvatar);
            mPhoneCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnContactClick(student.getMobile());
                    }
                }
            });

            mStudentItem.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listItemClickListener != null) {
                                listItemClickListener.OnListItemClick(getAdapterPosition());
                            }
                        }
                    }
            );

            // The sign-up time is shown as it arrives, without date formatting. An empty value
            // shows "暂无报名时间" (no sign-up time).
            if (!TextUtils.isEmpty(student.getSignup_at())) {
                mCreatedAt.setText(student.getSignup_at());
            } else {
                mCreatedAt.setText("暂无报名时间");
            }
        }
    }

}
