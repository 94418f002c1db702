package com.calnelor.seller.config.client.model;

import lombok.Data;

/**
 * <p>
 * <b>AlipayAppInfoDTO</b> 支付宝小程序相关信息
 * </p>
 *
 */

@Data
public class AlipayAppInfoDTO {

    /**
     * 小程序名称
     */
    private String appName;
    /**
     * logo地址
     */
    private String logoUrl;
    /**
     * 公共欢迎语
     */
    private String publicGreeting;
    /**
     * 审核状态
     */
    private String auditStatus;
    /**
     * 审核消息
     */
    private String auditDesc;
    /**
     * 是否在线
     */
    private String isOnline;
    /**
     * 是否已发布
     */
    private String isRelease;
    /**
     * 介绍
     */
    private String introduction;
    /**
     * 背景图地址
     */
    private String backgroundUrl;
    /**
     * 主营类目
     */
    private String mccCodeDesc;
    /**
     * 小程序码地址
     */
    private String qrcodeUrl;

}
