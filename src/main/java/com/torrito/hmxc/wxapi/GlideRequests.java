/*
 * RequestManager whose request factories all return GlideRequest, so chains started here keep the
 * typed builder. Every asX and load call funnels into as(), which builds a GlideRequest; the base
 * class then applies its decode options or model to that builder, which is why the casts in the
 * overrides hold. setRequestOptions makes sure the stored default options are held as a
 * GlideOptions instance, wrapping any other RequestOptions first.
 */
package com.torrito.hmxc.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {
    /**
     * The lifecycle lets Glide pause, resume and clear this manager's requests along with the
     * component that owns it.
     */
    public GlideRequests(@androidx.annotation.NonNull Glide glide, @androidx.annotation.NonNull Lifecycle lifecycle, @androidx.annotation.NonNull RequestManagerTreeNode treeNode, @androidx.annotation.NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @androidx.annotation.NonNull
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(@androidx.annotation.NonNull Class<ResourceType> resourceClass) {
        // Root of every chain: asBitmap, asDrawable, load and the others in the base class start
        // from this builder.
        return new GlideRequest<>(this.glide, this, resourceClass, this.context);
    }

    @androidx.annotation.NonNull
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(@androidx.annotation.NonNull RequestOptions requestOptions) {
        // Merges the given options into the current defaults; setDefaultRequestOptions below
        // replaces them instead.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @androidx.annotation.NonNull
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(@androidx.annotation.NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @androidx.annotation.NonNull
    @Override
    public GlideRequests addDefaultRequestListener(@androidx.annotation.NonNull RequestListener<Object> requestListener) {
        // Receives the callbacks of every request this manager starts, in addition to per-request
        // listeners.
        return (GlideRequests) super.addDefaultRequestListener(requestListener);
    }

    @NonNull
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // Decodes to a Bitmap; WeChatModule uses it for the share thumbnail.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    public GlideRequest<GifDrawable> asGif() {
        // Decodes as an animated GIF; loads of non-GIF sources fail.
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(@androidx.annotation.Nullable Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(@androidx.annotation.Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(@androidx.annotation.Nullable String string) {
        // Shorthand for asDrawable().load(string).
        return (GlideRequest<Drawable>) super.load(string);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(@androidx.annotation.Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(@androidx.annotation.Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(@androidx.annotation.Nullable @DrawableRes @RawRes Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @Deprecated
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@androidx.annotation.Nullable URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(@androidx.annotation.Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(@androidx.annotation.Nullable Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @Override
    public GlideRequest<File> downloadOnly() {
        // Downloads into the disk cache and yields the cached File without decoding.
        return (GlideRequest<File>) super.downloadOnly();
    }

    @NonNull
    @Override
    public GlideRequest<File> download(@androidx.annotation.Nullable Object model) {
        // Same as downloadOnly().load(model).
        return (GlideRequest<File>) super.download(model);
    }

    @NonNull
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options passed in as a GlideOptions are stored as they are; any other RequestOptions are
        // applied onto a new GlideOptions, so the stored value is a GlideOptions in both branches.
        if (toSet instanceof com.torrito.hmxc.wxapi.GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new com.torrito.hmxc.wxapi.GlideOptions().apply(toSet));
        }
    }



}
