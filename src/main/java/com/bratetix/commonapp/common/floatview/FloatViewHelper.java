package com.bratetix.commonapp.common.floatview;

/** The floating small room window's helper (kept by the viewer; nothing calls it yet). */
public class FloatViewHelper {
}
