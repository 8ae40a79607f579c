/*
 * Stand-in for EasyPhotos (not served by a public registry): the options of one camera or album
 * call; start opens EasyPhotosActivity for a result.
 */
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class AlbumBuilder {
    private final Activity activity;
    private final Intent intent;

    AlbumBuilder(Activity activity, boolean camera, ImageEngine imageEngine) {
        this.activity = activity;
        this.intent = new Intent(activity, EasyPhotosActivity.class).putExtra(EasyPhotosActivity.EXTRA_CAMERA, camera);
        EasyPhotosActivity.imageEngine = imageEngine;
    }

    public AlbumBuilder setFileProviderAuthority(String authority) {
        intent.putExtra(EasyPhotosActivity.EXTRA_AUTHORITY, authority);
        return this;
    }

    public AlbumBuilder setCount(int count) {
        intent.putExtra(EasyPhotosActivity.EXTRA_COUNT, count);
        return this;
    }

    public AlbumBuilder filter(String type) {
        intent.putExtra(EasyPhotosActivity.EXTRA_FILTER, type);
        return this;
    }

    public void start(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
