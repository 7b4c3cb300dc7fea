/*
 * Branch id and name, Serializable so they can travel in a Bundle or Intent extra.
 */
package app.model;

import java.io.Serializable;

public class BranchModel implements Serializable {
    public int id;
    public String name;
}
