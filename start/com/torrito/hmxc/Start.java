/*
 * Drives the app under Robolectric from a script read from the system property steps. One Device
 * is launched and shared by every step, and its screen is printed first and again after each step.
 * The script is cut into tokens: a bare token that is a step name opens a new step, and every
 * other token becomes an argument of the step before it. run dispatches each step to Device or to
 * its JsSide (device.js), and a step that throws is printed as failed without stopping the steps
 * after it.
 */
package com.torrito.hmxc;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.smtt.sdk.WebView;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the app under Robolectric as a user opens it and prints what is on screen, then runs the
 * steps of -Dsteps in order, each followed by what came back and what is then on screen:
 * agree | reject | relaunch | link URI | call Module.method ARG... | view NAME PROP VALUE... |
 * result ok|cancel [KEY=VALUE | URI]... | result ok nodata | grant | deny | grant PERMISSION... |
 * press TEXT | wechat auth|share ERRCODE [CODE] | wechat show | wait SECONDS | gps LATITUDE LONGITUDE.
 * Quote an argument with '...' to keep spaces in it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Only these bare words open a new step, so the word agree inside quotes stays an argument.
     */
    private static final List<String> STEPS = Arrays.asList("agree", "reject", "relaunch", "home", "recreate", "link", "call", "view", "result", "grant", "deny", "press", "wechat", "wait", "gps");

    @Test
    public void start() throws Exception {
        Device device = Device.launch();
        System.out.println(device.screen());
        List<List<String>> steps = new ArrayList<>();
        // Group 1 is quoted text without its quotes and group 2 a bare word; for example call
        // Mod.m 'a b' agree gives the steps [call, Mod.m, a b] and [agree].
        Matcher token = Pattern.compile("'([^']*)'|(\\S+)").matcher(System.getProperty("steps", ""));
        while (token.find()) {
            // A bare first token opens a step even when it is no step name, so the step list isn't
            // empty when an argument is added; run then rejects that step as unknown.
            if (token.group(2) != null && (STEPS.contains(token.group(2)) || steps.isEmpty())) {
                steps.add(new ArrayList<>());
            }
            steps.get(steps.size() - 1).add(token.group(1) != null ? token.group(1) : token.group(2));
        }
        for (List<String> step : steps) {
            System.out.println("> " + String.join(" ", step));
            // The catch sits inside the loop, so one failing step is reported and the screen is
            // still printed before the next step runs.
            try {
                run(device, step.get(0), step.subList(1, step.size()));
            } catch (Exception e) {
                System.out.println("  failed: " + e);
            }
            System.out.println(device.screen());
        }
    }

    private static void run(Device device, String step, List<String> args) throws Exception {
        switch (step) {
            case "agree":
                device.click(R.id.btn_agree);
                break;
            case "reject":
                device.click(R.id.btn_reject);
                break;
            case "relaunch":
                device.relaunch();
                break;
            case "home":
                device.home();
                break;
            case "recreate":
                device.recreate();
                break;
            case "link":
                device.link(args.get(0));
                break;
            case "call":
                // Module.method is split at its dots, so name[0] is the module and name[1] the
                // method that JsSide.call looks up.
                String[] name = args.get(0).split("\\.");
                device.call(name[0], name[1], args.subList(1, args.size()).toArray());
                // The call step always waits two seconds through Device, the same as a wait 2
                // step, before the screen is printed.
                device.waitSeconds(2);
                break;
            case "gps":
                device.gpsFix(Double.parseDouble(args.get(0)), Double.parseDouble(args.get(1)));
                break;
            case "wait":
                device.waitSeconds(Integer.parseInt(args.get(0)));
                break;
            case "view":
                // The remaining arguments are prop name and value pairs, in that order; JsSide
                // turns values that are whole numbers into Double.
                View view = device.js.createView(args.get(0), device.top(), args.subList(1, args.size()).toArray());
                System.out.println("  created " + view.getClass().getName()
                        + (view instanceof WebView ? ", page " + ((WebView) view).getUrl() : "")
                        + (view.getLayoutParams() != null ? ", size " + view.getLayoutParams().width + "x" + view.getLayoutParams().height : ""));
                break;
            case "result":
                // The intent starts empty, and nodata replaces it with null, so nodata has to be
                // the last argument; a later KEY=VALUE or URI would fail on the null intent.
                Intent data = new Intent();
                List<Uri> uris = new ArrayList<>();
                for (String arg : args.subList(1, args.size())) {
                    if (arg.equals("nodata")) {
                        data = null;
                    } else if (arg.contains("=")) {
                        // The text is split at the first '=' only, so path=a=b sets the extra path
                        // to a=b.
                        data.putExtra(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                    } else {
                        uris.add(Uri.parse(arg));
                    }
                }
                // A single URI is set as the intent's data, while two or more go into ClipData,
                // with the first URI as its first item.
                if (uris.size() == 1) {
                    data.setData(uris.get(0));
                } else if (uris.size() > 1) {
                    ClipData clip = ClipData.newRawUri("", uris.get(0));
                    uris.subList(1, uris.size()).forEach(uri -> clip.addItem(new ClipData.Item(uri)));
                    data.setClipData(clip);
                }
                // ok maps to -1 and cancel to 0, Activity.RESULT_OK and RESULT_CANCELED; any other
                // code must be an integer.
                device.result(args.get(0).equals("ok") ? -1 : args.get(0).equals("cancel") ? 0 : Integer.parseInt(args.get(0)), data);
                break;
            case "grant":
                // A bare grant has no break here, so it falls into the deny case and answers the
                // pending permission request with true.
                if (!args.isEmpty()) {
                    // The user allows these permissions in the system's settings
                    args.forEach(permission -> shadowOf(RuntimeEnvironment.getApplication())
                            .grantPermissions(permission.contains(".") ? permission : "android.permission." + permission));
                    break;
                }
            case "deny":
                // This is true only when a bare grant has fallen through; deny passes false.
                device.answerPermissions(step.equals("grant"));
                break;
            case "press":
                device.press(args.get(0));
                break;
            case "wechat":
                Bundle message = new Bundle();
                if (args.get(0).equals("show")) {
                    ShowMessageFromWX.Req request = new ShowMessageFromWX.Req();
                    request.message = new WXMediaMessage(new WXAppExtendObject("", (String) null));
                    request.toBundle(message);
                    device.fromWeChat(request.getType(), message);
                } else {
                    SendAuth.Resp login = new SendAuth.Resp();
                    // login is built every time, but for share the response that is sent is a
                    // SendMessageToWX.Resp, so CODE only matters for auth.
                    BaseResp response = args.get(0).equals("auth") ? login : new SendMessageToWX.Resp();
                    response.errCode = Integer.parseInt(args.get(1));
                    login.code = args.size() > 2 ? args.get(2) : null;
                    response.toBundle(message);
                    device.fromWeChat(response.getType(), message);
                }
                break;
            // The exception is caught in start, so the step is printed as failed and the script
            // goes on.
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }
}
