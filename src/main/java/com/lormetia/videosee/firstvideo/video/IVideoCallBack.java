/*
 * Callbacks that hand back a loaded entry list tagged with its load type, a user-tag list, or an
 * error message.
 */
package com.lormetia.videosee.firstvideo.video;

import com.lormetia.nz.lib.BaseEntry;

import java.util.List;

public interface IVideoCallBack {

    void onDataLoadFinish(List<BaseEntry> list, int loadtype);

    void onUserTagLoadFinish(List<BaseEntry> list, int loadtype);

    void onDataLoadFail(String errorMsg);

}
