/*
 * Robolectric tests of LoadingActivity. One test follows the image button into
 * ImageViewListActivity and drives that list's AsyncTask by hand. The other checks what the result
 * view shows in four cases: the sample reply at start, a posted user, a refused post and a stopped
 * server. Both tests rely on the inherited app, server, open, nextStarted and waitFor helpers.
 */
package com.lorvomex.cloudmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvomex.cloudmaintain.beans.User;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;
import com.lorvomex.cloudmaintain.test.ImageViewListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The network sample screen and the image list it opens. */
public class LoadingTest extends AppTestBase {

    /** The list's background work runs on its own thread; the rows change only when the main thread takes its result. */
    @Test
    public void loadingOpensTheImageList() throws Exception {
        LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
        loading.findViewById(R.id.btnImage).performClick();
        Intent intent = nextStarted(loading);
        assertEquals(ImageViewListActivity.class.getName(), intent.getComponent().getClassName());

        final Runnable[] background = new Runnable[1];
        // The executor is replaced so that the task's background runnable is only captured and not
        // run, which lets the test run it on a thread it controls.
        ShadowPausedAsyncTask.overrideExecutor(r -> background[0] = r);
        ImageViewListActivity list = Robolectric.buildActivity(ImageViewListActivity.class, intent).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lvContent);
        // A real thread finishes the background work, and join waits for it; the result is still
        // only posted to the main thread, not yet delivered.
        Thread worker = new Thread(background[0]);
        worker.start();
        worker.join();
        // Right after the join, the ListView's cached count still matches its adapter, so the
        // worker thread did not change the rows behind the list's back.
        assertEquals(rows.getCount(), rows.getAdapter().getCount());
        // The wait lets the main thread deliver the posted result, which fills the adapter with
        // ten items.
        waitFor(() -> rows.getAdapter().getCount() == 10);
        assertEquals(10, rows.getCount());
        assertTrue(rows.getAdapter().getView(0, null, rows) instanceof ImageView);
    }

    /** The sample reply shows at start; Submit posts the user and shows the server's record of it; a refusal and a dead server are told. */
    @Test
    public void sampleAndPostedUserAreShown() throws Exception {
        User user = new User();
        user.setUserId("12");
        user.setUserName("someone");
        // Stores user 12 as the current user, so that Submit posts that id.
        UserUtils.updateUser(app, user);
        LoadingActivity loading = open(LoadingActivity.class, null).get();
        TextView result = loading.findViewById(R.id.tvResult);
        waitFor(() -> "{\"code\":200,\"message\":\"ok\",\"data\":{\"userId\":\"11\",\"userName\":\"admin\"}}"
                .equals(result.getText().toString()));

        loading.findViewById(R.id.btnPostObj).performClick();
        // The server's record names user 12 "operator", not the local "someone", which shows that
        // the text comes from the server's reply and not from the local object.
        waitFor(() -> "{\"userId\":\"12\",\"userName\":\"operator\"}".equals(result.getText().toString()));

        // The server refuses id 99, and the screen shows that refusal as load_error.
        user.setUserId("99");
        UserUtils.updateUser(app, user);
        loading.findViewById(R.id.btnPostObj).performClick();
        waitFor(() -> loading.getString(R.string.load_error).equals(result.getText().toString()));

        // With the server stopped the request fails at the network, which is reported with a
        // different message, network_error.
        server.stop();
        loading.findViewById(R.id.btnPostObj).performClick();
        waitFor(() -> loading.getString(R.string.network_error).equals(result.getText().toString()));
    }
}
