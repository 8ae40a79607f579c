package com.torrito.hmxc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.facebook.react.ReactActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.smtt.sdk.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Android's part around the app under Robolectric, as a user meets it: opens the launcher; opens
 * the app's own activities that it starts, and hands their results back when they finish; keeps
 * a request to another app (camera, picker, wallet) until its result is given; answers permission
 * requests; and tells what is on screen. The JS side starts when the React screen first opens.
 */
public class Device {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Entry> stack = new ArrayList<>();
    private Entry outside;
    private Activity anyActivity;
    private double[] lastFix;
    public JsSide js;

    private static class Entry {
        ActivityController<? extends Activity> controller;
        Intent intent;
        Activity requester;
        int requestCode;
        boolean paused;
    }

    public static Device launch() throws Exception {
        // Each test is a new process for the app: FileProvider's paths, cached in a static, start afresh
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Device device = new Device();
        device.openLauncher();
        return device;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The intent that another app was asked to answer, or null. */
    public Intent outsideRequest() {
        return outside == null ? null : outside.intent;
    }

    /** Closes every activity, then opens the launcher again; what was saved stays. */
    public void relaunch() throws Exception {
        for (Entry entry : stack) {
            entry.controller.close();
        }
        stack.clear();
        outside = null;
        openLauncher();
    }

    private void openLauncher() throws Exception {
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
        settle();
    }

    /** The user leaves the app with the Home key and comes back to it. */
    public void home() throws Exception {
        Entry top = stack.get(stack.size() - 1);
        hostPause(top);
        top.controller.pause().stop();
        top.controller.restart().resume();
        hostResume(top);
        settle();
    }

    /** The activity in front is destroyed and made anew, as on a rotation; the React context lives on. */
    public void recreate() throws Exception {
        Entry top = stack.get(stack.size() - 1);
        hostPause(top);
        if (isReactHost(top)) {
            js.onHostDestroy();
        }
        top.controller.recreate();
        anyActivity = top.controller.get();
        hostResume(top);
        settle();
    }

    /** Whether the JS side is there and this entry's activity is a React one, whose host events it gets. */
    private boolean isReactHost(Entry entry) {
        return js != null && entry.controller.get() instanceof ReactActivity;
    }

    private void hostPause(Entry entry) {
        if (isReactHost(entry)) {
            js.onHostPause();
        }
    }

    private void hostResume(Entry entry) {
        if (isReactHost(entry)) {
            js.onHostResume(entry.controller.get());
        }
    }

    /** Opens a link as a browser does: the system resolves it to the app's activity. */
    public void link(String uri) throws Exception {
        app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle();
    }

    /**
     * WeChat sends the app a message, as the WeChat app does: an intent to the app's
     * wxapi.WXEntryActivity with the message, its command type and its checksum.
     */
    public void fromWeChat(int commandType, Bundle message) throws Exception {
        String content = "weixin://sendresp";
        int sdkVersion = Build.SDK_INT;
        app.startActivity(new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity")
                .putExtras(message)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", commandType)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle();
    }

    /** The other app answers the request that it holds. */
    public void result(int resultCode, Intent data) throws Exception {
        Entry request = outside;
        outside = null;
        giveResult(request, resultCode, data);
        settle();
    }

    /** The user answers the last permission request of the activity in front. */
    public void answerPermissions(boolean grant) throws Exception {
        if (outside != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(outside.intent.getAction())) {
            outside = null;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
    }

    /** The JS side calls a native method; then what it started runs. */
    public void call(String module, String method, Object... args) throws Exception {
        js.call(module, method, args);
        settle();
    }

    /** Lets this many seconds pass on the device's clock while what runs in the background goes on; a GPS fix is reported each second. */
    public void waitSeconds(int seconds) throws Exception {
        for (int i = 0; i < seconds; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // the background loopers (the location SDK's own among them) finish what is due before the next second
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper()) {
                    shadowOf(looper).idle();
                }
            }
            if (lastFix != null) {
                gpsFix(lastFix[0], lastFix[1]);
            }
        }
        settle();
    }

    /** The device's GPS gets a fix at this place, and reports it again each second that passes. */
    public void gpsFix(double latitude, double longitude) throws Exception {
        lastFix = new double[]{latitude, longitude};
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        settle();
    }

    /** Clicks the view with this id, in the dialogs first, then in the activity in front. */
    public void click(int id) throws Exception {
        for (View root : roots()) {
            View view = root.findViewById(id);
            if (view != null && view.isShown()) {
                view.performClick();
                settle();
                return;
            }
        }
        throw new IllegalStateException("nothing on screen has id " + id);
    }

    /** Clicks the view that shows this text, in the dialogs first, then in the activity in front. */
    public void press(String text) throws Exception {
        for (View root : roots()) {
            View view = find(root, text);
            if (view != null) {
                view.performClick();
                settle();
                return;
            }
        }
        throw new IllegalStateException("nothing on screen shows " + text);
    }

    /** Runs what is queued on the main thread and opens, closes and answers activities until nothing changes. */
    public void settle() throws Exception {
        for (boolean changed = true; changed; ) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            ShadowActivity.IntentForResult started;
            // Robolectric keeps the activities started by any activity or by the app in one list
            while (anyActivity != null && (started = shadowOf(anyActivity).getNextStartedActivityForResult()) != null) {
                open(started.intent, top(), started.requestCode);
                changed = true;
            }
            for (Entry entry : new ArrayList<>(stack)) {
                if (entry.controller.get().isFinishing()) {
                    stack.remove(entry);
                    Activity activity = entry.controller.get();
                    entry.controller.close();
                    if (entry.requester != null && entry.requestCode >= 0) {
                        giveResult(entry, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    }
                    changed = true;
                }
            }
            Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (top != null && top.paused && outside == null) {
                top.paused = false;
                top.controller.resume();
                hostResume(top);
                changed = true;
            }
        }
    }

    private void giveResult(Entry request, int resultCode, Intent data) {
        shadowOf(request.requester).receiveResult(request.intent, resultCode, data);
        if (js != null && request.requester instanceof ReactActivity) {
            js.onActivityResult(request.requester, request.requestCode, resultCode, data);
        }
    }

    private void open(Intent intent, Activity requester, int requestCode) throws Exception {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        Entry entry = new Entry();
        entry.intent = intent;
        entry.requester = requester;
        entry.requestCode = requestCode;
        Entry previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null && !previous.paused) {
            previous.paused = true;
            previous.controller.pause();
            hostPause(previous);
        }
        if (info == null || !info.activityInfo.packageName.equals(app.getPackageName())) {
            outside = entry;
            System.out.println("  asks another app: " + intent);
            return;
        }
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        for (int i = 0; info.activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && i < stack.size(); i++) {
            if (type.isInstance(stack.get(i).controller.get())) {
                // A singleTask activity gets the intent in its running instance, above which all close
                while (stack.size() > i + 1) {
                    stack.remove(stack.size() - 1).controller.close();
                }
                stack.get(i).controller.newIntent(intent);
                return;
            }
        }
        if (js == null && ReactActivity.class.isAssignableFrom(type)) {
            js = JsSide.start(app);
        }
        entry.controller = Robolectric.buildActivity(type, intent).setup();
        anyActivity = entry.controller.get();
        stack.add(entry);
        hostResume(entry);
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context owner = dialogs.get(i).getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && owner == top()) {
                roots.add(dialogs.get(i).getWindow().getDecorView());
            }
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What is on screen: the activity in front and the texts, buttons and web pages of each window. */
    public String screen() {
        StringBuilder out = new StringBuilder("screen: ").append(top() == null ? "no activity" : top().getClass().getSimpleName());
        if (outside != null) {
            out.append(" (behind another app)");
        }
        for (View root : roots()) {
            View content = ((ViewGroup) root.findViewById(android.R.id.content)).getChildAt(0);
            out.append(root == (top() == null ? null : top().getWindow().getDecorView()) ? "\n  activity " : "\n  dialog ")
                    .append(content == null ? "(empty)" : content.getClass().getSimpleName());
            describe(root, out);
        }
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        } else if (view instanceof WebView) {
            out.append("\n    web page ").append(((WebView) view).getUrl());
            return;
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(view.isClickable() ? "\n    button " : "\n    text ").append(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            describe(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
