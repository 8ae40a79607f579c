/*
 * Tests the WXManager module and WXEntryActivity. Shares go through the real WeChat SDK, and its
 * log lines and the JS answers show what it did. A local HTTP server serves the remote thumbnail,
 * and one test installs a package signed as the SDK expects WeChat to be. Device.fromWeChat
 * delivers WeChat's responses and requests to WXEntryActivity, and the tests check which activity
 * is left in front.
 */
package com.torrito.hmxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.torrito.hmxc.wxapi.WXEntryActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import java.util.Collections;

/** WeChat's installed check and share, and what WeChat sends back. */
public class WeChatTest extends AppTest {
    @Test
    public void withoutTheWeChatAppItIsNotInstalled() throws Exception {
        Device device = openApp();
        device.call("WXManager", "getWXIsInstalled");
        // No WeChat package is installed here, so the check resolves 0.
        assertEquals(Collections.singletonList("WXManager.getWXIsInstalled resolved 0"), device.js.answers);
    }

    @Test
    public void shareLoadsTheThumbnailAndHandsTheMessageToTheSdk() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 black PNG held in memory is the thumbnail served.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, which is read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> requested = new CopyOnWriteArrayList<>();
        server.createContext("/", exchange -> {
            // Records each path asked for, so the test can check that the thumbnail was fetched
            // exactly once.
            requested.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            Device device = openApp();
            // Cleared so that the SDK's log lines come only from this share.
            ShadowLog.clear();
            String thumb = "http://127.0.0.1:" + server.getAddress().getPort() + "/thumb.png";
            device.call("WXManager", "shareWithData", "{\"webpageUrl\":\"https://example.com\",\"title\":\"t\",\"desc\":\"d\",\"thumbImage\":\"" + thumb + "\"}", 0);
            // Waits up to 50 rounds of 100 ms for the SDK to log, running the main looper each
            // round so the download's callbacks can finish.
            for (int i = 0; i < 50 && ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").isEmpty(); i++) {
                Thread.sleep(100);
                device.settle();
            }
            assertEquals(Collections.singletonList("/thumb.png"), requested);
            // The SDK took the message and, with no WeChat app here, sent nothing
            assertEquals("sendReq failed for wechat app signature check failed", ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").get(0).msg);
            // With the send refused, the promise resolves "share failed".
            assertEquals(Collections.singletonList("WXManager.shareWithData resolved share failed"), device.js.answers);
        } finally {
            // Stopped even when an assertion fails, so the port is released.
            server.stop(0);
        }
    }

    /** An ordinary photo as thumbnail: its JPEG at full size is far above the SDK's 64 KB. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoThumbnailIsSharedWithTheInstalledWeChatAndAMissingOneFails() throws Exception {
        // A 1600x1200 colour gradient with per-pixel noise, seeded with 1 so that every run writes
        // the same JPEG; the noise makes it far larger than a smooth image would be. For example,
        // at x=800, y=600 red is 800*255/1600 = 127 and green is 600*255/1200 = 127, each plus the
        // same noise of 0 to 15, and blue is 128.
        BufferedImage image = new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int noise = random.nextInt(16);
                image.setRGB(x, y, (x * 255 / 1600 + noise) << 16 | (y * 255 / 1200 + noise) << 8 | 128);
            }
        }
        File photo = File.createTempFile("photo", ".jpg");
        // Removed when the JVM exits.
        photo.deleteOnExit();
        ImageIO.write(image, "jpg", photo);
        // Only the tests install WeChat: a package signed as the SDK expects the WeChat app to be
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        // The SDK's expected signature is a private static field, read with reflection.
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        // With this package installed, the SDK's signature check passes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Device device = openApp();
        // The second path names no file.
        String[] thumbs = {photo.getPath(), photo.getPath() + ".missing"};
        for (int n = 0; n < thumbs.length; n++) {
            device.call("WXManager", "shareWithData", "{\"webpageUrl\":\"https://example.com\",\"thumbImage\":\"" + thumbs[n] + "\"}", 1);
            // Waits up to 5 seconds of real time for answer n before the next share starts.
            for (int i = 0; i < 50 && device.js.answers.size() <= n; i++) {
                Thread.sleep(100);
                device.settle();
            }
        }
        // The large photo is shared and the missing file fails.
        assertEquals(Arrays.asList("WXManager.shareWithData resolved share sent", "WXManager.shareWithData resolved share failed"), device.js.answers);
    }

    @Test
    public void shareOfJsonThatDoesNotParseResolvesShareFailed() throws Exception {
        Device device = openApp();
        // Text that is not JSON fails at once.
        device.call("WXManager", "shareWithData", "not json", 1);
        assertEquals(Collections.singletonList("WXManager.shareWithData resolved share failed"), device.js.answers);
    }

    @Test
    public void weChatAnswersReachWxEntryActivity() throws Exception {
        Device device = openApp();
        SendAuth.Resp login = new SendAuth.Resp();
        login.errCode = BaseResp.ErrCode.ERR_OK;
        login.code = "code";
        // A successful login leaves WXEntryActivity in front.
        device.fromWeChat(login.getType(), bundle(login));
        assertTrue(device.top() instanceof WXEntryActivity);
        // Cancel, denial and send failure each close it, leaving MainActivity in front.
        for (int errCode : new int[]{BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_SENT_FAILED}) {
            login.errCode = errCode;
            device.fromWeChat(login.getType(), bundle(login));
            assertTrue(device.top() instanceof MainActivity);
        }
        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        share.errCode = BaseResp.ErrCode.ERR_OK;
        // A successful share response also closes it.
        device.fromWeChat(share.getType(), bundle(share));
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void aMessageShownFromWeChatClosesWxEntryActivity() throws Exception {
        Device device = openApp();
        ShowMessageFromWX.Req request = new ShowMessageFromWX.Req();
        // An app-extend message with extInfo and no file path, sent as WeChat's request to show
        // it.
        request.message = new WXMediaMessage(new WXAppExtendObject("extInfo", (String) null));
        Bundle bundle = new Bundle();
        request.toBundle(bundle);
        device.fromWeChat(request.getType(), bundle);
        assertTrue(device.top() instanceof MainActivity);
    }

    private static Bundle bundle(BaseResp resp) {
        // Writes the response into the bundle that the SDK reads back on the receiving side.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return bundle;
    }
}
