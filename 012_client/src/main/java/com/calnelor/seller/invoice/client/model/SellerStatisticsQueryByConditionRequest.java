/*
 * Paged filter for seller statistics by tax number, overrun flags and amount ranges, with sort
 * order; @JsonInclude drops each null field, so unset filters never reach the JSON.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SellerStatisticsQueryByConditionRequest {
    /**
     * Null by default, so no page number is sent until a caller sets one.
     */
    @JsonProperty("pageNo")
    private Integer pageNo = null;

    @JsonProperty("pageSize")
    private Integer pageSize = null;

    private String taxNo;

    /**
     * Boxed Booleans let null mean "no filter", distinct from false.
     */
    private Boolean quarterlyOverrun;
    private Boolean annualOverrun;

    /**
     * The range is a list of BigDecimal; this class sets no length or order for it.
     */
    @ApiModelProperty("季度开票金额范围查询")
    private List<BigDecimal> quarterlyScope ;
    @ApiModelProperty("年度开票金额范围查询")
    private List<BigDecimal> annualScope ;

    @JsonProperty("sorts")
    private List<Sort> sorts = null;
}
