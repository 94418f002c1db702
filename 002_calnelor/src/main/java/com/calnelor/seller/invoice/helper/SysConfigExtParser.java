/*
 * Extends the base system-info rule parser with extra settings. It runs the base parse, copies
 * that result into a SysConfigExtBean, then walks the same config items and fills extra fields by
 * item name. The returned object is a SysConfigExtBean typed as SysInfoRuleDTO, so callers must
 * cast it to read the extra fields. Only the first value of each item is read, and names not
 * listed here are ignored.
 */
package com.calnelor.seller.invoice.helper;

import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.parse.bean.SysInfoRuleDTO;
import com.calnelor.seller.config.client.parse.impl.SysInfoRuleParser;
import com.calnelor.seller.invoice.models.businessdomian.SysConfigExtBean;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Component
public class SysConfigExtParser extends SysInfoRuleParser {

    private static final Logger logger = LoggerFactory.getLogger(SysConfigExtParser.class);


    @Override
    public SysInfoRuleDTO parse(List<MsConfigItemBean> cfgConfigItemEntities) {

        // The base parse has to run first because its result is what gets copied; the loop then
        // overwrites only the fields whose item names match.
        SysInfoRuleDTO sysInfoRuleDTO = super.parse(cfgConfigItemEntities);

        SysConfigExtBean sysConfigExtBean = new SysConfigExtBean();
        // Spring's copyProperties copies each property that has the same name and a compatible
        // type on both beans.
        BeanUtils.copyProperties(sysInfoRuleDTO, sysConfigExtBean);

        for (MsConfigItemBean tmp : cfgConfigItemEntities) {
            String filedName = tmp.getConfigItemName();
            List<String> value = tmp.getConfigItemValue();
            // An item with a null or empty value list has only its name logged and is skipped, so
            // the bean keeps the copied or default value.
            if (CollectionUtils.isEmpty(value)) {
                logger.info(filedName);
            } else if ("redBillAutoApplyNoFlag".equals(filedName)) {
                String listValue = value.get(0);
                if (CollectionUtils.isEmpty(value) || null == value.get(0) || StringUtils.isEmpty(listValue)) {
                    listValue = "0";
                }
                // A blank first value becomes "0", so "1" gives 1 and "" gives 0; a non-numeric
                // value throws NumberFormatException and ends the whole parse.
                int applyer = Integer.parseInt(listValue);
                sysConfigExtBean.setRedBillAutoApplyNoFlag(applyer);
            } else {
                // parseBoolean is true only for "true", ignoring case, so values such as "1" or
                // "yes" give false.
                boolean parseBoolean = Boolean.parseBoolean(value.get(0));
                String s = value.get(0);
                if ("specialInvoicePurchaserSellerSame".equals(filedName)) {
                    sysConfigExtBean.setSpecialInvoicePurchaserSellerSame(parseBoolean);
                } else if ("nomalInvoicePurchaserSellerSame".equals(filedName)) {
                    sysConfigExtBean.setNomalInvoicePurchaserSellerSame(parseBoolean);
                } else if ("autoSplitBillPreInvoice".equals(filedName)) {
                    sysConfigExtBean.setAutoSplitBillPreInvoice(parseBoolean);
                } else if ("checkOriginalInvoiceNoAndCode".equals(filedName)) {
                    sysConfigExtBean.setCheckOriginalInvoiceNoAndCode(parseBoolean);
                } else if ("writeVoidBillFlag".equals(filedName)) {
                    sysConfigExtBean.setWriteVoidBillFlag(parseBoolean);
                } else if ("invoiceApplyAuditFlag".equals(filedName)) {
                    // This flag is stored as the integer 1 or 0, not as a boolean.
                    if (parseBoolean) {
                        sysConfigExtBean.setInvoiceApplyAuditFlag(1);
                    } else {
                        sysConfigExtBean.setInvoiceApplyAuditFlag(0);
                    }
                } else if ("invoiceInnerOrGatewayAudit".equals(filedName)) {
                    // String-valued items are stored as their raw first value.
                    sysConfigExtBean.setInvoiceInnerOrGatewayAudit(s);
                } else if ("gateWayUrl".equals(filedName)) {
                    sysConfigExtBean.setGateWayUrl(s);
                } else if ("invoiceAuditLogSkipUrl".equals(filedName)) {
                    // The item named invoiceAuditLogSkipUrl fills the invoiceAuditLogSkip
                    // property.
                    sysConfigExtBean.setInvoiceAuditLogSkip(s);
                } else if ("paperInvoiceMakeAutoGeneratePdfFlag".equals(filedName)) {
                    sysConfigExtBean.setPaperInvoiceMakeAutoGeneratePdfFlag(parseBoolean);
                } else if("qdForceBackCalculateTaxAmount".equals(filedName)) {
                  sysConfigExtBean.setQdForceBackCalculateTaxAmount(parseBoolean);
                }
            }
        }

        return sysConfigExtBean;
    }
}
