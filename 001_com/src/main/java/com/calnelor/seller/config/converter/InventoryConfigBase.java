/*
 * Bundles the settings applied when a new inventory config entity is created: creator taken from
 * userId, creation time set to now, and modification fields left null.
 */
package com.calnelor.seller.config.converter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * 库存预警配置训基础转化
 *
 */
@Retention(RetentionPolicy.CLASS)
@Mappings({
        // Every entity mapped with this annotation starts with deletedFlag set to 0L.
        @Mapping(target = "deletedFlag", expression = "java(0L)"),
        // 创建基础信息
        @Mapping(target = "createdBy", source = "userId"),
        @Mapping(target = "createdAt", expression = "java(new Date())"),
        @Mapping(target = "modifiedBy", expression = "java(null)"),
        @Mapping(target = "modifiedAt", expression = "java(null)")
})
public @interface InventoryConfigBase {
}
