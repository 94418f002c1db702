/*
 * Holds one mail-rule row as a Lombok @Data bean, tied to a configuration through configId.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_config_mail_rule.
 */
@Data
public class CfgConfigMailRuleEntity {
    private Long id;

    /**
     * These Boolean wrappers can be null as well as true or false, and Lombok names their getters
     * getPickUcAddress and so on, not isPickUcAddress.
     */
    private Boolean pickUcAddress;

    private Boolean useCustomAddress;

    private Boolean sendDaily;

    private Boolean sendMonthly;

    /**
     * sendTime and monthSendTime are plain Strings, so no time format is checked when they are
     * set.
     */
    private String sendTime;

    private String monthSendTime;

    private Boolean autosend;

    private String customMailList;

    private Boolean autoMerge;

    private String emailSender;

    private String emailTemplate;

    private String emailAttach;

    private String emailMergeFields;

    private Boolean phoneAutosend;

    private Integer phoneSendAddressType;

    private Boolean phoneAutoMerge;

    private Date createTime;

    private Long configId;

    private String mailTemplateNo;

    private Integer status;

    private Integer redInvoiceSendRule;

    private Boolean pickBizBillAddress;

    private String combineType;

    private String monthCombineType;

    private Long dailyTaskId;

    private Long monthlyTaskId;

    private String noticeType;

    private Integer sendAtOnce;

    private Long createUser;
}
