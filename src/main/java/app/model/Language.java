/*
 * A language entry: its id, its name and whether it is selected.
 */
package app.model;

public class Language {
    public int id;
    public String name;
    public boolean selected;
}
