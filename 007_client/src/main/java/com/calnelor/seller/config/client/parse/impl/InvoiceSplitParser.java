/*
 * Builds one invoice split rule object from a list of named configuration items, each carrying a
 * list of string values. A single loop dispatches on the item name: scalar settings read only the
 * first value, list settings keep the whole list, and numeric settings are checked first. A
 * RuntimeException ends the parse on a bad limit, row count, price method or remark size. Item
 * names that match no branch are ignored, and a name seen twice leaves the later value in place.
 */
package com.calnelor.seller.config.client.parse.impl;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.file.utils.CommonTools;
import com.calnelor.seller.config.client.constant.PriceMethodTypeEnum;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.parse.ConfigParser;
import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.invoice.client.model.PriceMethod;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 拆分规则
 */
@Component
public class InvoiceSplitParser implements ConfigParser {

    private static final Logger logger = LoggerFactory.getLogger(InvoiceSplitParser.class);

    /**
     * Every item overwrites the rule id, so the result carries the config id of the last item in
     * the list; an empty input list returns a rule with no fields set.
     */
    @Override
    public InvoiceSplitrRuleDTO parse(List<MsConfigItemBean> cfgConfigItemEntities) {
        InvoiceSplitrRuleDTO invoiceSplitrRuleDTO = new InvoiceSplitrRuleDTO();
        for (MsConfigItemBean tmp : cfgConfigItemEntities) {
            logger.info("InvoiceSplitParse--parse--configId:{}", tmp.getConfigId());
            invoiceSplitrRuleDTO.setRuldId(tmp.getConfigId());
            String fieldName = tmp.getConfigItemName();
            List<String> itemValueList = tmp.getConfigItemValue();
            // A null or empty value list becomes a list holding one empty string, so get(0) below
            // never fails and each branch sees "" as its blank case.
            if (CollectionUtils.isEmpty(itemValueList)) {
                logger.info("configId:{}--InvoiceSplitParse--parse--拆分配置项值设置错误:null", tmp.getConfigId());
                itemValueList = Lists.newArrayList("");
            }
            String itemValue = itemValueList.get(0);

            logger.info("InvoiceSplitParser--fieldName:{} itemValuepars:{}", fieldName, itemValue);
            if ("invoiceLimit".equals(fieldName)) {
                // A blank limit is rejected, a non-numeric value makes the BigDecimal constructor
                // throw NumberFormatException, and zero or negative amounts are rejected, so "0"
                // fails while "10000.00" is stored as is.
                if (CommonTools.isEmpty(itemValue)) {
                    throw new RuntimeException("开票限额必填项");
                }
                if (new BigDecimal(itemValue).compareTo(BigDecimal.ZERO) <= 0) {
                    throw new RuntimeException("开票限额必须大于0");
                }
                invoiceSplitrRuleDTO.setInvoiceLimit(new BigDecimal(itemValue));
            } else if ("priceMethod".equals(fieldName)) {
                // isNumber also accepts decimals such as "1.5", which pass this check but fail
                // parseInt and get the same out-of-range message from the catch.
                if (!NumberUtils.isNumber(itemValue)) {
                    throw new RuntimeException("价格方式：0-不含税 1-含税 当前传入值不在范围内.");
                }
                int priceMethodValue;
                try {
                    priceMethodValue = Integer.parseInt(itemValue);
                } catch (NumberFormatException e) {
                    throw new RuntimeException("价格方式：0-不含税 1-含税 当前传入值不在范围内.");
                }
                PriceMethodTypeEnum priceMethodTypeEnum = PriceMethodTypeEnum.fromValue(priceMethodValue);
                // When fromValue returns null for an unknown code, the price method falls back to
                // code 0 instead of failing.
                int priceMethod = priceMethodTypeEnum == null ? 0 : priceMethodTypeEnum.getValue();
                PriceMethod priceMethodEnum = PriceMethod.value(priceMethod);
                invoiceSplitrRuleDTO.setPriceMethod(priceMethodEnum);
            } else if ("splitFiledList".equals(fieldName)) {
                invoiceSplitrRuleDTO.setSplitFiledList(itemValueList);
            } else if ("mergeBySplitField".equals(fieldName)) {
                if (!NumberUtils.isNumber(itemValue)) {
                    throw new RuntimeException("智能拆分标识为数字.");
                }
                Integer mergeBySplitField = Integer.parseInt(itemValue);
                // Codes outside 0..1 are folded to 0, so "1" enables merging while "2" or "-1"
                // disable it.
                if (mergeBySplitField < 0 || mergeBySplitField > 1) {
                    mergeBySplitField = 0;
                }
                invoiceSplitrRuleDTO.setMergeBySplitField(mergeBySplitField == 0 ? false : true);
            } else if ("saleListOption".equals(fieldName)) {
                invoiceSplitrRuleDTO.setSaleListOption(itemValue);
            } else if ("discountMode".equals(fieldName)) {
                invoiceSplitrRuleDTO.setDiscountMode(itemValue);
            } else if ("taxDeviceType".equals(fieldName)) {
                invoiceSplitrRuleDTO.setTaxDeviceType(itemValue);
            } else if ("itemSort".equals(fieldName)) {
                invoiceSplitrRuleDTO.setItemSort(itemValue);
            } else if ("salesListMaxRow".equals(fieldName)) {
                // The pattern also matches an empty string, which is stored as 0; "30" becomes 30,
                // and "3.5" or "-1" throws.
                if (!Pattern.compile("^[\\d]*$").matcher(itemValue).matches()) {
                    logger.info("销货清单最大行数只能为整数，传入值：{}", itemValue);
                    throw new RuntimeException("销货清单最大行数只能为整数");
                }
                invoiceSplitrRuleDTO.setSalesListMaxRow(itemValue.equals("") ? 0 : Integer.parseInt(itemValue));
            } else if ("unitPriceAmountOps".equals(fieldName)) {
                invoiceSplitrRuleDTO.setUnitPriceAmountOps(itemValue);
            } else if ("amountSplitRule".equals(fieldName)) {
                invoiceSplitrRuleDTO.setAmountSplitRule(itemValue);
            } else if ("integerOps".equals(fieldName)) {
                // A blank value means false; otherwise only a case-insensitive "true" gives true.
                invoiceSplitrRuleDTO.setIntegerOps(Boolean.parseBoolean(itemValue.equals("") ? "false" : itemValue));
            } else if ("invoiceItemMaxRow".equals(fieldName)) {
                if (CommonTools.isEmpty(itemValue)) {
                    throw new RuntimeException("票面行数必填项");
                }
                // The BigDecimal check runs before parseInt, so "0" or "-3" gets the
                // must-be-positive message, while "2.5" passes it and then gets the integer-only
                // message from the catch.
                if (new BigDecimal(itemValue).compareTo(BigDecimal.ZERO) <= 0) {
                    throw new RuntimeException("票面行数必须大于0");
                }
                int invoiceItemMaxRow;
                try {
                    invoiceItemMaxRow = Integer.parseInt(itemValue);
                } catch (NumberFormatException e) {
                    throw new RuntimeException("票面行数只能为整数");
                }
                invoiceSplitrRuleDTO.setInvoiceItemMaxRow(CommonTools.isEmpty(itemValue) ? 0 : invoiceItemMaxRow);
            } else if ("invoiceType".equals(fieldName)) {
                invoiceSplitrRuleDTO.setInvoiceType(itemValue);
            } else if ("invoiceRemarkFiledList".equals(fieldName)) {
                invoiceSplitrRuleDTO.setInvoiceRemarkFiledList(itemValueList);
            } else if ("invoiceItemRemarkFiledList".equals(fieldName)) {
                invoiceSplitrRuleDTO.setInvoiceItemRemarkFiledList(itemValueList);
            } else if ("goodsServicesNameFieldsList".equals(fieldName)) {
                invoiceSplitrRuleDTO.setGoodsServicesNameFieldsList(itemValueList);
            } else if ("itemSpecFieldsList".equals(fieldName)) {
                invoiceSplitrRuleDTO.setItemSpecFieldsList(itemValueList);
            } else if ("goodsServicesNameMainFieldsList".equals(fieldName)) {
                invoiceSplitrRuleDTO.setGoodsServicesNameMainFieldsList(itemValueList);
            } else if ("itemSpecMainFieldsList".equals(fieldName)) {
                invoiceSplitrRuleDTO.setItemSpecMainFieldsList(itemValueList);
            } else if ("customRemarkSize".equals(fieldName)) {
                // A blank size leaves the field unset; any signed integer string is accepted, so
                // "-5" is stored as -5 while "5.0" throws.
                if (!CommonTools.isEmpty(itemValue)) {
                    if (itemValue.matches("^-?\\d+$")) {
                        invoiceSplitrRuleDTO.setCustomRemarkSize(Integer.valueOf(itemValue));
                    } else {
                        throw new RuntimeException("自定义备注长度必须为整数");
                    }
                }
            }
        }
        logger.info("parse end ======");
        return invoiceSplitrRuleDTO;
    }
}
