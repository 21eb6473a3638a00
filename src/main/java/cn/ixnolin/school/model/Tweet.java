package cn.ixnolin.school.model;

import java.util.ArrayList;

/**
 * A community post. photos holds image URLs; user is the author and may be null.
 */
public class Tweet extends Model {
    private String content;
    private String created_at;
    private int comment_count;
    private int like_count;
    private ArrayList<String> photos;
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

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    public Student getUser() {
        return user;
    }

    public void setUser(Student user) {
        this.user = user;
    }

    public static Tweet parseObject(String json) {
        return parseObject(json, Tweet.class);
    }
}
