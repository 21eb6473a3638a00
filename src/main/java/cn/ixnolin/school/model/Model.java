package cn.ixnolin.school.model;

import com.alibaba.fastjson.JSON;

/**
 * Base of every entity the server sends: the id, and JSON in both directions with fastjson.
 * Subclasses bind parseObject to their own type.
 */
public class Model {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String toJSONString() {
        return JSON.toJSONString(this);
    }

    /**
     * A null json gives null.
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        return JSON.parseObject(json, clazz);
    }
}
