/*
 * Declares, for MapStruct, how business-object metadata plus an extra map become an MsEnumBean.
 * The implementation is generated as a Spring bean that may call Helper.
 */
package com.calnelor.seller.config.converter;

import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsEnumBean;

import java.util.Map;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring", uses = {Helper.class})
public interface MsBusinessObjMetadataConverter {

    // Field name and display name become code and text, group index is carried over, and the map
    // is turned into the value string by Helper's mapToString, which is selected by the qualifier
    // names.
    @Mappings({
            @Mapping(target = "code", source = "msBusinessObjMetadataBean.fieldName"),
            @Mapping(target = "text", source = "msBusinessObjMetadataBean.fieldDisplayName"),
            @Mapping(target = "fieldGroupIndex", source = "msBusinessObjMetadataBean.fieldGroupIndex"),
            @Mapping(target = "value", source = "map", qualifiedByName = {"helper","mapToString"})
    })
    MsEnumBean toMsEnumBean(MsBusinessObjMetadataBean msBusinessObjMetadataBean, Map<String, Object> map);

}
