package cn.ixnolin.school.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * exam_type: 1=>C1 2=>C2. open tells whether the car is in service.
 */
public class Car extends Model {
    private String number;
    private String brand;
    private int exam_type;
    private ListModel branch;
    private ListModel train_field;
    private CarCheck check;
    private boolean open;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getExam_type() {
        return exam_type;
    }

    public void setExam_type(int exam_type) {
        this.exam_type = exam_type;
    }

    public ListModel getBranch() {
        return branch;
    }

    public void setBranch(ListModel branch) {
        this.branch = branch;
    }

    public ListModel getTrain_field() {
        return train_field;
    }

    public void setTrain_field(ListModel train_field) {
        this.train_field = train_field;
    }

    public CarCheck getCheck() {
        return check;
    }

    public void setCheck(CarCheck check) {
        this.check = check;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    /**
     * 1 gives "C1", 2 gives "C2", anything else "未知". Not serialised: fastjson would match the key
     * "examType" to exam_type when the JSON is parsed again.
     */
    @JSONField(serialize = false)
    public String getExamType() {
        switch (exam_type) {
            case 1:
                return "C1";
            case 2:
                return "C2";
            default:
                return "未知";
        }
    }

    public static Car parseObject(String json) {
        return parseObject(json, Car.class);
    }
}
