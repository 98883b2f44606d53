/*
 * Starts the gallery or the camera for a result, and turns a uri that comes back into a file path.
 */
package lib.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class SysUtil {

    /** Opens the gallery to pick an image; the result comes back with the request code. */
    public static void choosePhoto(Activity activity, int requestCode) {
        // ACTION_PICK on the external images collection; the chosen item returns in
        // onActivityResult under the given code.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the camera to take a photo into the file; the result comes back with the request code. */
    public static void startCamera(Activity activity, File out, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A file uri for the output; with EXTRA_OUTPUT the camera writes its image there.
        Uri uri = Uri.fromFile(out);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The camera gets write access to the output through the clip data.
        intent.setClipData(ClipData.newRawUri("", uri));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The file path of a file or media uri; null when there is none. */
    public static String getRealpathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already holds the path, so no query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // Any other uri is queried for the media DATA column; try-with-resources closes the cursor
        // and also accepts a null one.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read; getColumnIndexOrThrow throws if the provider has no
                // such column.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        // Reached when the query gives no cursor or no rows.
        return null;
    }
}
