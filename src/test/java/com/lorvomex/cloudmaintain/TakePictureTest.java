/*
 * Exercises the photo report screen: permission handling, required fields, picking photos through
 * the image selector's result, the picture grid with its preview and delete, and the upload to the
 * stub server. open logs in, grants or denies the three permissions and idles past the screen's
 * delayed permission request. pickPhotos writes real JPEG files and returns them as the selector's
 * outputList, and upload presses the right-hand title button. An upload is checked through the
 * parameter maps the stub keeps under "photo" and through the message of the latest alert dialog.
 */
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
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorvomex.cloudmaintain.biz.starter.Starter;
import com.lorvomex.cloudmaintain.biz.ui.TakePictureActivity;
import com.lorvomex.cloudmaintain.widgets.PreviewActivity;
import com.lorvomex.cloudmaintain.widgets.TipDialogFragment;
import com.yongchun.library.view.ImageSelectorActivity;

import org.junit.Test;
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
    /**
     * The three permissions the screen needs; the same array is granted, denied and passed back in
     * the permission result.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /** A picked photo is compressed and shown, and its upload reaches the server with title and content. */
    @Test
    public void pickedPhotoIsShownAndUploaded() throws Exception {
        TakePictureActivity activity = open(true);
        ((EditText) activity.findViewById(R.id.etTitle)).setText("Pump room");
        ((EditText) activity.findViewById(R.id.etContent)).setText("Leak at valve 3");
        pickPhotos(activity, 1);

        upload(activity);
        // server.kept("photo") holds one map of request parameters per photo upload received, so a
        // size of 1 means exactly one upload arrived.
        waitFor(() -> server.kept("photo").size() == 1);
        Map<String, String> photo = server.kept("photo").get(0);
        // "11" is the user id sent after the admin login, the same user the push seed in
        // ServicesTest is keyed to.
        assertEquals("11", photo.get("u"));
        assertEquals("Pump room", photo.get("title"));
        assertEquals("Leak at valve 3", photo.get("content"));
        // file is only required to parse as a positive integer, not to equal an exact value.
        assertTrue(Integer.parseInt(photo.get("file")) > 0);
        // the server keeps the photo before the app reads its reply; the progress dialog shows until then
        String success = activity.getString(R.string.upload_succ_tips);
        // String.valueOf keeps the comparison from failing on a null message while the latest
        // dialog is still the progress dialog.
        waitFor(() -> success.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    /** Title, content and a photo are required and told in turn; a refused permission is told and keeps the picker shut. */
    @Test
    public void requiredInputAndPermissionAreTold() {
        TakePictureActivity activity = open(false);
        // The permission request uses request code 1100, and the same code is used when the denied
        // result is delivered below.
        assertEquals(1100, shadowOf(activity).getLastRequestedPermission().requestCode);
        // getNextStartedActivityForResult removes each entry it returns, so after this loop a null
        // at the add-image tap means that tap started nothing.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the starts so far, the platform's permission screen among them
        }
        // The callback is called directly with all three permissions denied, which must produce
        // the permission_forbidden toast.
        activity.onRequestPermissionsResult(1100, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permission_forbidden), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ivAddImg).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Checks run title first, then content, then photo: each upload fills one more field so
        // that the next missing one is the one told.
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
        pickPhotos(activity, 1);
        // The port is kept so that the restarted stub listens at the same address the app already
        // uses.
        int port = server.getPort();
        server.stop();

        upload(activity);
        String failure = activity.getString(R.string.upload_failure_tips);
        waitFor(() -> failure.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The failure dialog is held before the restart, and its positive button is the retry.
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        // server is reassigned so that kept() below reads the restarted stub.
        server = StubServer.start(port);
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.kept("photo").size() == 1);
        assertEquals("Pump room", server.kept("photo").get(0).get("title"));
    }

    /** A grid picture opens the preview at it; a delete, once confirmed, takes it off the grid and the upload. */
    @Test
    public void gridOpensPreviewAndConfirmedDeleteRemovesThePicture() throws Exception {
        TakePictureActivity activity = open(true);
        ((EditText) activity.findViewById(R.id.etTitle)).setText("Pump room");
        ((EditText) activity.findViewById(R.id.etContent)).setText("Leak at valve 3");
        pickPhotos(activity, 2);
        GridView grid = activity.findViewById(R.id.gvPictures);
        assertEquals(2, grid.getAdapter().getCount());
        // The first item is kept so the test can check that it survives the delete of position 1.
        Object first = grid.getAdapter().getItem(0);

        // Tapping position 1 opens the preview on that picture, so its pager starts at item 1 of
        // 2.
        PreviewActivity preview = tapPicture(grid, 1);
        ViewPager pager = (ViewPager) ((ViewGroup) preview.findViewById(R.id.container)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Each check steps the main looper by 100 ms so that the image loads can finish; both
        // pager pages must end up holding a BitmapDrawable.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return pager.getChildCount() == 2 && ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable
                    && ((ImageView) pager.getChildAt(1)).getDrawable() instanceof BitmapDrawable;
        });
        AlertDialog dialog = askDelete(preview);
        assertEquals(preview.getString(R.string.sure_delete), shadowOf(dialog).getMessage().toString());
        // Until the dialog is confirmed, the grid keeps both pictures.
        assertEquals("asks before deleting", 2, grid.getAdapter().getCount());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(preview.isFinishing());
        assertEquals(1, grid.getAdapter().getCount());
        // Deleting position 1 leaves the first picture at position 0.
        assertEquals(first, grid.getAdapter().getItem(0));

        // Deleting the last picture empties the grid, so the upload falls back to the
        // please_choose_photo toast.
        askDelete(tapPicture(grid, 0)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, grid.getAdapter().getCount());
        upload(activity);
        assertEquals(activity.getString(R.string.please_choose_photo), ShadowToast.getTextOfLatestToast());
    }

    private PreviewActivity tapPicture(GridView grid, int position) {
        // getChildAt(position) matches the adapter position only while the grid shows its items
        // from the first one, which holds for these one or two pictures.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // The grid's context is the activity that started the preview, so its next started intent
        // is the one for PreviewActivity.
        return open(PreviewActivity.class, nextStarted((Activity) grid.getContext())).get();
    }

    private static AlertDialog askDelete(PreviewActivity preview) {
        // R.id.submit asks for the delete; the confirmation is the TipDialogFragment tagged with
        // its simple class name, and its dialog is an AlertDialog.
        preview.findViewById(R.id.submit).performClick();
        idle();
        return (AlertDialog) ((TipDialogFragment) preview.getSupportFragmentManager()
                .findFragmentByTag(TipDialogFragment.class.getSimpleName())).getDialog();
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
        TakePictureActivity activity = open(TakePictureActivity.class, shadowOf(app).getNextStartedActivity()).get();
        // Idling the main looper by 600 ms covers the 500 ms delay before the screen requests its
        // permissions.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return activity;
    }

    /** Writes real JPEGs into the app's files, picks them through the selector's result and waits until the first is shown. */
    protected void pickPhotos(TakePictureActivity activity, int count) throws Exception {
        ArrayList<String> picked = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File jpeg = new File(app.getFilesDir(), "scene" + i + ".jpg");
            // Each JPEG is 64 by 48 pixels with a filled 32 by 24 rectangle; the width of 64 is
            // checked once the picture is shown.
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            image.getGraphics().fillRect(8, 8, 32, 24);
            ImageIO.write(image, "jpg", jpeg);
            picked.add(jpeg.getAbsolutePath());
        }

        activity.findViewById(R.id.ivAddImg).performClick();
        Intent selector = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), selector.getComponent().getClassName());
        // The result carries the file paths under outputList, the extra that the screen reads from
        // the selector's result.
        shadowOf(activity).receiveResult(selector, Activity.RESULT_OK, new Intent().putExtra("outputList", picked));

        final ImageView shown = (ImageView) activity.findViewById(R.id.ivImage);
        // The drawable from before the result is kept, so the wait needs a bitmap other than this
        // placeholder.
        final Drawable placeholder = shown.getDrawable();
        waitFor(() -> { // Picasso batches its results for 200 ms of the clock
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shown.getDrawable() instanceof BitmapDrawable && shown.getDrawable() != placeholder;
        });
        // A width of 64 matches the written file, which shows that the bitmap on screen came from
        // the picked JPEG.
        assertEquals(64, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    protected static void upload(TakePictureActivity activity) {
        activity.findViewById(R.id.btn_right).performClick();
        // Idling runs the work the click posted before the caller checks toasts or dialogs.
        idle();
    }
}
