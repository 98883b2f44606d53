/*
 * Gson target pairing an entry's label with its url.
 */
package com.bratetix.commonapp.pojo.personalfunction;

/**
 * One entry of the personal page's function list.
 */
public class FunctionItem {

    public String name;
    public String url;
}
