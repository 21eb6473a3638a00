package cn.ixnolin.school.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A comment on a tweet. When is_reply is true, reply_user is the user answered.
 */
public class TweetComment extends Model {
    private String content;
    private String created_at;
    private Student user;
    private Student reply_user;
    private boolean is_reply;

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

    public Student getReply_user() {
        return reply_user;
    }

    public void setReply_user(Student reply_user) {
        this.reply_user = reply_user;
    }

    /**
     * Named so fastjson writes the key "is_reply" (not "reply"), the key it reads back.
     */
    @JSONField(name = "is_reply")
    public boolean is_reply() {
        return is_reply;
    }

    public void setIs_reply(boolean is_reply) {
        this.is_reply = is_reply;
    }
}
