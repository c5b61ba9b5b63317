/*
 * Loads images into ImageViews with Glide through one shared instance, repeating a single set of
 * request options across overloads for Activity, FragmentActivity, Fragment and Context callers.
 * Remote loads first pass their string through urlOperate, which turns stored relative paths into
 * full upload-server addresses. Local loads skip that step and wrap the path in a File instead.
 * Every request caches on disk, shows a 30% thumbnail first, uses the same placeholder drawable
 * while loading and on error, and skips the fade-in. Header loads also crop the result to a
 * circle.
 */
package com.yongchun.library.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yongchun.library.R;

import java.io.File;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class GlideUtils {

    /**
     * Created eagerly when the class loads. The class keeps no other state, so this one instance
     * only serves as a shared entry point.
     */
    private static GlideUtils ourInstance = new GlideUtils();

    public static GlideUtils getInstance() {
        return ourInstance;
    }

    /**
     * Private so that getInstance is the only way to reach an instance.
     */
    private GlideUtils() {
    }

    /**
     * Turns a stored path or URL into a full address on the upload server. The upload prefix is
     * stripped first, so an address that already has it is not prefixed twice. Any other string
     * without "http:" or "https:" is treated as a relative path: "/a.jpg" becomes the prefix plus
     * "/a.jpg". An empty string yields the prefix alone, and null throws at the first contains
     * call.
     */
    public String urlOperate(String url){
        if (url.contains("http://203.0.113.10/Uploads")){
            // replace drops every occurrence of the prefix, not only a leading one. An address
            // that starts with the prefix once therefore comes back unchanged from the final
            // return.
            url = url.replace("http://203.0.113.10/Uploads","");
        }
        // Strings containing "http:" or "https:" pass through unchanged; the match is
        // case-sensitive.
        if (url.contains("http:") || url.contains("https:")){
            return url;
        }else {
            // Plain concatenation with no separator: "/a.jpg" gives the prefix followed by
            // "/a.jpg", but "a.jpg" is glued straight onto the prefix's last segment.
            return "http://203.0.113.10/Uploads"+url;
        }
    }

    public void loadHeader(Activity activity, ImageView iv, String url){
        // thumbnail(0.3f) loads a copy at 30% of the target size to show until the full image
        // arrives. DiskCacheStrategy.ALL keeps both the downloaded data and the transformed result
        // on disk, and the circle crop applies to the final bitmap.
        Glide.with(activity)
                .load(urlOperate(url))
                .centerCrop()
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .bitmapTransform(new CropCircleTransformation(activity))
                .dontAnimate()
                .into(iv);
    }

    /**
     * The path is read as a file on the device and never passes through urlOperate, so a URL given
     * here would be treated as a file name. A null path throws in the File constructor.
     */
    public void loadLocalHeader(Activity activity,ImageView iv,String path){
        Glide.with(activity)
                .load(new File(path))
                .centerCrop()
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .bitmapTransform(new CropCircleTransformation(activity))
                .dontAnimate()
                .into(iv);
    }

    /**
     * Glide.with(fragment) ties the request to the fragment's lifecycle, and the circle crop takes
     * the fragment's context, so the fragment must be attached when this runs.
     */
    public void loadHeader(Fragment fragment, ImageView iv, String url){
        Glide.with(fragment)
                .load(urlOperate(url))
                .centerCrop()
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .bitmapTransform(new CropCircleTransformation(fragment.getContext()))
                .dontAnimate()
                .into(iv);
    }

    public void loadLocalHeader(Fragment fragment, ImageView iv, String path){
        Glide.with(fragment)
                .load(new File(path))
                .centerCrop()
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .bitmapTransform(new CropCircleTransformation(fragment.getContext()))
                .dontAnimate()
                .into(iv);
    }

    /**
     * Java picks the most specific overload, so a FragmentActivity argument lands here rather than
     * in the Activity version. The request options are the same.
     */
    public void loadHeader(FragmentActivity activity, ImageView iv, String url){
        Glide.with(activity)
                .load(urlOperate(url))
                .centerCrop()
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .bitmapTransform(new CropCircleTransformation(activity))
                .dontAnimate()
                .into(iv);
    }

    public void loadLocalHeader(FragmentActivity activity, ImageView iv, String path){
        Glide.with(activity)
                .load(new File(path))
                .centerCrop()
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .bitmapTransform(new CropCircleTransformation(activity))
                .dontAnimate()
                .into(iv);
    }

    /**
     * Chosen when the static type is only Context. With an application context, the load is not
     * bound to any screen's lifecycle.
     */
    public void loadHeader(Context context, ImageView iv, String url){
        Glide.with(context)
                .load(urlOperate(url))
                .centerCrop()
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .bitmapTransform(new CropCircleTransformation(context))
                .dontAnimate()
                .into(iv);
    }

    public void loadLocalHeader(Context context, ImageView iv, String path){
        Glide.with(context)
                .load(new File(path))
                .centerCrop()
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .bitmapTransform(new CropCircleTransformation(context))
                .dontAnimate()
                .into(iv);
    }

    /**
     * Same options as loadHeader without the circle crop: centerCrop fills the view and trims
     * whatever overflows.
     */
    public void loadImage(Context context, ImageView iv, String url){
        Glide.with(context)
                .load(urlOperate(url))
                .centerCrop()
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .dontAnimate()
                .into(iv);
    }


    /**
     * fitCenter scales the whole image to fit inside the view while keeping its aspect ratio. The
     * request matches loadImageWrap(Context).
     */
    public void loadImageFitCenter(Context context, ImageView iv, String url){
        Glide.with(context)
                .load(urlOperate(url))
                .fitCenter()
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .dontAnimate()
                .into(iv);
    }




    //fitXY
    public void loadImageFitXY(Context context, ImageView iv, String url){
        // No crop or fit option is set, so how the image fills the view follows the ImageView's
        // own scale type.
        Glide.with(context)
                .load(urlOperate(url))
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .dontAnimate()
                .into(iv);
    }

    /**
     * Activity counterpart of loadImage(Context), bound to that activity's lifecycle.
     */
    public void loadImage(Activity activity, ImageView iv, String url){
        Glide.with(activity)
                .load(urlOperate(url))
                .centerCrop()
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .dontAnimate()
                .into(iv);
    }

    public void loadImage(FragmentActivity activity, ImageView iv, String url){
        Glide.with(activity)
                .load(urlOperate(url))
                .centerCrop()
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .dontAnimate()
                .into(iv);
    }

    /**
     * Same fitCenter request as loadImageFitCenter, for FragmentActivity callers.
     */
    public void loadImageWrap(FragmentActivity activity, ImageView iv, String url){
        Glide.with(activity)
                .load(urlOperate(url))
                .fitCenter()
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .dontAnimate()
                .into(iv);
    }

    public void loadImageWrap(Context context, ImageView iv, String url){
        Glide.with(context)
                .load(urlOperate(url))
                .fitCenter()
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .dontAnimate()
                .into(iv);
    }

    /**
     * As with the other Fragment overloads, the fragment must be attached before the load starts.
     */
    public void loadImage(Fragment fragment,ImageView iv, String url){
        Glide.with(fragment)
                .load(urlOperate(url))
                .centerCrop()
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .dontAnimate()
                .into(iv);

    }

}
