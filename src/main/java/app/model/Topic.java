/*
 * Topic or event details held in public fields. broadcastUrl and the four link and meeting fields
 * start as empty strings, so they read as empty rather than null until set. Of those, the four
 * link and meeting fields have setters; broadcastUrl is assigned directly.
 */
package app.model;

public class Topic {
    public int id;
    public String topicName;
    public String topicDate;
    public String description;
    public String prevYoutubeFeed;
    public String eventAddress;
    public String broadcastUrl = "";
    public String youtubeUrl = "";
    public String zoomId = "";
    public String zoomPassword = "";
    public String facebookUrl = "";

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }

    public void setZoomId(String zoomId) {
        this.zoomId = zoomId;
    }

    public void setZoomPassword(String zoomPassword) {
        this.zoomPassword = zoomPassword;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }
}
