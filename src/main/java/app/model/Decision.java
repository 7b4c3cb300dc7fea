/*
 * One recorded decision: visit and contact ids, question, topic, date, comment, visitor name and
 * response.
 */
package app.model;

public class Decision {
    public int responseId;
    public int visitId;
    public int globalVisitorContact;
    public String question;
    public String topic;
    public String date;
    public String comment;
    public String visitorName;
    public String response;
}
