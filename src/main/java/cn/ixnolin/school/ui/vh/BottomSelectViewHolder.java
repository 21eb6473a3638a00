/*
 * Shows one selectable entry's name in a row and, when the row layout is tapped, passes that entry
 * to a listener supplied by the caller.
 */
package cn.ixnolin.school.ui.vh;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.ListModel;

import com.fenrovik.library.bind.ViewById;

public class BottomSelectViewHolder extends ViewHolder {

	@ViewById(R.id.item_layout)
	private LinearLayout mItemLayout;
	
	@ViewById(R.id.name)
	private TextView mName;



	public BottomSelectViewHolder(View itemView) {
		super(itemView);
	}

	public void bind(final ListModel listModel, final OnItemClickListener listener) {
		// A null entry leaves the row's previous text and click handler in place.
		if (listModel != null) {
			mName.setText(listModel.getName());

			mItemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.OnItemClick(listModel);
					}
				}
			});
		}
	}

	/**
	 * Callback that receives the tapped entry itself rather than its position.
	 */
	public interface OnItemClickListener {
		void OnItemClick(ListModel item);
	}

}
