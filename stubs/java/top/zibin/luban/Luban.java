// Stand-in for Luban (top.zibin.luban), the image compressor: launch() decodes the image scaled
// down on a worker thread, writes it as a JPEG into the cache folder and reports on the main
// thread; an unreadable file reports onError.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Luban {
    public static final int THIRD_GEAR = 3;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private File file;
    private int gear = THIRD_GEAR;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Luban get(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                File out = null;
                Throwable error = null;
                try {
                    out = compress();
                } catch (Throwable e) {
                    error = e;
                }
                final File result = out;
                final Throwable failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) return;
                        if (failure != null) listener.onError(failure);
                        else listener.onSuccess(result);
                    }
                });
            }
        }, "Luban").start();
    }

    /**
     * Ignores the EXIF orientation, unlike Luban, which rotates the image by its EXIF angle, so a
     * photo stored sideways stays sideways here.
     */
    private File compress() throws IOException {
        if (file == null || !file.isFile()) throw new IOException("no such image file: " + file);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) throw new IOException("not an image: " + file);
        // THIRD_GEAR keeps the longer side at 1280 px at most; other gears allow twice that
        int maxSide = gear == THIRD_GEAR ? 1280 : 2560;
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) throw new IOException("cannot decode: " + file);
        // Writes straight into the cache folder, whereas Luban keeps its output in a
        // luban_disk_cache subfolder there.
        File out = File.createTempFile("luban_", ".jpg", context.getCacheDir());
        FileOutputStream fos = new FileOutputStream(out);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos)) throw new IOException("cannot write " + out);
        } finally {
            fos.close();
            bitmap.recycle();
        }
        return out;
    }
}
