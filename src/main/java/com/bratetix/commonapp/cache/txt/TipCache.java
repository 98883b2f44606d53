package com.bratetix.commonapp.cache.txt;

/** The tips the app has shown. */
public class TipCache {
}
