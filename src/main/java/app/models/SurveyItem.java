/*
 * A survey question row with its options text and the selected option id.
 */
package app.models;

public class SurveyItem {
    public int optionValue;
    public int feedbackId;
    public String optionText;
    public String question;
    public String optionsJson;
    public int selectedOptionId;
}
