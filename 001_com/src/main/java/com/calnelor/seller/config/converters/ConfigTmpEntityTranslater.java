/*
 * Turns one stored template field-metadata row into an MsBusinessObjMetadataBean. The bean carries
 * the field's name, label, type, length, query type, layout position, group and flags such as
 * required, read-only, fixed, virtual and visible. Scalar attributes are copied directly. The enum
 * options and default values are held as JSON text on the row and parsed into typed lists with
 * fastjson. A fresh bean is built on each call and nothing is kept between calls.
 */
package com.calnelor.seller.config.converters;

import com.alibaba.fastjson.JSON;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsEnumBean;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataEntity;
import com.calnelor.seller.config.util.CommonTools;

import java.util.Objects;

public class ConfigTmpEntityTranslater {

    /**
     * The entity must not be null, since its getters are read directly from the first line on.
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
       // Sort order, grid column, grid row and group index are copied unchanged, so layout
       // ordering is whatever the stored row says.
       msBusinessObjMetadataBean.setFieldSort(cfgTemplateObjMetadataEntity.getFieldSort());
       msBusinessObjMetadataBean.setFieldGridColumn(cfgTemplateObjMetadataEntity.getFieldGridColumn());
       msBusinessObjMetadataBean.setFieldGridRow(cfgTemplateObjMetadataEntity.getFieldGridRow());
       msBusinessObjMetadataBean.setFieldGroup(cfgTemplateObjMetadataEntity.getFieldGroup());
       msBusinessObjMetadataBean.setFieldGroupIndex(cfgTemplateObjMetadataEntity.getFieldGroupIndex());
       msBusinessObjMetadataBean.setFieldGroupName(cfgTemplateObjMetadataEntity.getFieldGroupName());
       msBusinessObjMetadataBean.setVirtual(cfgTemplateObjMetadataEntity.getVirtual());
       msBusinessObjMetadataBean.setFixedUpdate(cfgTemplateObjMetadataEntity.getFixedUpdate());
       msBusinessObjMetadataBean.setCommonUsed(cfgTemplateObjMetadataEntity.getCommonUsed());
       msBusinessObjMetadataBean.setFieldVisible(cfgTemplateObjMetadataEntity.getFieldVisible());
       // Enum options are parsed only when CommonTools.isEmpty reports the column as having
       // content; otherwise the field is null. The text must be a JSON array whose elements each
       // become one MsEnumBean, and text that does not parse makes fastjson throw.
       msBusinessObjMetadataBean.setFieldEnumValue(Objects.isNull(cfgTemplateObjMetadataEntity) || CommonTools.isEmpty(cfgTemplateObjMetadataEntity.getFieldEnumValue()) ? null : JSON.parseArray(cfgTemplateObjMetadataEntity.getFieldEnumValue(), MsEnumBean.class) );
       // Default values follow the same rule but parse into a list of strings, so a column holding
       // a two-element JSON string array gives a two-element list, and an empty column gives null,
       // not an empty list.
       msBusinessObjMetadataBean.setFieldDefaultValue(Objects.isNull(cfgTemplateObjMetadataEntity) || CommonTools.isEmpty(cfgTemplateObjMetadataEntity.getFieldDefaultValue()) ? null : JSON.parseArray(cfgTemplateObjMetadataEntity.getFieldDefaultValue(),String.class));
        return msBusinessObjMetadataBean;
    }
}
