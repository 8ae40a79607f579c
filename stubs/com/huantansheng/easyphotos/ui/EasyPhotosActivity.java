/*
 * Stand-in for EasyPhotos (not served by a public registry): asks the system camera for a photo,
 * or the system picker for images or videos (at most the count), shows the picked ones through
 * the ImageEngine with a done button, and returns them as Photo items under
 * EasyPhotos.RESULT_PHOTOS. Closing the camera or picker without a result returns none.
 */
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class EasyPhotosActivity extends Activity {
    public static final String EXTRA_CAMERA = "camera";
    public static final String EXTRA_AUTHORITY = "fileProviderAuthority";
    public static final String EXTRA_COUNT = "count";
    public static final String EXTRA_FILTER = "filter";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    public static ImageEngine imageEngine;

    private final ArrayList<Photo> photos = new ArrayList<>();
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getBooleanExtra(EXTRA_CAMERA, false)) {
            photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
            Uri output = FileProvider.getUriForFile(this, intent.getStringExtra(EXTRA_AUTHORITY), photoFile);
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA);
        } else {
            // Unlike EasyPhotos, which shows its own album grid and stops the user at the count
            // while they choose, this stub opens the system picker, which does not enforce the
            // count, so any items past it are dropped later.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("video".equals(intent.getStringExtra(EXTRA_FILTER)) ? "video/*" : "image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getIntExtra(EXTRA_COUNT, 1) > 1), REQUEST_ALBUM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || (requestCode == REQUEST_ALBUM && data == null)) {
            finish();
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            photos.add(new Photo(photoFile.getAbsolutePath()));
            done();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int count = getIntent().getIntExtra(EXTRA_COUNT, 1);
        for (Uri uri : uris.subList(0, Math.min(count, uris.size()))) {
            File file = fileOf(uri, photos.size());
            if (file == null) {
                continue;
            }
            photos.add(new Photo(file.getAbsolutePath()));
            ImageView imageView = new ImageView(this);
            layout.addView(imageView, new LinearLayout.LayoutParams(240, 240));
            imageEngine.loadPhoto(this, Uri.fromFile(file), imageView);
        }
        Button doneButton = new Button(this);
        doneButton.setText("完成");
        doneButton.setOnClickListener(v -> done());
        layout.addView(doneButton, 0);
        setContentView(layout);
    }

    private void done() {
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
        finish();
    }

    /** A picked file's own path, or a copy in the cache for content the app can only read. */
    private File fileOf(Uri uri, int index) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File copy = new File(getCacheDir(), index + "_" + String.valueOf(uri.getLastPathSegment()).replace('/', '_'));
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
