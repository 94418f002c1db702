/*
 * Declares a MapStruct mapping, with a Spring-bean implementation, from a stored bill attribute
 * entity to the client model.
 */
package com.calnelor.seller.config.converters;

import com.calnelor.seller.config.client.model.MsConfigBizBillAttribute;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeEntity;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface CfgConfigBillAttributeEntityMapper {

    /**
     * 实例转换
     *
     * @param cfgConfigBillAttributeEntity
     * @return msConfigBizBillAttribute
     */
    MsConfigBizBillAttribute convertCfgConfigBillAttributeEntity(CfgConfigBillAttributeEntity cfgConfigBillAttributeEntity);
}
