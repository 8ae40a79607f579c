/*
 * Binds the layout_privacy view tree: inflate creates it, and bind finds the agree button, reject
 * button, title and privacyWeb by ID and exposes them as final fields. Every child is required, so
 * bind either returns a complete binding or throws, naming the first ID it could not find.
 */
package com.torrito.hmxc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.smtt.sdk.WebView;
import com.torrito.hmxc.R;

public final class LayoutPrivacyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnAgree;

  @NonNull
  public final AppCompatTextView btnReject;

  @NonNull
  public final AppCompatTextView privacyTitle;

  /**
   * Typed as com.tencent.smtt.sdk.WebView rather than android.webkit.WebView, so the layout must
   * declare that class for the typed lookup to succeed.
   */
  @NonNull
  public final WebView privacyWeb;

  private LayoutPrivacyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnAgree, @NonNull AppCompatTextView btnReject,
      @NonNull AppCompatTextView privacyTitle, @NonNull WebView privacyWeb) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnReject = btnReject;
    this.privacyTitle = privacyTitle;
    this.privacyWeb = privacyWeb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching still lets the parent's LayoutParams apply to the inflated
    // root; the attach, when wanted, is done explicitly below.
    View root = inflater.inflate(R.layout.layout_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivacyBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this block leaves the
    // ID of the first missing view. For example, if btn_reject is absent, id holds R.id.btn_reject
    // and the message names that resource.
    missingId: {
      id = R.id.btn_agree;
      AppCompatTextView btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btn_reject;
      AppCompatTextView btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.privacy_title;
      AppCompatTextView privacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacyTitle == null) {
        break missingId;
      }

      id = R.id.privacyWeb;
      WebView privacyWeb = ViewBindings.findChildViewById(rootView, id);
      if (privacyWeb == null) {
        break missingId;
      }

      return new LayoutPrivacyBinding((ConstraintLayout) rootView, btnAgree, btnReject,
          privacyTitle, privacyWeb);
    }
    // getResourceName turns the numeric ID back into its package:type/entry name for the error
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
