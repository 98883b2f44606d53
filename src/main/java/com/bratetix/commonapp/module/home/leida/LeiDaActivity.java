/*
 * Prompt screen that invites the user to greet a batch of users. It shows a tip with a count,
 * plays a Lottie animation over a slowly rotating background, and either sends the greetings or
 * just closes. Layout, view lookup, listener binding and post-create setup are split across
 * overrides of the base router activity's hooks. Confirming greets the users through UserHelper
 * and then finishes, and skipping only finishes.
 */
package com.bratetix.commonapp.module.home.leida;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.module.user.UserHelper;

public class LeiDaActivity extends BaseRouterActivity {

    private TextView tipView;
    private TextView skipView;
    private TextView confirmView;
    private LottieAnimationView lotView;
    private ImageView bgView;

    /**
     * A caller's intent is reused so that its extras are kept and only its target class is
     * replaced; a null intent gets a fresh explicit one. From a non-Activity context, the caller's
     * intent must already carry FLAG_ACTIVITY_NEW_TASK, since none is added here.
     */
    public static void start(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, LeiDaActivity.class);
        } else {
            intent.setClass(context, LeiDaActivity.class);
        }
        context.startActivity(intent);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        if (tipView != null) {
            // Fills the placeholder in leida_users_tip_num with say_hi_num from the cached text
            // config.
            tipView.setText(String.format(getResources().getString(R.string.leida_users_tip_num), TxtCache.getCache(getApplication()).say_hi_num));
        }
        if (lotView != null) {
            lotView.playAnimation();
        }
        if (bgView != null) {
            // Rotates from 0 to 36000 degrees (100 turns) around the view centre over 300000 ms,
            // which is 3 s per turn. Because 36000 is a whole number of turns and the interpolator
            // is linear, each endless restart from 0 shows no jump or easing.
            RotateAnimation rotateAnimation = new RotateAnimation(0, 36000, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setDuration(300000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            bgView.setPivotX(0.5f);
            bgView.setPivotY(0.5f);
            bgView.startAnimation(rotateAnimation);
        }
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        // setContentLayout must already have set activity_leida, or every lookup returns null.
        tipView = findViewById(R.id.tv_user_tip);
        skipView = findViewById(R.id.tv_skip);
        confirmView = findViewById(R.id.tv_confirm);
        lotView = findViewById(R.id.lotView);
        bgView = findViewById(R.id.iv_lot_bg);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_leida);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        // Passing this requires the activity to be a View.OnClickListener, so both clicks end up
        // in onClick below.
        skipView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Other ids get only the base onClick handling.
        switch (v.getId()) {
            case R.id.tv_confirm:
                sayHiAndClose();
                break;
            case R.id.tv_skip:
                finish();
                break;
        }
    }

    /**
     * Greets the users through a fresh UserHelper and closes at once; nothing here waits for or
     * checks the result of sayHiToUsers.
     */
    private void sayHiAndClose() {
        UserHelper userHelper = new UserHelper(getApplication());
        userHelper.sayHiToUsers();
        finish();
    }

}
