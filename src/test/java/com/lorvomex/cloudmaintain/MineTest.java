/*
 * Tests of MineActivity and the three screens its rows open: feedback, buying care and the phone
 * setting. openFromMine taps a row, checks which activity the intent asked for and builds that
 * activity from the same intent. Each form is sent with its btn_right button. The results are
 * checked through toasts and through what the stub server kept under "feedback" and "service".
 */
package com.lorvomex.cloudmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.lorvomex.cloudmaintain.beans.User;
import com.lorvomex.cloudmaintain.biz.ui.BuyCareActivity;
import com.lorvomex.cloudmaintain.biz.ui.FeedBackActivity;
import com.lorvomex.cloudmaintain.biz.ui.MineActivity;
import com.lorvomex.cloudmaintain.biz.ui.PhoneSettingActivity;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The mine screen and the screens it opens. */
public class MineTest extends AppTestBase {

    /** Opens the mine screen, taps a row and starts the screen it asked for. */
    private <T extends Activity> T openFromMine(int row, Class<T> screen) {
        // A fresh MineActivity is built each time, so each row is tapped on its own screen.
        MineActivity mine = Robolectric.setupActivity(MineActivity.class);
        mine.findViewById(row).performClick();
        idle();
        Intent intent = nextStarted(mine);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the captured intent passes any extras the row set.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void submit(Activity activity) {
        activity.findViewById(R.id.btn_right).performClick();
        idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void mineEntriesOpenTheirScreens() {
        loginAsAdmin();
        openFromMine(R.id.llFeedBack, FeedBackActivity.class);
        openFromMine(R.id.llBuyCare, BuyCareActivity.class);
        openFromMine(R.id.llPhoneSetting, PhoneSettingActivity.class);
    }

    @Test
    public void feedbackNeedsTextThenReachesServer() {
        loginAsAdmin();
        FeedBackActivity feedBack = openFromMine(R.id.llFeedBack, FeedBackActivity.class);
        submit(feedBack);
        // Empty content is refused before any request is made.
        assertEquals(feedBack.getString(R.string.please_input_feed_back_content), toast());

        ((EditText) feedBack.findViewById(R.id.etContent)).setText("Pump 3 is noisy");
        submit(feedBack);
        waitFor(() -> feedBack.getString(R.string.submit_success_str).equals(toast()));
        // Exactly one feedback reached the server, carrying the text and the logged-in admin's id,
        // 11.
        assertEquals(1, server.kept("feedback").size());
        assertEquals("Pump 3 is noisy", server.kept("feedback").get(0).get("content"));
        assertEquals("11", server.kept("feedback").get(0).get("userId"));
    }

    @Test
    public void needServiceNeedsPhoneAndPeriodThenReachesServer() {
        loginAsAdmin();
        BuyCareActivity buyCare = openFromMine(R.id.llBuyCare, BuyCareActivity.class);
        submit(buyCare);
        assertEquals(buyCare.getString(R.string.input_phone_num_tip), toast());

        ((EditText) buyCare.findViewById(R.id.etPhone)).setText("13800138000");
        // A phone number alone is not enough when no period is chosen.
        submit(buyCare);
        // entry 0 ("Please choose") is no choice
        assertEquals(buyCare.getString(R.string.choose_care_time_tip), toast());
        // Neither refusal reached the server.
        assertTrue(server.kept("service").isEmpty());

        ((Spinner) buyCare.findViewById(R.id.spTime)).setSelection(2);
        idle();
        submit(buyCare);
        waitFor(buyCare::isFinishing);
        assertEquals(buyCare.getString(R.string.buy_success), toast());
        Map<String, String> kept = server.kept("service").get(0);
        assertEquals("13800138000", kept.get("phone"));
        // The period sent is the text of careTime entry 2, not its index.
        assertEquals(buyCare.getResources().getStringArray(R.array.careTime)[2], kept.get("period"));
        // The service request names the logged-in user, admin.
        assertEquals("admin", kept.get("userName"));
    }

    @Test
    public void refusedRequestsAreToldAndKeepTheForm() {
        User stranger = new User();
        stranger.setUserId("99");
        stranger.setUserName("stranger");
        // The server refuses user 99 with the message "unknown user", and the app shows that
        // message as a toast.
        UserUtils.updateUser(app, stranger);

        FeedBackActivity feedBack = openFromMine(R.id.llFeedBack, FeedBackActivity.class);
        ((EditText) feedBack.findViewById(R.id.etContent)).setText("Pump 3 is noisy");
        submit(feedBack);
        waitFor(() -> "unknown user".equals(toast()));

        BuyCareActivity buyCare = openFromMine(R.id.llBuyCare, BuyCareActivity.class);
        ((EditText) buyCare.findViewById(R.id.etPhone)).setText("13800138000");
        ((Spinner) buyCare.findViewById(R.id.spTime)).setSelection(1);
        idle();
        // Clears the toasts so that the earlier feedback refusal cannot satisfy the next wait.
        ShadowToast.reset();
        submit(buyCare);
        waitFor(() -> "unknown user".equals(toast()));
        // A refused purchase leaves the form open.
        assertFalse(buyCare.isFinishing());
        // The refused requests left nothing on the server.
        assertTrue(server.kept("feedback").isEmpty() && server.kept("service").isEmpty());
    }

    @Test
    public void phoneSettingNeedsNumberAndShowsTheStoredOneNextTime() {
        // No login is done first; the phone setting is not sent to the server in this test.
        PhoneSettingActivity setting = openFromMine(R.id.llPhoneSetting, PhoneSettingActivity.class);
        submit(setting);
        assertEquals(setting.getString(R.string.input_phone_num), toast());
        assertFalse(setting.isFinishing());

        ((EditText) setting.findViewById(R.id.etPhone)).setText("0755-1234567");
        submit(setting);
        assertEquals(setting.getString(R.string.set_success), toast());
        // A valid number is accepted with a toast, and the screen closes.
        assertTrue(setting.isFinishing());

        PhoneSettingActivity again = openFromMine(R.id.llPhoneSetting, PhoneSettingActivity.class);
        // The number set before is shown in the field when the screen opens again.
        assertEquals("0755-1234567", ((EditText) again.findViewById(R.id.etPhone)).getText().toString());
    }
}
