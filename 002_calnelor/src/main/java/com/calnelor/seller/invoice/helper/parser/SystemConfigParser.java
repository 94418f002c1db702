/*
 * Turns a list of named configuration items into one SystemConfigInfo object, and looks up single
 * items by name. parse walks the items once and matches each item's name against a fixed set of
 * keys. It converts the item's string values into a boolean, an integer list or a raw string and
 * passes the result to the matching setter; names it does not know are skipped. getConfigByType is
 * a separate lookup that returns the first item with a given name, or null.
 */
package com.calnelor.seller.invoice.helper.parser;

import com.calnelor.phoenix.file.utils.CommonTools;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.parse.ConfigParser;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * Registered as a Spring bean, so it can be injected as a ConfigParser.
 */
@Component
public class SystemConfigParser implements ConfigParser {

    private static final Logger logger = LoggerFactory.getLogger(SystemConfigParser.class);

    /**
     * Each item is compared with every key in turn. Since the keys all differ, at most one setter
     * runs per item, and a later item with the same name overwrites an earlier one. Boolean keys
     * and invoiceLock read only the first value, so those items need a non-empty value list, or
     * get(0) throws.
     */
    @Override
    public SystemConfigInfo parse(List<MsConfigItemBean> cfgConfigItemEntities) {

        SystemConfigInfo systemConfigInfo = new SystemConfigInfo();

        for (MsConfigItemBean configItem : cfgConfigItemEntities) {

            // Runs for every item, including those skipped below for an empty name, so the rule id
            // ends up as the config id of the last item in the list.
            systemConfigInfo.setRuldId(configItem.getConfigId());

            String fieldName = configItem.getConfigItemName();

            List<String> value = configItem.getConfigItemValue();

            // Items without a name have no key to match and are ignored.
            if (CommonTools.isEmpty(fieldName)) {
                continue;
            }

            // Boolean.parseBoolean yields true only for "true" in any letter case; any other text,
            // or null, becomes false.
            if (fieldName.equals("checkRedBillFalg")) {
                systemConfigInfo.setCheckRedBillFalg(Boolean.parseBoolean(value.get(0)));
            }
            if (fieldName.equals("checkRedBillOriginInvoiceFalg")) {
                systemConfigInfo.setCheckRedBillOriginInvoiceFalg(Boolean.parseBoolean(value.get(0)));
            }
            if (fieldName.equals("checkARBillPurchaseInfoFalg")) {
                //应收单转应收单 购买方信息和应收单不一致校验标志[true：校验；false：不校验]
                systemConfigInfo.setCheckARBillPurchaseInfoFalg(Boolean.parseBoolean(value.get(0)));
            }
            if (fieldName.equals("checkAPBillSellerInfoFalg")) {
                //应付单转应付单 销售方信息和应付单不一致校验标志[true：校验；false：不校验]
                systemConfigInfo.setCheckAPBillSellerInfoFalg(Boolean.parseBoolean(value.get(0)));
            }
            // Release standards keep every value as a number: values ["1", "3"] become [1, 3]. A
            // value that is not an integer makes Integer.valueOf throw NumberFormatException,
            // which ends the whole parse.
            if (fieldName.equals("elecInvoiceRedFlushReleaseFalg")) {
                //电票红冲蓝字发票自动释放标准
                systemConfigInfo.setElecInvoiceRedFlushReleaseFalg(value.stream().map(e-> Integer.valueOf(e)).collect(Collectors.toList()));
            }
            if (fieldName.equals("spePaperInoviceRedFlushReleaseFalg")) {
                //专票纸票红冲蓝字发票自动释放标准
                systemConfigInfo.setSpePaperInoviceRedFlushReleaseFalg(value.stream().map(e-> Integer.valueOf(e)).collect(Collectors.toList()));
            }
            if (fieldName.equals("spePaperInoviceDrawftReleaseFlag")) {
                //专票发票开票自动释放标准
                systemConfigInfo.setSpePaperInoviceDrawftReleaseFlag(value.stream().map(e-> Integer.valueOf(e)).collect(Collectors.toList()));
            }
            if (fieldName.equals("comPaperInoviceDrawftReleaseFlag")) {
                //普票发票开票自动释放标准
                systemConfigInfo.setComPaperInoviceDrawftReleaseFlag(value.stream().map(e-> Integer.valueOf(e)).collect(Collectors.toList()));
            }
            if (fieldName.equals("comPaperInvoiceRedFlushReleaseFlag")) {
                //普票发票冲红自动释放标准
                systemConfigInfo.setComPaperInvoiceRedFlushReleaseFlag(value.stream().map(e-> Integer.valueOf(e)).collect(Collectors.toList()));
            }
            if (fieldName.equals("autoUpdateTaxCodeFlag")) {
                //普票自动提取商品税收分类编码[true：自动提取；false：不提取]
                systemConfigInfo.setAutoUpdateTaxCodeFlag(Boolean.parseBoolean(value.get(0)));
            }
            if (fieldName.equals("comInvoiceNeedShortNameFlag")) {
                //普票开票是否需要简码[true：需要；false：不需要]
                systemConfigInfo.setComInvoiceNeedShortNameFlag(Boolean.parseBoolean(value.get(0)));
            }
            if (fieldName.equals("reffiendOilMixOpenFlag")) {
                //普票开票是否合并油品[true：合并；false：不合并]
                systemConfigInfo.setReffiendOilMixOpenFlag(Boolean.parseBoolean(value.get(0)));
            }

            if (fieldName.equals("checkTaxRateByConvertCodeFlag")) {
                //是否根据公司信息来判断转码规则
                systemConfigInfo.setCheckTaxRateByConvertCodeFlag(Boolean.parseBoolean(value.get(0)));
            }

            if (fieldName.equals("prePayCardAutoOneGoodFlag")) {
                //是否让预付卡单渠道销售发票是否只开出一种商品
                systemConfigInfo.setPrePayCardAutoOneGoodFlag(Boolean.parseBoolean(value.get(0)));
            }

            if (fieldName.equals("comInvoiceAllowSameSellerOrPurcherFlg")) {
                //普票开票是否允许购销方相同  true 允许 false 不允许
                systemConfigInfo.setComInvoiceAllowSameSellerOrPurcherFlg(Boolean.parseBoolean(value.get(0)));
            }

            if (fieldName.equals("splitZeroTaxSpeBillFlag")) {
                //是否拆分0税率全额发票明细
                systemConfigInfo.setSplitZeroTaxSpeBillFlag(Boolean.parseBoolean(value.get(0)));
            }

            if (fieldName.equals("paperInvoiceMakeAutosendPdfFlag")) {
                //是否生成纸票后自动发送PDF
                systemConfigInfo.setPaperInvoiceMakeAutosendPdfFlag(Boolean.parseBoolean(value.get(0)));
            }

            if (fieldName.equals("invoiceMakeRemindPrintBillBackGroundFlag")) {
                //是 提示打印背景标识 false 不是
                systemConfigInfo.setInvoiceMakeRemindPrintBillBackGroundFlag(Boolean.parseBoolean(value.get(0)));
            }

            if (fieldName.equals("autoSplitPreCardFlag")) {
                // 是否自动拆分预付卡发票；true 拆分, false 不拆分
                systemConfigInfo.setAutoSplitPreCardFlag(Boolean.parseBoolean(value.get(0)));
            }

            if (fieldName.equals("speInvoiceAllowSameSellerOrPurcharseFlag")) {
                //是否允许专票购销方相同
                systemConfigInfo.setSpeInvoiceAllowSameSellerOrPurcharseFlag(Boolean.parseBoolean(value.get(0)));
            }


            // Stored as the raw first string, with no conversion.
            if (fieldName.equals("invoiceLock")) {
                systemConfigInfo.setInvoiceLock(value.get(0));
            }

            if (fieldName.equals("elecInvoiceNeedShortNameFlag")) {
                systemConfigInfo.setElecInvoiceNeedShortNameFlag(Boolean.parseBoolean(value.get(0)));
            }

            if (fieldName.equals("elecInvoiceMakeAutoSendEmailFlag")) {
                systemConfigInfo.setElecInvoiceMakeAutoSendEmailFlag(Boolean.parseBoolean(value.get(0)));
            }

            if (fieldName.equals("speInvoiceNeedShortNameFlag")) {
                systemConfigInfo.setSpeInvoiceNeedShortNameFlag(Boolean.parseBoolean(value.get(0)));
            }

            if (fieldName.equals("autoSplitDiscountFlag")) {
                systemConfigInfo.setAutoSplitDiscountFlag(Boolean.parseBoolean(value.get(0)));
            }

        }

        // An empty input list gives a fresh SystemConfigInfo on which no setter has been called.
        return systemConfigInfo;
    }

    /**
     * Returns the first item whose name equals configName, or null when none match. A null
     * configName or a null list raises inside the try, where the error is logged and rethrown as
     * IllegalStateException with the name in the message.
     */
    public MsConfigItemBean getConfigByType(List<MsConfigItemBean> cfgConfigItemEntities, String configName) {
        MsConfigItemBean msConfigItemBean = null;
        try {
            // configName is the receiver of equals, so items with a null name simply do not match.
            List<MsConfigItemBean> msConfigItems = cfgConfigItemEntities.stream().filter(configItem -> configName.equals(configItem.getConfigItemName())).collect(Collectors.toList());
            if (CollectionUtils.isEmpty(msConfigItems)) {
                return null;
            }
            msConfigItemBean = msConfigItems.get(0);
        } catch (Exception e) {
            // The stack trace is logged here, and the cause is kept in the thrown exception so
            // callers still see it.
            logger.error("getConfigByType failed, configName:{}", configName, e);
            throw new IllegalStateException("getConfigByType failed, configName:" + configName, e);
        }
        return msConfigItemBean;
    }

}
