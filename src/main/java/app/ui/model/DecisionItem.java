/*
 * A question report row, filled by CmCenterQuestionActivity from each row of the report.
 */
package app.ui.model;

public class DecisionItem {
    public int visitId;
    public int globalVisitorContact;
    public String visitorName;
    public String date;
    public String question;
    public String topicName;
}
