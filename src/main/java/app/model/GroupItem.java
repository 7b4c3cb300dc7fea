/*
 * A group row; description, type and agent URL start as empty strings, not null.
 */
package app.model;

public class GroupItem {
    public int groupId;
    public String name;
    public String groupDescription = "";
    public String groupType = "";
    public String agentUrl = "";

    public String getName() {
        return name;
    }
}
