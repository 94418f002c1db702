/*
 * Declares a MapStruct mapping that builds a business object metadata entity from a template's
 * field metadata plus two ids supplied by the caller.
 */
package com.calnelor.seller.config.converters;

import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * 接入对象转换
 */
@Mapper(componentModel = "spring")
public interface BusinessObjConverter {
  /**
   * The two id parameters fill their same-named targets. The template's other fields are matched
   * by name.
   */
  @Mappings({
    @Mapping(target = "businessObjMetadataId", source = "businessObjMetadataId"),
    @Mapping(target = "businessObjId", source = "businessObjId")
  })
  CfgBusinessObjMetadataEntity convert(CfgTemplateObjMetadataEntity entity, Long businessObjMetadataId, Long businessObjId);
}
