/*
 * Declares the Spring-managed mapper between business order schemas and their fields in data form
 * and entity form. CommonConfig supplies the helper converters for coded properties.
 */
package com.calnelor.bizorder.settings.converters;

import com.calnelor.bizorder.data.settings.BizorderFieldData;
import com.calnelor.bizorder.data.settings.BizorderSchemaData;
import com.calnelor.bizorder.entities.settings.BizorderField;
import com.calnelor.bizorder.entities.settings.BizorderSchema;

import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;

@Mapper(componentModel = "spring", config = CommonConfig.class)
public interface BizorderSchemaConverter {

    BizorderSchema bizorderSchemaDataToEntity(BizorderSchemaData data);

    /**
     * Reuses the forward mapping rules in reverse, so a rule added to the data-to-entity method
     * also applies on the way back.
     */
    @InheritInverseConfiguration(name = "bizorderSchemaDataToEntity")
    BizorderSchemaData bizorderSchemaEntityToData(BizorderSchema entity);

    BizorderField bizorderFieldDataToEntity(BizorderFieldData data);

    @InheritInverseConfiguration(name = "bizorderFieldDataToEntity")
    BizorderFieldData bizorderFieldEntityToData(BizorderField entity);

}
