/*
 * Gives EasyPhotos its image engine: the album asks the one shared instance to load each item's
 * Uri into an ImageView through GlideApp.
 */
package com.torrito.hmxc.photoalbum;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.torrito.hmxc.wxapi.GlideApp;

/**
 * EasyPhotos' image engine: the album shows its items through Glide.
 */
public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        // Made on the first call and reused afterwards.
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        GlideApp.with(context).load(uri).into(imageView);
    }
}
