/*
 * Lets the user pick how many of one configured gift to send and reports the choice to a listener.
 * onInitViews reads a gift id and a comma-separated list of counts from ConfigCache, shows that
 * gift's name and icon from GiftCache, and labels up to four option buttons with the counts;
 * afterOnCreate then preselects the first option. Option clicks change selectedNum, and the
 * confirm button passes giftId and selectedNum to the listener without closing the dialog. The
 * dialog closes only through the close button or when a successful GiftSendHttpResult arrives over
 * EventBus.
 */
package com.bratetix.commonapp.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.module.message.chat.GiftSendHttpResult;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.widget.dialog.BaseDialog;

import java.util.ArrayList;

import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftSendDialog extends BaseDialog {

    /**
     * Read in onInitViews to choose the window placement; any other value, including the default
     * 0, gives the centered layout.
     */
    public static final int TYPE_NORMAL = 1;//正常弹窗
    public static final int TYPE_FULL = 2;//从底部弹出，宽度占满

    private ImageView closeView;
    private ImageView giftIcon;
    private TextView giftNameView;
    private TextView firstOption;
    private TextView secondOption;
    private TextView thirdOption;
    private TextView fourthOption;
    private TextView confirmView;


    /**
     * Counts from photo_gift_num split on commas; for example "1,10,66" gives three entries,
     * labelled x1, x10 and x66. Each index matches one of the four option views in order.
     */
    private String[] giftNums;

    private String giftId;
    /**
     * Count handed to the listener on confirm; it stays null until an option with a non-empty
     * entry is selected.
     */
    private String selectedNum;
    private OnGiftSelectedListener listener;
    private int layoutType;

    public GiftSendDialog(@NonNull Context context) {
        super(context);
    }

    public GiftSendDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GiftSendDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Must be set before onInitViews runs, or the window keeps the centered placement.
     */
    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }


    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Relies on onInitViews having filled giftNums and on onFindView having found the option
        // views, so the dialog opens with the first count chosen.
        selectFirstOption();
    }

    @Override
    public void dismiss() {
        // This undoes the registration made in onStart. cancel() also ends in dismiss(), so both
        // ways of closing drop the subscription.
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_no:
                cancel();
                break;
            case R.id.tv_1:
                selectFirstOption();
                break;
            case R.id.tv_2:
                selectSecondOption();
                break;
            case R.id.tv_3:
                selectThirdOption();
                break;
            case R.id.tv_4:
                selectFourthOption();
                break;
            // Confirming does not close the dialog; closing waits for a successful send result in
            // onSendGiftResult.
            case R.id.tv_ok:
                if (listener != null) {
                    listener.onSelect(giftId, selectedNum);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Exactly one option is marked as selected. An empty entry changes only the highlight and
     * keeps the previous selectedNum: with "1,,5", picking the second option after the first still
     * reports "1".
     */
    private void selectFirstOption() {
        firstOption.setSelected(true);
        secondOption.setSelected(false);
        thirdOption.setSelected(false);
        fourthOption.setSelected(false);
        if (!StringUtil.isEmptyOrNull(giftNums[0])) {
            selectedNum = giftNums[0];
        }
    }

    private void selectSecondOption() {
        firstOption.setSelected(false);
        secondOption.setSelected(true);
        thirdOption.setSelected(false);
        fourthOption.setSelected(false);
        if (!StringUtil.isEmptyOrNull(giftNums[1])) {
            selectedNum = giftNums[1];
        }
    }

    private void selectThirdOption() {
        firstOption.setSelected(false);
        secondOption.setSelected(false);
        thirdOption.setSelected(true);
        fourthOption.setSelected(false);
        if (!StringUtil.isEmptyOrNull(giftNums[2])) {
            selectedNum = giftNums[2];
        }
    }

    private void selectFourthOption() {
        firstOption.setSelected(false);
        secondOption.setSelected(false);
        thirdOption.setSelected(false);
        fourthOption.setSelected(true);
        if (!StringUtil.isEmptyOrNull(giftNums[3])) {
            selectedNum = giftNums[3];
        }
    }


    @Override
    protected void onStart() {
        // Subscribes to send results each time the dialog is shown. The subscription is removed in
        // dismiss.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        closeView = findViewById(R.id.iv_no);
        giftIcon = findViewById(R.id.iv_gift);
        giftNameView = findViewById(R.id.tv_gift_name);
        firstOption = findViewById(R.id.tv_1);
        secondOption = findViewById(R.id.tv_2);
        thirdOption = findViewById(R.id.tv_3);
        fourthOption = findViewById(R.id.tv_4);
        confirmView = findViewById(R.id.tv_ok);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        if (layoutType == TYPE_FULL) {
            initWindow(1.0f, 0, Gravity.BOTTOM);
        } else {
            initWindow(0.8f, 0, Gravity.CENTER);
        }
        // Config is read again each time views are initialised, so the gift and counts reflect the
        // cache at that moment.
        ConfigCache cache = ConfigCache.getCache(getActivity().getApplication());
        giftId = cache.photo_gift_id;
        // String.split drops trailing empty strings, so "1,5," yields two entries and
        // updateOptionLabels hides the third and fourth options.
        giftNums = cache.photo_gift_num.split(",");
        showGift(giftId);

        updateOptionLabels();
    }

    /**
     * Returns early, leaving the layout's default name and icon, if the gift cache is empty; the
     * same happens if no id matches. The loop does not stop at a match, so the last gift with that
     * id is the one shown.
     */
    private void showGift(String giftId) {
        ArrayList<Gift> cache = GiftCache.getGiftCache(getActivity().getApplication());
        if (ListUtil.isEmptyOrNull(cache)) {
            return;
        }
        for (Gift gift : cache) {
            if (gift.id.equals(giftId)) {
                giftNameView.setText(gift.name);
                ImageLoader.loadWebImage(getContext(), giftIcon, ApiUrls.getImageUrl(gift.icon));
            }
        }
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_dynamic_send_gift);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        if (closeView != null) {
            closeView.setOnClickListener(this);
        }
        if (firstOption != null) {
            firstOption.setOnClickListener(this);
        }
        if (secondOption != null) {
            secondOption.setOnClickListener(this);
        }
        if (thirdOption != null) {
            thirdOption.setOnClickListener(this);
        }
        if (fourthOption != null) {
            fourthOption.setOnClickListener(this);
        }
        if (confirmView != null) {
            confirmView.setOnClickListener(this);
        }
    }

    @Override
    public void show() {
        super.show();

    }

    public void setListener(OnGiftSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * A class with an empty default rather than an interface, so callers subclass it and override
     * onSelect.
     */
    public static class OnGiftSelectedListener {
        public void onSelect(String giftId, String num) {

        }
    }

    /**
     * Labels the first N options with "x" plus the count and hides the rest. Zero entries, or more
     * than four, match no labelling case and leave all four options as laid out.
     */
    private void updateOptionLabels() {
        if(giftNums ==null){
            return;
        }
        switch (giftNums.length) {
            case 0:
                break;
            case 1:
                firstOption.setText("x" + giftNums[0]);
                secondOption.setVisibility(View.GONE);
                thirdOption.setVisibility(View.GONE);
                fourthOption.setVisibility(View.GONE);
                break;
            case 2:
                firstOption.setText("x" + giftNums[0]);
                secondOption.setText("x" + giftNums[1]);
                thirdOption.setVisibility(View.GONE);
                fourthOption.setVisibility(View.GONE);
                break;
            case 3:
                firstOption.setText("x" + giftNums[0]);
                secondOption.setText("x" + giftNums[1]);
                thirdOption.setText("x" + giftNums[2]);
                fourthOption.setVisibility(View.GONE);
                break;
            case 4:
                firstOption.setText("x" + giftNums[0]);
                secondOption.setText("x" + giftNums[1]);
                thirdOption.setText("x" + giftNums[2]);
                fourthOption.setText("x" + giftNums[3]);
                break;
        }
    }

    /**
     * Delivered on the main thread, so cancel can touch the views directly; cancel ends in
     * dismiss, which unregisters. A failed result leaves the dialog open so the user can try
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendGiftResult(GiftSendHttpResult result) {
        if (result.success) {
            cancel();
        }
    }
}
