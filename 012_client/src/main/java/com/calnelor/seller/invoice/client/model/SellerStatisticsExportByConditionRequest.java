/*
 * Export request that keeps every filter of the query request it extends and adds field lists and
 * a select-all flag; null fields are left out of JSON.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SellerStatisticsExportByConditionRequest extends SellerStatisticsQueryByConditionRequest {

    /* 导出需要 */
    private List<String> includes;

    private List<String> excludes;

    /**
     * Integer rather than boolean, so an unset flag stays null and is omitted.
     */
    private Integer isAllSelect;


}
