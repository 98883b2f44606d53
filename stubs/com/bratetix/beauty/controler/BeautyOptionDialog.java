// Stand-in for the beauty library's option dialog: one button switches beauty on or off in the
// config and tells the listener, which applies it.
package com.bratetix.beauty.controler;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.bratetix.beauty.BeautyConfig;
import com.bratetix.beauty.BeautyHelper;

public class BeautyOptionDialog extends Dialog {

    public interface Listener {
        void onBeautyChanged(BeautyConfig config);
    }

    private BeautyConfig config;
    private BeautyHelper helper;
    private Listener listener;
    public TextView toggleView;

    public BeautyOptionDialog(Context context) {
        super(context);
    }

    public void setBeautyConfig(BeautyConfig config) {
        this.config = config;
    }

    public void setBeautyHelper(BeautyHelper helper) {
        this.helper = helper;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toggleView = new TextView(getContext());
        toggleView.setPadding(40, 40, 40, 40);
        showState();
        toggleView.setOnClickListener(v -> {
            config.beautyOn = !config.beautyOn;
            showState();
            if (listener != null) {
                listener.onBeautyChanged(config);
            }
        });
        setContentView(toggleView);
    }

    private void showState() {
        toggleView.setText(config != null && config.beautyOn ? "Beauty: on" : "Beauty: off");
    }
}
