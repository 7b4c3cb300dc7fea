/*
 * A prayer request row: visit and contact ids, request text, submitter, visitor, date and status.
 */
package app.ui.model;

public class PrayerRequest {
    public int visitId;
    public int globalVisitorContact;
    public String prayerRequest;
    public String submittedBy;
    public String visitorName;
    public String requestDate;
    public String status;
}
