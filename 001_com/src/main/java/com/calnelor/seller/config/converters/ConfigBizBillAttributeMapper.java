/*
 * Declares, as a MapStruct mapper with the Spring component model, one operation turning stored
 * bill-attribute entities into client MsConfigBizBillAttribute objects.
 */
package com.calnelor.seller.config.converters;

import com.calnelor.seller.config.client.model.MsConfigBizBillAttribute;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeEntity;

import java.util.List;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface ConfigBizBillAttributeMapper {

  List<MsConfigBizBillAttribute> fromCfgConfigBillAttributeEntities(
      List<CfgConfigBillAttributeEntity> entities);
}
