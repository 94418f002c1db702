/*
 * Carries one row of the make-out request table as a Lombok @Data bean with generated accessors,
 * equals, hashCode and toString. Its keys preInvoiceId, salesbillId, salesbillItemId, txId,
 * serialNo and batchNo are Longs and line up with the pre_invoice_id, salesbill_id,
 * salesbill_item_id, tx_id, serial_no and batch_no tests of InvSellerMakeOutRequestExample.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_make_out_request.
 */
@Data
public class InvSellerMakeOutRequestEntity extends BaseEntity {
    private Long id;

    private Integer autoFlag;

    private Date createTime;

    private String deviceUn;

    private String invoiceType;

    private String issueRecordReason;

    private Integer makeOutType;

    private String operationName;

    private Long operatorId;

    private Long preInvoiceId;

    private String processCode;

    private String processRemark;

    private Integer processStatus;

    private String reason;

    private Integer releaseType;

    /**
     * Held as an Integer, so null and zero are different states; unboxing a null retryTimes into
     * an int, for example to add one, throws NullPointerException.
     */
    private Integer retryTimes;

    private Long sellerGroupId;

    private String sellerTaxNo;

    private Long serialNo;

    private Integer sort;

    private String terminalCode;

    private Integer terminalType;

    private String terminalUn;

    private Long txId;

    private Date updateTime;

    private Long purchaserGroupId;

    private String purchaserTaxNo;

    private Long batchNo;

    private String businessBillType;

    private String invoiceCode;

    private String invoiceNo;

    private String invoiceOrigin;

    private Integer lockFlag;

    private String matchedStatus;

    private String purchaserName;

    private Integer redFlag;

    private Long salesbillId;

    private Long salesbillItemId;

    private String salesbillType;

    private String sellerName;

    private Integer status;
}
