/*
 * One past visit: its date, call summary, numeric call duration and main staff member.
 */
package app.ui.model;

public class VisitHistoryItem {
    public String visitDate;
    public String callSummary;
    public int callDuration;
    public String mainStaff;
}
