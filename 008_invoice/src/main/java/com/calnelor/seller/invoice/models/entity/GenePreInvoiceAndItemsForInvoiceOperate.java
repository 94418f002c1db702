/*
 * Groups one generated pre-invoice with its items, vehicle info, original sales details and bill
 * details, along with an older pre-invoice id and a string-to-string item map. Lombok @Data
 * supplies getters, setters, equals, hashCode and toString, and every field starts as null.
 */
package com.calnelor.seller.invoice.models.entity;

import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
public class GenePreInvoiceAndItemsForInvoiceOperate {

    /**
     * Boxed Long, so it stays null until set.
     */
    private Long oldPreId;
    private InvSellerPreInvoiceEntity genePreInvoice;
    private List<InvSellerPreInvoiceItemEntity> genePreInvoiceItems;
    private InvSellerPreInvoiceVehicleInfoEntity genePreVehicleInfo;
    private List<InvSellerPreOriginalSalesDetailEntity> genePreOriginalSalesDetails;
    private List<InvSellerPreBillDetailEntity> genePreSalesDetails;
    private Map<String, String> itemIdRelationMap;
    @ApiModelProperty("原蓝票的数电发票号码，仅蓝字为数电发票时有值")
    private String oldAllElectricInvoiceNo;
}
