package com.torrito.hmxc.wxapi;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's RequestOptions type, under which GlideRequests stores its default options.
 */
public final class GlideOptions extends RequestOptions {
}
