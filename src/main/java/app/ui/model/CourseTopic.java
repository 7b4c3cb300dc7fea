/*
 * One course content item: its name and its status text.
 */
package app.ui.model;

public class CourseTopic {
    public String contentName;
    public String contentStatus;
}
