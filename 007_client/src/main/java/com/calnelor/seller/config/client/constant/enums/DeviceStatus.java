/*
 * Lists the device lifecycle states as integer codes with Chinese labels. Review states use 0 to
 * 2, enabled states use 11 and 12, and closed or voided states use 21 and 22.
 */
package com.calnelor.seller.config.client.constant.enums;

import com.calnelor.seller.config.client.constant.ValueEnum;

/**
 * 待审核：已登录等待平台审核
 * 审核不通过：平台审核不通过
 * 审核通过：平台审核通过
 * 启用：已登录登录后创建
 * 停用：登录已停用
 * 关闭：登录已注销
 * 作废：平台作废登录
 */
public enum DeviceStatus implements ValueEnum<Integer> {

    /**
     * 待审核：已登录等待平台审核
     */
    WAIT_TO_VERIFY(0, "待审核"),
    /**
     * 审核通过：平台审核通过
     */
    VERIFIED_PASSED(1, "审核通过"),
    /**
     * 审核不通过：平台审核不通过
     */
    VERIFIED_NOT_PASSED(2, "审核失败"),
    /**
     * 启用：已登录登录后创建
     */
    ENABLED(11, "启用"),
    /**
     * 停用：登录已停用
     */
    NOT_ENABLED(12, "未启用"),
    /**
     * 关闭：登录已注销
     */
    CLOSED(21, "关闭"),
    /**
     * 作废：平台作废登录
     */
    INVALID(22, "作废");

    /**
     * The codes jump between groups, so they are not ordinal positions. For example, ENABLED has
     * ordinal 3 but code 11.
     */
    private final Integer value;
    private final String desc;

    public Integer getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    DeviceStatus(final Integer value, final String desc) {
        this.value = value;
        this.desc = desc;
    }
}
