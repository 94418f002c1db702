/*
 * Declares a MapStruct mapper whose generated implementation is a Spring bean. It can call Helper
 * for custom conversions.
 */
package com.calnelor.seller.config.converters;

import com.calnelor.seller.config.client.model.MsBusinessObjDTO;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsEnumBean;

import java.util.Map;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring",
    uses = {Helper.class })
public interface MsBusinessObjMetadataConverter {

    // fieldName becomes code and fieldDisplayName becomes text. The map argument becomes value
    // through the Helper method selected by the names "helper" and "mapToString".
    @Mappings({
        @Mapping(target = "code", source = "msBusinessObjMetadataBean.fieldName"),
        @Mapping(target = "text", source = "msBusinessObjMetadataBean.fieldDisplayName"),
        @Mapping(target = "fieldGroupIndex", source = "msBusinessObjMetadataBean.fieldGroupIndex"),
        @Mapping(target = "value", source = "map", qualifiedByName = {"helper", "mapToString" } ) })
    MsEnumBean toMsEnumBean(final MsBusinessObjMetadataBean msBusinessObjMetadataBean,
        final Map<String, Object> map);

    // With no explicit mappings, MapStruct pairs properties by matching names between the bean and
    // MsBusinessObjDTO.
    @Mappings({

    })
    MsBusinessObjDTO convert(final MsBusinessObjMetadataBean msBusinessObjMetadataBean);

}
