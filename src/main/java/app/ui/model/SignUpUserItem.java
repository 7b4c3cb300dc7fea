/*
 * A signed-up user's names and phone number; the accessor is firstName(), not getFirstName().
 */
package app.ui.model;

public class SignUpUserItem {
    public String firstName;
    public String lastName;
    public String phoneNumber;

    public String firstName() {
        return firstName;
    }
}
