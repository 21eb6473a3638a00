package cn.ixnolin.school.ui.widget.WheelView;

/**
 * The whole numbers from min to max, shown without padding: index i gives String.valueOf(min + i).
 */
public class NumericWheelAdapter implements WheelAdapter {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    /**
     * An index outside 0..getItemsCount()-1 gives null.
     */
    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return String.valueOf(minValue + index);
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        return Math.max(String.valueOf(maxValue).length(), String.valueOf(minValue).length());
    }
}
