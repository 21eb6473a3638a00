/*
 * Shows one payment record, with the amount followed by the yuan sign, the payment time and a
 * description. A long press passes the bound PayEntity object itself to the caller's listener.
 */
package cn.ixnolin.school.ui.vh;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.PayEntity;

import com.fenrovik.library.bind.ViewById;

public class PayViewHolder extends ViewHolder {
    @ViewById(R.id.pay_count)
    private TextView mPayCount;

    @ViewById(R.id.pay_date)
    private TextView mPayDate;

    @ViewById(R.id.pay_info)
    private TextView mPayInfo;

    @ViewById(R.id.pay_item)
    private LinearLayout mPayItem;

    public PayViewHolder(View itemView) {
        super(itemView);
    }


    public void bind(final PayEntity entity, final OnLongItemClickListener longItemClickListener) {
        if (entity != null) {

            // getAmount is joined to the unit by string concatenation, so it is printed exactly as
            // its own string form gives it.
            mPayCount.setText(entity.getAmount() + "元");
            mPayDate.setText(entity.getPay_at());
            mPayInfo.setText(entity.getExplain());

        }
        // The long-press handler is attached even when entity is null, and in that case it hands
        // null to the listener.
        mPayItem.setOnLongClickListener(
                new View.OnLongClickListener(){

                    @Override
                    public boolean onLongClick(View v) {

                        if (longItemClickListener != null) {
                            longItemClickListener.OnLongItemClick(entity);
                        }

                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                }
        );
    }
}
