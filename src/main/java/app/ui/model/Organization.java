package app.ui.model;

public class CategoryItem {
    public int id;
    public String name;
}
