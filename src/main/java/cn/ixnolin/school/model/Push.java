package cn.ixnolin.school.model;

/**
 * A push notice. editions holds the target app codes joined by ":", e.g. "1:3:5" (1 学员版 2 教练版 3
 * 驾校版 4 门店版 5 渠道版); arrive is how many it reached.
 */
public class Push extends Model {
    private String message;
    private String editions;
    private String created_at;
    private int arrive;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getEditions() {
        return editions;
    }

    public void setEditions(String editions) {
        this.editions = editions;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getArrive() {
        return arrive;
    }

    public void setArrive(int arrive) {
        this.arrive = arrive;
    }

    public static Push parseObject(String json) {
        return parseObject(json, Push.class);
    }
}
