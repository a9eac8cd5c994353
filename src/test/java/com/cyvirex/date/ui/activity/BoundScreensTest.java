/*
 * Robolectric tests that open screens with the ListScreensTest helpers, drive taps, dialogs and
 * activity results, and check the outcome. Each test ends in boundThenCleared, which reads private
 * fields by reflection to prove the view binder filled them and that a new binding's unbind nulls
 * them again. Screens that load data or images are polled with Backend.await until the
 * asynchronous answer has been applied.
 */
package com.cyvirex.date.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cyvirex.date.*;
import com.cyvirex.date.ui.activity.register.*;
import com.cyvirex.date.ui.entity.ZimDynamicListEntity;
import com.cyvirex.date.utils.SpUtils;
import com.cyvirex.date.widget.ZimWheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.*;
import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;
import java.util.List;

import butterknife.ButterKnife;

import static com.cyvirex.date.ui.activity.ListScreensTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoundScreensTest {
    /**
     * Searches from the runtime class up the superclass chain and returns the first field with
     * that name, so a subclass field hides an equal name declared higher up.
     */
    private static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // declared higher up
            }
        }
    }

    /** The binder set these fields; a new binding's unbind clears them. */
    private static void boundThenCleared(Activity a, String... fields) throws Exception {
        // The field name is passed as the assertion message, so a failure names the field that was
        // not bound or not cleared.
        for (String f : fields) assertNotNull(f, field(a, f));
        ButterKnife.bind(a).unbind();
        for (String f : fields) assertNull(f, field(a, f));
    }

    @Test
    public void registerScreenSelectsSexOpensTermsAndTakesPicks() throws Exception {
        ZimBoyRegisterActivity a = open(ZimBoyRegisterActivity.class, null);
        // The age wheel field must hold the custom wheel type, not just any View.
        assertTrue(field(a, "age_wv") instanceof ZimWheelView);
        // Tapping a sex row selects both its text and its icon and clears the other row, as the
        // next asserts check both ways.
        click(a.findViewById(R.id.ll_women));
        assertTrue(a.findViewById(R.id.tv_women).isSelected() && a.findViewById(R.id.iv_women).isSelected());
        assertFalse(a.findViewById(R.id.tv_man).isSelected() || a.findViewById(R.id.iv_man).isSelected());
        click(a.findViewById(R.id.ll_man));
        assertTrue(a.findViewById(R.id.tv_man).isSelected() && !a.findViewById(R.id.tv_women).isSelected());
        click(a.findViewById(R.id.privacy));
        // getNextStartedActivity removes the intent it returns, so each check sees only the intent
        // from the tap just before it: no, yes, then kefu.
        assertEquals("no", shadowOf(a).getNextStartedActivity().getStringExtra("isProtocol"));
        click(a.findViewById(R.id.protocol));
        assertEquals("yes", shadowOf(a).getNextStartedActivity().getStringExtra("isProtocol"));

        click(a.findViewById(R.id.msg_contact));
        assertEquals("kefu", shadowOf(a).getNextStartedActivity().getStringExtra("isProtocol"));
        click(a.findViewById(R.id.photo));
        // The picker's result is answered with a file Uri for an icon in the sources; the image
        // loads asynchronously, so the test waits for a drawable.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(new File("src/main/res/mipmap/icon_boy.png").getAbsoluteFile())));
        Backend.await(() -> ((ImageView) a.findViewById(R.id.photo)).getDrawable() != null);

        // The first ok tap with terms not yet accepted opens the agreement dialog, and its
        // positive button selects the terms row.
        click(a.findViewById(R.id.ok));
        DialogFragment agree = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("");
        click(((AlertDialog) agree.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(a.findViewById(R.id.ll_terms).isSelected());
        click(a.findViewById(R.id.ok));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        List<String> names = Arrays.asList(a.getResources().getStringArray(R.array.nick_names));
        // Two random-name taps check that each pick comes from the nick_names array.
        for (int i = 0; i < 2; i++) {
            click(a.findViewById(R.id.random_name));
            assertTrue(names.contains(text(a.getWindow().getDecorView(), R.id.nickName)));
        }
        click(a.findViewById(R.id.ok));
        assertEquals("请选择生日", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.tv_birthday));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 8 shows as September: 1999, 8, 9 becomes
        // 1999-09-09.
        picker.updateDate(1999, 8, 9);
        click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
        assertEquals("1999-09-09", text(a.getWindow().getDecorView(), R.id.tv_birthday));
        click(a.findViewById(R.id.random_birday));
        LocalDate birthday = LocalDate.parse(text(a.getWindow().getDecorView(), R.id.tv_birthday));
        // The random birthday must be at least 18 whole years before today.
        assertTrue(Period.between(birthday, LocalDate.now()).getYears() >= 18);
        click(a.findViewById(R.id.register_back));
        assertTrue(a.isFinishing());
        boundThenCleared(a, "photo", "nickName", "boyTv", "ll_terms", "age_wv", "mTextLogIn", "tvBirthday",
                "ll_man", "ll_women", "tv_man", "tv_women", "iv_man", "iv_woman");
    }

    @Test
    public void phoneRegisterMapSearchAndTrialScreensOpenBound() throws Exception {
        ZimLoginSelectActivity landing = open(ZimLoginSelectActivity.class, null);
        ((CheckBox) landing.findViewById(R.id.login_select)).setChecked(true);
        click(landing.findViewById(R.id.iv_phone));
        boundThenCleared(open(RegisterInputPhoneActivity.class, shadowOf(landing).getNextStartedActivity()),
                "mTextTitle", "mEditPhone", "mEditVerify", "mImgDelete", "mTextSend", "mTextSuccess", "editInvited", "msg_contact");
        // A null intent lets Robolectric use the default launch intent.
        boundThenCleared(open(ZimMapSearchActivity.class, null), "ivLeft", "tvSure", "searchRecycler", "poiRecycler", "edtSearch");
        boundThenCleared(open(TiyanActivity3.class, null), "back", "mWaveView", "img_head", "img_load_gif", "rl_allpage", "tv_tips", "tvBottomTips");
    }

    @Test
    public void imagePreviewShowsTheImageTappedInMyDynamic() throws Exception {
        // The icon is copied to a temporary file so the photo URL is a real path the preview can
        // load.
        File png = File.createTempFile("photo", ".png");
        Files.copy(Paths.get("src/main/res/mipmap/icon_boy.png"), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ZimDynamicListEntity.DataBean d = new ZimDynamicListEntity.DataBean();
        d.setPhotoUrl(png.getPath());
        ZimNavMyReleaseDynamicDetailActivity detail = open(ZimNavMyReleaseDynamicDetailActivity.class,
                new Intent().setClassName("com.cyvirex.date", ZimNavMyReleaseDynamicDetailActivity.class.getName()).putExtra("data", d));
        click(row(detail, R.id.dynamicRecycler, 0).findViewById(R.id.iv));
        // The preview opens with the intent the tapped image started, so the image path travels
        // only through its extras.
        PhotoActivity a = open(PhotoActivity.class, shadowOf(detail).getNextStartedActivity());
        ImageView shown = a.findViewById(R.id.image_view);
        Backend.await(() -> shown.getDrawable() != null);
        boundThenCleared(a, "imageView");
    }

    @Test
    public void myFollowsIsTheFollowsList() throws Exception {
        // A fresh server and a signed-in user are set before the screen opens, so its first
        // request uses both.
        backend.BackendServer b = Backend.start();
        SpUtils.putString(com.cyvirex.date.ui.app.ZimChatApplication.getInstance(), "userid", "1000123");
        ZimMyCareActivity a = open(ZimMyCareActivity.class, null);
        assertEquals("关注列表", text(a.getWindow().getDecorView(), R.id.title));
        // The expected row count comes from the backend's follow list for this user, not a fixed
        // number.
        Backend.await(() -> count(a, R.id.rv_list) == b.followees("1000123").size());
        boundThenCleared(a, "recyclerView", "mTitle");
        // Binding again after the unbind restores the fields and listeners, so the back tap below
        // works.
        ButterKnife.bind(a);
        click(a.findViewById(R.id.back));
        assertTrue(a.isFinishing());
    }
}
