/*
 * Fills a car row with its number, exam type, branch name and training-field name, using
 * placeholder text when the branch or field is missing, and reports row taps by adapter position.
 */
package cn.ixnolin.school.ui.vh;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Car;

import com.fenrovik.library.bind.ViewById;

public class CarToDealViewHolder extends ViewHolder {

    @ViewById(R.id.number)
    private TextView mNumber;

    @ViewById(R.id.car_layout)
    private LinearLayout mCarLayout;

    @ViewById(R.id.exam_type)
    private TextView mExamType;
    @ViewById(R.id.status)
    private TextView mStatus;
    @ViewById(R.id.school_district)
    private TextView mSchoolDistrict;
    @ViewById(R.id.train_field)
    private TextView mTrainField;

    public CarToDealViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(final Car car, final OnListItemClickListener listener) {
        if (car != null) {
            mNumber.setText(car.getNumber());
            mExamType.setText(car.getExamType());
            if (car.getBranch() != null) mSchoolDistrict.setText(car.getBranch().getName());
            else mSchoolDistrict.setText("暂无校区");
            if (car.getTrain_field() != null) mTrainField.setText(car.getTrain_field().getName());
            else mTrainField.setText("暂无训练场");
            mCarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at tap time, not at bind time, so it reflects later
                        // insertions or removals. It can be RecyclerView.NO_POSITION (-1) while
                        // the adapter is updating.
                        listener.OnListItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

}
