/*
 * String constants naming remote API methods: adding, deleting, reposting, and fetching lists,
 * removed lists, info, avatars, photos, modification counts, photos with counts, and replies. Each
 * value is the constant's name in lower case.
 */
package com.tordavio.android.api;

/**
 * Every member is a compile-time constant, so callers get the value copied in when they are
 * compiled and must be rebuilt if a value changes.
 */
public class ApiMethods {
    /**
     * 添加
     */
    public static final String ADD = "add";
    /**
     * 删除
     */
    public static final String DELETE = "delete";
    /**
     * 转发
     */
    public static final String REPOST = "repost";
    /**
     * 获取列表
     */
    public static final String GET_LIST = "get_list";
    /**
     * 获取已删除列表
     */
    public static final String GET_REMOVE_LIST = "get_remove_list";
    /**
     * 获取信息
     */
    public static final String GET_INFO = "get_info";
    /**
     * 获取头像
     */
    public static final String GET_AVATAR = "get_avatar";
    /**
     * 获取照片
     */
    public static final String GET_PHOTO = "get_photo";
    /**
     * 获取修改数量
     */
    public static final String GET_MODIF_COUNT = "get_modif_count";
    /**
     * 获取照片和修改数量
     */
    public static final String GET_PHOTO_AND_MODIF_COUNT = "get_photo_and_modif_count";
    /**
     * 获取回复
     */
    public static final String GET_REPLY = "get_reply";
}
