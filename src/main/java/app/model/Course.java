/*
 * Course card data with public fields. Getters cover title, byName and enrollStatus, and
 * enrollStatus is the only field with a setter.
 */
package app.model;

public class Course {
    public int courseId;
    public String title;
    public int lecture;
    public String byName;
    public String enrollStatus;
    public String level;
    public String link;
    public String image;

    public String getTitle() {
        return title;
    }

    public String getByName() {
        return byName;
    }

    public String getEnrollStatus() {
        return enrollStatus;
    }

    public void setEnrollStatus(String enrollStatus) {
        this.enrollStatus = enrollStatus;
    }
}
