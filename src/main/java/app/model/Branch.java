/*
 * A plain holder for a branch's numeric id and its name.
 */
package app.model;

public class Branch {
    public int id;
    public String name;
}
