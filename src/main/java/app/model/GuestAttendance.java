/*
 * An attendance row: guest name, total duration text, count and date.
 */
package app.model;

public class GuestAttendance {
    public String name;
    public String totalDuration;
    public int count;
    public String date;
}
