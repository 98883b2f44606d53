/*
 * Serializable, so it can be put in a Bundle or an intent extra.
 */
package com.bratetix.commonapp.widget.activity.largepic;

import java.io.Serializable;

/**
 * An image of the large-picture viewer: its thumbnail and large urls.
 */
public class PicItem implements Serializable {

    public String thum;
    public String large;
}
