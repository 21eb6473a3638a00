/*
 * Sets up an hour wheel and a minute wheel, both looked up by id inside a given layout, as a time
 * picker that reports the selected hour as text. setPicker must run before setCyclic, getTime or
 * the getter are used, because it is what finds the wheels. The listener must be set before the
 * hour wheel changes, because the change handler calls it directly.
 */
package cn.ixnolin.school.ui.widget.WheelView;

import android.view.View;

import cn.ixnolin.school.R;

public class WheelTime {

    private View view;

    private WheelView wv_hours;
    private WheelView wv_mins;

    public int screenheight;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public OnTimeSelectListener onTimeSelectListener;

    public interface OnTimeSelectListener {
        void onTimeSelect(String time);
    }

    public WheelTime(View view) {
        super();
        this.view = view;
        setView(view);
    }

    public void setPicker(int h, int m) {

        wv_hours = (WheelView) view.findViewById(R.id.hour);
        // h is passed straight to setCurrentItem as an item index into this adapter.
        wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
        wv_hours.setLabel(":");
        wv_hours.setCurrentItem(h);

        wv_hours.setCyclic(true);
        // Each hour change sends the new getTime() string to onTimeSelectListener.
        wv_hours.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                onTimeSelectListener.onTimeSelect(getTime());
            }
        });
        wv_mins = (WheelView) view.findViewById(R.id.min);
        wv_mins.setLabel("00");

        wv_hours.TEXT_SIZE =50;
        wv_mins.TEXT_SIZE = 50;

    }

    public void setCyclic(boolean cyclic) {
        wv_hours.setCyclic(cyclic);
        wv_mins.setCyclic(cyclic);
    }

    /**
     * Only the hour wheel's current index goes into the result, so item 9 gives "9"; the minute
     * wheel plays no part.
     */
    public String getTime() {
        return String.valueOf(wv_hours.getCurrentItem());
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.onTimeSelectListener = timeSelectListener;
    }

    public WheelView getWv_hours() {
        return wv_hours;
    }

    public void setWv_hours(WheelView wv_hours) {
        this.wv_hours = wv_hours;
    }
}
