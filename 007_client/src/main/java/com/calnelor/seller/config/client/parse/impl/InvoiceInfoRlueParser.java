package com.calnelor.seller.config.client.parse.impl;

import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.parse.ConfigParser;
import com.calnelor.seller.config.client.parse.bean.InvoiceInfoRuleDTO;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 开票信息规则: the purchaser's and seller's bank, address and phone and the invoice's cashier,
 * checker and drawer, each config item named after the field it sets.
 */
@Component
public class InvoiceInfoRlueParser implements ConfigParser {

    private static final Logger logger = LoggerFactory.getLogger(InvoiceInfoRlueParser.class);

    /**
     * Each item sets the field its name selects to its first value; unknown names are ignored, a
     * repeated name keeps the last value, and an item without a value sets nothing.
     */
    @Override
    public InvoiceInfoRuleDTO parse(List<MsConfigItemBean> msConfigItemBeanList) {
        InvoiceInfoRuleDTO dto = new InvoiceInfoRuleDTO();
        if (CollectionUtils.isEmpty(msConfigItemBeanList)) {
            return dto;
        }
        for (MsConfigItemBean item : msConfigItemBeanList) {
            dto.setRuldId(item.getConfigId());
            String fieldName = item.getConfigItemName();
            if (fieldName == null || CollectionUtils.isEmpty(item.getConfigItemValue())) {
                continue;
            }
            String value = item.getConfigItemValue().get(0);
            logger.debug("InvoiceInfoRlueParser--fieldName:{} itemValue:{}", fieldName, value);
            switch (fieldName) {
                case "purchaserBankName": dto.setPurchaserBankName(value); break;
                case "purchaserAddress": dto.setPurchaserAddress(value); break;
                case "purchaserBankAccount": dto.setPurchaserBankAccount(value); break;
                case "purchaserTel": dto.setPurchaserTel(value); break;
                case "sellerBankName": dto.setSellerBankName(value); break;
                case "sellerAddress": dto.setSellerAddress(value); break;
                case "sellerBankAccount": dto.setSellerBankAccount(value); break;
                case "sellerTel": dto.setSellerTel(value); break;
                case "cashierName": dto.setCashierName(value); break;
                case "checkerName": dto.setCheckerName(value); break;
                case "invoicerName": dto.setInvoicerName(value); break;
                default: break;
            }
        }
        return dto;
    }
}
