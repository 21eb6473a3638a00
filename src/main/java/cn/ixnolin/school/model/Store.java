package cn.ixnolin.school.model;

/**
 * A shop that takes sign-ups. rent_amount is a whole amount in yuan; the two counts are sign-ups
 * this month and today.
 */
public class Store extends Model {
    private String name;
    private String address;
    private String contact_user;
    private String contact_phone;
    private int rent_amount;
    private int student_count_month;
    private int student_count_today;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact_user() {
        return contact_user;
    }

    public void setContact_user(String contact_user) {
        this.contact_user = contact_user;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public int getRent_amount() {
        return rent_amount;
    }

    public void setRent_amount(int rent_amount) {
        this.rent_amount = rent_amount;
    }

    public int getStudent_count_month() {
        return student_count_month;
    }

    public void setStudent_count_month(int student_count_month) {
        this.student_count_month = student_count_month;
    }

    public int getStudent_count_today() {
        return student_count_today;
    }

    public void setStudent_count_today(int student_count_today) {
        this.student_count_today = student_count_today;
    }

    public static Store parseObject(String json) {
        return parseObject(json, Store.class);
    }
}
