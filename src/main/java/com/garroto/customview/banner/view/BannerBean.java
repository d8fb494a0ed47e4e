/*
 * Holds one banner entry as a Serializable value: its id, title, image location and jump address.
 * Being Serializable, it can be stored in a fragment's argument Bundle.
 */
package com.garroto.customview.banner.view;

import java.io.Serializable;

/**
 * 轮播的一项：thumb 为图片地址（本地图片时为资源 id 的文字），jumpUrl 为点击后打开的地址
 */
public class BannerBean implements Serializable {
    private int id;
    private String title;
    private String thumb;
    private String jumpUrl;

    /**
     * In this short form the title and jumpUrl stay null.
     */
    public BannerBean(int id, String thumb) {
        this(id, null, thumb, null);
    }

    public BannerBean(int id, String title, String thumb, String jumpUrl) {
        this.id = id;
        this.title = title;
        this.thumb = thumb;
        this.jumpUrl = jumpUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
