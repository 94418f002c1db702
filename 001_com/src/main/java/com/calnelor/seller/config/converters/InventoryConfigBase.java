/*
 * Composed MapStruct mapping: a converter method carrying it sets these audit fields itself rather
 * than copying them from the source, and takes createdBy from its userId parameter.
 */
package com.calnelor.seller.config.converters;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * Configuration for inventory converters.
 */
@Mappings({
        // Expressions are emitted as Java code, so the mapper must import Date.
        @Mapping(target = "deletedFlag", expression = "java(0L)"),
        @Mapping(target = "createdBy", source = "userId"),
        @Mapping(target = "createdAt", expression = "java(new Date())"),
        @Mapping(target = "modifiedBy", expression = "java(null)"),
        @Mapping(target = "modifiedAt", expression = "java(null)")
})
@Retention(RetentionPolicy.CLASS)
public @interface InventoryConfigBase {

}
