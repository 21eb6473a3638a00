/*
 * Draws a management menu tile with an icon, a name and an unread badge, and reports taps with the
 * tile's Manage item. The badge is hidden and its count set to 0 first. It is then shown for any
 * notice in the shared list whose id equals the item's id and whose count is positive.
 */
package cn.ixnolin.school.ui.vh;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Manage;
import cn.ixnolin.school.model.Notice;
import cn.ixnolin.school.util.ViewUtils;

import com.fenrovik.library.bind.ViewById;
import com.fenrovik.library.util.TextUtils;

import java.util.ArrayList;

public class ManageViewHolder extends ViewHolder {

	@ViewById(R.id.title)
	private TextView mTitle;

	@ViewById(R.id.icon)
	private ImageView mIcon;

	@ViewById(R.id.menu_item)
	private LinearLayout mMenuItem;

	@ViewById(R.id.new_subscribe_count)
	private TextView mNewSubcribeCount;

	@ViewById(R.id.new_point)
	private FrameLayout mNewPoint;

	public ManageViewHolder(View itemView) {
		super(itemView);
	}

	public void bind(final Manage manage,ArrayList<Notice> notices, final OnMenuItemClickListener listener) {
		if (manage != null) {
			// An empty picture leaves the icon view as it was, so a recycled tile keeps its
			// previous image.
			if (!TextUtils.isEmpty(manage.getPic())) {
				ViewUtils.setImageURI(itemView.getContext(), manage.getPic(),
						mIcon);
			}

			mTitle.setText(manage.getName());
			mMenuItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.OnMenuItemClick(manage);
					}
				}
			});
			mNewPoint.setVisibility(View.GONE);
			mNewSubcribeCount.setText(String.valueOf(0));
			// notices must be non-null, and an empty list leaves the badge hidden.
			if (notices.size() != 0){
				for (Notice notice : notices) {
					// The loop does not stop at a match, so with duplicate ids the last positive
					// count wins. For example, counts 3 then 5 show 5.
					if (notice.getId() == manage.getId() && notice.getCount() > 0){
						mNewPoint.setVisibility(View.VISIBLE);
						mNewSubcribeCount.setText(String.valueOf(notice.getCount()));

					}
				}

			}
		}
	}

	public interface OnMenuItemClickListener {
		public void OnMenuItemClick(Manage item);
	}

}
