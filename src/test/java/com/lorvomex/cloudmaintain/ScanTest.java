/*
 * Tests of the QR scanner. Frames are passed straight to decodeFrame instead of coming from the
 * camera. A decoded tag opens a confirmation dialog, and confirming it uploads the tag with the
 * current user id. An empty frame shows a toast, and a refused upload offers a retry. The qrCode
 * helper draws real QR codes with zxing.
 */
package com.lorvomex.cloudmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorvomex.cloudmaintain.beans.User;
import com.lorvomex.cloudmaintain.biz.starter.Starter;
import com.lorvomex.cloudmaintain.biz.ui.MyCaptureActivity;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ScanTest extends AppTestBase {

    /** A decoded tag is shown for confirmation, then uploaded; success is told and the screen closes. */
    @Test
    public void confirmedTagIsUploaded() throws Exception {
        loginAsAdmin();
        MyCaptureActivity activity = open();
        // decodeFrame returns true whether or not the frame holds a code; the second test gets
        // true for a blank frame as well.
        assertTrue(activity.decodeFrame(qrCode("TAG-0042")));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("TAG-0042", ((TextView) confirm.findViewById(R.id.scan_result)).getText().toString());

        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.isFinishing());
        Map<String, String> tag = server.kept("tag").get(0);
        // The upload carries the user id as "u" and the tag as "m".
        assertEquals("11", tag.get("u"));
        assertEquals("TAG-0042", tag.get("m"));
        assertEquals(activity.getString(R.string.scan_upload_success), ShadowToast.getTextOfLatestToast());
    }

    /** An empty decode is told and scanning goes on; a refused upload offers a retry that sends the tag again. */
    @Test
    public void emptyDecodeScansAgainAndRefusedUploadOffersRetry() throws Exception {
        User unknown = new User();
        unknown.setUserId("99");
        // User 99 has no name, and the server refuses its upload.
        UserUtils.updateUser(app, unknown);
        MyCaptureActivity activity = open();
        assertTrue(activity.decodeFrame(Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)));
        assertEquals(activity.getString(R.string.scan_failed), ShadowToast.getTextOfLatestToast());
        // A failed decode opens no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        assertTrue(activity.decodeFrame(qrCode("TAG-0042")));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String refused = activity.getString(R.string.upload_failure_tips);
        // The refusal is shown as a dialog message, not as a toast.
        waitFor(() -> refused.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertTrue(server.kept("tag").isEmpty());

        // Logging in as admin before the retry lets the same tag be accepted; the retry button of
        // the refusal dialog sends it again.
        loginAsAdmin();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.kept("tag").size() == 1);
        assertEquals("TAG-0042", server.kept("tag").get(0).get("m"));
    }

    protected MyCaptureActivity open() {
        Starter.startScannerActivity(app);
        // Builds the scanner from the intent that Starter.startScannerActivity queued on the
        // application.
        return Robolectric.buildActivity(MyCaptureActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** A camera frame holding a QR code of the text, drawn by zxing's QRCodeWriter. */
    protected static Bitmap qrCode(String text) throws Exception {
        // zxing encodes the text into a 160 by 160 module matrix, the same size as the frame.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
        Bitmap frame = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 160; x++) {
                // Each set module becomes a black pixel and each unset one a white pixel.
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return frame;
    }
}
