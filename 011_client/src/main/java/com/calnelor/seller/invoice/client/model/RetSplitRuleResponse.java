/*
 * Holds the result of a pre-made invoice split-rule change for JSON binding through Jackson,
 * pairing a response code and message with the rule's config items, their metadata template and a
 * batch number.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsConfigItemBean;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

@ApiModel(description = "预制发票拆票规则变更响应结果")
public class RetSplitRuleResponse {
    /**
     * Boxed Integer, so a response without a code reads as null instead of 0.
     */
    @JsonProperty("code")
    @ApiModelProperty(value = "响应码")
    private Integer code = null;

    @JsonProperty("message")
    @ApiModelProperty(value = "响应消息")
    private String message = null;

    /**
     * Starts as an empty list, so a response built without this key still yields an empty list
     * rather than null.
     */
    @JsonProperty("result")
    @ApiModelProperty(value = "拆票规则配置明细")
    private List<MsConfigItemBean> result = new ArrayList<>();

    @JsonProperty("template")
    @ApiModelProperty(value = "拆票规则元数据对象")
    private List<MsBusinessObjMetadataBean> template = new ArrayList<>();
    @JsonProperty("batchNo")
    @ApiModelProperty(value = "批次号")
    private String batchNo;

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself, so callers that add to it change this response.
     */
    public List<MsConfigItemBean> getResult() {
        return result;
    }

    /**
     * Stores the given reference as is; passing null replaces the empty default with null.
     */
    public void setResult(List<MsConfigItemBean> result) {
        this.result = result;
    }

    public List<MsBusinessObjMetadataBean> getTemplate() {
        return template;
    }

    public void setTemplate(List<MsBusinessObjMetadataBean> template) {
        this.template = template;
    }
}
