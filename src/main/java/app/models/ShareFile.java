/*
 * A shareable file record, Serializable for Bundle or Intent extras. It holds the file, thumbnail
 * and video links, with getters only for the thumbnail URL and the share count.
 */
package app.models;

import java.io.Serializable;

public class ShareFile implements Serializable {
    public int fileId;
    public String name;
    public String fileUrl;
    public String extension;
    public String thumbnailUrl;
    public int shareCount;
    public String youtubeId;
    public String youtubeUrl;
    public String boviVideoUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getShareCount() {
        return shareCount;
    }
}
