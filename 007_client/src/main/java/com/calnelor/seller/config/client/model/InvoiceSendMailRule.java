/*
 * Holds the invoice mail and phone sending settings as plain properties, with no field checked
 * here; Lombok's @Data supplies the accessors, equals, hashCode and toString.
 */
package com.calnelor.seller.config.client.model;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class InvoiceSendMailRule implements Serializable{
    /**
     * Boxed Boolean, like the other flags, so an unset value stays null rather than false.
     */
    private Boolean emailAutoSend;
    private Integer emailAddressType;
    private List<String> emailCustomAddressList;    //自定义发送邮箱
    private Integer emailSendTimeType;
    private Boolean emailReceiverMerge;
    private String emailSendTime;
    private String emailSender;   //发件人
    private List<MsEnumBean> emailTemplate;
    private List<String> emailAttach; //附件设置
    private List<String> emailMergeFields;
    private Boolean phoneAutoSend;
    private Integer phoneAddressType;
    private Boolean phoneReceiverMerge;
}
