/*
 * Describes an extraction subscription as reported back. It has the same filters as the request
 * form but names the source system instead of a creator. Each scalar field has a fluent method
 * that returns this, plus a getter and a setter, and each invoice list also has an add method. The
 * class has no NON_NULL annotation, so its null fields are written as JSON nulls unless the
 * mapper's own settings drop them. RestSubscribeResult holds a list of these and cascades
 * validation into each one.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * 抽取订阅信息
 */

@ApiModel("抽取订阅信息")
public class RestSubscribeExtractInfo {

    @JsonProperty("extractType")
    private Integer extractType = null;

    @JsonProperty("extractValue")
    private String extractValue = null;

    @JsonProperty("description")
    private String description = null;

    @JsonProperty("subscribeType")
    private Integer subscribeType = null;

    @JsonProperty("subscribeValue")
    private String subscribeValue = null;

    @JsonProperty("fromSystem")
    private String fromSystem = null;

    /**
     * 订阅发票类型【为空时,表示订阅所有发票】
     **/
    @JsonProperty("invoiceTypeList")
    private List<String> invoiceTypeList = new ArrayList<String>();

    /**
     * 订阅特殊发票类型【为空时,订阅所有特殊发票类型；"CPY":"成品油","SG":收购类发票】
     **/
    @JsonProperty("invoiceItemTypeList")
    private List<String> invoiceItemTypeList = new ArrayList<String>();

    /**
     * 抽取类型：1【抵账】3【销项】
     **/
    @JsonIgnore
    public RestSubscribeExtractInfo extractType(Integer extractType) {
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
     * 类型值：抵账与销项传税号，税盘传设备ID
     **/
    @JsonIgnore
    public RestSubscribeExtractInfo extractValue(String extractValue) {
        // Its meaning depends on extractType: per the doc above, a tax number for the two
        // documented types or a device ID for device extraction. The class itself stores any
        // string.
        this.extractValue = extractValue;
        return this;
    }

    @NotNull
    @ApiModelProperty(required = true, value = "类型值：抵账与销项传税号，税盘传设备ID")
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
    public RestSubscribeExtractInfo description(String description) {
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
    public RestSubscribeExtractInfo subscribeType(Integer subscribeType) {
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
    public RestSubscribeExtractInfo subscribeValue(String subscribeValue) {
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
     * 来源系统
     */
    @JsonIgnore
    public RestSubscribeExtractInfo fromSystem(String fromSystem) {
        this.fromSystem = fromSystem;
        return this;
    }

    @NotNull
    @ApiModelProperty(required = true, value = "来源系统")
    public String getFromSystem() {
        return fromSystem;
    }

    public void setFromSystem(String fromSystem) {
        this.fromSystem = fromSystem;
    }

    /**
     * 订阅发票类型【为空时,表示订阅所有发票】
     **/
    @JsonIgnore
    public RestSubscribeExtractInfo invoiceTypeList(List<String> invoiceTypeList) {
        // Keeps the given list by reference. A null here makes addInvoiceTypeListItem fail with
        // NullPointerException, and per the field doc an empty list means every invoice type.
        this.invoiceTypeList = invoiceTypeList;
        return this;
    }

    public RestSubscribeExtractInfo addInvoiceTypeListItem(String invoiceTypeListItem) {
        // Appends to the current list, which starts as an empty ArrayList; if it was replaced with
        // an unmodifiable list, the call throws UnsupportedOperationException.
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
     * 订阅特殊发票类型【为空时,订阅所有特殊发票类型；CPY:"成品油","SG":收购类发票】
     **/
    @JsonIgnore
    public RestSubscribeExtractInfo invoiceItemTypeList(List<String> invoiceItemTypeList) {
        this.invoiceItemTypeList = invoiceItemTypeList;
        return this;
    }

    public RestSubscribeExtractInfo addInvoiceItemTypeListItem(String invoiceItemTypeListItem) {
        // Appends without checking for duplicates or case, so adding SG twice stores two entries.
        this.invoiceItemTypeList.add(invoiceItemTypeListItem);
        return this;
    }

    @ApiModelProperty(value = "订阅特殊发票类型【为空时,订阅所有特殊发票类型；CPY:\"成品油\",\"SG\":收购类发票】")
    public List<String> getInvoiceItemTypeList() {
        return invoiceItemTypeList;
    }

    public void setInvoiceItemTypeList(List<String> invoiceItemTypeList) {
        this.invoiceItemTypeList = invoiceItemTypeList;
    }
}
