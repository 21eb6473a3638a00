/*
 * Shows one role as a titled, tappable row. A tap passes the bound Role object straight to the
 * listener, so the caller needs no position lookup. When the role is null, the title and click
 * handler from an earlier bind remain.
 */
package cn.ixnolin.school.ui.vh;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Role;

import com.fenrovik.library.bind.ViewById;

public class RoleViewHolder extends ViewHolder {


    @ViewById(R.id.title)
    private TextView mTitle;

    @ViewById(R.id.item_layout)
    private RelativeLayout mItemLayout;

    /**
     * bind does not write to this count view.
     */
    @ViewById(R.id.count)
    private TextView mCount;

    public RoleViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The anonymous handler captures the final role, so each tap delivers the object bound most
     * recently to this holder.
     */
    public void bind(final Role role, final OnItemClickListener listener) {
        if (role != null) {
            mTitle.setText(role.getName());
            mItemLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.OnItemClick(role);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Callback for a tapped role; it receives the Role object itself.
     */
    public interface OnItemClickListener {
        void OnItemClick(Role role);
    }


}
