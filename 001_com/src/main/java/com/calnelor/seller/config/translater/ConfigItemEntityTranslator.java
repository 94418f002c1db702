/*
 * Converts configuration items between the stored entities and MsConfigItemBean; the item value is
 * a JSON array string in the entity tables and a list of strings in the bean. Reading from either
 * entity parses that string with fastjson, and writing to CfgConfigItemEntity serializes the list.
 * The temp bean already holds the value in the bean's form, so it is copied directly. None of the
 * methods checks its argument for null.
 */
package com.calnelor.seller.config.translater;

import com.alibaba.fastjson.JSON;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigItemTempBean;
import com.calnelor.seller.config.repository.model.CfgConfigItemEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemTempEntity;

public class ConfigItemEntityTranslator {

    /**
     * A null stored value stays null, and text such as ["a","b"] becomes a two-element list; any
     * other non-null text, an empty string included, goes to JSON.parseArray as it is.
     */
    public static MsConfigItemBean convertFromConfigItemEntity(CfgConfigItemEntity cfgConfigItemEntity) {
        //new configItemBean
        MsConfigItemBean result = new MsConfigItemBean();
        //configitemid
        result.setConfigItemId(cfgConfigItemEntity.getConfigItemId());
        //configid
        result.setConfigId(cfgConfigItemEntity.getConfigId());
        //config item name
        result.setConfigItemName(cfgConfigItemEntity.getConfigItemName());
        //configItemDisplayName
        result.setConfigItemDisplayName(cfgConfigItemEntity.getConfigItemDisplayName());
        //value
        result.setConfigItemValue(null == cfgConfigItemEntity.getConfigItemValue() ? null : JSON.parseArray(cfgConfigItemEntity.getConfigItemValue(), String.class));

        return result;
    }

    /**
     * Same mapping and value parsing as convertFromConfigItemEntity, reading the temp entity
     * instead, so a temp row and a live row with equal columns yield beans with the same field
     * values.
     */
    public static MsConfigItemBean convertFromConfigItemTempEntity(CfgConfigItemTempEntity source) {

        MsConfigItemBean configItemBean = new MsConfigItemBean();
        //id
        configItemBean.setConfigId(source.getConfigId());
        //itemId
        configItemBean.setConfigItemId(source.getConfigItemId());
        //name
        configItemBean.setConfigItemName(source.getConfigItemName());
        //displayName
        configItemBean.setConfigItemDisplayName(source.getConfigItemDisplayName());
        //value
        configItemBean.setConfigItemValue(null == source.getConfigItemValue() ? null : JSON.parseArray(source.getConfigItemValue(), String.class));

        return configItemBean;
    }

    /**
     * No JSON step is needed here, since the temp bean's value is already in the bean's form.
     */
    public static MsConfigItemBean convertFromMsConfigItemTempBean(MsConfigItemTempBean source) {
        MsConfigItemBean configItemBean = new MsConfigItemBean();
        //itemId
        configItemBean.setConfigItemId(source.getConfigItemId());
        //id
        configItemBean.setConfigId(source.getConfigId());
        //name
        configItemBean.setConfigItemName(source.getConfigItemName());
        //displayName
        configItemBean.setConfigItemDisplayName(source.getConfigItemDisplayName());
        //value
        configItemBean.setConfigItemValue(source.getConfigItemValue());

        return configItemBean;
    }

    /**
     * Serializes the value list to a JSON array string with fastjson, so ["a","b"] is stored as
     * the text ["a","b"]. A null list stays null, and an empty list becomes "[]".
     */
    public static CfgConfigItemEntity convertFromMsConfigItemBean(MsConfigItemBean source) {
        CfgConfigItemEntity cfgConfigItemEntity = new CfgConfigItemEntity();

        //itemId
        cfgConfigItemEntity.setConfigItemId(source.getConfigItemId());
        //configId
        cfgConfigItemEntity.setConfigId(source.getConfigId());
        //ItemName
        cfgConfigItemEntity.setConfigItemName(source.getConfigItemName());
        //Display name
        cfgConfigItemEntity.setConfigItemDisplayName(source.getConfigItemDisplayName());
        //value
        cfgConfigItemEntity.setConfigItemValue(null == source.getConfigItemValue() ? null : JSON.toJSONString(source.getConfigItemValue()));

        return cfgConfigItemEntity;
    }
}
