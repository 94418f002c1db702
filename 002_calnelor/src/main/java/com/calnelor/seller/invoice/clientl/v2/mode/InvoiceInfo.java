package com.calnelor.seller.invoice.clientl.v2.mode;

import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.OperatorDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.PurchaserDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.RedInfoDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.SellerDto;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceResultStatusInfo;
import lombok.Data;

import java.util.List;

/**
 * 开票结果中的一张发票 (v2 开票结果查询)
 */
@Data
public class InvoiceInfo {

    private String serialNo;

    private String pid;

    private String invoiceType;

    private String invoiceCode;

    private String invoiceNo;

    private String invoiceDate;

    private String checkCode;

    private String machineCode;

    private String cipherText;

    private String remark;

    private String terminalUn;

    private String deviceUn;

    /**
     * 是否区块链发票: "true" / "false"
     */
    private String blockChain;

    private OperatorDto operator;

    private PurchaserDto purchaser;

    private SellerDto seller;

    private InvoiceAmountInfo invoiceAmount;

    private RedInfoDto redInfo;

    private VehicleInfo vehicle;

    private InvoiceResultStatusInfo statusInfo;

    private List<InvoiceDetailInfo> details;
}
