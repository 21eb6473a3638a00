/*
 * Shows one comment with the student's name, its text, the creation date as year-month-day, a star
 * rating and the teacher's name. A header variant first writes the total comment count and then
 * fills the same fields.
 */
package cn.ixnolin.school.ui.vh;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Comment;
import cn.ixnolin.school.util.DateUtils;

import com.fenrovik.library.bind.ViewById;

public class CommentViewHolder extends ViewHolder {

	@ViewById(R.id.student_name)
	private TextView mStudentName;

	@ViewById(R.id.content)
	private TextView mContent;

	@ViewById(R.id.evaluate_time)
	private TextView mEvaluateTime;

	@ViewById(R.id.rate_count)
	private RatingBar mRateCount;

	@ViewById(R.id.teacher_name)
	private TextView mTeacherName;

	@ViewById(R.id.header_count)
	private TextView mHeaderCount;

	public CommentViewHolder(View itemView) {
		super(itemView);
	}

	public void bind(Comment comment) {
		if (comment != null) {
			// Names are written only when the related user or teacher exists, so a recycled row
			// keeps its earlier name if either is null.
			if (comment.getUser() != null) {
				mStudentName.setText(comment.getUser().getName());
			}

			mContent.setText(comment.getContent());
			mEvaluateTime.setText(DateUtils.toYyyyMMdd(comment.getCreated_at()));
			mRateCount.setRating(comment.getRate());

			if (comment.getTeacher() != null) {
				mTeacherName.setText(comment.getTeacher().getName());
			}
		}
	}

	public void bindHeader(Comment comment, int totalCount) {
		if (comment != null) {
			// For example, totalCount 12 puts (12) into the header text. A null comment leaves the
			// count view unchanged.
			mHeaderCount.setText(String.format("评价列表(%d)", totalCount));

			bind(comment);
		}
	}

}
