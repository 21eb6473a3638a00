/*
 * Shows one product row with its name, its price in yuan and a sign-up count. A tap reports the
 * row's adapter position to the listener. If the product is null, no views are updated and no
 * click handler is attached.
 */
package cn.ixnolin.school.ui.vh;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Product;

import com.fenrovik.library.bind.ViewById;

public class ProductViewHolder extends ViewHolder {

    @ViewById(R.id.product_title)
    private TextView mProductTitle;

    @ViewById(R.id.product_price)
    private TextView mProductPrice;

    @ViewById(R.id.sign_count)
    private TextView mSignCount;

    @ViewById(R.id.product_item)
    private LinearLayout mProductItem;


    public ProductViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(Product product, final OnListItemClickListener listener) {
        if (product != null) {
            mProductTitle.setText(product.getName());
            mProductPrice.setText(product.getPrice() + "元");
            // The %d conversion requires getSignup_num to return an integer type; a non-integer
            // value would make String.format throw IllegalFormatConversionException.
            mSignCount.setText(String.format("已报名%d人", product.getSignup_num()));
            // The listener is wired only inside the null check. A null product therefore leaves
            // any handler from an earlier bind attached.
            mProductItem.setOnClickListener(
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
