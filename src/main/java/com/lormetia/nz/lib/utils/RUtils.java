/*
 * Looks up resource ids by type and name in the app's own package, through one shared instance
 * that keeps the Context it was first built with.
 */
package com.lormetia.nz.lib.utils;

import android.content.Context;

/**
 * 获取资源id
 *
 * RUtils.instance(this).getLayout("activity_main");
 *
 */
public class RUtils {

    private static RUtils sInstance;
    private Context mContext;

    /**
     * Later calls return the first instance, so the Context they pass is ignored.
     */
    public static RUtils instance(Context pContext){
        if (sInstance==null){
            sInstance = new RUtils(pContext);
        }
        return sInstance;
    }

    private RUtils(Context pContext){
        mContext = pContext;
        sInstance = this;
    }

    private int getResourceId(String type,String name){
        // getIdentifier returns 0 when no resource of that type and name exists.
        return mContext.getResources().getIdentifier(name,type,mContext.getPackageName());
    }

    public int getDrawable(String str){
        return getResourceId("drawable",str);
    }

    public int getID(String str){
        return getResourceId("id",str);
    }

    public int getLayout(String str){
        return getResourceId("layout",str);
    }

    public int getStyle(String str){
        return getResourceId("style",str);
    }

    public String getSring(String str){
        int id = getResourceId("string",str);
        // For an unknown name the id is 0, and getString then throws instead of returning a
        // string.
        return mContext.getString(id);
    }
    public int getColor(String str){
        return getResourceId("color",str);
    }

}
