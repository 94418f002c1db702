/*
 * Describes one extraction subscription a caller asks for: what to extract (a type and a tax
 * number), how and where to deliver it, who created it, and optional filters on invoice types.
 * Each scalar field has a fluent method that returns this, plus a getter and a setter; each list
 * also has an add method that appends to the current list. When bean validation runs, @NotNull on
 * the getters makes extractType, extractValue, subscribeType and subscribeValue required, while
 * description and createdBy stay optional. NON_NULL omits null fields from the JSON.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * 抽取订阅请求信息
 */

@ApiModel("抽取订阅信息")
@JsonInclude(JsonInclude.Include.NON_NULL)

public class RestSubscribeExtract {

    @JsonProperty("extractType")
    private Integer extractType = null;

    @JsonProperty("extractValue")
    private String extractValue = null;

    @JsonProperty("description")
    private String description = null;

    @JsonProperty("subscribeType")
    private Integer subscribeType = 1;

    @JsonProperty("subscribeValue")
    private String subscribeValue = null;

    @JsonProperty("createdBy")
    private String createdBy = null;

    /**
     * 订阅发票类型【为空时,表示订阅所有发票】
     **/
    @JsonProperty("invoiceTypeList")
    private List<String> invoiceTypeList = new ArrayList<String>();

    /**
     * 订阅特殊发票类型【为空时,订阅所有特殊发票类型；"CPY":"成品油","SG":收购类发票(PS:必须大写)】
     **/
    @JsonProperty("invoiceItemTypeList")
    private List<String> invoiceItemTypeList = new ArrayList<String>();

    /**
     * 抽取类型：1【抵账】3【销项】
     **/
    @JsonIgnore
    public RestSubscribeExtract extractType(Integer extractType) {
        this.extractType = extractType;
        return this;
    }

    @NotNull
    @ApiModelProperty(required = true, value = "抽取类型：1【抵账】3【销项】")
    public Integer getExtractType() {
        return extractType;
    }

    public void setExtractType(Integer extractType) {
        this.extractType = extractType;
    }

    /**
     * 类型值：抵账与销项传税号
     **/
    @JsonIgnore
    public RestSubscribeExtract extractValue(String extractValue) {
        this.extractValue = extractValue;
        return this;
    }

    @NotNull
    @ApiModelProperty(required = true, value = "类型值：抵账与销项传税号")
    public String getExtractValue() {
        return extractValue;
    }

    public void setExtractValue(String extractValue) {
        this.extractValue = extractValue;
    }

    /**
     * 描述
     **/
    @JsonIgnore
    public RestSubscribeExtract description(String description) {
        this.description = description;
        return this;
    }

    @ApiModelProperty(value = "描述")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 订阅类型：1【SQS】
     */
    @JsonIgnore
    public RestSubscribeExtract subscribeType(Integer subscribeType) {
        this.subscribeType = subscribeType;
        return this;
    }

    @NotNull
    @ApiModelProperty(required = true, value = "订阅类型：1【SQS】")
    public Integer getSubscribeType() {
        return subscribeType;
    }

    public void setSubscribeType(Integer subscribeType) {
        this.subscribeType = subscribeType;
    }

    /**
     * 订阅地址：订阅类型为1时【SQS队列名】
     */
    @JsonIgnore
    public RestSubscribeExtract subscribeValue(String subscribeValue) {
        this.subscribeValue = subscribeValue;
        return this;
    }

    @NotNull
    @ApiModelProperty(required = true, value = "订阅地址：订阅类型为1时【SQS队列名】")
    public String getSubscribeValue() {
        return subscribeValue;
    }

    public void setSubscribeValue(String subscribeValue) {
        this.subscribeValue = subscribeValue;
    }

    /**
     * 创建人
     */
    @JsonIgnore
    public RestSubscribeExtract createdBy(String createdBy) {
        this.createdBy = createdBy;
        return this;
    }

    @ApiModelProperty(value = "创建人")
    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * 订阅发票类型【为空时,表示订阅所有发票】
     **/
    @JsonIgnore
    public RestSubscribeExtract invoiceTypeList(List<String> invoiceTypeList) {
        // Stores the caller's list itself, not a copy, so later changes to that list show up here;
        // passing null makes a later addInvoiceTypeListItem throw NullPointerException.
        this.invoiceTypeList = invoiceTypeList;
        return this;
    }

    public RestSubscribeExtract addInvoiceTypeListItem(String invoiceTypeListItem) {
        // Appends to whatever list is current, which starts as an empty ArrayList. An empty list
        // is still written as [] because NON_NULL drops only nulls, and per the field doc an empty
        // list means all invoice types. If the list was replaced by an unmodifiable one, add
        // throws UnsupportedOperationException.
        this.invoiceTypeList.add(invoiceTypeListItem);
        return this;
    }

    @ApiModelProperty(value = "订阅发票类型【为空时,表示订阅所有发票】")
    public List<String> getInvoiceTypeList() {
        return invoiceTypeList;
    }

    public void setInvoiceTypeList(List<String> invoiceTypeList) {
        this.invoiceTypeList = invoiceTypeList;
    }

    /**
     * 订阅特殊发票类型【为空时,订阅所有特殊发票类型；"CPY":"成品油","SG":收购类发票(PS:必须大写)】
     **/
    @JsonIgnore
    public RestSubscribeExtract invoiceItemTypeList(List<String> invoiceItemTypeList) {
        this.invoiceItemTypeList = invoiceItemTypeList;
        return this;
    }

    public RestSubscribeExtract addInvoiceItemTypeListItem(String invoiceItemTypeListItem) {
        // No case conversion happens here, so values such as CPY or SG must already be uppercase,
        // as the field doc requires; add("cpy") is stored as cpy.
        this.invoiceItemTypeList.add(invoiceItemTypeListItem);
        return this;
    }

    @ApiModelProperty(value = "订阅特殊发票类型【为空时,订阅所有特殊发票类型；\"CPY\":\"成品油\",\"SG\":收购类发票" +
            "(PS:必须大写)】")
    public List<String> getInvoiceItemTypeList() {
        return invoiceItemTypeList;
    }

    public void setInvoiceItemTypeList(List<String> invoiceItemTypeList) {
        this.invoiceItemTypeList = invoiceItemTypeList;
    }
}
