/*
 * A visitation report row. prayerRequests, questions and decisions are Integer, so unlike the int
 * fields they can hold null.
 */
package app.ui.model;

public class VisitationItem {
    public int visitId;
    public String visitorName;
    public String duration;
    public String topicName;
    public int topicCount;
    public Integer prayerRequests;
    public Integer questions;
    public Integer decisions;
    public int globalVisitorContact;
}
