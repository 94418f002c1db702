/*
 * Builds a business-object metadata entity by copying the template entity's fields one by one onto
 * a new instance, then setting the two ids passed in by the caller. As a Spring component it is
 * injected wherever the converter interface is requested.
 */
package com.calnelor.seller.config.converter;

import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataEntity;

import org.springframework.stereotype.Component;

@Component
public class BusinessObjConverterImpl implements BusinessObjConverter{


    @Override
    public CfgBusinessObjMetadataEntity convert(CfgTemplateObjMetadataEntity entity, Long businessObjMetadataId, Long businessObjId) {
        // Null is returned only when all three arguments are null; if any one is present, a new
        // entity is built and the fields tied to the null arguments stay unset.
        if ( entity == null && businessObjMetadataId == null && businessObjId == null) {
            return null;
        }

        CfgBusinessObjMetadataEntity cfgBusinessObjMetadataEntity = new CfgBusinessObjMetadataEntity();

        if ( entity != null ) {
            // The template's own id is copied as well, so the result carries the template row's id
            // until the caller changes it.
            cfgBusinessObjMetadataEntity.setId( entity.getId() );
            cfgBusinessObjMetadataEntity.setFieldName( entity.getFieldName() );
            cfgBusinessObjMetadataEntity.setFieldDisplayName( entity.getFieldDisplayName() );
            cfgBusinessObjMetadataEntity.setFieldGroup( entity.getFieldGroup() );
            cfgBusinessObjMetadataEntity.setFieldGroupName( entity.getFieldGroupName() );
            cfgBusinessObjMetadataEntity.setFieldGroupIndex( entity.getFieldGroupIndex() );
            cfgBusinessObjMetadataEntity.setFieldRequired( entity.getFieldRequired() );
            cfgBusinessObjMetadataEntity.setFieldType( entity.getFieldType() );
            cfgBusinessObjMetadataEntity.setFieldQueryType( entity.getFieldQueryType() );
            cfgBusinessObjMetadataEntity.setFieldDefaultValue( entity.getFieldDefaultValue() );
            cfgBusinessObjMetadataEntity.setFieldLength( entity.getFieldLength() );
            cfgBusinessObjMetadataEntity.setFieldSort( entity.getFieldSort() );
            cfgBusinessObjMetadataEntity.setFieldGridRow( entity.getFieldGridRow() );
            cfgBusinessObjMetadataEntity.setFieldGridColumn( entity.getFieldGridColumn() );
            cfgBusinessObjMetadataEntity.setFieldVisible( entity.getFieldVisible() );
            cfgBusinessObjMetadataEntity.setFieldReadonly( entity.getFieldReadonly() );
            cfgBusinessObjMetadataEntity.setDisplayType( entity.getDisplayType() );
            cfgBusinessObjMetadataEntity.setAssociativeUrl( entity.getAssociativeUrl() );
            cfgBusinessObjMetadataEntity.setVirtual( entity.getVirtual() );
            cfgBusinessObjMetadataEntity.setFixed( entity.getFixed() );
            cfgBusinessObjMetadataEntity.setFixedUpdate( entity.getFixedUpdate() );
            cfgBusinessObjMetadataEntity.setCreateTime( entity.getCreateTime() );
            cfgBusinessObjMetadataEntity.setCreateUser( entity.getCreateUser() );
            cfgBusinessObjMetadataEntity.setUpdateTime( entity.getUpdateTime() );
            cfgBusinessObjMetadataEntity.setUpdateUser( entity.getUpdateUser() );
        }

        // The ids are applied after the field copy, so the copy cannot overwrite them; a null id
        // leaves that target field unset.
        if(businessObjMetadataId != null){
            cfgBusinessObjMetadataEntity.setBusinessObjMetadataId(businessObjMetadataId);
        }

        if(businessObjId != null){
            cfgBusinessObjMetadataEntity.setBusinessObjId(businessObjId);
        }
        return cfgBusinessObjMetadataEntity;
    }
}
