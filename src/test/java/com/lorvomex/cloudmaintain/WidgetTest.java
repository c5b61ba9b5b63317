/*
 * Robolectric tests of the app's custom views, each built on an Activity and checked through what
 * it shows, draws, measures or calls back. The header test records clicks into one list, so the
 * order of the list proves which control reached which listener. The timer test drives the
 * countdown by advancing Robolectric's main looper clock instead of waiting. The list and grid
 * test relies on the measured helper, which forces 50 px rows and measures under an unbounded
 * height as a scrolling parent would. The circle test reads the draw calls recorded by
 * Robolectric's shadow canvas rather than pixels.
 */
package com.lorvomex.cloudmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvomex.cloudmaintain.base.widget.CircleBgView;
import com.lorvomex.cloudmaintain.base.widget.RListView;
import com.lorvomex.cloudmaintain.base.widget.RScrollView;
import com.lorvomex.cloudmaintain.base.widget.SHeader;
import com.seltefen.base.ui.widget.timer.SecondKillTimerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** The app's own widgets. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * JUnit 4 makes a new instance for each test method, so each test gets its own activity,
     * already taken through its lifecycle by setup(); the header test finishing it does not affect
     * the others.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void headerShowsWhatItIsGivenAndPassesClicksOn() {
        SHeader header = new SHeader(activity);
        activity.setContentView(header);
        List<String> clicks = new ArrayList<>();
        header.setTitle("Alarms");
        header.setBackButton(R.drawable.icon_back, v -> clicks.add("back"));
        header.setRightMenu(R.drawable.icon_phone_24dp, v -> clicks.add("phone"));
        // An icon id of -1 with a text is expected to put that text on btn_right, which is checked
        // and clicked below.
        header.setRightMenu(-1, "Submit", v -> clicks.add("submit"));
        header.setTextOnRightMenu("Edit", v -> clicks.add("edit"));

        TextView title = header.findViewById(R.id.tv_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Alarms", title.getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.ivBack).getVisibility());
        assertEquals("Submit", ((TextView) header.findViewById(R.id.btn_right)).getText().toString());
        assertEquals("Edit", ((TextView) header.findViewById(R.id.tvRightMenuOnBg)).getText().toString());
        // The clicks follow the order of the expected list, so one equality check proves both that
        // each listener fired and that each control reached its own listener.
        header.findViewById(R.id.rlBack).performClick();
        header.getRightMenu().performClick();
        header.findViewById(R.id.btn_right).performClick();
        header.findViewById(R.id.rlRightMenu).performClick();
        assertEquals(Arrays.asList("back", "phone", "submit", "edit"), clicks);

        // the second menu gets its own icon and leaves the first one's alone
        header.setRightMenuSecond(R.drawable.icon_back, true, null);
        // shadowOf on a drawable gives the resource id it was loaded from, which shows that the
        // first menu still holds the phone icon.
        assertEquals(R.drawable.icon_phone_24dp,
                shadowOf(((ImageView) header.getRightMenu()).getDrawable()).getCreatedFromResId());
        CheckBox second = header.findViewById(R.id.ivRightMenuSecond);
        assertEquals(R.drawable.icon_back, shadowOf(second.getButtonDrawable()).getCreatedFromResId());

        // An empty text with no listener is expected to hide the whole right-menu area, not just
        // blank the text.
        header.setTextOnRightMenu("", null);
        assertEquals(View.GONE, header.findViewById(R.id.rlRightMenu).getVisibility());
        // Without a listener of its own the back area closes the screen.
        SHeader plain = new SHeader(activity);
        plain.findViewById(R.id.rlBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timerCountsDown() {
        SecondKillTimerView timer = new SecondKillTimerView(activity);
        // Before any buildTimer, start() is expected to leave the text empty rather than fail.
        timer.start();
        TextView text = timer.findViewById(com.seltefen.base.R.id.tvTimer);
        assertEquals("", text.getText().toString());
        timer.buildTimer(10000, "ss").start();
        // Runs only what is already due, the first tick, which shows 10 of the 10000 ms.
        ShadowLooper.idleMainLooper();
        assertEquals("10", text.getText().toString());
        // Advances the looper clock by three seconds and runs the ticks due in between, so 10 s
        // left becomes 7 s, shown as 07.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("07", text.getText().toString());
        // to an end time: the time left until then (half a second spare for the clock)
        timer.buildTimer(new Date(System.currentTimeMillis() + 65500), "mm:ss").start();
        ShadowLooper.idleMainLooper();
        // 65500 ms holds 65 whole seconds, which mm:ss shows as 01:05.
        assertEquals("01:05", text.getText().toString());

        // the time left is shown as a span in any zone, and stops while the view is off screen
        // (half a second spare for the frames)
        TimeZone zone = TimeZone.getDefault();
        // With the zone at GMT+05:30, formatting 10 s as a time of day would give 05:30:10, so the
        // expected 00:00:10 proves that a span is shown.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        try {
            LinearLayout parent = new LinearLayout(activity);
            activity.setContentView(parent);
            parent.addView(timer);
            timer.buildTimer(10500, "HH:mm:ss").start();
            ShadowLooper.idleMainLooper();
            assertEquals("00:00:10", text.getText().toString());
            parent.removeView(timer);
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            // After three seconds detached the text still reads 00:00:10.
            assertEquals("00:00:10", text.getText().toString());
            parent.addView(timer);
            ShadowLooper.idleMainLooper();
            // After reattaching, the text jumps to the time actually left, 10.5 − 3 = 7.5 s, shown
            // as 00:00:07, so only the display paused and not the countdown.
            assertEquals("00:00:07", text.getText().toString());
        } finally {
            // The default zone is shared by the whole JVM, so it is restored here even when an
            // assertion fails, and the later tests are not affected.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void scrollViewReportsScrolls() {
        RScrollView scroll = new RScrollView(activity);
        LinearLayout content = new LinearLayout(activity);
        // 2000 px of content in a 200 px tall view leaves room to scroll down to 30.
        content.setMinimumHeight(2000);
        scroll.addView(content);
        layout(scroll, 200);
        int[] seen = new int[2];
        scroll.setOnScrollListener((l, t, oldL, oldT) -> {
            seen[0] = t;
            seen[1] = oldT;
        });
        // The listener must run during scrollTo itself, with new top 30 and old top 0; if it only
        // fired on a later frame, seen would still hold zeros.
        scroll.scrollTo(0, 30);
        assertEquals(30, seen[0]);
        assertEquals(0, seen[1]);
    }

    @Test
    public void fullHeightListAndGridsMeasureEveryRow() {
        assertEquals(20 * 50, measured(new RListView(activity), 20));
        // A stock ListView under an unbounded height measures only its first row, so it stays
        // below 1000, which shows that the first check is not trivial.
        assertTrue(measured(new ListView(activity), 20) < 20 * 50);
        for (GridView grid : new GridView[]{new com.lorvomex.cloudmaintain.base.widget.RGridView(activity),
                new com.lorvomex.cloudmaintain.widgets.RGridView(activity)}) {
            grid.setNumColumns(2);
            // Ten items in two columns make five rows, so 5 × 50 = 250 px.
            assertEquals(5 * 50, measured(grid, 10));
        }
    }

    @Test
    public void circleIsDrawnInAFreshColourEachTime() {
        CircleBgView view = new CircleBgView(activity);
        Canvas canvas = new Canvas(Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        view.draw(canvas);
        Paint first = shadowOf(canvas).getDrawnCircle(0).paint;
        Paint second = shadowOf(canvas).getDrawnCircle(1).paint;
        // The view is never measured or laid out, so its width and height are still 0 and the
        // radius of 20 cannot be taken from them.
        assertEquals(20f, shadowOf(canvas).getDrawnCircle(0).radius, 0f);
        assertEquals(Paint.Style.STROKE, first.getStyle());
        // Shifting right by 24 without sign leaves the alpha byte, and 0xFF is fully opaque.
        assertEquals(0xFF, first.getColor() >>> 24);
        assertNotEquals(first.getColor(), second.getColor());
    }

    /** Height of the list measured as a scrolling parent measures it: rows of 50 px, no dividers. */
    private int measured(AbsListView list, int rows) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            items.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 50));
                // simple_list_item_1 sets a minimum height from the theme, which would outgrow 50
                // px, so it is cleared to keep each row exactly 50.
                row.setMinimumHeight(0);
                return row;
            }
        });
        // GridView has no divider; without zeroing the ListView's, 19 dividers would be added to
        // the 1000 px.
        if (list instanceof ListView) {
            ((ListView) list).setDividerHeight(0);
        }
        list.setPadding(0, 0, 0, 0);
        // An exact 400 px width with an unspecified height, the height spec a ScrollView gives its
        // child.
        list.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return list.getMeasuredHeight();
    }

    /**
     * Measures at exactly 200 px wide and the given height, then lays out at the origin, so the
     * view has a real size before a test scrolls it.
     */
    private static void layout(View view, int height) {
        view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, height);
    }
}
