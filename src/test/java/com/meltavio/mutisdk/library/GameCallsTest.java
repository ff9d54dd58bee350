/*
 * Robolectric tests of the SdkHandler calls a game makes after init. Each test starts from
 * Host.initialisedGame and checks what reaches the BackendServer, the log or a Result. Backend
 * requests are awaited by count, attribution reports are read back from BaiduAction log lines, and
 * WeChat's answers are delivered by building the app's WXEntryActivity with a response intent. A
 * failure shows in Result as "code message", for example "0 取消分享" from onFailture(0, "取消分享").
 */
package com.meltavio.mutisdk.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.PopupWindow;

import com.meltavio.mutisdk.library.demo.GameActivity;
import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.mutisdk.library.Host.Result;
import com.meltavio.sdk.library.control.LoginBeforePayUtil;
import com.meltavio.sdk.library.dengluzhuce.activity.HelpActivity;
import com.meltavio.standin.BackendServer;
import com.renlarix.myfish.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The game's calls after init: role info, report data, share, exit dialog, market and channel queries. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {


    private BackendServer backend;
    private GameActivity game;

    @Before
    public void initGame() throws Exception {
        backend = Host.backend();
        game = Host.initialisedGame();
    }

    private Result touristLogin() {
        return Host.touristLogin(game);
    }

    /**
     * Pairs consecutive arguments, so map("a", "1", "b", "2") gives {a=1, b=2}, and an odd count
     * throws on the last key.
     */
    private static HashMap<String, String> map(String... kv) {
        HashMap<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * With before 3 it idles until a fourth request exists and returns it, at index 3.
     */
    private BackendServer.Req nextRequest(String path, int before) {
        Host.idleUntil(path, () -> backend.requests(path).size() > before);
        return backend.requests(path).get(before);
    }

    /** What the Baidu attribution stand-in was given (its log lines, the actions only). */
    private static List<String> baiduActions() {
        // Keeps only the log messages that begin with logAction, in the order they were logged.
        return ShadowLog.getLogsForTag("BaiduAction").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("logAction")).collect(Collectors.toList());
    }

    /** WeChat's answer to a share, delivered to the entry activity as WeChat would. */
    private static void wechatReplies(int errCode) {
        // The extras hold the response fields, the message token, the content, the SDK version,
        // WeChat's package name and a checksum from the SDK's own helper, so handleIntent accepts
        // the intent and calls onResp.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        extras.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        extras.putString(ConstantsAPI.CONTENT, content);
        extras.putInt(ConstantsAPI.SDK_VERSION, Build.SDK_INT);
        extras.putString(ConstantsAPI.APP_PACKAGE, "com.tencent.mm");
        extras.putByteArray(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.b.a(content, Build.SDK_INT, "com.tencent.mm"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
        // setup() runs onCreate, which hands the intent to the SDK and finishes the activity.
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        Host.idle();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    // ------------------------------------------------------------------ A6 role info

    @Test
    public void roleInfoIsReportedWithTheLoginToken() {
        Result login = touristLogin();
        // Counted before the call, so nextRequest returns this call's request.
        int before = backend.requests("/api/collect/roleInfo").size();
        SdkHandler.getInstance().submitRoleInfo(map("roleid", "r77", "rolename", "Knight", "rolelevel", "12",
                "zoneid", "s3", "zonename", "Third", "type", "levelUp"));
        BackendServer.Req req = nextRequest("/api/collect/roleInfo", before);
        // appId is the configured 1001, and noLogin is 0 because the tourist login came first.
        assertEquals("1001", req.get("appId"));
        assertEquals(login.ok.getString("token"), req.get("token"));
        assertEquals("0", req.get("noLogin"));
        assertEquals("r77", req.get("roleId"));
        assertEquals("Knight", req.get("roleName"));
        assertEquals("12", req.get("roleLevel"));
        assertEquals("s3", req.get("realmId"));
        assertEquals("Third", req.get("realmName"));
        assertEquals("100001", req.get("ext"));
    }

    @Test
    public void roleInfoBeforeLoginAndTheOlderForm() {
        int before = backend.requests("/api/collect/roleInfo").size();
        // no login yet: sent as noLogin; a key left out goes as the text "null"
        SdkHandler.getInstance().submitRoleInfo(map("roleid", "r1", "rolename", "Page", "rolelevel", "1",
                "zoneid", "s1", "type", "createRole"));
        BackendServer.Req req = nextRequest("/api/collect/roleInfo", before);
        assertEquals("1", req.get("noLogin"));
        assertEquals("", req.get("token"));
        assertEquals("null", req.get("realmName"));
        // the deprecated six-argument form sends the same fields
        SdkHandler.getInstance().submitRoleInfo("r2", "Mage", 30L, 1700000000L, "s2", "Second");
        // The second request is the one at index before + 1.
        req = nextRequest("/api/collect/roleInfo", before + 1);
        assertEquals("r2", req.get("roleId"));
        assertEquals("Mage", req.get("roleName"));
        assertEquals("30", req.get("roleLevel"));
        assertEquals("s2", req.get("realmId"));
        assertEquals("Second", req.get("realmName"));
    }

    // ------------------------------------------------------------------ A7 report data

    @Test
    public void reportDataReachesTheConfiguredAttributionSdk() {
        // Cleared so only this test's BaiduAction lines count.
        ShadowLog.clear();
        SdkHandler.getInstance().reportData(11, map("userid", "u1", "method", "account", "is_success", "1"));
        // Type 11 reaches the attribution SDK as REGISTER.
        assertEquals(List.of("logAction REGISTER privacy=1"), baiduActions());
    }

    @Test
    public void reportDataTypes() {
        ShadowLog.clear();
        SdkHandler.getInstance().reportData(12, map("userid", "u1", "method", "account"));
        SdkHandler.getInstance().reportData(13, map("content_type", "gem", "content_id", "g6", "content_name", "60 gems",
                "content_num", "1", "pay_channel", "wx", "pay_currency", "CNY", "pay_amount", "6.99"));
        // a pay without its count is dropped before any SDK; other types are not reported
        SdkHandler.getInstance().reportData(13, map("content_type", "gem", "pay_amount", "6"));
        SdkHandler.getInstance().reportData(99, map("userid", "u1"));
        // 12 becomes LOGIN and the complete 13 becomes PURCHASE. The 13 without content_num and
        // the unknown 99 add nothing, so exactly two actions appear.
        assertEquals(List.of("logAction LOGIN privacy=1", "logAction PURCHASE privacy=1"), baiduActions());
    }

    // ------------------------------------------------------------------ A8 share

    @Test
    public void shareFromThePopupReportsWeChatsAnswer() {
        Result r = new Result();
        // A first argument of 1 opens the share popup, while the direct-share test passes 0.
        SdkHandler.getInstance().gameShare(1, 0, 0, game, "Come play", "A fish game", "", "", "", r);
        Host.idle();
        PopupWindow pop = latestPopup();
        assertTrue(pop.isShowing());
        // Host.id resolves the view id from its resource name.
        pop.getContentView().findViewById(Host.id("id_sdk_share_WX", "id")).performClick();
        assertFalse(pop.isShowing());
        // the request went to WeChat, which is not installed: nothing is reported until it answers
        Host.idle();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("sendReq failed")));
        assertNull(r.ok);
        assertNull(r.failure);
        wechatReplies(BaseResp.ErrCode.ERR_OK);
        // WeChat's ERR_OK completes the share with an empty Bundle.
        assertEquals(0, r.ok.size());
    }

    @Test
    public void directShareChecksItsContentAndReportsCancelOrFailure() throws Exception {
        Result r = new Result();
        // Each of these three calls fails before anything is sent, with its own message and code
        // 0.
        SdkHandler.getInstance().gameShare(0, 0, 0, game, "", "A fish game", "", "", "", r);
        Host.idle();
        assertEquals("0 分享文本的标题或者描述为空", r.failure);
        SdkHandler.getInstance().gameShare(0, 1, 1, game, "t", "d", "", "", "", r);
        Host.idle();
        assertEquals("0 分享的图片不能为空", r.failure);
        SdkHandler.getInstance().gameShare(0, 1, 2, game, "t", "d", "http://127.0.0.1/", "", "/no/such.png", r);
        Host.idle();
        assertEquals("0 获取不到分享指定路径下的图片", r.failure);

        // an image from a file, sized by gameShare2's extras, to the timeline
        File png = new File(game.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Result image = new Result();
        SdkHandler.getInstance().gameShare2(0, 1, 1, game, "t", "d", "", "", png.getPath(),
                map("wx_img_width", "640", "wx_img_height", "360"), image);
        Host.idle();
        // No failure yet, because the share waits for WeChat's answer.
        assertNull(image.failure);
        wechatReplies(BaseResp.ErrCode.ERR_USER_CANCEL);
        // The same Result receives both answers, so failure holds the latest text and ok stays
        // null throughout.
        assertEquals("0 取消分享", image.failure);
        wechatReplies(BaseResp.ErrCode.ERR_SENT_FAILED);
        assertEquals("0 分享失败", image.failure);
        assertNull(image.ok);
    }

    // ------------------------------------------------------------------ A11 exit dialog

    @Test
    public void exitDialogCancelKeepsTheGameConfirmReportsExit() {
        touristLogin();
        // A finished login is needed so the confirm path can be seen clearing it.
        assertTrue(LoginBeforePayUtil.getIsFinishLogin(game));
        Result r = new Result();
        SdkHandler.getInstance().showExitDialog(game, r);
        Host.idle();
        Dialog exit = Host.latestDialog();
        assertTrue(exit.isShowing());
        Host.view(exit, "id_layout_gameexit_cancel").performClick();
        assertFalse(exit.isShowing());
        // Cancel fails with 继续游戏, closes the dialog and leaves the game running.
        assertEquals("0 继续游戏", r.failure);
        assertFalse(game.isFinishing());

        Result r2 = new Result();
        SdkHandler.getInstance().showExitDialog(game, r2);
        Host.idle();
        exit = Host.latestDialog();
        Host.view(exit, "id_layout_gameexit_true").performClick();
        assertFalse(exit.isShowing());
        // getBoolean defaults to true here, so the check passes only when dokillprocess is present
        // and false.
        assertFalse(r2.ok.getBoolean("dokillprocess", true));
        // logged out for the SDK: a later pay would log in first
        assertFalse(LoginBeforePayUtil.getIsFinishLogin(game));
    }

    @Test
    public void noExitDialogWhileTheHelpScreenIsUp() {
        // Kept so the test can prove that no new dialog appears while the help screen is up.
        Dialog before = Host.latestDialog();
        ActivityController<HelpActivity> help = Robolectric.buildActivity(HelpActivity.class,
                new Intent(game, HelpActivity.class).putExtra("intent", "help")).setup();
        Result r = new Result();
        SdkHandler.getInstance().showExitDialog(game, r);
        Host.idle();
        assertSame(before, Host.latestDialog());
        assertNull(r.ok);
        assertNull(r.failure);
        // Destroying the help screen lifts the block, and the same Result is used again.
        help.pause().stop().destroy();
        SdkHandler.getInstance().showExitDialog(game, r);
        Host.idle();
        assertTrue(Host.latestDialog().isShowing());
    }

    // ------------------------------------------------------------------ A13 queries

    @Test
    public void channelAppidAndMarket() {
        assertEquals("MELTAVIO", SdkHandler.getInstance().getGamePublishChannel(game));
        assertEquals("1001", SdkHandler.getInstance().getAppid(game));

        // no app store on this device
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Result r = new Result();
        SdkHandler.getInstance().goToMarket(game, "com.dongcai.klmj", r);
        assertEquals("0 跳转失败，可能没安装对应的应用市场", r.failure);
        // with one installed
        ComponentName store = new ComponentName("com.example.store", "com.example.store.Details");
        // Registers an activity that handles VIEW intents with the market scheme in the default
        // category.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(store, filter);
        Result ok = new Result();
        SdkHandler.getInstance().goToMarket(game, "com.dongcai.klmj", ok);
        assertEquals(0, ok.ok.size());
        assertEquals(Uri.parse("market://details?id=com.dongcai.klmj"), shadowOf(game).getNextStartedActivity().getData());
    }
}
