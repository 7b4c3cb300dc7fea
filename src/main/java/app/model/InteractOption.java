/*
 * One interaction option: its name, icon reference and URL.
 */
package app.model;

public class InteractOption {
    public String name;
    public String icon;
    public String url;
}
