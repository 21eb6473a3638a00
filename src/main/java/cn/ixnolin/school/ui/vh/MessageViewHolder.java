/*
 * Binds either a message row or a footer row with one method. A non-null message fills the tag,
 * title and date and makes the message item clickable. A null message is treated as the footer,
 * and only the footer layout gets the click handler. Both paths report the adapter position to the
 * same listener.
 */
package cn.ixnolin.school.ui.vh;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.MessageModel;

import com.fenrovik.library.bind.ViewById;

public class MessageViewHolder extends ViewHolder {

	@ViewById(R.id.tag)
	private TextView mTag;

	@ViewById(R.id.message_item)
	private LinearLayout mMessageItem;
	
	@ViewById(R.id.content)
	private TextView mContent;

	@ViewById(R.id.date)
	private TextView mDate;

	@ViewById(R.id.item_footer)
	private LinearLayout mItemFooter;

	public MessageViewHolder(View itemView) {
		super(itemView);
	}

	public void bind(final MessageModel messageModel, final OnListItemClickListener listener) {


		if (messageModel != null) {
			mTag.setText(messageModel.getTag());
			mContent.setText(messageModel.getTitle());
			mDate.setText(messageModel.getDate());

			mMessageItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.OnListItemClick(getAdapterPosition());
					}
				}
			});
		} else {
			// The null case attaches the handler to item_footer, so the footer layout must contain
			// that view.
			mItemFooter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.OnListItemClick(getAdapterPosition());
					}
				}
			});
		}

	}
}
