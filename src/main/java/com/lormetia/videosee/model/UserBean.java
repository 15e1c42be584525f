/*
 * Read-only holder of a user's id, nickname and avatar strings, built on BaseEntry. toString
 * prints all three in quotes, and a null field shows as null.
 */
package com.lormetia.videosee.model;

import com.lormetia.nz.lib.BaseEntry;

/**
 * The "data" of /app/v1/enjoy/userinfo.
 */
public class UserBean extends BaseEntry {
    private String id;
    private String nickname;
    private String avatar;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public String toString() {
        return "UserBean{" +
                "id='" + id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
