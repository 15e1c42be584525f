/*
 * Loads an image URL into an ImageView with Glide, cropped to fill the view and with rounded
 * corners.
 */
package com.lormetia.nz.lib.common.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lormetia.nz.lib.common.utils.Utils;

/**
 * Glide 图片加载
 */
public class LoadImgUtils {

    /**
     * Loads url into the view, centre-cropped with rounded corners.
     */
    public static void loadRoundedCornersImage(ImageView imageView, String url, Context context) {
        // CenterCrop runs before RoundedCorners, so the corners are cut from the cropped picture;
        // Utils.dp2px turns the 8 dp radius into pixels for this context.
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(Utils.dp2px(context, 8)));
        // Glide.with(context) ties the request to that context.
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
