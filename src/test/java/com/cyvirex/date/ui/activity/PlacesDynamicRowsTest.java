/*
 * Tests the places screen, the dynamic detail screen and three row adapters. The places screen is
 * driven by its anchor, id and ran extras and by preferences keyed with that id, such as
 * AnchorWant7 or wanted8, and reads its catalogue from the backend seed. The dynamic tests pass a
 * DataBean extra and check media rows, author, relative time and taps. The adapter tests bind
 * holders directly, without a RecyclerView.
 */
package com.cyvirex.date.ui.activity;

import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.*;
import com.cyvirex.date.*;
import com.cyvirex.date.ui.adapter.*;
import com.cyvirex.date.ui.app.ZimChatApplication;
import com.cyvirex.date.ui.entity.*;
import com.cyvirex.date.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.*;

import static com.cyvirex.date.ui.activity.ListScreensTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlacesDynamicRowsTest {
    private final ZimChatApplication app = ZimChatApplication.getInstance();

    /**
     * Each extra is passed explicitly; the id picks which stored preferences the screen reads.
     */
    private ZimMyWantActivity want(boolean anchor, long id, int ran) {
        return open(ZimMyWantActivity.class, new Intent(app, ZimMyWantActivity.class)
                .putExtra("anchor", anchor).putExtra("id", id).putExtra("ran", ran));
    }

    private String place(ZimMyWantActivity a, int position) {
        return text(row(a, R.id.wantRecycler, position), R.id.tv_place);
    }

    @Test
    public void herPlacesAreFetchedAroundHerChoiceSavedAndReopened() throws Exception {
        backend.BackendServer server = Backend.start();
        // The saved choice with itemid 2 comes first in the list, and the row count equals ran: 3
        // here and 2 later.
        SpUtils.putString(app, "AnchorWant7", "{\"itemid\":2,\"serialName\":\"海边\"}");
        SpUtils.putString(app, "wanted7", "[]");
        ZimMyWantActivity a = want(true, 7, 3);
        assertEquals("她想去的地方", text(a.getWindow().getDecorView(), R.id.my_want));
        Backend.await(() -> count(a, R.id.wantRecycler) == 3);
        assertEquals(Arrays.asList("海边", "西湖", "游乐园"), Arrays.asList(place(a, 0), place(a, 1), place(a, 2)));
        click(row(a, R.id.wantRecycler, 1).findViewById(R.id.ll_place));
        Intent desc = shadowOf(a).getNextStartedActivity();
        // The class name and the itemid are joined into one string, so tapping row 1 must open the
        // description screen with itemid 1.
        assertEquals(ZimPlaceDescActivity.class.getName() + 1, desc.getComponent().getClassName() + desc.getIntExtra("itemid", 0));
        assertEquals(ZimChatPlaceListEntity.class, desc.getSerializableExtra("entity").getClass());

        SpUtils.putString(app, "AnchorWant7", "");
        ZimMyWantActivity again = want(true, 7, 3);
        // With the saved choice cleared, the same id still shows three rows right after opening,
        // with no wait.
        assertEquals(3, count(again, R.id.wantRecycler));
        // No saved choice, and a catalogue of fewer than six places.
        server.seed.getJSONArray("items").subList(3, 6).clear();
        // Id 9 has no saved choice, and ran 2 gives two rows taken from the shortened catalogue.
        ZimMyWantActivity fewer = want(true, 9, 2);
        Backend.await(() -> count(fewer, R.id.wantRecycler) == 2);
        assertEquals(Arrays.asList("西湖", "海边"), Arrays.asList(place(fewer, 0), place(fewer, 1)));
    }

    @Test
    public void myPlacesAreTheCollectedOnesAndTapsWaitForTheCatalogue() {
        SpUtils.putString(app, "wanted8", "[{\"serialName\":\"西湖\",\"serialid\":1}]");
        SpUtils.putString(app, "recommendList", "[]");
        ZimMyWantActivity mine = want(false, 8, 0);
        assertEquals("我想去的地方", text(mine.getWindow().getDecorView(), R.id.my_want));
        // With an empty recommendList and no collectPlaceList, row 0 holds the empty view and its
        // first child is the empty text.
        View empty = ((ViewGroup) row(mine, R.id.wantRecycler, 0)).getChildAt(0);
        assertEquals("暂无数据", ((TextView) empty).getText().toString());
        SpUtils.putString(app, "collectPlaceList", "[{\"serialName\":\"书店\",\"serialid\":6}]");
        // Once collectPlaceList holds an entry, that entry becomes row 0, even though wanted8
        // names a different place.
        assertEquals("书店", place(want(false, 8, 0), 0));

        ZimMyWantActivity hers = want(true, 8, 0);
        click(row(hers, R.id.wantRecycler, 0).findViewById(R.id.ll_place));
        // In anchor mode, a tap made before the catalogue has arrived only shows a toast and opens
        // nothing.
        assertEquals("請稍等", ShadowToast.getTextOfLatestToast());
    }

    private ZimNavMyReleaseDynamicDetailActivity dynamic(String photoUrl, String createTime) {
        ZimDynamicListEntity.DataBean d = new ZimDynamicListEntity.DataBean();
        d.setPhotoUrl(photoUrl);
        d.setContent("今天天气不错");
        d.setCreateTime(createTime);
        return open(ZimNavMyReleaseDynamicDetailActivity.class,
                new Intent(app, ZimNavMyReleaseDynamicDetailActivity.class).putExtra("data", d));
    }

    private static String ago(long millis) {
        // The extra second makes the elapsed time just over the amount, so 3 hours gives the
        // 3-hour text; the result is local time to the second.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis - 1000));
    }

    @Test
    public void myDynamicShowsItsMediaAuthorAndTime() {
        SpUtils.putString(app, "userName", "小明");
        SpUtils.putString(app, "age", "25");
        // The comma-separated URL gives two media rows; the .mp4 row shows the video placeholder
        // and opens VideoActivity, and the image row opens PhotoActivity.
        ZimNavMyReleaseDynamicDetailActivity a = dynamic("a.jpg,b.mp4", ago(3 * 3600000L));
        View page = a.getWindow().getDecorView();
        assertEquals(Arrays.asList("小明", "25岁", "今天天气不错", "3小时前"), Arrays.asList(text(page, R.id.tvDynamicName),
                text(page, R.id.tvDynamicAge), text(page, R.id.tvDynamicContent), text(page, R.id.time)));
        assertEquals(R.mipmap.video_play_bg, drawable(row(a, R.id.dynamicRecycler, 1), R.id.iv));
        click(row(a, R.id.dynamicRecycler, 0).findViewById(R.id.iv));
        Intent photo = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName() + "a.jpg", photo.getComponent().getClassName() + photo.getStringExtra("img"));
        click(row(a, R.id.dynamicRecycler, 1).findViewById(R.id.iv));
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName() + "b.mp4", video.getComponent().getClassName() + video.getStringExtra("url"));

        click(a.findViewById(R.id.back));
        // Back starts the dynamic list and sets the re_back and start_back animations for the
        // transition.
        assertEquals(ZimDynamicListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.re_back_translation, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.start_back_translation, shadowOf(a).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void relativeTimeKeepsItsBounds() {
        long min = 60000L, hour = 60 * min, day = 24 * hour;
        // The cases test each boundary: 365 days gives years, 364 days gives 12 months, 30 days
        // gives 1 month, 23 hours gives hours, 30 minutes gives minutes and 29 minutes gives the
        // 刚刚 text.
        Object[][] cases = {{365 * day, "1年前"}, {364 * day, "12月前"}, {30 * day, "1月前"},
                {23 * hour, "23小时前"}, {30 * min, "30分钟前"}, {29 * min, "刚刚"}};
        for (Object[] c : cases) {
            assertEquals(c[1], text(dynamic("a.jpg", ago((Long) c[0])).getWindow().getDecorView(), R.id.time));
        }
        // A createTime that is not a date leaves the time text empty.
        assertEquals("", text(dynamic("a.jpg", "昨天").getWindow().getDecorView(), R.id.time));
    }

    private static int drawable(View row, int id) {
        // The shadow reports which resource id the drawable was created from.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @SuppressWarnings("unchecked")
    private static View bind(BaseQuickAdapter adapter, int position) {
        // The parent takes its context from a real activity, and binding by position skips the
        // RecyclerView entirely.
        FrameLayout parent = new FrameLayout(open(ZimDynamicListActivity.class, null));
        BaseViewHolder holder = (BaseViewHolder) adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void rowAdaptersBindAsTheirCodeSays() {
        // The single item v.mp4,a.jpg starts with a video, so its row shows the video placeholder.
        AnchorPhotoAdapter photos = new AnchorPhotoAdapter(R.layout.item_anchor_photo, Arrays.asList("v.mp4,a.jpg"));
        assertEquals(R.mipmap.video_play_bg, drawable(bind(photos, 0), R.id.iv));

        FamilyMemberAdapter family = new FamilyMemberAdapter(JSON.parseArray("[{\"role\":\"CHIEF\"},{\"role\":\"DEPUTY_CHIEF\"},"
                + "{\"role\":\"MEMBER\",\"nickName\":\"小美\"}]", FamilyDetailBean.DataDTO.FamilyUserDTOsDTO.class));
        // CHIEF and DEPUTY_CHIEF get their own labels, while a MEMBER row hides the role view and
        // still shows the nickname.
        assertEquals("族长", text(bind(family, 0), R.id.tv_role));
        assertEquals("副族长", text(bind(family, 1), R.id.tv_role));
        assertEquals(View.GONE, bind(family, 2).findViewById(R.id.tv_role).getVisibility());
        assertEquals("小美", text(bind(family, 2), R.id.tv_name));

        FamilyRequestAdapter adapter = new FamilyRequestAdapter(JSON.parseArray("[{\"sex\":\"0\"},{\"sex\":\"1\"}]", FamilyRequestBean.DataDTO.class));
        List<String> clicks = new ArrayList<>();
        adapter.setOnItemChildClickListener((x, view, position) -> clicks.add(view.getId() + "@" + position));
        View boy = bind(adapter, 0), other = bind(adapter, 1);
        // Sex 0 shows icon_boy and sex 1 shows icon_pepole.
        assertEquals(R.mipmap.icon_boy, drawable(boy, R.id.img_sex));
        assertEquals(R.mipmap.icon_pepole, drawable(other, R.id.img_sex));
        other.findViewById(R.id.bt_agree).performClick();
        boy.findViewById(R.id.bt_refuse).performClick();
        // Child clicks reach the listener as view id and adapter position, in the order they were
        // made.
        assertEquals(Arrays.asList(R.id.bt_agree + "@1", R.id.bt_refuse + "@0"), clicks);
    }
}
