/*
 * A visitor choice: its numeric id and name.
 */
package app.ui.model;

public class Visitor {
    public int id;
    public String name;
}
