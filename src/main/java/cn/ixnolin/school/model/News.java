package cn.ixnolin.school.model;

/**
 * A news article of the school; created_at is the raw server time.
 */
public class News extends Model {
    private String title;
    private String content;
    private String created_at;
    private int view_count;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public static News parseObject(String json) {
        return parseObject(json, News.class);
    }
}
