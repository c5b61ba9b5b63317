package com.seltefen.base.net.picasso;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Holds the Picasso instance the app loads its images with.
 */
public class SPicasso {

    private static Picasso picasso;

    /**
     * Builds the instance on the application context; later calls keep the first one.
     */
    public static synchronized void inject(Context context) {
        if (picasso == null) {
            picasso = Picasso.with(context.getApplicationContext());
        }
    }

    public static Picasso with(Context context) {
        inject(context);
        return picasso;
    }
}
