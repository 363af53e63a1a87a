package com.tordavio.android.api;

/**
 * 相册模块操作
 */
public class AlbumActions {
    /**
     * 图片上传
     */
    public static final String UPLOAD = "upload";
    /**
     * 获取相册名
     */
    public static final String GET_ALBUM_NAME = "get_album_name";
}
