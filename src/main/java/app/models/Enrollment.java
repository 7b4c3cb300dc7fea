/*
 * An enrollment row: user, course and percentage. Email and phone start empty, not null.
 */
package app.models;

public class Enrollment {
    public int userId;
    public String name;
    public String courseName;
    public int percentage;
    public String email = "";
    public String phone = "";

    public String getName() {
        return name;
    }
}
