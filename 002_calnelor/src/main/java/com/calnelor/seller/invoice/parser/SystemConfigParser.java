/*
 * Builds one SystemConfigInfo from a list of configuration items. Each item's name is matched
 * against a fixed set of keys, and the first entry of its value list is copied into the matching
 * property, either parsed as a boolean or kept as the raw string. parse is the ConfigParser entry
 * point. getConfigByType is a separate lookup that returns the first item whose name equals a
 * given key. Neither method keeps state between calls, and each parse builds a fresh result.
 */
package com.calnelor.seller.invoice.parser;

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
 * 系统配置解析类
 */
@Component
public class SystemConfigParser implements ConfigParser {

    /**
     * Used only when getConfigByType fails.
     */
    private static final Logger logger = LoggerFactory.getLogger(SystemConfigParser.class);

    /**
     * Walks the items in list order. Each recognised name sets one property and then skips to the
     * next item; unrecognised names leave the result unchanged. Properties with no matching item
     * keep whatever a new SystemConfigInfo holds. A null list makes the for-each throw
     * NullPointerException.
     */
    @Override
    public SystemConfigInfo parse(List<MsConfigItemBean> cfgConfigItemEntities) {
        SystemConfigInfo systemConfigInfo = new SystemConfigInfo();
        for (MsConfigItemBean tmp : cfgConfigItemEntities) {
            // This runs for every item, including ones skipped below, so the result ends up with
            // the config id of the last item in the list. With an empty list it is never set.
            systemConfigInfo.setRuldId(tmp.getConfigId());
            String filedName = tmp.getConfigItemName();
            // Only the first element is ever read. A recognised name whose value list is empty
            // makes get(0) throw IndexOutOfBoundsException, and a null value list gives
            // NullPointerException.
            List<String> value = tmp.getConfigItemValue();
            // Names that CommonTools.isEmpty accepts are skipped before any of the equals checks
            // below.
            if (CommonTools.isEmpty(filedName)) {
                continue;
            }
            // Matching uses String.equals, so keys must match exactly, including case. For
            // example, "CheckRedBillFalg" would fall through every check and be ignored.
            if (filedName.equals("checkRedBillFalg")) {
                // Boolean.parseBoolean gives true only for "true" in any letter case; anything
                // else, including null, gives false. For example, ["TRUE"] sets true and ["Y"] or
                // ["1"] sets false.
                systemConfigInfo.setCheckRedBillFalg(Boolean.parseBoolean(value.get(0)));
                continue;
            }
            if (filedName.equals("checkRedBillOriginInvoiceFalg")) {
                systemConfigInfo.setCheckRedBillOriginInvoiceFalg(Boolean.parseBoolean(value.get(0)));
                continue;
            }
            if (filedName.equals("checkARBillPurchaseInfoFalg")) {
                systemConfigInfo.setCheckARBillPurchaseInfoFalg(Boolean.parseBoolean(value.get(0)));
                continue;
            }
            if (filedName.equals("checkAPBillSellerInfoFalg")) {
                systemConfigInfo.setCheckAPBillSellerInfoFalg(Boolean.parseBoolean(value.get(0)));
                continue;
            }
            if (filedName.equals("elecInvoiceRedFlushReleaseFalg")) {
                // Release flags like this one are stored as the raw first string without parsing,
                // so their meaning is left to whoever reads SystemConfigInfo.
                systemConfigInfo.setElecInvoiceRedFlushReleaseFalg(value.get(0));
                continue;
            }
            if (filedName.equals("spePaperInoviceRedFlushReleaseFalg")) {
                systemConfigInfo.setSpePaperInoviceRedFlushReleaseFalg(value.get(0));
                continue;
            }
            if (filedName.equals("spePaperInoviceDrawftReleaseFlag")) {
                systemConfigInfo.setSpePaperInoviceDrawftReleaseFlag(value.get(0));
                continue;
            }
            if (filedName.equals("comPaperInoviceDrawftReleaseFlag")) {
                systemConfigInfo.setComPaperInoviceDrawftReleaseFlag(value.get(0));
                continue;
            }
            if (filedName.equals("autoUpdateTaxCodeFlag")) {
                systemConfigInfo.setAutoUpdateTaxCodeFlag(Boolean.parseBoolean(value.get(0)));
                continue;
            }
            if(filedName.equals("comInvoiceNeedShortNameFlag")){
                systemConfigInfo.setComInvoiceNeedShortNameFlag(Boolean.parseBoolean(value.get(0)));
                continue;
            }
            if(filedName.equals("reffiendOilMixOpenFlag")){
                systemConfigInfo.setReffiendOilMixOpenFlag(Boolean.parseBoolean(value.get(0)));
                continue;
            }
            if(filedName.equals("checkTaxRateByConvertCodeFlag")){
                systemConfigInfo.setCheckTaxRateByConvertCodeFlag(Boolean.parseBoolean(value.get(0)));
                continue;
            }
            if(filedName.equals("prePayCardAutoOneGoodFlag")){
                systemConfigInfo.setPrePayCardAutoOneGoodFlag(Boolean.parseBoolean(value.get(0)));
                continue;
            }
            if(filedName.equals("comInvoiceAllowSameSellerOrPurcherFlg")){
                systemConfigInfo.setComInvoiceAllowSameSellerOrPurcherFlg(Boolean.parseBoolean(value.get(0)));
                continue;
            }
            if(filedName.equals("splitZeroTaxSpeBillFlag")){
                systemConfigInfo.setSplitZeroTaxSpeBillFlag(Boolean.parseBoolean(value.get(0)));
                continue;
            }
            if(filedName.equals("paperInvoiceMakeAutosendPdfFlag")){
                systemConfigInfo.setPaperInvoiceMakeAutosendPdfFlag(Boolean.parseBoolean(value.get(0)));
                continue;
            }
            if(filedName.equals("invoiceMakeRemindPrintBillBackGroundFlag")){
                systemConfigInfo.setInvoiceMakeRemindPrintBillBackGroundFlag(Boolean.parseBoolean(value.get(0)));
                continue;
            }
            if(filedName.equals("autoSplitPreCardFlag")){
                systemConfigInfo.setAutoSplitPreCardFlag(Boolean.parseBoolean(value.get(0)));
                continue;
            }
            if(filedName.equals("speInvoiceAllowSameSellerOrPurcharseFlag")){
                systemConfigInfo.setSpeInvoiceAllowSameSellerOrPurcharseFlag(Boolean.parseBoolean(value.get(0)));
                continue;
            }
            if(filedName.equals("comPaperInvoiceRedFlushReleaseFlag")){
                systemConfigInfo.setComPaperInvoiceRedFlushReleaseFlag(value.get(0));
                continue;
            }
            // invoiceLock is also kept as the unparsed first string.
            if(filedName.equals("invoiceLock")){
                systemConfigInfo.setInvoiceLock(value.get(0));
                continue;
            }
            if(filedName.equals("elecInvoiceNeedShortNameFlag")){
                systemConfigInfo.setElecInvoiceNeedShortNameFlag(Boolean.parseBoolean(value.get(0)));
                continue;
            }
            if(filedName.equals("elecInvoiceMakeAutoSendEmailFlag")){
                systemConfigInfo.setElecInvoiceMakeAutoSendEmailFlag(Boolean.parseBoolean(value.get(0)));
                continue;
            }
            if(filedName.equals("speInvoiceNeedShortNameFlag")){
                systemConfigInfo.setSpeInvoiceNeedShortNameFlag(Boolean.parseBoolean(value.get(0)));
                continue;
            }
            if(filedName.equals("autoSplitDiscountFlag")){
                systemConfigInfo.setAutoSplitDiscountFlag(Boolean.parseBoolean(value.get(0)));
                continue;
            }
        }
        // The object is returned even when no item matched, carrying only its initial values.
        return systemConfigInfo;
    }

    /**
     * Returns the first item in list order whose name equals configName, or null when none does.
     * Later items with the same name are ignored.
     */
    public MsConfigItemBean getConfigByType(List<MsConfigItemBean> cfgConfigItemEntities, String configName) {
        MsConfigItemBean msConfigItemBean = null;
        try {
            // equals is called on configName, so items with a null name simply fail the filter
            // instead of throwing.
            List<MsConfigItemBean> msConfigItems = cfgConfigItemEntities.stream()
                    .filter(configItem -> configName.equals(configItem.getConfigItemName())).collect(Collectors.toList());
            // When nothing matched, null is returned directly from inside the try.
            if (CollectionUtils.isEmpty(msConfigItems)) {
                return null;
            }
            msConfigItemBean = msConfigItems.get(0);
        } catch (Exception e) {
            // Any exception, such as a null list or a null configName, ends up here and is
            // rethrown with its cause.
            logger.error("getConfigByType failed, configName:{}", configName, e);
            throw new IllegalStateException("getConfigByType failed, configName:" + configName, e);
        }
        return msConfigItemBean;
    }
}
