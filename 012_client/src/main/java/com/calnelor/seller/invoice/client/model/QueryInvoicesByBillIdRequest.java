/*
 * Requests the invoices of a business bill, identified either by one bill id or by a list of order
 * ids.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@JsonInclude(JsonInclude.Include.NON_NULL)
@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
public class QueryInvoicesByBillIdRequest {

    /**
     * Both fields default to null, and NON_NULL drops whichever is unset, so the JSON carries only
     * the chosen key.
     */
    @ApiModelProperty("业务单id")
    @JsonProperty("billId")
    private Long billId = null;

    /**
     * Per the annotation, this list is supplied instead of billId, not alongside it.
     */
    @ApiModelProperty("订单Id列表 和 billId参数二选一")
    @JsonProperty("bizOrderIds")
    private List<Long> bizOrderIds = null;
}
