/*
 * Shows one sent push message with its text, reach count and relative creation time. Under the
 * message it draws a wrapping row of tags, one for each client edition the push targeted. Tapping
 * the row reports its adapter position to the click listener, while the resend button reports the
 * push's id. The tags are rebuilt from the editions string on each bind, and appClientWord turns
 * each numeric code into its label.
 */
package cn.ixnolin.school.ui.vh;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Push;
import cn.ixnolin.school.ui.widget.WheelView.DensityUtil;
import cn.ixnolin.school.util.DateUtils;
import cn.ixnolin.school.util.TextUtils;

import com.fenrovik.library.bind.ViewById;
import com.wefika.flowlayout.FlowLayout;

public class PushViewHolder extends ViewHolder {


    @ViewById(R.id.push_item)
    private LinearLayout mPushItem;

    @ViewById(R.id.push_content)
    private TextView mPushContent;

    @ViewById(R.id.arrive)
    private TextView mArrive;

    @ViewById(R.id.created_at)
    private TextView mCreatedAt;

    @ViewById(R.id.divide_line)
    private View mDivideLine;

    @ViewById(R.id.flow_layout)
    private FlowLayout mFlowLayout;

    @ViewById(R.id.resend_push)
    private ImageButton mResendPush;


    public PushViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * All work happens only for a non-null push. A null push leaves the tags, visibility and
     * listeners exactly as a previous bind set them.
     */
    public void bind(final Push push, final OnListItemClickListener clickListener, final OnResendPushListener listener) {


        if (push != null) {

            mPushContent.setText(push.getMessage());
            // The %d conversion requires getArrive to be an integer type.
            mArrive.setText(String.format("触达%d人", push.getArrive()));
            // The relative time needs the item view's Context. It is computed only when created_at
            // is non-empty; otherwise the old text stays.
            if (!TextUtils.isEmpty(push.getCreated_at())) {
                mCreatedAt.setText(DateUtils.toTimeAgo(
                        itemView.getContext(), push.getCreated_at()));
            }
            mPushItem.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.OnListItemClick(getAdapterPosition());
                            }
                        }
                    }
            );
            // Resend hands over the push id, not the adapter position. The callee therefore needs
            // no list lookup.
            mResendPush.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.OnResendPushClick(push.getId());
                            }
                        }
                    }
            );
            // With a non-empty editions string, the divider and tag row are shown; otherwise both
            // are hidden with GONE, so they take no space.
            if (!TextUtils.isEmpty(push.getEditions())) {
                mDivideLine.setVisibility(View.VISIBLE);
                mFlowLayout.setVisibility(View.VISIBLE);
                // Clearing first stops a recycled holder from piling its new tags on top of the
                // previous push's tags.
                mFlowLayout.removeAllViews();
                // The editions string is divided on ':'. For example, "1:3" yields two tokens and
                // so two tag views.
                String[] tags = TextUtils.divideStringByChar(push.getEditions(), ":");

                for (int j = 0; j < tags.length; j++) {
                    // The view is inflated with a null parent, so the layout params are built by
                    // hand below. Each tag wraps its content and gets 8dp right, bottom and top
                    // margins, converted to pixels for the current density.
                    final View tagView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.widget_push_flag_unit, null);
                    FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(
                            FlowLayout.LayoutParams.WRAP_CONTENT,
                            FlowLayout.LayoutParams.WRAP_CONTENT
                    );
                    layoutParams.rightMargin = DensityUtil.dip2px(itemView.getContext(), 8.0f);
                    layoutParams.bottomMargin = DensityUtil.dip2px(itemView.getContext(), 8.0f);
                    layoutParams.topMargin = DensityUtil.dip2px(itemView.getContext(), 8.0f);
                    tagView.setLayoutParams(layoutParams);
                    TextView textFlag = (TextView) tagView.findViewById(R.id.text_flag);
                    // Integer.valueOf throws NumberFormatException for a token that is not a
                    // decimal integer. The resulting Integer is unboxed to the int that
                    // appClientWord takes.
                    textFlag.setText(appClientWord(Integer.valueOf(tags[j])));
                    mFlowLayout.addView(tagView);
                }
            } else {
                mDivideLine.setVisibility(View.GONE);
                mFlowLayout.setVisibility(View.GONE);
            }
        }


    }



    /**
     * Maps edition codes 1 to 5 to their Chinese labels: student, coach, driving-school, store and
     * channel edition. Any other code returns an empty string, giving a tag with no text.
     */
    private String appClientWord(int id) {
        String word = "";
        switch (id) {
            case 1:
                word = "学员版";
                break;

            case 2:
                word = "教练版";
                break;

            case 3:
                word = "驾校版";
                break;

            case 4:
                word = "门店版";
                break;

            case 5:
                word = "渠道版";
                break;
        }
        return word;
    }

    /**
     * Callback for the resend button; it receives the id of the push being resent.
     */
    public interface OnResendPushListener {
        void OnResendPushClick(int id);
    }
}
