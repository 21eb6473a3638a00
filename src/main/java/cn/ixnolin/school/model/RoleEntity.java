package cn.ixnolin.school.model;

/**
 * A staff member holding a role; cate_word names the role.
 */
public class RoleEntity extends Model {
    private String name;
    private String mobile;
    private String cate_word;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCate_word() {
        return cate_word;
    }

    public void setCate_word(String cate_word) {
        this.cate_word = cate_word;
    }
}
