/*
 * The picture path arrives as the PICPATH extra, is decoded once when the views are built, and is
 * shown. The confirm button cuts the largest centred square from that bitmap, writes it as a JPEG
 * in the photo directory, and finishes with the new path. A missing, unreadable or unwritable
 * picture finishes without a result, so the caller sees a cancel.
 */
package com.bratetix.commonapp.widget.activity.imagecrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.config.DirConfig;

import java.io.FileOutputStream;
import java.io.IOException;

import lib.util.DateUtil;

/**
 * Shows the picture of PICPATH; confirming crops its centre square into a new file, returned as
 * PICPATH with RESULT_OK. A picture that can't be read or written returns nothing.
 */
public class ImageCropActivity extends BaseActivity {

    private String picPath;
    private Bitmap bitmap;

    @Override
    protected void readIntentExtras(Intent intent) {
        picPath = intent.getStringExtra("PICPATH");
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_crop);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A null path or a file that won't decode leaves bitmap null, which crop treats as nothing
        // to do.
        bitmap = picPath == null ? null : BitmapFactory.decodeFile(picPath);
        ((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(bitmap);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        findViewById(R.id.tv_crop_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_crop_ok) {
            crop();
        }
    }

    private void crop() {
        if (bitmap == null) {
            finish();
            return;
        }
        // For example, an 800x600 picture gives size 600 and offsets (100, 0), which is its middle
        // 600x600.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        // The name includes DateUtil.getCurrentMS(), so each crop writes a separate file as long
        // as that value changes.
        String out = DirConfig.photoDir + "crop_" + DateUtil.getCurrentMS() + ".jpg";
        try (FileOutputStream os = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra("PICPATH", out);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
