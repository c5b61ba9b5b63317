package com.lorvomex.cloudmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorvomex.cloudmaintain.constants.EventTag;
import com.lorvomex.cloudmaintain.test.ImageViewListActivity;
import com.lorvomex.cloudmaintain.widgets.PreviewActivity;
import com.lorvomex.cloudmaintain.widgets.TipDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 24 (image preview) and 25 (image list screens). */
public class PreviewTest extends AppTestBase {

    /** Receives what PreviewActivity posts for deletion. */
    public static class DeleteListener {
        final List<Integer> deleted = new ArrayList<>();

        @Subscriber(tag = EventTag.IMG_DELETE)
        public void onDelete(int position) {
            deleted.add(position);
        }
    }

    @Test
    public void previewPagesFromPositionAndDeletesTheShownPageAfterConfirm() {
        ArrayList<String> paths = new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"));
        PreviewActivity.startPreviewActivity(app, 1, paths, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) ((ViewGroup) preview.findViewById(R.id.container)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        DeleteListener listener = new DeleteListener();
        EventBus.getDefault().register(listener);
        pager.setCurrentItem(2);
        idle();
        preview.findViewById(R.id.submit).performClick();
        idle();
        TipDialogFragment tip = (TipDialogFragment) preview.getSupportFragmentManager()
                .findFragmentByTag(TipDialogFragment.class.getSimpleName());
        AlertDialog dialog = (AlertDialog) tip.getDialog();
        assertEquals(preview.getString(R.string.sure_delete), shadowOf(dialog).getMessage().toString());
        assertTrue("asks before deleting", listener.deleted.isEmpty());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList(2), listener.deleted);
        assertTrue(preview.isFinishing());
        EventBus.getDefault().unregister(listener);
    }

    @Test
    public void loadingOpensTheImageList() {
        LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
        loading.findViewById(R.id.btnImage).performClick();
        Intent intent = nextStarted(loading);
        assertEquals(ImageViewListActivity.class.getName(), intent.getComponent().getClassName());

        ImageViewListActivity list = Robolectric.buildActivity(ImageViewListActivity.class, intent).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lvContent);
        waitFor(() -> rows.getAdapter().getCount() == 10);
        assertTrue(rows.getAdapter().getView(0, null, rows) instanceof ImageView);
    }
}
