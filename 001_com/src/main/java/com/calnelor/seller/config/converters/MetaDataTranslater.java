/*
 * Converts field metadata between the client bean and two storage rows: a main metadata row and an
 * optional extension row. The extension row holds the enum and highlight lists as JSON. Writing
 * fills nulls with fixed defaults and serializes lists to JSON text, while reading parses that
 * text back and keeps nulls as null. A caller saving a field builds both rows from the same bean,
 * ids and user, then reads them back through convertFromConfigEntity.
 */
package com.calnelor.seller.config.converters;

import com.alibaba.fastjson.JSON;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsEnumBean;
import com.calnelor.seller.config.client.model.MsHighlightBean;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataExtEntity;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.Date;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;

public class MetaDataTranslater {

    /**
     * sourceEntity is required, while sourceExtEntity may be null, in which case both enum and
     * highlight lists are left null.
     */
    public static MsBusinessObjMetadataBean convertFromConfigEntity(CfgBusinessObjMetadataEntity sourceEntity, CfgBusinessObjMetadataExtEntity sourceExtEntity) {
        MsBusinessObjMetadataBean target = new MsBusinessObjMetadataBean();
        target.setBusinessObjMetadataId(sourceEntity.getBusinessObjMetadataId());
        target.setBusinessObjId(sourceEntity.getBusinessObjId());
        target.setFieldName(sourceEntity.getFieldName());
        target.setFieldDisplayName(sourceEntity.getFieldDisplayName());
        target.setFieldGroup(sourceEntity.getFieldGroup());
        target.setFieldGroupName(sourceEntity.getFieldGroupName());
        target.setFieldGroupIndex(sourceEntity.getFieldGroupIndex());
        target.setFieldRequired(sourceEntity.getFieldRequired().intValue());
        target.setFieldType(sourceEntity.getFieldType());
        target.setFieldQueryType(sourceEntity.getFieldQueryType());
        // The stored JSON array text is parsed into MsEnumBean objects only when the extension row
        // exists and CommonTools.isEmpty reports the text as non-empty.
        target.setFieldEnumValue(!Objects.isNull(sourceExtEntity)&& !CommonTools.isEmpty(sourceExtEntity.getFieldEnumValue()) ? JSON.parseArray(sourceExtEntity.getFieldEnumValue(), MsEnumBean.class) : null);
        target.setFieldHighlightValue(!Objects.isNull(sourceExtEntity)&& !CommonTools.isEmpty(sourceExtEntity.getFieldHighlightValue()) ? JSON.parseArray(sourceExtEntity.getFieldHighlightValue(), MsHighlightBean.class) : null);
        target.setFieldLength(sourceEntity.getFieldLength());
        target.setFieldSort(sourceEntity.getFieldSort());
        target.setFieldGridRow(sourceEntity.getFieldGridRow());
        target.setFieldGridColumn(sourceEntity.getFieldGridColumn());
        // Optional numeric flags are unwrapped with intValue only when present, so a missing value
        // stays null in the bean.
        target.setFieldVisible(sourceEntity.getFieldVisible()==null ? null : sourceEntity.getFieldVisible().intValue());
        target.setFieldReadonly(sourceEntity.getFieldReadonly()==null ? null : sourceEntity.getFieldReadonly().intValue());
        target.setDisplayType(sourceEntity.getDisplayType()==null ? null : sourceEntity.getDisplayType());
        target.setAssociativeUrl(sourceEntity.getAssociativeUrl()==null ? null : sourceEntity.getAssociativeUrl());
        target.setVirtual(sourceEntity.getVirtual()==null ? null : sourceEntity.getVirtual().intValue());
        target.setFixed(sourceEntity.getFixed()==null ? null : sourceEntity.getFixed().intValue());
        target.setFixedUpdate(sourceEntity.getFixedUpdate()==null ? null : sourceEntity.getFixedUpdate().intValue());
        // The default value is stored as a JSON array of strings and parsed back into a list here.
        target.setFieldDefaultValue(CommonTools.isEmpty(sourceEntity.getFieldDefaultValue())?null:JSON.parseArray(sourceEntity.getFieldDefaultValue(), String.class));
        return target;
    }

    /**
     * Builds the main metadata row for insert, with the ids and user supplied by the caller.
     */
    public static CfgBusinessObjMetadataEntity convertMsBusinessObjMetadataBean2MetadataEntity(MsBusinessObjMetadataBean metadataBean, Long businessObjMetadataId, Long businessObjId, Long userId) {
        CfgBusinessObjMetadataEntity target = new CfgBusinessObjMetadataEntity();
        target.setBusinessObjMetadataId(businessObjMetadataId);
        target.setBusinessObjId(businessObjId);
        // Each null field is replaced by a fixed default so the row is fully populated: for
        // example a null fieldSort becomes 20, fieldLength 100, fieldType "s", and readonly, fixed
        // and fixedUpdate become 1.
        target.setFieldName(metadataBean.getFieldName()==null?"":metadataBean.getFieldName());
        target.setFieldDisplayName(metadataBean.getFieldDisplayName()==null?"":metadataBean.getFieldDisplayName());
        target.setFieldGroup(metadataBean.getFieldGroup()==null?"":metadataBean.getFieldGroup());
        target.setFieldGroupName(metadataBean.getFieldGroupName()==null?"":metadataBean.getFieldGroupName());
        target.setFieldGroupIndex(metadataBean.getFieldGroupIndex()==null?0:metadataBean.getFieldGroupIndex().intValue());
        target.setFieldRequired(metadataBean.getFieldRequired()==null?0:metadataBean.getFieldRequired().intValue());
        target.setFieldType(metadataBean.getFieldType()==null?"s":metadataBean.getFieldType());
        target.setFieldQueryType(metadataBean.getFieldQueryType()==null?"":metadataBean.getFieldQueryType());
        // The default-value list is serialized with fastjson, and a null list is stored as the
        // empty array text "[]".
        target.setFieldDefaultValue(metadataBean.getFieldDefaultValue()==null?"[]":JSON.toJSONString(metadataBean.getFieldDefaultValue()));
        target.setFieldLength(metadataBean.getFieldLength()==null?100:metadataBean.getFieldLength().intValue());
        target.setFieldSort(metadataBean.getFieldSort()==null?20:metadataBean.getFieldSort().intValue());
        target.setFieldGridRow(metadataBean.getFieldGridRow()==null?1:metadataBean.getFieldGridRow().intValue());
        target.setFieldGridColumn(metadataBean.getFieldGridColumn()==null?0:metadataBean.getFieldGridColumn().intValue());
        target.setFieldVisible(metadataBean.getFieldVisible()==null?0:metadataBean.getFieldVisible().intValue());
        target.setFieldReadonly(metadataBean.getFieldReadonly()==null?1:metadataBean.getFieldReadonly().intValue());
        target.setDisplayType(metadataBean.getDisplayType()==null?"1":metadataBean.getDisplayType());
        target.setAssociativeUrl(metadataBean.getAssociativeUrl()==null?"":metadataBean.getAssociativeUrl());
        target.setVirtual(metadataBean.getVirtual()==null?0:metadataBean.getVirtual().intValue());
        target.setFixed(metadataBean.getFixed()==null?1:metadataBean.getFixed().intValue());
        target.setFixedUpdate(metadataBean.getFixedUpdate()==null?1:metadataBean.getFixedUpdate().intValue());
        target.setCreateTime(new Date());
        // Update time is read back from the create time just set, so both stamps record one
        // moment.
        target.setUpdateTime(target.getCreateTime());
        target.setUpdateUser(userId);
        target.setCreateUser(userId);
        return target;
    }

    /**
     * Builds the extension row only when there is something to store. It returns null when both
     * the enum list and the highlight list are null or empty.
     */
    public static CfgBusinessObjMetadataExtEntity convertMsBusinessObjMetadataBean2MetadataExtEntity(MsBusinessObjMetadataBean metadataBean, Long businessObjMetadataId, Long businessObjId) {
        CfgBusinessObjMetadataExtEntity cfgBusinessObjMetadataExtEntity=null;
        if(CollectionUtils.isEmpty(metadataBean.getFieldEnumValue()) && CollectionUtils.isEmpty(metadataBean.getFieldHighlightValue())){
            return cfgBusinessObjMetadataExtEntity;
        }
        cfgBusinessObjMetadataExtEntity = new CfgBusinessObjMetadataExtEntity();
        cfgBusinessObjMetadataExtEntity.setBusinessObjMetadataId(businessObjMetadataId);
        cfgBusinessObjMetadataExtEntity.setBusinessObjId(businessObjId);
        // When only one list has content, the other is stored as "[]", so both columns always hold
        // JSON array text.
        cfgBusinessObjMetadataExtEntity.setFieldEnumValue(CollectionUtils.isEmpty(metadataBean.getFieldEnumValue()) ? "[]" : JsonUtils.writeObjectToFastJson(metadataBean.getFieldEnumValue()));
        cfgBusinessObjMetadataExtEntity.setFieldHighlightValue(CollectionUtils.isEmpty(metadataBean.getFieldHighlightValue()) ? "[]" : JsonUtils.writeObjectToFastJson(metadataBean.getFieldHighlightValue()));
        return cfgBusinessObjMetadataExtEntity;
    }

}
