/*
 * Supplies image views to React Native under the name RCTImageView, each a ReactImageView loading
 * through a fresh Fresco controller builder with the application context as its caller context.
 */
package com.torrito.hmxc;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.image.ReactImageView;

public class MyImage extends SimpleViewManager<ReactImageView> {


    public static final String REACT_CLASS = "RCTImageView";
    ReactApplicationContext mCallerContext ;

    public MyImage(ReactApplicationContext reactApplicationContext){
        mCallerContext = reactApplicationContext;
    }

    @Override
    protected ReactImageView createViewInstance(ThemedReactContext themedReactContext) {
        // null leaves the view without a global image-load listener.
        return new ReactImageView(themedReactContext, Fresco.newDraweeControllerBuilder(), null, mCallerContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
