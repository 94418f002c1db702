/*
 * Holds a batch number and a list of pre-invoice ids, labelled for Swagger as a pre-invoice
 * deletion result; Lombok generates accessors, constructors and a builder.
 */
package com.calnelor.seller.invoice.client.model.open;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@ApiModel(value = "预制发票删除结果")
public class InvalidatePreInvoiceData {
    /**
     * Jackson writes this Long as a JSON string, not a number.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    @ApiModelProperty(value = "批次号")
    private Long batchNo;

    @ApiModelProperty(value = "预制发票id集合")
    private List<String> preInvoiceIds;
}
