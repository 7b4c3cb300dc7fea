/*
 * A numbered question with its options held as raw text; response starts empty, not null.
 */
package app.model;

public class Question {
    public int number;
    public int id;
    public String name;
    public String options;
    public String response = "";

    public String getName() {
        return name;
    }
}
