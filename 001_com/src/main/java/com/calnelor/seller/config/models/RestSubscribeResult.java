/*
 * Holds the list of extraction subscriptions returned for a query. The list starts empty; the
 * fluent setter replaces it and the add method extends it.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

@ApiModel("抽取订阅结果")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RestSubscribeResult  {

    @JsonProperty("subscribeExtractList")
    private List<RestSubscribeExtractInfo> subscribeExtractList = new ArrayList<RestSubscribeExtractInfo>();

    @JsonIgnore
    public RestSubscribeResult subscribeExtractList(List<RestSubscribeExtractInfo> subscribeExtractList) {
        // Stores the list by reference, so a null here makes addSubscribeExtractListItem throw
        // NullPointerException.
        this.subscribeExtractList = subscribeExtractList;
        return this;
    }

    public RestSubscribeResult addSubscribeExtractListItem(RestSubscribeExtractInfo subscribeExtractListItem) {
        this.subscribeExtractList.add(subscribeExtractListItem);
        return this;
    }

    /**
     * 税盘抽取订阅信息
     * @return subscribeExtractList
     **/
    @Valid
    @ApiModelProperty(value = "税盘抽取订阅信息")
    public List<RestSubscribeExtractInfo> getSubscribeExtractList() {
        // @Valid on this getter makes bean validation check every element's @NotNull constraints,
        // so a single entry with a null fromSystem fails the whole result.
        return subscribeExtractList;
    }

    public void setSubscribeExtractList(List<RestSubscribeExtractInfo> subscribeExtractList) {
        this.subscribeExtractList = subscribeExtractList;
    }

}
