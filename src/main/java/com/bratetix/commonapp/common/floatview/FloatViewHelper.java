package com.bratetix.commonapp.common.floatview;

/** The floating small room window's helper (the viewer holds one; it has no members). */
public class FloatViewHelper {
}
