package cn.ixnolin.school.model;

/**
 * An id and a name: schools, training fields, classes, shops, levels and picker rows.
 */
public class ListModel extends Model {
    private String name;

    public ListModel() {
    }

    public ListModel(int id, String name) {
        setId(id);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
