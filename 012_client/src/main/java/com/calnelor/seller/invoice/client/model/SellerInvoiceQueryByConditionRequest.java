/*
 * Carries the paging, status, role, sort, creation-time range and grouped field conditions for a
 * seller invoice condition query, with Lombok generating the accessors and Jackson omitting null
 * fields when it writes the object.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class SellerInvoiceQueryByConditionRequest {

    @JsonProperty("pageNo")
    private Integer pageNo = null;

    @JsonProperty("pageSize")
    private Integer pageSize = null;

    @JsonProperty("status")
    private Integer status = null;

    @JsonProperty("userRole")
    private Integer userRole = null;

    @JsonProperty("sort")
    private Sort sort = null;

    private List<Sort> sortList = null;

    @ApiModelProperty("搜索查询范围")
    private List<Long> createTime;

    /**
     * Starts as an empty list instead of null, so NON_NULL still writes it out as an empty array.
     */
    @JsonProperty("groups")
    private List<List<RequestField>> groups = new ArrayList<>();

    private String requestSource;

    /**
     * This flag and those below have non-null defaults, so JSON that omits them keeps these
     * values, and serialization always includes them.
     */
    private Boolean queryWithAuth = true;

    private Boolean completionFields = true;

    private Boolean isMerchantQuery = false;

    private List<String> esInvoiceFilterFields;

    private Boolean ignoreTokenTenant = false;

    @ApiModelProperty("内部参数，不对外部开放")
    private Integer originGroupsSize = 0;

}
