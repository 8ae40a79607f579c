/*
 * Declares the app-wide Glide module; with no overrides, Glide's default configuration applies.
 */
package com.torrito.hmxc.wxapi;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
}
