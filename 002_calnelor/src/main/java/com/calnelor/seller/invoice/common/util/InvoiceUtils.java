/*
 * Sets an invoice line's print-content flag from its batch item's quantity and price and the split
 * rule.
 */
package com.calnelor.seller.invoice.common.util;

import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.invoice.client.model.BatchItem;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExt;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class InvoiceUtils {
    public void transferPrintContentFlag(BatchItem batchItem, InvSellerPreInvoiceItemExt preInvoiceItem, InvoiceSplitrRuleDTO rule){
//          明细打名称标识（0：实际品名 1：折扣）'

        final BigDecimal quantity = batchItem.getQuantity();
        final BigDecimal unitPrice = batchItem.getUnitPrice();
        /*
         * 特殊情况 主要判断 价格和数量都是0的情况
         */
        if(BigDecimal.ZERO.compareTo(quantity)==0 && BigDecimal.ZERO.compareTo(unitPrice)==0){
            preInvoiceItem.setPrintContentFlag("1");
        }else if(StringUtils.isNotEmpty(rule.getUnitPriceAmountOps())){
            preInvoiceItem.setPrintContentFlag(rule.getUnitPriceAmountOps());
        }else {
            preInvoiceItem.setPrintContentFlag("0");
        }
    }
}
