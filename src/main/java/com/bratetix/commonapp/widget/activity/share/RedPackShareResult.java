/*
 * A plain event object; subscribers read its public status field directly.
 */
package com.bratetix.commonapp.widget.activity.share;

/** Posted on EventBus when sharing a red pack finished: status 0 done, 1 grabbed. */
public class RedPackShareResult {
    public int status;
}
