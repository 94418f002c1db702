/*
 * Holds one notification-sending rule as a serializable bean: the channel, which address sources
 * to draw on, and whether sends happen immediately, daily or monthly, each with its time and
 * combine type. Lombok's @Data generates the accessors, equals, hashCode and toString over every
 * field. There is no logic or validation, so the initializers below are the only values before
 * deserialization or setters change them.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.List;

/**
 * Under NON_NULL, null reference fields such as mailTemplateNo or emailAttach are left out of the
 * JSON, but primitive booleans are always written, so false values appear explicitly.
 */
@ApiModel(description = "MsConfigMailRule")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Data
@EqualsAndHashCode()
public class MsConfigMailRule implements Serializable {


    Long configMailRuleId;

    Long configId;

    Long businessObjId;

    @JsonProperty("autosend")
    boolean autosend=false;

    @JsonProperty("noticeType")
    String noticeType = "mail";

    @JsonProperty("mailTemplateNo")
    String mailTemplateNo=null;

    @JsonProperty("pickBizBillAddress")
    boolean pickBizBillAddress=true;

    @JsonProperty("pickUCAddress")
    boolean pickUCAddress=false;

    @JsonProperty("useCustomAddress")
    boolean useCustomAddress=true;

    @JsonProperty("customMailList")
    String customMailList=null;

    @JsonProperty("sendAtOnce")
    boolean sendAtOnce=false;

    @JsonProperty("sendDaily")
    boolean sendDaily=false;

    /**
     * Times are plain strings, and nothing here checks the "HH:mm" shape that the default
     * suggests.
     */
    @JsonProperty("sendTime")
    String sendTime = "00:00";

    @JsonProperty("combineType")
    String combineType="AP";

    @JsonProperty("sendMonthly")
    boolean sendMonthly=false;

    @JsonProperty("monthSendTime")
    String monthSendTime="00:00";

    @JsonProperty("monthCombineType")
    String monthCombineType="AP";

    private String emailSender=null;

    private List<MsEnumBean> emailTemplate=null;

    /**
     * Unlike the primitive flags above, these boxed Booleans can be set to null and then drop out
     * of the JSON output.
     */
    @JsonProperty("emailReceiverMerge")
    private Boolean emailReceiverMerge=true;

    @JsonProperty("phoneAutosend")
    private Boolean phoneAutosend=true;

    @JsonProperty("phoneReceiverMerge")
    private Boolean phoneReceiverMerge=true;

    @JsonProperty("phonePickBizBillAddress")
    private Boolean phonePickBizBillAddress=true;

    @JsonProperty("phonePickUCAddress")
    private Boolean phonePickUCAddress=false;

    private List<String> emailAttach;

    @JsonProperty("emailMergeFields")
    private List<String> emailMergeFields;

    @JsonProperty("redInvoiceSendRule")
    private String redInvoiceSendRule;

}
