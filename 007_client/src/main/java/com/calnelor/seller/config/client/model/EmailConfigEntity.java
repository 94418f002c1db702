/*
 * Holds a mail rule's delivery settings: email and phone auto-send and merge switches, address
 * sources, attachments, merge fields, custom recipients, daily or monthly send times, templates,
 * notice type and sender, plus the owning config id.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class EmailConfigEntity {

    /**
     * The switches are Boolean wrappers, so each can be null as distinct from false, and Lombok
     * names their getters getX rather than isX.
     */
    @ApiModelProperty("autosend")
    private Boolean autosend;

    @ApiModelProperty("pickBizBillAddress")
    private Boolean pickBizBillAddress;

    @ApiModelProperty("useCustomAddress")
    private Boolean useCustomAddress;

    @ApiModelProperty("pickUcAddress")
    private Boolean pickUcAddress;

    @ApiModelProperty("是否自动合并订单")
    private Boolean autoMerge;

    @ApiModelProperty("phoneAutoMerge")
    private Boolean phoneAutoMerge;

    @ApiModelProperty("phoneAutosend")
    private Boolean phoneAutosend;

    @ApiModelProperty("phoneSendAddressType")
    private Integer phoneSendAddressType;

    @ApiModelProperty("emailAttach")
    private List<String> emailAttach;

    @ApiModelProperty("emailMergeFields")
    private List<String> emailMergeFields;

    @ApiModelProperty("redInvoiceSendRule")
    private Integer redInvoiceSendRule;

    @ApiModelProperty("customMails")
    private List<String> customMails;

    /**
     * Unlike sendDaily and sendMonthly, which are Booleans, sendAtOnce is an Integer.
     */
    @ApiModelProperty("sendAtOnce")
    private Integer sendAtOnce;

    @ApiModelProperty("sendDaily")
    private Boolean sendDaily;

    @ApiModelProperty("邮寄日期")
    private String sendTime;

    @ApiModelProperty("sendMonthly")
    private Boolean sendMonthly;

    @ApiModelProperty("monthSendTime")
    private String monthSendTime;

    @ApiModelProperty("emailTemplate")
    private List<MsEnumBean> emailTemplate;

    @ApiModelProperty("configId")
    private Long configId;

    @ApiModelProperty("noticeType")
    private String noticeType;

    @ApiModelProperty("mailTemplateNo")
    private String mailTemplateNo;

    @ApiModelProperty("emailSender")
    private String emailSender;
}
