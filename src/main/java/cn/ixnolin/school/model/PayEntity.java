package cn.ixnolin.school.model;

/**
 * One payment of a student. amount is kept as the server's text (the app only shows it); pay_at is
 * the raw date.
 */
public class PayEntity extends Model {
    private String amount;
    private String pay_at;
    private String explain;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPay_at() {
        return pay_at;
    }

    public void setPay_at(String pay_at) {
        this.pay_at = pay_at;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }
}
