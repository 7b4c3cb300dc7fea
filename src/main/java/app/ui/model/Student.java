/*
 * A student row with getters for name, email and country. courseCompleted, an int, is the only
 * field with a setter.
 */
package app.ui.model;

public class Student {
    public int studentId;
    public String name;
    public String email;
    public String country;
    public String enrolledDate;
    public String enrolledBy;
    public int courseCompleted;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getCountry() {
        return country;
    }

    public void setCourseCompleted(int courseCompleted) {
        this.courseCompleted = courseCompleted;
    }
}
