package cn.ixnolin.school.model;

/**
 * The payment state of a sign-up: status 2 paid, 1 unpaid; amount is a whole amount in yuan.
 */
public class SignUpEntity extends Model {
    private int status;
    private int amount;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
