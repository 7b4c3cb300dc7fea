/*
 * An event record: id, organisation id, name, start date and description.
 */
package app.models;

public class Event {
    public int id;
    public int organizationId;
    public String name;
    public String startDate;
    public String description;
}
