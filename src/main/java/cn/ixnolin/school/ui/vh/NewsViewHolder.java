/*
 * Shows a news row with its title, read count and a relative creation time, and reports taps by
 * adapter position.
 */
package cn.ixnolin.school.ui.vh;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.News;
import cn.ixnolin.school.util.DateUtils;

import com.fenrovik.library.bind.ViewById;

public class NewsViewHolder extends ViewHolder {

	@ViewById(R.id.news_content)
	private TextView mNewsContent;

	@ViewById(R.id.has_read)
	private TextView mHasRead;

	@ViewById(R.id.created_at)
	private TextView mCreatedAt;

	@ViewById(R.id.news_item)
	private LinearLayout mNewsItem;

	public NewsViewHolder(View itemView) {
		super(itemView);
	}

	public void bind(final News news, final OnListItemClickListener listener) {
		if (news != null) {
			mNewsContent.setText(news.getTitle());
			mHasRead.setText(String.format("阅读%d人", news.getView_count()));

			// The relative time is computed at bind and is not refreshed until the row is bound
			// again.
			mCreatedAt.setText(DateUtils.toTimeAgo(itemView.getContext(), news.getCreated_at()));

			mNewsItem.setOnClickListener(new View.OnClickListener() {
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
