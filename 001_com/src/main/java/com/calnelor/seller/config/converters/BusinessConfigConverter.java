/*
 * Declares a MapStruct mapping, with a Spring-bean implementation, from a seller business config
 * model to the interface config entity. It stores the whole source as a JSON string alongside
 * selected string fields.
 */
package com.calnelor.seller.config.converters;

import com.calnelor.seller.config.models.SellerBusinessConfig;
import com.calnelor.seller.config.repository.model.CfgConfigInterfaceEntity;
import com.calnelor.xplatframework.utils.JsonUtils;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

/**
 * 接入业务配置数据转换
 */
@Mapper(componentModel = "spring",
    uses = {Helper.class})
public interface BusinessConfigConverter {

  // origData receives the JSON of the entire source. The six listed fields pass through the helper
  // method named "String_NullToEmpty", and other fields are matched by name.
  @Mappings({
      @Mapping(target = "origData", source = "sellerBusinessConfig", qualifiedByName = "toJSONString"),
      @Mapping(target = "sellerName", qualifiedByName = {"helper", "String_NullToEmpty"}),
      @Mapping(target = "sellerTaxNo", qualifiedByName = {"helper", "String_NullToEmpty"}),
      @Mapping(target = "purchaserName", qualifiedByName = {"helper", "String_NullToEmpty"}),
      @Mapping(target = "purchaserTaxNo", qualifiedByName = {"helper", "String_NullToEmpty"}),
      @Mapping(target = "configName", qualifiedByName = {"helper", "String_NullToEmpty"}),
      @Mapping(target = "sellerOrgType", qualifiedByName = {"helper", "String_NullToEmpty"})
  })
  CfgConfigInterfaceEntity toEntity(SellerBusinessConfig sellerBusinessConfig);

  // Chosen by qualifiedByName for origData. It serializes with the project's FastJson writer.
  @Named("toJSONString")
  default String toJSONString(SellerBusinessConfig sellerBusinessConfig) {
    return JsonUtils.writeObjectToFastJson(sellerBusinessConfig);
  }
}
