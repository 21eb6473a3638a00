package cn.ixnolin.school.model;

/**
 * A complaint; user is the sender and may be null.
 */
public class Complain extends Model {
    private String content;
    private String created_at;
    private Student user;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public Student getUser() {
        return user;
    }

    public void setUser(Student user) {
        this.user = user;
    }
}
