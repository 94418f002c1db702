/*
 * Carries the batch numbers of the pre-made invoices to delete under a business document, as a
 * serializable request body.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @Description 删除业务单下挂载的所有正常预制发票
 */
@Data
@ApiModel(value = "删除业务单下挂载的所有正常预制发票")
public class SellerPreInvoiceDeleteRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Required is marked only in the Swagger docs; nothing here rejects a null or empty list.
     */
    @ApiModelProperty(value = "业务单下待删预制发票批次号集合",required = true)
    private List<Long> batchNoList;
}
