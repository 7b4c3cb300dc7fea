/*
 * A plain holder for a category, carrying only its name.
 */
package app.models;

public class Category {
    public String name;
}
