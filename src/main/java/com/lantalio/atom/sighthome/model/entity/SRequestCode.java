/*
 * Request codes as enum constants, with getCode adding 0x400 to each ordinal. The nine constants
 * therefore map to 1024 through 1032.
 */
package com.lantalio.atom.sighthome.model.entity;

import com.lantalio.tools.EnumUtils;

public enum SRequestCode implements EnumUtils.ITypeCode {
    /**
     * 首页打开关键字搜索
     */
    REQUEST_CODE_FOR_KEYWORD,
    /**
     * 首页打开选择城市
     */
    REQUEST_CODE_FOR_CHANGE_CITY,
    /**
     * 请输入您的评价------
     */
    REQUEST_CODE_FOR_EDIT_COMMENT_LOGIN_INVALID,
    /**
     * 请输入您的评价------
     */
    REQUEST_CODE_FOR_EDIT_COMMENT_OPEN_CAMERA,
    /**
     * 请输入您的评价------
     */
    REQUEST_CODE_FOR_EDIT_COMMENT_OPEN_PHOTO_ALBUM,

    /**
     * 请登录
     */
    REQUEST_CODE_FOR_LOGIN,

    /**
     * 跳转到订单支付界面发起支付
     */
    REQUEST_CODE_FOR_PAY,

    /**
     * 周边游登陆到收藏
     */
    WEEKEND_LOGIN_FOR_FAVORITE,
    /**
     * 周边游登录到我的足迹
     */
    REQUEST_CODE_LOGIN_FOR_FOOTPRINT;

    @Override
    public int getCode() {
        // The code comes from the ordinal, so inserting or reordering constants shifts the codes
        // of every later one. For example, REQUEST_CODE_FOR_PAY is ordinal 6, giving code 1030.
        return ordinal() + 0x400;
    }
}
