/*
 * Declares the Spring-managed mapper for completion records. Data is mapped to entity and back by
 * inverse rules, and an entity list is mapped to a data list.
 */
package com.calnelor.bizorder.settings.converters;

import com.calnelor.bizorder.data.settings.CompletionData;
import com.calnelor.bizorder.entities.settings.Completion;

import java.util.List;

import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;

@Mapper(componentModel = "spring", config = CommonConfig.class)
public interface CompletionConverter {

    Completion completionDataToEntity(CompletionData data);

    @InheritInverseConfiguration(name = "completionDataToEntity")
    CompletionData completionEntityToData(Completion entity);

    List<CompletionData> completionEntityToDataList(List<Completion> entityList);

}
