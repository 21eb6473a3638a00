/*
 * Shows one sign-up entry: name, exam type, gender icon, class, payment type, origin and a call
 * button. bind serves both paid and unpaid lists, writing the payment type only when isPaid is
 * true. bindUnPaid calls bind first and then also wires the pay-deal button, so unpaid lists must
 * use bindUnPaid to get that button working. Calls, row taps and payment clicks go to three
 * separate listeners.
 */
package cn.ixnolin.school.ui.vh;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.SignUpItem;

import com.fenrovik.library.bind.ViewById;

public class SignUpPaidViewHolder extends ViewHolder {


    @ViewById(R.id.name)
    private TextView mName;

    @ViewById(R.id.exam_type)
    private TextView mExamType;

    @ViewById(R.id.class_type)
    private TextView mClassType;

    @ViewById(R.id.pay_type)
    private TextView mPayType;

    @ViewById(R.id.origin_type)
    private TextView mOriginType;

    @ViewById(R.id.phone_call)
    private ImageButton mPhoneCall;

    @ViewById(R.id.gender)
    private ImageView mGender;

    @ViewById(R.id.paid_item)
    private LinearLayout mPaidItem;

    @ViewById(R.id.pay_deal)
    private Button mPayDeal;


    public SignUpPaidViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Everything here runs only for a non-null item. The mPayDeal button is never touched here, so
     * any listener set on it by an earlier bindUnPaid stays.
     */
    public void bind(final SignUpItem signUpItem, final ContactClickListener listener, final OnListItemClickListener onListItemClickListener, boolean isPaid) {
        if (signUpItem != null) {

            mName.setText(signUpItem.getName());
            mExamType.setText(signUpItem.getExamWord());
            // Only sex code 1 shows the male icon; 0, 2 or any other value shows the female icon.
            mGender.setImageResource(signUpItem.getSex() == 1 ? R.mipmap.icn_male : R.mipmap.icn_female);
            // When isPaid is false, the pay-type view keeps its previous text.
            if (isPaid) {
                mPayType.setText(signUpItem.getPayWord());
            }
            mOriginType.setText(signUpItem.getOriginWord());
            // The call button passes the mobile number, not the position, so the listener can dial
            // directly.
            mPhoneCall.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnContactClick(signUpItem.getMobile());
                    }
                }
            });
            // Without a product, the class view falls back to the literal "普通班" (regular class).
            if (signUpItem.getProduct() != null) {
                mClassType.setText(signUpItem.getProduct().getName());
            } else {
                mClassType.setText("普通班");
            }

            mPaidItem.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onListItemClickListener != null) {
                                onListItemClickListener.OnListItemClick(getAdapterPosition());
                            }
                        }
                    }
            );

        }
    }

    /**
     * The bind call sets the shared fields first, and the pay-deal handler is then added on top.
     * The handler passes the item's id to OnPaidSignUpClick and is attached even when signUpItem
     * is null.
     */
    public void bindUnPaid(final SignUpItem signUpItem, final ContactClickListener listener, final OnListItemClickListener onListItemClickListener, boolean isPaid, final OnPaidSignUpListener onPaidSignUpListener) {
        bind(signUpItem, listener, onListItemClickListener, isPaid);

        mPayDeal.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onPaidSignUpListener != null) {
                            onPaidSignUpListener.OnPaidSignUpClick(signUpItem.getId());
                        }
                    }
                }
        );
    }


    public interface OnPaidSignUpListener {
        void OnPaidSignUpClick(int id);
    }

}
