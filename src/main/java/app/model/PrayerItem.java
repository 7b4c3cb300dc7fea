/*
 * A prayer entry: speaker name, image URL and description, with getters for the first two.
 */
package app.model;

public class PrayerItem {
    public String speakerName;
    public String imageUrl;
    public String description;

    public String getSpeakerName() {
        return speakerName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
