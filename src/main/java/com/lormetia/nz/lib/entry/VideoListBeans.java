/*
 * One feed video as Gson fills it: the author's avatar and nickname, the title, the like and
 * favorite counts, the HD video URL and the cover URL, each exposed by a getter and none by a
 * setter.
 */
package com.lormetia.nz.lib.entry;

import com.lormetia.nz.lib.BaseEntry;

/**
 * One video of a feed, filled by Gson from the server's JSON.
 */
public class VideoListBeans extends BaseEntry {
    private String avatar;
    private String nickname;
    private String title;
    /**
     * The snake-case names match the JSON keys, because Gson maps by field name when no annotation
     * renames a field.
     */
    private int like_count;
    private int favorite_count;
    private String hd_url;
    private String cover_url;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getFavorite_count() {
        return favorite_count;
    }

    public String getHd_url() {
        return hd_url;
    }

    public String getCover_url() {
        return cover_url;
    }
}
