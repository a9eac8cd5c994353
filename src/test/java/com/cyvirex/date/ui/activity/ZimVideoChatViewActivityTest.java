package com.cyvirex.date.ui.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.cyvirex.date.Backend;
import com.cyvirex.date.R;
import com.cyvirex.date.model.entity.ZimEventBean;
import com.cyvirex.date.ui.app.ZimChatApplication;
import com.cyvirex.date.utils.SpUtils;
import com.cyvirex.date.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZimVideoChatViewActivityTest {
    private static final String ME = "1000123";
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        app = ZimChatApplication.getInstance();
        server.user(ME).put("coin", 1200);
        SpUtils.putString(app, "userid", ME);
        SpUtils.putInt(app, "coin", 1200);
        SpUtils.putInt(app, "isRecharge", 1);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The screen as StartCallRunnable starts it (self) or as an incoming call from the peer. */
    private ZimVideoChatViewActivity open(boolean self, String peer) throws Exception {
        ZimEventBean event = new ZimEventBean();
        event.setType("视频");
        Intent i = new Intent(app, ZimVideoChatViewActivity.class)
                .putExtra("ZimEventBean", event).putExtra("channelName", self ? ME : peer)
                .putExtra("isSelfCall", self).putExtra("name", "小美").putExtra("photo", "")
                .putExtra("friendid", peer).putExtra("peerPhoto", "").putExtra("bindid", "");
        ZimVideoChatViewActivity a = Robolectric.buildActivity(ZimVideoChatViewActivity.class, i).setup().get();
        Backend.await(() -> a.tvCostTip.getText().toString().equals("对方设置" + (peer.equals("2000001") ? 50 : 30) + "钻石/分钟"));
        return a;
    }

    private void tick(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<JSONObject> messages(String peer) {
        return server.conversation(ME, peer);
    }

    @Test
    public void outgoingCallRingsAndIsCancelled() throws Exception {
        int before = messages("2000002").size();
        ZimVideoChatViewActivity a = open(true, "2000002");
        assertEquals(View.VISIBLE, a.banner.getVisibility());
        tick(1);
        assertEquals(UserUtils.getCallingTips()[0], a.tips.getText().toString());
        tick(1);
        assertEquals(UserUtils.getCallingTips()[1], a.tips.getText().toString());
        tick(5);
        assertEquals(View.GONE, a.btn_cancel.getVisibility());
        tick(2);
        assertEquals(View.VISIBLE, a.btn_cancel.getVisibility());
        click(a.btn_cancel);
        Backend.await(() -> messages("2000002").size() > before);
        assertEquals("#取消s#", messages("2000002").get(before).getString("content"));
        tick(1);
        assertTrue(a.isFinishing());
    }
}
