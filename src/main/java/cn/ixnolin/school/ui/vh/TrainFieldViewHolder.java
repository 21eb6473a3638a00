/*
 * Binds one training-field record to a list row that expands and collapses a detail panel, and
 * forwards taps on the row's controls to a caller-supplied OnTrainFieldClickListener. bind sets
 * the name, the coach-count label and the starting expanded state from isShow, then installs fresh
 * click handlers that capture that record and listener. Later toggling is tracked only in the
 * panel's own visibility and reported through onClickMenu with the adapter position, so the caller
 * hears about each change. Every listener call is skipped when the listener is null.
 */
package cn.ixnolin.school.ui.vh;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.TrainField;
import cn.ixnolin.school.util.TextUtils;

import com.fenrovik.library.bind.ViewById;
import com.fenrovik.library.widget.Toaster;

public class TrainFieldViewHolder extends ViewHolder {

    @ViewById(R.id.navigation_btn)
    private ImageButton mNavigationBtn;
    @ViewById(R.id.arrow)
    private ImageView mArrow;
    @ViewById(R.id.field_item)
    private LinearLayout mFieldItem;
    @ViewById(R.id.field_detail)
    private LinearLayout mFieldDetail;
    @ViewById(R.id.student_model)
    private TextView mStudentModel;
    @ViewById(R.id.teacher_count)
    private TextView mTeacherCount;
    @ViewById(R.id.field_name)
    private TextView mFieldName;
    @ViewById(R.id.car_model)
    private TextView mCarModel;
    @ViewById(R.id.teacher_model)
    private TextView mTeacherModel;

    /**
     * Callbacks raised from a bound row; each carries either the row position or data taken from
     * the record given to the latest bind call.
     */
    public interface OnTrainFieldClickListener {
        public void onClickMenu(int position, boolean isShow);

        public void onClickDistance(String name, String longi, String lati, String addr);

        public void onClickStudent(int fieldId);

        public void onClickTeacher(int fieldId);

        public void onClickCar(int fieldId);
    }

    public TrainFieldViewHolder(View view) {
        super(view);
    }

    /**
     * Does nothing when trainField is null, so the row keeps whatever an earlier bind set. Because
     * each setOnClickListener call replaces the previous handler, a recycled holder acts on the
     * record from the latest non-null bind.
     */
    public void bind(final TrainField trainField,final OnTrainFieldClickListener onTrainFieldClickListener, boolean isShow) {
        if (trainField != null) {
            // The integer count goes in front of the fixed suffix, e.g. a count of 4 gives "4位教练".
            mTeacherCount.setText(String.format("%d位教练", trainField.getTeacher_count()));
            mFieldName.setText(trainField.getName());
            // isShow sets the starting state: a visible panel goes with the down arrow and a
            // hidden one with the right arrow. The click handler below keeps that same pairing.
            mFieldDetail.setVisibility(isShow ? View.VISIBLE : View.GONE);
            mArrow.setImageResource(isShow ? R.mipmap.ic_arrow_down : R.mipmap.ic_arrow_right);
            mFieldItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the visibility on screen rather than isShow, so each tap flips the
                    // current state. A panel set to INVISIBLE elsewhere would match neither
                    // branch, and the tap would change nothing.
                    if (mFieldDetail.getVisibility() == View.VISIBLE) {
                        mFieldDetail.setVisibility(View.GONE);
                        mArrow.setImageResource(R.mipmap.ic_arrow_right);
                        if (onTrainFieldClickListener != null) {
                            // getAdapterPosition is read at tap time, not bind time, so the
                            // reported position follows the row if items moved after binding.
                            onTrainFieldClickListener.onClickMenu(getAdapterPosition(), false);
                        }
                    } else if (mFieldDetail.getVisibility() == View.GONE) {
                        mFieldDetail.setVisibility(View.VISIBLE);
                        mArrow.setImageResource(R.mipmap.ic_arrow_down);
                        if (onTrainFieldClickListener != null) {
                            onTrainFieldClickListener.onClickMenu(getAdapterPosition(), true);
                        }
                    }
                }
            });

            mNavigationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onTrainFieldClickListener != null) {
                        // Navigation is forwarded only when name, longitude, latitude and address
                        // are all non-empty; otherwise a short toast is shown and the listener is
                        // not called. When the listener is null, nothing happens at all, not even
                        // the toast.
                        if (TextUtils.isEmpty(trainField.getName()) ||
                                TextUtils.isEmpty(trainField.getLongitude()) ||
                                TextUtils.isEmpty(trainField.getLatitude()) ||
                                TextUtils.isEmpty(trainField.getAddress())) {
                            Toaster.showShort(itemView.getContext(), "定位失败");
                        } else {
                            onTrainFieldClickListener.onClickDistance(trainField.getName(),
                                    trainField.getLongitude(),
                                    trainField.getLatitude(),
                                    trainField.getAddress());
                        }

                    }
                }
            });

            // The student, teacher and car entries pass only the field's id, so the caller must
            // look up anything else it needs from that id.
            mStudentModel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onTrainFieldClickListener != null) {
                        onTrainFieldClickListener.onClickStudent(trainField.getId());
                    }
                }
            });

            mTeacherModel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onTrainFieldClickListener != null) {
                        onTrainFieldClickListener.onClickTeacher(trainField.getId());
                    }
                }
            });

            mCarModel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onTrainFieldClickListener != null) {
                        onTrainFieldClickListener.onClickCar(trainField.getId());
                    }
                }
            });
        }


    }
}
