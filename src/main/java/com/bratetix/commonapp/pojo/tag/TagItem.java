/*
 * Gson target for one tag; because it is Serializable, the selected flag travels with it.
 */
package com.bratetix.commonapp.pojo.tag;

import java.io.Serializable;

/**
 * A tag (category) as the api sends it.
 */
public class TagItem implements Serializable {
    public String id;
    public String name;
    public String type;
    /** Shown as the chosen tag of its row. */
    public boolean selected;
}
