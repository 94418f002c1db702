/*
 * Turns a list of named system configuration items into one system settings object by matching
 * each item name against a fixed set of keys. Most keys are boolean switches read from the first
 * value, several release flags keep every value as a list of integers, and the billing tolerance
 * and discount rate are parsed as decimals. Items with a blank name are skipped, unknown names are
 * ignored, and a repeated name keeps the later value. Unlike the split rule parser, invalid
 * tolerance input is replaced by zero rather than rejected, though a few keys still throw on
 * malformed numbers.
 */
package com.calnelor.seller.config.client.parse.impl;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.file.utils.CommonTools;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.parse.ConfigParser;
import com.calnelor.seller.config.client.parse.bean.SysInfoRuleDTO;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 系统配置
 */
@Component
public class SysInfoRuleParser implements ConfigParser {

    private static final Logger logger = LoggerFactory.getLogger(SysInfoRuleParser.class);

    /**
     * The rule id is set before the blank-name check, so even a skipped last item decides the
     * config id on the result.
     */
    @Override
    public SysInfoRuleDTO parse(List<MsConfigItemBean> cfgConfigItemEntities) {
        SysInfoRuleDTO sysInfoRuleDTO = new SysInfoRuleDTO();
        for (MsConfigItemBean msConfigItemBean : cfgConfigItemEntities) {
            sysInfoRuleDTO.setRuldId(msConfigItemBean.getConfigId());
            String fieldName = msConfigItemBean.getConfigItemName();
            List<String> itemValueList = msConfigItemBean.getConfigItemValue();
            if (CommonTools.isEmpty(fieldName)) {
                continue;
            }
            // Substituting a single empty string keeps get(0) from failing; for boolean keys that
            // empty value parses as false.
            if (CollectionUtils.isEmpty(itemValueList)) {
                logger.warn("InvoiceSplitParse--parse--系统配置项值设置错误:null");
                itemValueList = Lists.newArrayList("");
            }
            String itemValue = itemValueList.get(0);
            logger.debug("SysInfoRuleParser--fieldName:{} itemValuepars:{}", fieldName, itemValue);
            if ("bill2PreviewInvoiceSkipFlag".equals(fieldName)) {
                // The value must be a plain int, so an empty or non-numeric value throws
                // NumberFormatException and aborts the whole parse.
                sysInfoRuleDTO.setBill2PreviewInvoiceSkipFlag(Integer.parseInt(itemValue));
            } else if ("checkRedBillFalg".equals(fieldName)) {
                // Boolean.parseBoolean ignores case and yields false for anything other than
                // "true", including an empty value.
                sysInfoRuleDTO.setCheckRedBillFalg(Boolean.parseBoolean(itemValue));
            } else if ("checkRedBillOriginInvoiceFalg".equals(fieldName)) {
                sysInfoRuleDTO.setCheckRedBillOriginInvoiceFalg(Boolean.parseBoolean(itemValue));
            } else if ("checkARBillPurchaseInfoFalg".equals(fieldName)) {
                sysInfoRuleDTO.setCheckARBillPurchaseInfoFalg(Boolean.parseBoolean(itemValue));
            } else if ("checkAPBillSellerInfoFalg".equals(fieldName)) {
                sysInfoRuleDTO.setCheckAPBillSellerInfoFalg(Boolean.parseBoolean(itemValue));
            } else if ("elecInvoiceRedFlushReleaseFalg".equals(fieldName)) {
                // Release flags take all values through toIntegerList, so ["1", " 2 ", ""] becomes
                // [1, 2], and a missing value list yields an empty list.
                sysInfoRuleDTO.setElecInvoiceRedFlushReleaseFalg(toIntegerList(itemValueList));
            } else if ("spePaperInoviceRedFlushReleaseFalg".equals(fieldName)) {
                sysInfoRuleDTO.setSpePaperInoviceRedFlushReleaseFalg(toIntegerList(itemValueList));
            } else if ("spePaperInoviceDrawftReleaseFlag".equals(fieldName)) {
                sysInfoRuleDTO.setSpePaperInoviceDrawftReleaseFlag(toIntegerList(itemValueList));
            } else if ("comPaperInoviceDrawftReleaseFlag".equals(fieldName)) {
                sysInfoRuleDTO.setComPaperInoviceDrawftReleaseFlag(toIntegerList(itemValueList));
            } else if ("autoUpdateTaxCodeFlag".equals(fieldName)) {
                sysInfoRuleDTO.setAutoUpdateTaxCodeFlag(Boolean.parseBoolean(itemValue));
            } else if ("comInvoiceNeedShortNameFlag".equals(fieldName)) {
                sysInfoRuleDTO.setComInvoiceNeedShortNameFlag(Boolean.parseBoolean(itemValue));
            } else if ("reffiendOilMixOpenFlag".equals(fieldName)) {
                sysInfoRuleDTO.setReffiendOilMixOpenFlag(Boolean.parseBoolean(itemValue));
            } else if ("checkTaxRateByConvertCodeFlag".equals(fieldName)) {
                sysInfoRuleDTO.setCheckTaxRateByConvertCodeFlag(Boolean.parseBoolean(itemValue));
            } else if ("prePayCardAutoOneGoodFlag".equals(fieldName)) {
                sysInfoRuleDTO.setPrePayCardAutoOneGoodFlag(Boolean.parseBoolean(itemValue));
            } else if ("comInvoiceAllowSameSellerOrPurcherFlg".equals(fieldName)) {
                sysInfoRuleDTO.setComInvoiceAllowSameSellerOrPurcherFlg(Boolean.parseBoolean(itemValue));
            } else if ("paperInvoiceMakeAutosendPdfFlag".equals(fieldName)) {
                sysInfoRuleDTO.setPaperInvoiceMakeAutosendPdfFlag(Boolean.parseBoolean(itemValue));
            } else if ("invoiceMakeRemindPrintBillBackGroundFlag".equals(fieldName)) {
                sysInfoRuleDTO.setInvoiceMakeRemindPrintBillBackGroundFlag(Boolean.parseBoolean(itemValue));
            } else if ("autoSplitPreCardFlag".equals(fieldName)) {
                sysInfoRuleDTO.setAutoSplitPreCardFlag(Boolean.parseBoolean(itemValue));
            } else if ("speInvoiceAllowSameSellerOrPurcharseFlag".equals(fieldName)) {
                sysInfoRuleDTO.setSpeInvoiceAllowSameSellerOrPurcharseFlag(Boolean.parseBoolean(itemValue));
            } else if ("comPaperInvoiceRedFlushReleaseFlag".equals(fieldName)) {
                sysInfoRuleDTO.setComPaperInvoiceRedFlushReleaseFlag(toIntegerList(itemValueList));
            } else if ("invoiceLock".equals(fieldName)) {
                sysInfoRuleDTO.setInvoiceLock(Boolean.parseBoolean(itemValue));
            } else if ("elecInvoiceNeedShortNameFlag".equals(fieldName)) {
                sysInfoRuleDTO.setElecInvoiceNeedShortNameFlag(Boolean.parseBoolean(itemValue));
            } else if ("elecInvoiceMakeAutoSendEmailFlag".equals(fieldName)) {
                sysInfoRuleDTO.setElecInvoiceMakeAutoSendEmailFlag(Boolean.parseBoolean(itemValue));
            } else if ("speInvoiceNeedShortNameFlag".equals(fieldName)) {
                sysInfoRuleDTO.setSpeInvoiceNeedShortNameFlag(Boolean.parseBoolean(itemValue));
            } else if ("autoSplitDiscountFlag".equals(fieldName)) {
                sysInfoRuleDTO.setAutoSplitDiscountFlag(Boolean.parseBoolean(itemValue));
            } else if ("uploadNagertiveMixBillFlag".equals(fieldName)) {
                // Here a blank value is logged and set explicitly to false, which matches what
                // parseBoolean would give.
                if (CommonTools.isEmpty(itemValue)) {
                    logger.info("没有找到系统配置项uploadNagertiveMixBillFlag");
                    sysInfoRuleDTO.setUploadNagertiveMixBillFlag(false);
                } else {
                    sysInfoRuleDTO.setUploadNagertiveMixBillFlag(Boolean.parseBoolean(itemValue));
                }
            } else if ("uploadBillAutoConfirm".equals(fieldName)) {
                // This key defaults to true when blank, the opposite of the other switches.
                if (CommonTools.isEmpty(itemValue)) {
                    logger.info("uploadBillAutoConfirm");
                    sysInfoRuleDTO.setUploadBillAutoConfirm(true);
                } else {
                    sysInfoRuleDTO.setUploadBillAutoConfirm(Boolean.parseBoolean(itemValue));
                }
            } else if ("billTolerance".equals(fieldName)) {
                // The pattern allows up to 14 integer digits and at most 4 decimals with no sign;
                // anything else, including a blank or negative value, is logged and treated as 0.
                if (CommonTools.isEmpty(itemValue) || !Pattern.compile("^[0-9]\\d{0,13}(\\.\\d{0,4})?$").matcher(itemValue).matches()) {
                    logger.error("发票匹配业务单配置项值容差只能为2位小数金额数据，传入值：{}", itemValue);
                    itemValue = String.valueOf(0);
                }
                // Scale 2 with HALF_UP rounds the accepted value, so "1.235" becomes 1.24 and "5"
                // becomes 5.00.
                sysInfoRuleDTO.setBillTolerance(new BigDecimal(itemValue).setScale(2, BigDecimal.ROUND_HALF_UP));
            }else if("sendToAntFlag".equals(fieldName)){
                sysInfoRuleDTO.setSendToAntFlag(Boolean.parseBoolean(itemValue));
            }else if ("sendMailFlag".equals(fieldName)){
                // The mail flag is kept as the raw first string, blank included.
                sysInfoRuleDTO.setSendMailFlag(itemValue);
            }else if ("bizBillDiscountRate".equals(fieldName)) {
                // A blank rate leaves the field unset; otherwise the value is normalised through
                // BigDecimal, so "1E+2" is stored as "100", and a non-numeric value throws
                // NumberFormatException.
                if(StringUtils.isNotEmpty(itemValue))
                    sysInfoRuleDTO.setBizBillDiscountRate(new BigDecimal(itemValue).toPlainString());
            }
        }

        return sysInfoRuleDTO;
    }

    /**
     * The release flags hold every configured value (the release types) as numbers; blank values
     * are skipped.
     */
    private static List<Integer> toIntegerList(List<String> values) {
        // Each non-blank entry is trimmed before Integer.valueOf, so padding is tolerated but a
        // non-integer such as "1.5" throws NumberFormatException; order and duplicates are kept.
        return values.stream().filter(StringUtils::isNotBlank).map(v -> Integer.valueOf(v.trim())).collect(Collectors.toList());
    }
}
