/*
 * A group member's names and URL; adminFlag starts as an empty string, not null.
 */
package app.model;

public class GroupMember {
    public String name;
    public String lastName;
    public String url;
    public String adminFlag = "";

    public String getName() {
        return name;
    }
}
