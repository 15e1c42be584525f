package com.lormetia.nz.lib.common.img;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像: the round image view of de.hdodenhof's CircleImageView, under this library's name.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    /**
     * Only the inflation constructor is declared, so the view cannot be built from a context
     * alone.
     */
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
