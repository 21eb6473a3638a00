/*
 * Shows a feedback entry's author name, content and raw creation string.
 */
package cn.ixnolin.school.ui.vh;

import android.view.View;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.FeedBack;
import cn.ixnolin.school.model.Student;

import com.fenrovik.library.bind.ViewById;

public class FeedBackViewHolder extends ViewHolder {

	@ViewById(R.id.created_at)
	private TextView mCreateAt;
	
	@ViewById(R.id.name)
	private TextView mName;
	
	@ViewById(R.id.content)
	private TextView mContent;

	public FeedBackViewHolder(View itemView) {
		super(itemView);
	}

	public void bind(FeedBack feedBack) {
		if (feedBack != null) {
			
			Student student = feedBack.getUser();
			
			if (student != null) {
				mName.setText(student.getName());
			} else {
				mName.setText("无");
			}
			
			mContent.setText(feedBack.getContent());
			mCreateAt.setText(feedBack.getCreated_at());
		}
	}

}
