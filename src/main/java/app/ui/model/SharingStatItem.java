/*
 * A sharing row: token text, the openToken and enrollUser figures, and the creation date.
 */
package app.ui.model;

public class SharingStatItem {
    public String token;
    public int openToken;
    public int enrollUser;
    public String createDate;
}
