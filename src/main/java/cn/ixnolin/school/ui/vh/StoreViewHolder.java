/*
 * Shows one store with its name and two sign-up counts, one for this month and one for today. A
 * tap reports the row's adapter position to the listener. When the store is null, nothing is
 * updated and no handler is attached.
 */
package cn.ixnolin.school.ui.vh;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Store;

import com.fenrovik.library.bind.ViewById;

public class StoreViewHolder extends ViewHolder {

    @ViewById(R.id.store_name)
    private TextView mStoreName;

    @ViewById(R.id.sign_up_month)
    private TextView mSignUpMonth;

    @ViewById(R.id.sign_up_today)
    private TextView mSignUpToday;

    @ViewById(R.id.store_item)
    private LinearLayout mStoreItem;


    public StoreViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(Store store, final OnListItemClickListener listener) {
        if (store != null) {
            mStoreName.setText(store.getName());
            // Both counts use %d, so getStudent_count_month and getStudent_count_today must return
            // integer types, or String.format throws.
            mSignUpMonth.setText(String.format("本月报名人数：%d人", store.getStudent_count_month()));
            mSignUpToday.setText(String.format("今天报名人数：%d人", store.getStudent_count_today()));
            // The position is read at tap time through getAdapterPosition. It is not captured when
            // the row is bound.
            mStoreItem.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.OnListItemClick(getAdapterPosition());
                            }
                        }
                    }
            );
        }
    }
}
