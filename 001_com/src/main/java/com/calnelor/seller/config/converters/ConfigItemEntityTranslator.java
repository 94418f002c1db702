/*
 * Maps configuration items between stored rows, whose value column is JSON text, and beans, whose
 * value is a list of strings, using fastjson in both directions. Regular and temp item rows map to
 * the same bean shape. convertFromMsConfigItemBean reverses the regular-row conversion, so a value
 * read and written back keeps its content.
 */
package com.calnelor.seller.config.converters;

import com.alibaba.fastjson.JSON;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigItemTempBean;
import com.calnelor.seller.config.repository.model.CfgConfigItemEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemTempEntity;

public class ConfigItemEntityTranslator {

    /**
     * No null check on the argument, so the row must be non-null; ids, name and display name are
     * copied unchanged.
     */
    public static MsConfigItemBean convertFromConfigItemEntity(CfgConfigItemEntity cfgConfigItemEntity) {
        MsConfigItemBean target = new MsConfigItemBean();
        target.setConfigItemId(cfgConfigItemEntity.getConfigItemId());
        target.setConfigId(cfgConfigItemEntity.getConfigId());
        target.setConfigItemName(cfgConfigItemEntity.getConfigItemName());
        target.setConfigItemDisplayName(cfgConfigItemEntity.getConfigItemDisplayName());
        // A null value column stays null instead of being parsed; otherwise fastjson reads it as a
        // JSON array of strings, so the text ["x","y"] gives a two-element list, and text that is
        // not valid JSON makes parseArray throw.
        target.setConfigItemValue(cfgConfigItemEntity.getConfigItemValue() == null ? null : JSON.parseArray(cfgConfigItemEntity.getConfigItemValue(), String.class));
        return target;
    }

    /**
     * Gives temp rows the same bean shape as regular item rows, with the same parsing rule for the
     * value column.
     */
    public static MsConfigItemBean convertFromConfigItemTempEntity(CfgConfigItemTempEntity cfgConfigItemTempEntity) {
        MsConfigItemBean target = new MsConfigItemBean();
        target.setConfigId(cfgConfigItemTempEntity.getConfigId());
        target.setConfigItemId(cfgConfigItemTempEntity.getConfigItemId());
        target.setConfigItemName(cfgConfigItemTempEntity.getConfigItemName());
        target.setConfigItemDisplayName(cfgConfigItemTempEntity.getConfigItemDisplayName());
        target.setConfigItemValue(cfgConfigItemTempEntity.getConfigItemValue() == null ? null : JSON.parseArray(cfgConfigItemTempEntity.getConfigItemValue(), String.class));
        return target;
    }

    public static MsConfigItemBean convertFromMsConfigItemTempBean(MsConfigItemTempBean msConfigItemTempBean) {
        MsConfigItemBean target = new MsConfigItemBean();
        target.setConfigItemId(msConfigItemTempBean.getConfigItemId());
        target.setConfigId(msConfigItemTempBean.getConfigId());
        target.setConfigItemName(msConfigItemTempBean.getConfigItemName());
        target.setConfigItemDisplayName(msConfigItemTempBean.getConfigItemDisplayName());
        // The temp bean already holds the value in list form, so it is handed over with no JSON
        // step.
        target.setConfigItemValue(msConfigItemTempBean.getConfigItemValue());
        return target;
    }

    public static CfgConfigItemEntity convertFromMsConfigItemBean(MsConfigItemBean msConfigItemBean) {
        CfgConfigItemEntity target = new CfgConfigItemEntity();
        target.setConfigItemId(msConfigItemBean.getConfigItemId());
        target.setConfigId(msConfigItemBean.getConfigId());
        target.setConfigItemName(msConfigItemBean.getConfigItemName());
        target.setConfigItemDisplayName(msConfigItemBean.getConfigItemDisplayName());
        // Inverse of the parsing above: the list is serialized back into a JSON array string and
        // null stays null, so a value round-trips between row and bean.
        target.setConfigItemValue(msConfigItemBean.getConfigItemValue() == null ? null : JSON.toJSONString(msConfigItemBean.getConfigItemValue()));
        return target;
    }
}
