/*
 * Fills a car row with its number, exam type, branch name, training-field name and a switch
 * showing whether the car is open. Tapping the row reports the holder's adapter position to one
 * listener, while tapping the switch reports the car's id to a second listener. Either listener
 * may be null.
 */
package cn.ixnolin.school.ui.vh;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Car;

import com.fenrovik.library.bind.ViewById;

public class CarAllViewHolder extends ViewHolder {

    @ViewById(R.id.number)
    private TextView mNumber;

    @ViewById(R.id.car_layout)
    private LinearLayout mCarLayout;

    @ViewById(R.id.exam_type)
    private TextView mExamType;

    @ViewById(R.id.school_district)
    private TextView mSchoolDistrict;
    @ViewById(R.id.train_field)
    private TextView mTrainField;

    @ViewById(R.id.car_switch)
    private SwitchCompat mCarSwitch;

    public CarAllViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(final Car car, final OnListItemClickListener listener, final OnCarOpenAndCloseListener carOpenAndCloseListener) {
        if (car != null) {
            mNumber.setText(car.getNumber());
            mExamType.setText(car.getExamType());
            // A missing branch or training field falls back to fixed placeholder text, so a
            // recycled row does not keep another car's name.
            if (car.getBranch() != null) mSchoolDistrict.setText(car.getBranch().getName());
            else mSchoolDistrict.setText("暂无校区");
            if (car.getTrain_field() != null) mTrainField.setText(car.getTrain_field().getName());
            else mTrainField.setText("暂无训练场");
            mCarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnListItemClick(getAdapterPosition());
                    }
                }
            });
            // setChecked does not fire OnClickListener, and toggles are reported through a click
            // listener rather than a checked-change listener, so binding raises no callback.
            mCarSwitch.setChecked(car.isOpen());
            mCarSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (carOpenAndCloseListener != null) {
                        // Only the id is sent, not the switch's new checked state, so the receiver
                        // must work out whether the car is now open or closed.
                        carOpenAndCloseListener.OnCarOpenAndCloseClick(car.getId());
                    }
                }
            });
        }
    }

    public interface OnCarOpenAndCloseListener {
        public void OnCarOpenAndCloseClick(int carId);
    }

}
