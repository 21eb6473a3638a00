/*
 * Shows a complaint's content, its creation string as received and the author's name when a user
 * is attached.
 */
package cn.ixnolin.school.ui.vh;

import android.view.View;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Complain;

import com.fenrovik.library.bind.ViewById;

public class ComplainViewHolder extends ViewHolder {

	@ViewById(R.id.created_at)
	private TextView mCreateAt;
	
	@ViewById(R.id.name)
	private TextView mName;
	
	@ViewById(R.id.content)
	private TextView mContent;

	public ComplainViewHolder(View itemView) {
		super(itemView);
	}

	public void bind(Complain complain) {
		if (complain != null) {
			mContent.setText(complain.getContent());
			mCreateAt.setText(complain.getCreated_at());
			// With no user, the name view keeps whatever text it held before.
			if (complain.getUser() != null) {
				mName.setText(complain.getUser().getName());
			}
		}
	}

}
