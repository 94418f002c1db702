/*
 * Serializable request body naming the pre-made invoice batches to delete and whether their
 * business bills should also be rolled back.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 按批次号删除预制发票的请求
 *
 */
@Data
public class DeletePreInvoiceByBatchNoRequest  implements Serializable {

    @ApiModelProperty(value = "批次号集合")
    private List<String> batchNoList;

    @ApiModelProperty(value = "是否回滚单据。true：回滚，false：不回滚，默认false")
    private Boolean rollbackBill;

}
