/*
 * One answer option of a question: its id and its shown text.
 */
package app.model;

public class QuestionOption {
    public int optionId;
    public String text;
}
