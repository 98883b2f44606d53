/*
 * A plain data holder with public fields filled by callers; NormalFlyMsgView shows its msg as
 * text.
 */
package com.bratetix.commonapp.widget.view.roomflymsg;

/** A message flying across the room: text, type, state and the sender's avatar. */
public class FlyMsgItem {
    public String msg;
    public int type;
    public String state;
    public String avatar;
}
