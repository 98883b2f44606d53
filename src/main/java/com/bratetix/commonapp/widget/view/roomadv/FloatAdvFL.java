/*
 * Shows room adverts as images in a vertical list, loading each image from the advert's img url,
 * and passes each tap to the listener with that advert. setAdvList is simply another entry to
 * setAdvs.
 */
package com.bratetix.commonapp.widget.view.roomadv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratetix.commonapp.pojo.room.RoomAdv;
import com.bratetix.commonapp.util.ImageLoader;

import java.util.ArrayList;

import com.bratetix.commonapp.widget.view.PanelLayout;

/** The adverts floating in the room; a tap opens the advert's page. */
public class FloatAdvFL extends PanelLayout {


    public interface Listener {
        void onAdvClick(RoomAdv adv);
    }

    private Listener listener;
    /**
     * Replaced by a copy in setAdvs, so getAdvs returns this panel's list rather than the
     * caller's.
     */
    private ArrayList<RoomAdv> advs = new ArrayList<>();
    private LinearLayout list;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setAdvList(ArrayList<RoomAdv> advs) {
        setAdvs(advs);
    }

    public void setAdvs(ArrayList<RoomAdv> advs) {
        // Null keeps the current adverts and their views, while an empty list clears them.
        if (advs == null) {
            return;
        }
        // The copy means later edits to the caller's list do not change what this panel holds.
        this.advs = new ArrayList<>(advs);
        if (list == null) {
            list = new LinearLayout(getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            addView(list);
        }
        // Clear and rebuild, so the image views match the advert list one to one and in order.
        list.removeAllViews();
        for (final RoomAdv adv : this.advs) {
            ImageView image = new ImageView(getContext());
            ImageLoader.loadWebImage(getContext(), image, adv.img);
            image.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdvClick(adv);
                }
            });
            list.addView(image);
        }
    }

    public ArrayList<RoomAdv> getAdvs() {
        return advs;
    }

    public FloatAdvFL(Context context) {
        super(context);
    }

    public FloatAdvFL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
