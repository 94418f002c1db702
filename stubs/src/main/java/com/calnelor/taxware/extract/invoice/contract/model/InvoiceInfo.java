/*
 * Stand-in for InvoiceInfo of the tax device (taxware) service contract: an invoice extracted from the tax device (read here from its JSON form); only the members that the seller services use.
 */
package com.calnelor.taxware.extract.invoice.contract.model;

import com.alibaba.fastjson.JSON;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import lombok.Data;

public class InvoiceInfo {

    @Data
    public static class Invoice {
        private String invoiceCode;
        private String invoiceNo;
        private String invoiceType;
        private String invoiceStatus;
        private String invoiceDate;
        private String invalidDate;
        private String checkCode;
        private String cipherText;
        private String cipherTextTwoCode;
        private String machineCode;
        private String deviceUn;
        private String diskNo;
        private String isSaleList;
        private String itemType;
        private String listGoodsName;
        private String remark;
        private AmountInfo.Amount amount;
        private OperatorInfo.Operator operator;
        private PurchaserInfo.Purchaser purchaser;
        private SellerInfo.Seller seller;
        private RedInfo.Red red;
        private VehicleInfo.Vehicle vehicle;
        private List<InvoiceDetailInfo.InvoiceDetail> invoiceDetailList;
        public static Invoice parseFrom(byte[] data) throws IOException {
            if (data == null || data.length == 0) {
                throw new IOException("empty invoice data");
            }
            return JSON.parseObject(new String(data, StandardCharsets.UTF_8), Invoice.class);
        }
        public static Invoice parseFrom(InputStream in) throws IOException {
            return parseFrom(in.readAllBytes());
        }
    }
}
