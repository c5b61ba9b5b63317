// Stand-in for the QR scanner screen (io.github.xudaojie.qrcodelib.CaptureActivity). The camera
// is a device and is not rebuilt: in place of camera frames, decodeFrame(Bitmap) decodes a QR
// code in a bitmap with zxing and hands its text, or "" when none is found, to handleResult.
// After a result, frames are ignored until restartPreview().
package io.github.xudaojie.qrcodelib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {
    private boolean previewing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView preview = new TextView(this);
        preview.setGravity(Gravity.CENTER);
        preview.setText("Scanning...");
        setContentView(preview);
    }

    /** Takes one frame; call on the main thread. Returns whether the frame was decoded. */
    public boolean decodeFrame(Bitmap frame) {
        if (!previewing) return false;
        previewing = false;
        handleResult(decode(frame));
        return true;
    }

    private static String decode(Bitmap frame) {
        int width = frame.getWidth(), height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (ReaderException e) {
            return "";
        }
    }

    /** Receives each decoded text; subclasses act on it. */
    protected void handleResult(String resultString) {
    }

    public void restartPreview() {
        previewing = true;
    }
}
