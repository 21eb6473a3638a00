package cn.ixnolin.school.model;

/**
 * A module of the manage tab; pic is its icon URL.
 */
public class Manage extends Model {
    private String name;
    private String pic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
