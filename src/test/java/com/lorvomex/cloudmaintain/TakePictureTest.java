package com.lorvomex.cloudmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorvomex.cloudmaintain.biz.starter.Starter;
import com.lorvomex.cloudmaintain.biz.ui.TakePictureActivity;
import com.yongchun.library.view.ImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import stubserver.StubServer;

public class TakePictureTest extends AppTestBase {
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /** Job 15: a picked photo is compressed and shown, and its upload reaches the server with title and content. */
    @Test
    public void pickedPhotoIsShownAndUploaded() throws Exception {
        TakePictureActivity activity = open(true);
        ((EditText) activity.findViewById(R.id.etTitle)).setText("Pump room");
        ((EditText) activity.findViewById(R.id.etContent)).setText("Leak at valve 3");
        pickPhoto(activity);

        upload(activity);
        waitFor(() -> server.kept("photo").size() == 1);
        Map<String, String> photo = server.kept("photo").get(0);
        assertEquals("11", photo.get("u"));
        assertEquals("Pump room", photo.get("title"));
        assertEquals("Leak at valve 3", photo.get("content"));
        assertTrue(Integer.parseInt(photo.get("file")) > 0);
        waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null);
        assertEquals(activity.getString(R.string.upload_succ_tips),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Title, content and a photo are required and told in turn; a refused permission is told and keeps the picker shut. */
    @Test
    public void requiredInputAndPermissionAreTold() {
        TakePictureActivity activity = open(false);
        assertEquals(1100, shadowOf(activity).getLastRequestedPermission().requestCode);
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the starts so far, the platform's permission screen among them
        }
        activity.onRequestPermissionsResult(1100, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permission_forbidden), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ivAddImg).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        upload(activity);
        assertEquals(activity.getString(R.string.input_title), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.etTitle)).setText("Pump room");
        upload(activity);
        assertEquals(activity.getString(R.string.input_content), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.etContent)).setText("Leak at valve 3");
        upload(activity);
        assertEquals(activity.getString(R.string.please_choose_photo), ShadowToast.getTextOfLatestToast());
    }

    /** A failed upload offers a retry, which sends the photo once the server answers again. */
    @Test
    public void failedUploadOffersRetry() throws Exception {
        TakePictureActivity activity = open(true);
        ((EditText) activity.findViewById(R.id.etTitle)).setText("Pump room");
        ((EditText) activity.findViewById(R.id.etContent)).setText("Leak at valve 3");
        pickPhoto(activity);
        int port = server.getPort();
        server.stop();

        upload(activity);
        String failure = activity.getString(R.string.upload_failure_tips);
        waitFor(() -> failure.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        server = StubServer.start(port);
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.kept("photo").size() == 1);
        assertEquals("Pump room", server.kept("photo").get(0).get("title"));
    }

    /** Opens the screen from the menu's starter; its permission request runs 500 ms after start. */
    protected TakePictureActivity open(boolean grant) {
        loginAsAdmin();
        if (grant) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        } else {
            shadowOf(app).denyPermissions(PERMISSIONS);
        }
        Starter.startTakePictureActivity(app);
        TakePictureActivity activity = Robolectric.buildActivity(TakePictureActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return activity;
    }

    /** Writes a real JPEG into the app's files, picks it through the selector's result and waits until it is shown. */
    protected void pickPhoto(TakePictureActivity activity) throws Exception {
        File jpeg = new File(app.getFilesDir(), "scene.jpg");
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(8, 8, 32, 24);
        ImageIO.write(image, "jpg", jpeg);

        activity.findViewById(R.id.ivAddImg).performClick();
        Intent selector = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), selector.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(jpeg.getAbsolutePath());
        shadowOf(activity).receiveResult(selector, Activity.RESULT_OK, new Intent().putExtra("outputList", picked));

        final ImageView shown = (ImageView) activity.findViewById(R.id.ivImage);
        final Drawable placeholder = shown.getDrawable();
        waitFor(() -> { // Picasso batches its results for 200 ms of the clock
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shown.getDrawable() instanceof BitmapDrawable && shown.getDrawable() != placeholder;
        });
        assertEquals(64, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    protected static void upload(TakePictureActivity activity) {
        activity.findViewById(R.id.btn_right).performClick();
        idle();
    }
}
