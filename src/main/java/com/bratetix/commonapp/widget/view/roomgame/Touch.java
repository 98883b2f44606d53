/*
 * Holds one sampled point of a touch gesture: its x and y position and its timestamp.
 */
package com.bratetix.commonapp.widget.view.roomgame;

/** One recorded point of a touch gesture. */
public class Touch {
    public float x;
    public float y;
    public long time;

    public Touch(float x, float y, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }
}
