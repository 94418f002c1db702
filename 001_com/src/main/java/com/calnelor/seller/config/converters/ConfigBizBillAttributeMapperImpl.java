/*
 * Turns stored bill-attribute entities into client MsConfigBizBillAttribute objects by copying
 * seven fields one-to-one. The list method keeps the size and order of its input and hands each
 * element to the single-entity method. A null list gives null, and a null element gives a null
 * entry.
 */
package com.calnelor.seller.config.converters;

import com.calnelor.seller.config.client.model.MsConfigBizBillAttribute;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ConfigBizBillAttributeMapperImpl implements ConfigBizBillAttributeMapper {

  @Override
  public List<MsConfigBizBillAttribute> fromCfgConfigBillAttributeEntities(List<CfgConfigBillAttributeEntity> entities) {
    // Null input gives null rather than an empty list; an empty input gives an empty list.
    if (entities == null) {
      return null;
    } else {
      List<MsConfigBizBillAttribute> list = new ArrayList<>(entities.size());
      Iterator<CfgConfigBillAttributeEntity> iterator = entities.iterator();

      while(iterator.hasNext()) {
        CfgConfigBillAttributeEntity cfgConfigBillAttributeEntity = iterator.next();
        // Each entity is converted independently, so one null entity yields one null entry without
        // stopping the loop.
        list.add(this.cfgConfigBillAttributeEntityToMsConfigBizBillAttribute(cfgConfigBillAttributeEntity));
      }

      return list;
    }
  }

  /**
   * Values are copied as they are, with no defaults, so a null field on the entity stays null on
   * the result.
   */
  protected MsConfigBizBillAttribute cfgConfigBillAttributeEntityToMsConfigBizBillAttribute(CfgConfigBillAttributeEntity cfgConfigBillAttributeEntity) {
    if (cfgConfigBillAttributeEntity == null) {
      return null;
    } else {
      MsConfigBizBillAttribute msConfigBizBillAttribute = new MsConfigBizBillAttribute();
      msConfigBizBillAttribute.setConfigBillAttrId(cfgConfigBillAttributeEntity.getConfigBillAttrId());
      msConfigBizBillAttribute.setFieldName(cfgConfigBillAttributeEntity.getFieldName());
      msConfigBizBillAttribute.setFieldType(cfgConfigBillAttributeEntity.getFieldType());
      msConfigBizBillAttribute.setFieldValue(cfgConfigBillAttributeEntity.getFieldValue());
      msConfigBizBillAttribute.setAttrName(cfgConfigBillAttributeEntity.getAttrName());
      msConfigBizBillAttribute.setAttrDesc(cfgConfigBillAttributeEntity.getAttrDesc());
      msConfigBizBillAttribute.setValue(cfgConfigBillAttributeEntity.getValue());
      return msConfigBizBillAttribute;
    }
  }
}
