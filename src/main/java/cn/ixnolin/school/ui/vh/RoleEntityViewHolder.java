/*
 * Shows one staff account, with its name, mobile number and role label, plus a delete button.
 * Pressing delete passes the entity's id to the caller's OnDeleteRoleListener, not the row
 * position. When the entity is null, nothing is updated or wired.
 */
package cn.ixnolin.school.ui.vh;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.RoleEntity;

import com.fenrovik.library.bind.ViewById;

public class RoleEntityViewHolder extends ViewHolder {

    @ViewById(R.id.name)
    private TextView mName;

    @ViewById(R.id.mobile)
    private TextView mMobile;

    @ViewById(R.id.position)
    private TextView mPosition;

    @ViewById(R.id.delete)
    private ImageButton mDelete;


    public RoleEntityViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(final RoleEntity entity, final OnDeleteRoleListener listener) {
        if (entity != null) {
            mName.setText(entity.getName());
            mMobile.setText(entity.getMobile());
            // The position view shows the category word from getCate_word.
            mPosition.setText(entity.getCate_word());
            // Each tap calls entity.getId() on the entity captured at bind time, so the id matches
            // the row that was bound.
            mDelete.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.OnDeleteClick(entity.getId());
                            }
                        }
                    }
            );
        }
    }


    /**
     * The id handed over here is the one returned by RoleEntity.getId.
     */
    public interface OnDeleteRoleListener {
        void OnDeleteClick(int userId);
    }

}
