/*
 * Declares rule and operation mappings in both directions, as a Spring-managed MapStruct mapper
 * sharing CommonConfig. Each entity-to-data method takes its forward method's configuration in
 * reverse through @InheritInverseConfiguration, so the mapping settings for each pair are written
 * once.
 */
package com.calnelor.bizorder.settings.converters;

import com.calnelor.bizorder.data.settings.OperationData;
import com.calnelor.bizorder.data.settings.RuleData;
import com.calnelor.bizorder.entities.settings.Operation;
import com.calnelor.bizorder.entities.settings.Rule;

import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;

@Mapper(componentModel = "spring", config = CommonConfig.class)
public interface RuleConverter {
  Rule ruleDataToEntity(RuleData ruleData);

  @InheritInverseConfiguration(name = "ruleDataToEntity")
  RuleData ruleEntityToData(Rule rule);

  Operation operationDataToEntity(OperationData operationData);

  @InheritInverseConfiguration(name = "operationDataToEntity")
  OperationData operationEntityToData(Operation operation);
}
