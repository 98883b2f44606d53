/*
 * A BaseDialog that inflates its layout and then wires four text rows to itself. Every row closes
 * the dialog, and every row except cancel first hands its visible text to the listener as the
 * reason.
 */
package com.bratetix.commonapp.module.room.viewer.video.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.widget.dialog.BaseDialog;

/**
 * Asks why the video is reported; a chosen reason goes to the listener and closes the dialog.
 */
public class ReportDialog extends BaseDialog {

    /** Told the reason the user chose. */
    public interface OnReportListener {
        void onReport(String reason);
    }

    private OnReportListener reportListener;

    public ReportDialog(Context context) {
        super(context);
    }

    public void setReportListener(OnReportListener listener) {
        this.reportListener = listener;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_video_report);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        findViewById(R.id.tv_report_porn).setOnClickListener(this);
        findViewById(R.id.tv_report_ad).setOnClickListener(this);
        findViewById(R.id.tv_report_abuse).setOnClickListener(this);
        findViewById(R.id.tv_report_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The reason is the tapped row's displayed text, so it follows the layout's strings and
        // their language. With no listener set, a tap still only closes the dialog.
        if (v.getId() != R.id.tv_report_cancel && reportListener != null) {
            reportListener.onReport(((TextView) v).getText().toString());
        }
        dismiss();
    }
}
