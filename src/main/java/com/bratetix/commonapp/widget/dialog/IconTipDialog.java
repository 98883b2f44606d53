/*
 * Shows a tip with an icon, a title, a description and yes/no buttons, with the content chosen by
 * a type constant. Callers set the type and the text parameters and then call show, which fills
 * the views from string and drawable resources through bindByType. The yes button calls the
 * listener's onConfirm, and either button then cancels the dialog while autoDismiss is true.
 * windowType chooses a bottom-anchored or a centered window when the views are initialised.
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
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonbase.widget.dialog.BaseDialog;

public class IconTipDialog extends BaseDialog {

    /**
     * Types handled by bindByType. TYPE_EMPTY binds nothing and TYPE_OTHER matches no case, so
     * both keep the layout's own content.
     */
    public static final int TYPE_TOP_TIP = 0;
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_BALANCE_THREE = 2;
    public static final int TYPE_BALANCE_FOUR = 3;
    public static final int TYPE_CLEAR = 4;
    public static final int TYPE_OTHER = 5;

    /**
     * Any value other than WINDOW_TYPE_BOTTOM, including the default 0, gives the centered window.
     */
    public static final int WINDOW_TYPE_CENTER = 1;
    public static final int WINDOW_TYPE_BOTTOM = 2;

    private int type = TYPE_TOP_TIP;
    private String subtitle;
    private int windowType;


    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private TextView yesView;
    private TextView noView;

    /**
     * Formatted into the description: the clear tip reads target, the top tip reads name and
     * amount, and the fourth balance tip reads amount.
     */
    private String target;
    private String name;
    private String amount;
    private String extra;
    private String extraTwo;
    private OnDialogConfirmListener listener;
    /**
     * When false, the buttons no longer close the dialog, and the caller must dismiss it, for
     * example from onConfirm.
     */
    private boolean autoDismiss = true;

    public IconTipDialog(@NonNull Context context) {
        super(context);
    }

    public IconTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected IconTipDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setWindowType(int windowType) {
        this.windowType = windowType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setListener(OnDialogConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Has an empty default, so callers override onConfirm only.
     */
    public static class OnDialogConfirmListener {
        public void onConfirm() {

        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setExtraTwo(String extraTwo) {
        this.extraTwo = extraTwo;
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog unless auto-dismiss is off. Only tv_yes notifies the
        // listener, and it does so before cancel.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_yes:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            default:
                break;
        }
        if (autoDismiss) {
            cancel();
        }
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        titleView = findViewById(R.id.tv_tip);
        descView = findViewById(R.id.tv_des);
        yesView = findViewById(R.id.tv_yes);
        noView = findViewById(R.id.tv_no);
        iconView = findViewById(R.id.iv_tip_icon);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        if (windowType == WINDOW_TYPE_BOTTOM) {
            initWindow(1.0f, 0, Gravity.BOTTOM);
        } else {
            initWindow(0.8f, 0, Gravity.CENTER);
        }
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_icon_tip);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);

        if (yesView != null) {
            yesView.setOnClickListener(this);
        }
        if (noView != null) {
            noView.setOnClickListener(this);
        }

    }

    @Override
    public void show() {
        super.show();
        // Binding runs after super.show on every show, so parameters set before a later show take
        // effect then. Setters called while the dialog is showing change nothing on screen.
        bindByType();
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

    }

    private void bindByType() {
        // Types without a case fall through with no binding.
        switch (type) {
            case TYPE_TOP_TIP:
                bindTopTip();
                break;
            case TYPE_EMPTY:
                bindEmpty();
                break;
            case TYPE_BALANCE_THREE:
                bindBalanceThree();
                break;
            case TYPE_BALANCE_FOUR:
                bindBalanceFour();
                break;
            case TYPE_CLEAR:
                bindClearTip();
                break;
        }
    }

    private void bindClearTip() {
        iconView.setImageDrawable(getContext().getDrawable(R.drawable.ic_tip_clear));
        titleView.setText(getContext().getString(R.string.dialog_tip_5));
        descView.setText(String.format(getContext().getString(R.string.dialog_tip_des_5), target));
        noView.setText(getContext().getString(R.string.dialog_txt_no_5));
        yesView.setText(getContext().getString(R.string.dialog_txt_yes_5));
    }

    private void bindBalanceFour() {
        iconView.setImageDrawable(getContext().getDrawable(R.drawable.icon_balance_tip));
        titleView.setText(getContext().getString(R.string.dialog_tip_4));
        descView.setText(String.format(getContext().getString(R.string.dialog_tip_des_4), amount));
        noView.setText(getContext().getString(R.string.dialog_txt_no_4));
        yesView.setText(getContext().getString(R.string.dialog_txt_yes_4));
    }

    private void bindBalanceThree() {
        iconView.setImageDrawable(getContext().getDrawable(R.drawable.icon_balance_tip));
        titleView.setText(getContext().getString(R.string.dialog_tip_3));
        descView.setText(getContext().getString(R.string.dialog_tip_des_3));
        noView.setText(getContext().getString(R.string.dialog_txt_no_3));
        yesView.setText(getContext().getString(R.string.dialog_txt_yes_3));
    }

    private void bindEmpty() {

    }

    private void bindTopTip() {
        iconView.setImageDrawable(getContext().getDrawable(R.drawable.icon_tip_top_1));
        titleView.setText(getContext().getString(R.string.dialog_tip_1));
        // The second format argument joins amount with the balance name from TxtCache and adds no
        // separator; an amount of "50" appears as "50" directly followed by that name.
        descView.setText(String.format(getContext().getString(R.string.dialog_tip_des_1), name, amount + TxtCache.getCache(getActivity().getApplication()).balance_name));
        noView.setText(getContext().getString(R.string.dialog_txt_no_1));
        yesView.setText(getContext().getString(R.string.dialog_txt_yes_1));
    }
}
