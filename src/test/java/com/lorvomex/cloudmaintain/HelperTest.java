/*
 * Robolectric tests of the helper utilities: Glide image loading and upload addresses, the date
 * formatters, splitting a login reply, search history, the stored station and the stored server
 * address. They run on the plain Robolectric runner with the application as context, borrowing the
 * static waitFor of AppTestBase and the reply helper of ManagementTest.
 */
package com.lorvomex.cloudmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.lorvomex.cloudmaintain.beans.StationAlarmInfoBean;
import com.lorvomex.cloudmaintain.biz.utils.NodeUtils;
import com.lorvomex.cloudmaintain.biz.utils.ResultUtils;
import com.lorvomex.cloudmaintain.biz.utils.SearchHistoryUtils;
import com.lorvomex.cloudmaintain.biz.utils.SharedPreferenceUtils;
import com.seltefen.base.utils.DateTimeUtils;
import com.yongchun.library.utils.GlideUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import javax.imageio.ImageIO;

/** Image loading, dates, login reply parsing and the stored settings. */
@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    /**
     * Every helper stores and reads through this application context, so values written in one
     * step are read back in the next.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void glideLoadsLocalFilesAndAddresses() throws Exception {
        GlideUtils glide = GlideUtils.getInstance();
        // A path starting with a slash is placed under the server's Uploads base; absolute http
        // and https addresses come back as given, on that base or not.
        assertEquals("http://203.0.113.10/Uploads/a.jpg", glide.urlOperate("/a.jpg"));
        assertEquals("http://203.0.113.10/Uploads/a.jpg", glide.urlOperate("http://203.0.113.10/Uploads/a.jpg"));
        assertEquals("http://127.0.0.1/b.jpg", glide.urlOperate("http://127.0.0.1/b.jpg"));
        assertEquals("https://127.0.0.1/b.jpg", glide.urlOperate("https://127.0.0.1/b.jpg"));

        // An 8x8 RGB image is encoded to PNG in memory and written to a temp file, so one set of
        // bytes serves both the local and the remote load.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        File file = File.createTempFile("photo", ".png");
        Files.write(file.toPath(), png.toByteArray());

        ImageView local = imageView();
        glide.loadLocalHeader(context, local, file.getPath());
        ImageView remote = imageView();
        // The string from ManagementTest.reply with "b.png" added is the address the remote image
        // is loaded from.
        glide.loadImage(context, remote, ManagementTest.reply(png.toByteArray(), "image/png") + "b.png");
        // Both loads finish asynchronously; the wait ends when each view holds a
        // GlideBitmapDrawable.
        AppTestBase.waitFor(() -> local.getDrawable() instanceof GlideBitmapDrawable
                && remote.getDrawable() instanceof GlideBitmapDrawable);
    }

    @Test
    public void helpersParseAndKeepValues() {
        DateTimeUtils dates = DateTimeUtils.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // longToDateString takes seconds and millionToDateString milliseconds: 1500 becomes
        // 1,500,000 ms in the first and 1500 ms in the second, both formatted in the default time
        // zone.
        assertEquals(format.format(new Date(1500000L)), dates.longToDateString(1500, "yyyy-MM-dd HH:mm:ss"));
        assertEquals(format.format(new Date(1500L)), dates.millionToDateString(1500, "yyyy-MM-dd HH:mm:ss"));
        // "bb" is not a valid SimpleDateFormat pattern, and the formatter then returns an empty
        // string.
        assertEquals("", dates.millionToDateString(1500, "bb"));

        // The reply is split on "|": "11|admin" gives two parts and "0" one, while "|||" comes
        // back whole as a single item.
        assertEquals(Arrays.asList("11", "admin"), ResultUtils.getResultData("11|admin"));
        assertEquals(Collections.singletonList("0"), ResultUtils.getResultData("0"));
        assertEquals(Collections.singletonList("|||"), ResultUtils.getResultData("|||"));

        // History starts empty and keeps entries in the order they were added.
        assertTrue(SearchHistoryUtils.getSearchHistory(context).isEmpty());
        SearchHistoryUtils.addSearchHistory(context, "pump");
        SearchHistoryUtils.addSearchHistory(context, "meter");
        assertEquals(Arrays.asList("pump", "meter"), SearchHistoryUtils.getSearchHistory(context));

        // Before any station is stored the node id is null; updateNodeInfo then keeps both the id
        // and the name.
        assertNull(NodeUtils.getNodeInfo(context).getNodeId());
        StationAlarmInfoBean.ChildNodeBean station = new StationAlarmInfoBean.ChildNodeBean();
        station.setNodeId("101");
        station.setNodeName("North Station");
        NodeUtils.updateNodeInfo(context, station);
        assertEquals("101", NodeUtils.getNodeId(context));
        assertEquals("North Station", NodeUtils.getNodeInfo(context).getNodeName());

        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance();
        // A slash is appended when missing, and an address already ending in one is kept as is.
        prefs.storeServerAddress(context, "http://127.0.0.1:8090");
        assertEquals("http://127.0.0.1:8090/", prefs.getServerAddress(context));
        prefs.storeServerAddress(context, "http://127.0.0.1:8091/");
        assertEquals("http://127.0.0.1:8091/", prefs.getServerAddress(context));
        // the server's host part: a path segment is cut, an address without one stays whole
        prefs.storeServerAddress(context, "http://127.0.0.1:8090/oam/");
        assertEquals("http://127.0.0.1:8090", prefs.getServerIp(context));
        prefs.storeServerAddress(context, "http://127.0.0.1:8090/");
        assertEquals("http://127.0.0.1:8090", prefs.getServerIp(context));
        prefs.storeServerAddress(context, "127.0.0.1:8090");
        // With no scheme and no slash there is no path part to cut, so the address stays whole.
        assertEquals("127.0.0.1:8090", prefs.getServerIp(context));
    }

    /**
     * Fixed 40x40 layout params give Glide a target size without a layout pass.
     */
    private ImageView imageView() {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
        return view;
    }
}
