/*
 * Callback that passes loaded entries and their type back to the page.
 */
package com.lormetia.videosee;

import com.lormetia.nz.lib.BaseEntry;

import java.util.ArrayList;

public interface IMainCallBack {

    void onUpDataFinish(ArrayList<BaseEntry> bean, int type);
}
