/*
 * Copies one template field definition into a business object metadata entity. The entity is tied
 * to a business object through the two supplied ids.
 */
package com.calnelor.seller.config.converters;

import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataEntity;

import org.springframework.stereotype.Component;

/**
 * 接入对象转换
 */
@Component
public class BusinessObjConverterImpl implements BusinessObjConverter{

  @Override
  public CfgBusinessObjMetadataEntity convert(CfgTemplateObjMetadataEntity entity, Long businessObjMetadataId, Long businessObjId) {
    // Null is returned only when all three inputs are null. If at least one input is given, an
    // entity is built.
    if ( entity == null && businessObjMetadataId == null && businessObjId == null) {
    return null;
    }

    CfgBusinessObjMetadataEntity cfgBusinessObjMetadataEntity = new CfgBusinessObjMetadataEntity();

    // Every template field, including its id, create and update audit values, is copied one to one
    // when the template is present.
    if ( entity != null ) {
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
    // Each id is set only when non-null, so a null argument leaves that field at the new entity's
    // default. For example, a null template with ids 5 and 7 yields an entity holding just those
    // two ids.
    if(businessObjMetadataId != null){
      cfgBusinessObjMetadataEntity.setBusinessObjMetadataId(businessObjMetadataId);
    }
    if(businessObjId != null){
      cfgBusinessObjMetadataEntity.setBusinessObjId(businessObjId);
    }

    return cfgBusinessObjMetadataEntity;
  }
}
