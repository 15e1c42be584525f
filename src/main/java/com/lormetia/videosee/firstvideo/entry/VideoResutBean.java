/*
 * Response entry that carries one page of recommended videos. NewVideoFragment casts the first
 * loaded entry to this type and reads its recommends list.
 */
package com.lormetia.videosee.firstvideo.entry;

import com.lormetia.nz.lib.BaseEntry;
import com.lormetia.nz.lib.entry.VideoListBeans;

import java.util.List;

public class VideoResutBean extends BaseEntry {
    private List<VideoListBeans> recommends;

    public List<VideoListBeans> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<VideoListBeans> recommends) {
        this.recommends = recommends;
    }

    @Override
    public String toString() {
        return "VideoResutBean{" +
                "recommends=" + recommends +
                '}';
    }
}
