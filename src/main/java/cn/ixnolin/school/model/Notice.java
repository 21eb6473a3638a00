package cn.ixnolin.school.model;

/**
 * How many items wait in the manage module whose id this is.
 */
public class Notice extends Model {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
