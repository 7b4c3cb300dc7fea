/*
 * A video record kept Serializable so it can be carried in a Bundle or Intent extra. Every field
 * is public and also has a plain setter; views is the only field with a getter.
 */
package app.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding or
 * removing a field changes it, and copies serialized earlier then fail to read back.
 */
public class VideoItem implements Serializable {
    public int id;
    public int userId;
    public int views;
    /**
     * isLiked and isDisliked are ints rather than booleans, and the two setters do not relate
     * them.
     */
    public int isLiked;
    public int isDisliked;
    /**
     * videoId is text and separate from the numeric id above.
     */
    public String videoId;
    public String title;
    public String thumbnail;
    public String videoLocation;
    public String youtube;
    public String duration;
    public String url;
    public String markupDescription;
    public String timeAlpha;
    public String categoryName;

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getViews() {
        return views;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public void setIsDisliked(int isDisliked) {
        this.isDisliked = isDisliked;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setVideoLocation(String videoLocation) {
        this.videoLocation = videoLocation;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMarkupDescription(String markupDescription) {
        this.markupDescription = markupDescription;
    }

    public void setTimeAlpha(String timeAlpha) {
        this.timeAlpha = timeAlpha;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
