package com.torrito.hmxc.wxapi;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The app's entry to Glide. Glide.with hands back GlideRequests, which GeneratedAppGlideModuleImpl's
 * request manager factory builds.
 */
public final class GlideApp {
    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
