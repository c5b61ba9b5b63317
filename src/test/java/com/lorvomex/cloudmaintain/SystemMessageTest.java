package com.lorvomex.cloudmaintain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvomex.cloudmaintain.beans.SystemMessageBean;
import com.lorvomex.cloudmaintain.biz.starter.Starter;
import com.lorvomex.cloudmaintain.biz.ui.SystemMessageActivity;
import com.lorvomex.cloudmaintain.biz.ui.SystemMessageDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageTest extends AppTestBase {

    /** The first page holds the ten oldest, the second the two after its last time; a row opens its detail. */
    @Test
    public void pagesByTimeAndOpensDetail() {
        loginAsAdmin();
        Starter.startSystemMessageActivity(app);
        final SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lvContent);
        waitFor(() -> list.getAdapter().getCount() == 10);

        list.setSelection(9); // the list's end comes into view: the next page loads
        waitFor(() -> list.getAdapter().getCount() > 10);
        idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((SystemMessageBean) list.getAdapter().getItem(i)).getTitle());
        }
        assertEquals(12, titles.size());
        assertEquals("System upgrade", titles.get(0));
        assertEquals("Pump inspection", titles.get(9));
        assertEquals("Alarm rules updated", titles.get(10));

        list.setSelection(0); // a pull needs the list at its top; with the end in view the next page follows at once
        activity.autoRefresh(); // a pull to refresh starts again from the first page
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals("System upgrade", ((SystemMessageBean) list.getAdapter().getItem(0)).getTitle());

        list.setSelection(9);
        waitFor(() -> list.getAdapter().getCount() == 12);
        list.performItemClick(null, 11, 11);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        SystemMessageDetailActivity shown = Robolectric.buildActivity(SystemMessageDetailActivity.class, detail).setup().get();
        assertEquals("Password policy", ((TextView) shown.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Password policy: details for all maintenance staff (notice 12).",
                ((TextView) shown.findViewById(R.id.tvMsgContent)).getText().toString());
    }

    /** A failed request is told and leaves the list empty. */
    @Test
    public void failedLoadIsTold() throws Exception {
        loginAsAdmin();
        server.stop();
        Starter.startSystemMessageActivity(app);
        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        String error = activity.getString(R.string.network_error);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) activity.findViewById(R.id.lvContent)).getAdapter().getCount());
    }
}
