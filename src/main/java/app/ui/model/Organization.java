/*
 * An organisation choice: its numeric id and display name.
 */
package app.ui.model;

public class Organization {
    public int id;
    public String name;
}
