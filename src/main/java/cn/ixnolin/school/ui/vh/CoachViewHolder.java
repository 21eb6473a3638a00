/*
 * Renders a coach row with the coach's name, hours taught, count of passed students, a gender
 * icon, the licence classes and subjects the coach covers, a phone button and a row tap. Each bind
 * first resets labels and visibility to the full state and then hides pieces according to the
 * coach's exam type and teaching type. Because of that reset, a recycled row never keeps views
 * that were hidden for an earlier coach.
 */
package cn.ixnolin.school.ui.vh;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Teacher;

import com.fenrovik.library.bind.ViewById;

public class CoachViewHolder extends ViewHolder {

	@ViewById(R.id.coach_item)
	private LinearLayout mCoachItem;

	@ViewById(R.id.coach_name)
	private TextView mCoachName;

	@ViewById(R.id.phone_call)
	private ImageButton mPhoneCall;

	@ViewById(R.id.teach_hour)
	private TextView mTeacherHour;

	@ViewById(R.id.teach_student)
	private TextView mTeacherStudent;

	@ViewById(R.id.gender)
	private ImageView mGender;

	@ViewById(R.id.c1)
	private TextView mC1;

	@ViewById(R.id.c2)
	private TextView mC2;

	@ViewById(R.id.subject_two)
	private TextView mSubjectTwo;

	@ViewById(R.id.divider)
	private View mDivider;

	@ViewById(R.id.subject_three)
	private TextView mSubjectThree;

	public CoachViewHolder(View itemView) {
		super(itemView);
	}

	public void bind(final Teacher teacher, final ContactClickListener listener, final OnListItemClickListener onListItemClickListener) {
		if (teacher != null) {
			mCoachName.setText(teacher.getName());
			mPhoneCall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.OnContactClick(teacher.getMobile());
				}
			});
			mTeacherHour.setText(String.format("已教%d学时", teacher.getHas_hour()));
			mTeacherStudent.setText(String.format("通过%d学员", teacher.getSuccess_users()));
			// Sex 0 selects the female icon, and every other value selects the male icon.
			mGender.setImageResource(teacher.getSex() == 0 ? R.mipmap.icn_female : R.mipmap.icn_male);

			// Text and visibility are restored here because the switch below may have changed them
			// on an earlier bind of this holder.
			mC1.setText("C1");
			mC2.setText("C2");
			mC1.setVisibility(View.VISIBLE);
			mC2.setVisibility(View.VISIBLE);

            // Exam type 1 relabels C1 and hides C2, type 2 hides C2, and type 3 hides C1. Any
            // other value keeps both classes shown.
            switch (teacher.getExam_type()) {
                case 1:
                    mC1.setText("未知");
                    mC2.setVisibility(View.GONE);
                    break;

                case 2:
                    mC2.setVisibility(View.GONE);
                    break;

                case 3:
                    mC1.setVisibility(View.GONE);
                    break;
            }

			mSubjectTwo.setText("科目二");
			mSubjectThree.setText("科目三");
			mSubjectTwo.setVisibility(View.VISIBLE);
			mSubjectThree.setVisibility(View.VISIBLE);
			mDivider.setVisibility(View.VISIBLE);
			// Tech type 2 hides the divider and subject three, and type 3 hides subject two and
			// the divider. Other values show both subjects with the divider between them.
			switch (teacher.getTech_type()) {
				case 2:
					mDivider.setVisibility(View.GONE);
					mSubjectThree.setVisibility(View.GONE);
					break;

				case 3:
					mSubjectTwo.setVisibility(View.GONE);
					mDivider.setVisibility(View.GONE);

					break;
			}
			mCoachItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onListItemClickListener != null) {
						onListItemClickListener.OnListItemClick(getAdapterPosition());
					}

				}
			});
		}
	}
}
