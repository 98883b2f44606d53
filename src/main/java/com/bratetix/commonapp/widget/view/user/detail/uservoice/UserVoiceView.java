/*
 * Plays a voice recording on tap. setVoice stores the recording and shows the view only when there
 * is one. onClick builds a MediaPlayer that prepares asynchronously and starts once it is ready. A
 * second tap, playback completion or a setup error all go through stop, which releases the player
 * and restores the play label.
 */
package com.bratetix.commonapp.widget.view.user.detail.uservoice;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.pojo.user.User;

import java.io.IOException;

import lib.util.StringUtil;

/**
 * A user's voice intro: a tap plays the recording, another tap stops it.
 */
public class UserVoiceView extends TextView implements View.OnClickListener {

    private String record;
    /**
     * Non-null from the tap that creates it until stop releases it; a non-null player marks
     * playback as running or preparing.
     */
    private MediaPlayer player;

    public UserVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setUser(User user) {
        setContentDescription(user.nickname);
    }

    public void setVoice(String userId, String record) {
        this.record = record;
        setVisibility(StringUtil.isEmptyOrNull(record) ? GONE : VISIBLE);
        setText(R.string.user_voice_play);
    }

    /** Stops playing and forgets the recording until the next setVoice. */
    public void reset() {
        stop();
        record = null;
        setVisibility(GONE);
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        setText(R.string.user_voice_play);
    }

    @Override
    public void onClick(View v) {
        // A tap while a player exists turns playback off instead of starting a second one.
        if (player != null) {
            stop();
            return;
        }
        if (StringUtil.isEmptyOrNull(record)) {
            return;
        }
        player = new MediaPlayer();
        try {
            // The source url comes from ApiUrls.getImageUrl applied to the stored record.
            player.setDataSource(ApiUrls.getImageUrl(record));
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(mp -> stop());
            player.prepareAsync();
            // The label switches to stop before preparation finishes, so a tap during preparation
            // already stops and releases the player.
            setText(R.string.user_voice_stop);
        } catch (IOException | RuntimeException e) {
            // Any setup failure releases the half-built player and resets the label.
            stop();
        }
    }
}
