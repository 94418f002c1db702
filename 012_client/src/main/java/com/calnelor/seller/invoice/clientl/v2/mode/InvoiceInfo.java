package com.calnelor.seller.invoice.clientl.v2.mode;

import java.util.List;
import lombok.Data;

/**
 * An invoice as the tax device reports it in a make-out result (v2 form); the fields of the same name as the older form are copied over as they are.
 */
@Data
public class InvoiceInfo {

    private String serialNo;

    private String remark;

    private String cipherText;

    private String checkCode;

    private String machineCode;

    private String invoiceNo;

    private String invoiceCode;

    private String invoiceDate;

    private String pid;

    private String terminalUn;

    private String deviceUn;

    private String invoiceType;

    private String cipherTextTwoCode;

    private String voucherUrl;

    private String specialInvoiceKind;

    private String allElectricInvoiceNo;

    private String invoiceStyleType;

    private String blockChain;

    private InvoiceOperatorInfo operator;

    private InvoicePurchaserInfo purchaser;

    private InvoiceSellerInfo seller;

    private InvoiceRedInfo redInfo;

    private InvoiceVehicleInfo vehicle;

    private InvoiceAmountInfo invoiceAmount;

    private InvoiceStatusInfo statusInfo;

    private List<InvoiceDetailInfo> details;
}
