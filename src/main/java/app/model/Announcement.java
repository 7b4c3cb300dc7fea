/*
 * A plain holder for an announcement's title, description and image URL.
 */
package app.model;

public class Announcement {
    public String title;
    public String description;
    public String imageUrl;
}
