/*
 * Builds the ready panel's views only when start() is called, so that call must come before clicks
 * or showBeautyView. The host must call setActivity first and forward its activity results to
 * onActivityResult. A cover tap opens a camera-or-gallery picker, either choice leads to the crop
 * screen, and the cropped file is shown and uploaded. The start tap saves a non-empty title to the
 * user cache, then tells the listener.
 */
package com.bratetix.commonapp.module.room.anchor.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.helper.upload.CoverUploader;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.imagecrop.ImageCropActivity;
import com.bratetix.commonapp.widget.dialog.CoverPickDialog;
import com.bratetix.commonbase.config.DirConfig;

import java.io.File;

import lib.util.DateUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;

/**
 * The start-show panel inside the anchor's room (its "ready view"): title, cover and the start
 * button; starting tells the listener the title. The cover is taken or picked, cropped, shown and
 * uploaded as on the start-show screen (request codes 3 camera, 2 gallery, 9 crop).
 */
public class AnchorStartHelper extends FrameLayout implements View.OnClickListener {

    public interface Listener {
        void onStartShow(String title);
    }

    /**
     * Host for the dialog, camera, gallery and crop screens; it must be set before the cover is
     * tapped, since the pick dialog is built with it.
     */
    private Activity activity;
    private Listener listener;
    private EditText titleEdit;
    private ImageView coverImage;
    private View beautyView;
    private CoverPickDialog coverDialog;
    /**
     * The file the camera writes to: set when the camera is chosen and read when request 3 comes
     * back, so both must happen on the same instance.
     */
    private String photoPath;

    public AnchorStartHelper(Context context) {
        super(context);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Shows the panel with the cached title. */
    public void start() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_anchor_start, this, true);
        titleEdit = findViewById(R.id.et_anchor_title);
        coverImage = findViewById(R.id.iv_anchor_cover);
        beautyView = findViewById(R.id.tv_anchor_beauty);
        String title = UserCache.getInstance().getCache().cacheKaiboTitle;
        // A missing or empty cached title falls back to the default title resource.
        titleEdit.setText(StringUtil.isEmptyOrNull(title) ? getResources().getString(R.string.default_kaibo_title) : title);
        coverImage.setOnClickListener(this);
        findViewById(R.id.tv_anchor_start).setOnClickListener(this);
    }

    /** Shows the beauty line of the panel. */
    public void showBeautyView() {
        if (beautyView != null) {
            beautyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_anchor_cover) {
            // The pick dialog is built on the first tap and reused after that.
            if (coverDialog == null) {
                coverDialog = new CoverPickDialog(activity);
                coverDialog.setListener(new CoverPickDialog.Listener() {
                    @Override
                    public void onCamera() {
                        // Directory plus current milliseconds plus .jpg, so each shot gets a new
                        // file name.
                        photoPath = DirConfig.photoDir + DateUtil.getCurrentMS() + ".jpg";
                        SysUtil.startCamera(activity, new File(photoPath), 3);
                    }

                    @Override
                    public void onGallery() {
                        SysUtil.choosePhoto(activity, 2);
                    }
                });
            }
            coverDialog.show();
        } else if (v.getId() == R.id.tv_anchor_start) {
            String title = titleEdit.getText().toString();
            // An empty title stops here: nothing is cached and the listener is not told.
            if (StringUtil.isEmptyOrNull(title)) {
                return;
            }
            UserCache cache = UserCache.getInstance().getCache();
            // Cached before the listener runs, so the next start() shows this title.
            cache.cacheKaiboTitle = title;
            UserCache.getInstance().saveCache(cache);
            if (listener != null) {
                listener.onStartShow(title);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are ignored; camera and gallery both lead to crop, whose
        // result comes back as request 9.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 3) {
            cropImage(photoPath);
        } else if (requestCode == 2) {
            // The gallery result's data must be non-null here, since its URI is turned into a file
            // path.
            cropImage(SysUtil.getRealpathFromUri(activity, data.getData()));
        } else if (requestCode == 9) {
            String coverPath = data.getStringExtra("PICPATH");
            // The cover is shown even when the path is empty; only the upload needs a non-empty
            // path.
            ImageLoader.loadLocalImage(activity, coverImage, coverPath);
            if (!StringUtil.isEmptyOrNull(coverPath)) {
                new CoverUploader(activity.getApplication()).upload(activity, coverPath);
            }
        }
    }

    private void cropImage(String path) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra("PICPATH", path);
        intent.putExtra("TYPE", 0);
        activity.startActivityForResult(intent, 9);
    }

    /** Closes what the panel opened. */
    public void release() {
        if (coverDialog != null && coverDialog.isShowing()) {
            coverDialog.dismiss();
        }
        // With the listener cleared, a later start tap still caches the title but starts nothing.
        listener = null;
    }
}
