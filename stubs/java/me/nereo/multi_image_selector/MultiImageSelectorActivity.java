/*
 * Replacement for MultiImageSelectorActivity of the MultiImageSelector library
 * (me.nereo.multi_image_selector), which no registry reached here serves. Own code, written from
 * the app's calls: it lets the system picker (ACTION_GET_CONTENT) choose the images and copies
 * them to files, since the callers want file paths.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Picks images. Extras: "max_select_count" (int, default 9), "select_count_mode" (0 single,
 * 1 multiple), "default_list" (ArrayList of paths already chosen), "show_camera" (not offered:
 * the system picker decides). Result RESULT_OK with "select_result": in multiple mode the default
 * list followed by the new picks, at most max_select_count paths; in single mode the one pick.
 * RESULT_CANCELED if nothing was picked.
 */
public class MultiImageSelectorActivity extends Activity {

    private static final String TAG = "MultiImageSelector";
    private static final String EXTRA_SELECT_COUNT = "max_select_count";
    private static final String EXTRA_SELECT_MODE = "select_count_mode";
    private static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    private static final String EXTRA_RESULT = "select_result";
    private static final int MODE_MULTI = 1;
    private static final int DEFAULT_COUNT = 9;
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the picker is open: its result still comes to onActivityResult.
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (isMultiMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no image picker", e);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        final List<Uri> picked = new ArrayList<Uri>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    picked.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                picked.add(data.getData());
            }
        }
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Copying can take a while for large pictures, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> result = select(picked);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result.isEmpty()) {
                            setResult(RESULT_CANCELED);
                        } else {
                            Intent intent = new Intent();
                            intent.putStringArrayListExtra(EXTRA_RESULT, result);
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                    }
                });
            }
        }).start();
    }

    private boolean isMultiMode() {
        return getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_MULTI;
    }

    /**
     * The default list (multiple mode only) followed by the copies of the picks, up to the
     * maximum count.
     */
    private ArrayList<String> select(List<Uri> picked) {
        ArrayList<String> result = new ArrayList<String>();
        int max = 1;
        if (isMultiMode()) {
            max = getIntent().getIntExtra(EXTRA_SELECT_COUNT, DEFAULT_COUNT);
            ArrayList<String> defaults =
                    getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
            if (defaults != null) {
                result.addAll(defaults);
            }
        }
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        for (int i = 0; i < picked.size() && result.size() < max; i++) {
            File file = copyToFile(picked.get(i), "IMG_" + stamp + "_" + i);
            if (file != null) {
                result.add(file.getAbsolutePath());
            }
        }
        return result;
    }

    /**
     * Copies the content into the app's pictures directory (external if there is one); null if
     * it cannot be read or written.
     */
    private File copyToFile(Uri uri, String baseName) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        String extension = MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(getContentResolver().getType(uri));
        File file = new File(dir, baseName + "." + (extension == null ? "jpg" : extension));
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } catch (IOException e) {
            Log.w(TAG, "cannot copy " + uri, e);
            file.delete();
            return null;
        }
    }
}
