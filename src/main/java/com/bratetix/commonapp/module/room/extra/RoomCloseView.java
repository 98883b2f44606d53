/*
 * Builds the end-of-room panel entirely in code: an image view, then a vertical column with a
 * fixed title, a viewer-count line and a list of room rows. The host fills it through the setters
 * in any order. setList rebuilds the rows on every call. Each row's tap goes to whatever listener
 * is set at the moment of the tap, so setListener may come before or after setList.
 */
package com.bratetix.commonapp.module.room.extra;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.widget.view.PanelLayout;

import java.util.ArrayList;

/**
 * The room's end: the anchor left. It shows the room's last picture, its viewer count and other
 * live rooms to go to; a tap on one goes to the listener.
 */
public class RoomCloseView extends PanelLayout {

    public interface Listener {
        void onRoomClick(LiveItem item);
    }

    private final ImageView image;
    private final TextView viewerNum;
    private final LinearLayout rooms;
    /**
     * Read when a row is tapped, not when rows are built; while null, taps do nothing.
     */
    private Listener listener;

    public RoomCloseView(Context context) {
        this(context, null);
    }

    public RoomCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        addView(image);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(R.string.room_close_title);
        column.addView(title);
        viewerNum = new TextView(context);
        // The resource id makes the count line findable with findViewById on this panel.
        viewerNum.setId(R.id.tv_close_viewnum);
        column.addView(viewerNum);
        rooms = new LinearLayout(context);
        rooms.setOrientation(LinearLayout.VERTICAL);
        column.addView(rooms);
        addView(column);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setImageBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }

    public void setViewerNum(String text) {
        viewerNum.setText(text);
    }

    public void setList(ArrayList<LiveItem> list) {
        // Old rows are cleared first, so a repeated call replaces the list instead of appending to
        // it, and a null list leaves it empty.
        rooms.removeAllViews();
        if (list == null) {
            return;
        }
        for (LiveItem item : list) {
            TextView row = new TextView(getContext());
            // A row shows the anchor's nickname, and falls back to the room title when the item
            // has no anchor.
            row.setText(item.anchor == null ? item.title : item.anchor.nickname);
            // The lambda captures this loop's item, so each row reports its own room.
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onRoomClick(item);
                }
            });
            rooms.addView(row);
        }
    }
}
