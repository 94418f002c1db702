/*
 * Declares a Spring-registered MapStruct mapping that builds a business-object metadata entity
 * from a template metadata entity plus two ids supplied by the caller.
 */
package com.calnelor.seller.config.converter;

import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring")
public interface BusinessObjConverter{

    /**
     * The extra id parameters map by name onto target fields of the same name.
     */
    @Mappings({
        @Mapping(target = "businessObjMetadataId", source = "businessObjMetadataId"),
        @Mapping(target = "businessObjId", source = "businessObjId")
    })
    CfgBusinessObjMetadataEntity convert(CfgTemplateObjMetadataEntity entity, Long businessObjMetadataId, Long businessObjId);

}
