/*
 * Builds the MsBusinessObjMetadataBean that describes one field of a template object from its
 * stored CfgTemplateObjMetadataEntity. Display and layout attributes, such as sort order, grid row
 * and column and group, are copied one to one. The enum options and default values are stored as
 * JSON array text and are parsed with fastjson into a list of MsEnumBean and a list of strings.
 */
package com.calnelor.seller.config.translater;

import com.alibaba.fastjson.JSON;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsEnumBean;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataEntity;
import com.calnelor.seller.config.util.CommonTools;

import java.util.Objects;

public class ConfigTmpEntityTranslater {

    /**
     * The first getter call already dereferences the argument, so cfgTemplateObjMetadataEntity
     * must not be null.
     */
    public static MsBusinessObjMetadataBean convertFromMsConfigBean(CfgTemplateObjMetadataEntity cfgTemplateObjMetadataEntity) {
        MsBusinessObjMetadataBean msBusinessObjMetadataBean = new MsBusinessObjMetadataBean();
        msBusinessObjMetadataBean.setFieldName(cfgTemplateObjMetadataEntity.getFieldName());
        msBusinessObjMetadataBean.setFixed(cfgTemplateObjMetadataEntity.getFixed());
        msBusinessObjMetadataBean.setDisplayType(cfgTemplateObjMetadataEntity.getDisplayType());
        msBusinessObjMetadataBean.setFieldDisplayName(cfgTemplateObjMetadataEntity.getFieldDisplayName());
        msBusinessObjMetadataBean.setFieldLength(cfgTemplateObjMetadataEntity.getFieldLength());
        msBusinessObjMetadataBean.setFieldQueryType(cfgTemplateObjMetadataEntity.getFieldQueryType());
        msBusinessObjMetadataBean.setFieldRequired(cfgTemplateObjMetadataEntity.getFieldRequired());
        msBusinessObjMetadataBean.setFieldType(cfgTemplateObjMetadataEntity.getFieldType());
        msBusinessObjMetadataBean.setFieldReadonly(cfgTemplateObjMetadataEntity.getFieldReadonly());
        msBusinessObjMetadataBean.setAssociativeUrl(cfgTemplateObjMetadataEntity.getAssociativeUrl());
        msBusinessObjMetadataBean.setFieldSort(cfgTemplateObjMetadataEntity.getFieldSort());
        msBusinessObjMetadataBean.setFieldGridColumn(cfgTemplateObjMetadataEntity.getFieldGridColumn());
        msBusinessObjMetadataBean.setFieldGridRow(cfgTemplateObjMetadataEntity.getFieldGridRow());
        msBusinessObjMetadataBean.setFieldGroup(cfgTemplateObjMetadataEntity.getFieldGroup());
        msBusinessObjMetadataBean.setFieldGroupIndex(cfgTemplateObjMetadataEntity.getFieldGroupIndex());
        msBusinessObjMetadataBean.setFieldGroupName(cfgTemplateObjMetadataEntity.getFieldGroupName());
        msBusinessObjMetadataBean.setVirtual(cfgTemplateObjMetadataEntity.getVirtual());
        msBusinessObjMetadataBean.setFixedUpdate(cfgTemplateObjMetadataEntity.getFixedUpdate());
        // Enum text that CommonTools.isEmpty treats as empty gives null rather than an empty list;
        // otherwise each element of the JSON array becomes one MsEnumBean.
        msBusinessObjMetadataBean.setFieldEnumValue(Objects.isNull(cfgTemplateObjMetadataEntity)||CommonTools.isEmpty(cfgTemplateObjMetadataEntity.getFieldEnumValue())?null: JSON.parseArray(cfgTemplateObjMetadataEntity.getFieldEnumValue(), MsEnumBean.class));
        // Default values follow the same rule: empty text becomes null, and text such as ["1"]
        // becomes a one-element list of strings.
        msBusinessObjMetadataBean.setFieldDefaultValue(Objects.isNull(cfgTemplateObjMetadataEntity)||CommonTools.isEmpty(cfgTemplateObjMetadataEntity.getFieldDefaultValue())?null:JSON.parseArray(cfgTemplateObjMetadataEntity.getFieldDefaultValue(), String.class));

        return msBusinessObjMetadataBean;
    }

}
