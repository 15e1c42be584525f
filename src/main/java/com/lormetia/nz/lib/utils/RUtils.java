package com.lormetia.nz.lib.utils;

import android.content.Context;

/**
 * 获取资源id
 *
 * RUtils.instance(this).getLayout("activity_main");
 *
 */
public class RUtils {

    private static RUtils mm;
    private Context mContext;

    /**
     * Lazy singleton with no locking; the first Context passed is kept for the process, so pass
     * the application context rather than an Activity.
     */
    public static RUtils instance(Context pContext){
        if (mm==null){
            mm = new RUtils(pContext);
        }
        return mm;
    }

    private RUtils(Context pContext){
        mContext = pContext;
        mm = this;
    }

    /**
     * getIdentifier returns 0 when no resource of that type and name exists in this package.
     */
    private int getResouceID(String str1_type,String str2_name){
        return mContext.getResources().getIdentifier(str2_name,str1_type,mContext.getPackageName());
    }

    public int getDrawable(String str){
        return getResouceID("drawable",str);
    }

    public int getID(String str){
        return getResouceID("id",str);
    }

    public int getLayout(String str){
        return getResouceID("layout",str);
    }

    public int getStyle(String str){
        return getResouceID("style",str);
    }

    /**
     * When the name is unknown the id is 0 and getString throws rather than returning null.
     */
    public String getSring(String str){
        int id = getResouceID("string",str);
        return mContext.getString(id);
    }
    /**
     * Returns the color resource id, not a resolved color value.
     */
    public int getColor(String str){
        return getResouceID("color",str);
    }

}
