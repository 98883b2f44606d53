/*
 * Shows one user's card as a panel. The setters only store values. show builds a name label and a
 * Manage button on its first call; on every call it sets the name from the stored user id, or from
 * the user number when the id is null, and then hands over to PanelLayout's show. The Manage
 * button reads the stored id and number when it is clicked, so setters called after show still
 * take effect.
 */
package com.bratetix.commonapp.widget.view.usercard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

import com.bratetix.commonapp.widget.view.PanelLayout;

/** A user's card in the room, with chat and manage actions. */
public class UserCardRL extends PanelLayout {


    public interface Listener {
        void onChat(String userid, String nickname);

        void onManage(String userid, String usernumber);
    }

    private Listener listener;
    private String userId;
    private String userNumber;
    private String roomNumber;
    private ArrayList<String> admins;
    private boolean micUser;
    private boolean anchor;
    private boolean audioRoom;
    private TextView nameText;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setAdmins(ArrayList<String> admins) {
        this.admins = admins;
    }

    public void setIsMicUser(boolean micUser) {
        this.micUser = micUser;
    }

    public void setIsAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    public void setIsAudioRoom(boolean audioRoom) {
        this.audioRoom = audioRoom;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public void show() {
        // nameText also marks whether the child views were built, so they are added only on the
        // first show and later shows reuse them instead of stacking duplicates.
        if (nameText == null) {
            nameText = new TextView(getContext());
            addView(nameText);
            TextView manage = new TextView(getContext());
            manage.setId(com.bratetix.commonapp.R.id.tv_usercard_manage);
            manage.setText("Manage");
            manage.setOnClickListener(v -> {
                // With no listener set, a click on Manage does nothing.
                if (listener != null) {
                    listener.onManage(userId, userNumber);
                }
            });
            addView(manage);
        }
        // Example: a null userId with userNumber "1001" shows "1001".
        nameText.setText(userId != null ? userId : userNumber);
        super.show();
    }

    public UserCardRL(Context context) {
        super(context);
    }

    public UserCardRL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
