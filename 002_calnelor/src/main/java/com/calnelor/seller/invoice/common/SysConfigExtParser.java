/*
 * Extends the inherited system rule parsing with two purchaser/seller switches. It runs the parent
 * parse first, copies that result into a SysConfigExtBean, then scans the same items for the two
 * extra flags, so the returned object carries both the base rules and the extensions.
 */
package com.calnelor.seller.invoice.common;

import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.parse.bean.SysInfoRuleDTO;
import com.calnelor.seller.config.client.parse.impl.SysInfoRuleParser;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;

@Component
public class SysConfigExtParser extends SysInfoRuleParser {

    @Override
    public SysInfoRuleDTO parse(List<MsConfigItemBean> cfgConfigItemEntities) {
        SysInfoRuleDTO sysInfoRuleDTO = super.parse(cfgConfigItemEntities);

        SysConfigExtBean sysConfigExtBean = new SysConfigExtBean();
        // Spring copies each readable parent property onto the matching writable one in the
        // subclass bean, so the base rule values survive into the extended result.
        BeanUtils.copyProperties(sysInfoRuleDTO, sysConfigExtBean);
        for (MsConfigItemBean tmp : cfgConfigItemEntities) {
            String filedName = tmp.getConfigItemName();
            // Each matching item must hold at least one value, and only the first is read;
            // Boolean.parseBoolean gives true only for a case-insensitive "true", so any other
            // text or null gives false.
            List<String> value = tmp.getConfigItemValue();
            if ("specialInvoicePurchaserSellerSame".equals(filedName)) {
                sysConfigExtBean.setSpecialInvoicePurchaserSellerSame(Boolean.parseBoolean(value.get(0)));
            } else if ("nomalInvoicePurchaserSellerSame".equals(filedName)) {
                sysConfigExtBean.setNomalInvoicePurchaserSellerSame(Boolean.parseBoolean(value.get(0)));
            }
        }
        return sysConfigExtBean;
    }

}
