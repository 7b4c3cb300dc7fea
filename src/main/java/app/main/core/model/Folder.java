/*
 * A plain holder pairing a folder's id with its name, both held as strings.
 */
package app.main.core.model;

public class Folder {
    public String folderId;
    public String folderName;
}
