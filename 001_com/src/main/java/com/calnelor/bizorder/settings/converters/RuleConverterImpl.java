/*
 * Converts rules and their operations between data objects and entities. Rule fields are copied
 * directly. Each operation's type is translated through the injected OperationTypeConverter, as an
 * enum on the data side and as a code on the entity side. Rule-to-data builds its result through
 * the all-arguments constructor and then overwrites fields with setters. Neither rule method reads
 * or writes a rule's operations; operations are converted one at a time by their own pair of
 * methods.
 */
package com.calnelor.bizorder.settings.converters;

import com.calnelor.bizorder.data.settings.OperationData;
import com.calnelor.bizorder.data.settings.RuleData;
import com.calnelor.bizorder.entities.settings.Operation;
import com.calnelor.bizorder.entities.settings.Rule;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RuleConverterImpl implements RuleConverter {
  /**
   * Used only by operationDataToEntity and operationEntityToData to translate the operation type.
   */
  private final OperationTypeConverter operationTypeConverter;

  /**
   * Constructor injection lets Spring supply the converter and keeps the field final, so it is set
   * once before any mapping call.
   */
  @Autowired
  public RuleConverterImpl(OperationTypeConverter operationTypeConverter) {
    this.operationTypeConverter = operationTypeConverter;

  }

  @Override
  public Rule ruleDataToEntity(RuleData ruleData) {
    if (ruleData == null) {
      return null;
    }

    Rule rule = new Rule();

    rule.setId(ruleData.getId());
    rule.setSellerDivisionId(ruleData.getSellerDivisionId());
    rule.setBuyerDivisionId(ruleData.getBuyerDivisionId());
    rule.setBizorderSchemaId(ruleData.getBizorderSchemaId());
    rule.setCode(ruleData.getCode());
    rule.setName(ruleData.getName());
    rule.setDescription(ruleData.getDescription());
    rule.setFilterStrategyKey(ruleData.getFilterStrategyKey());
    rule.setFilterStrategyOptions(ruleData.getFilterStrategyOptions());
    rule.setAutoRun(ruleData.getAutoRun());
    rule.setPriority(ruleData.getPriority());
    rule.setEnabled(ruleData.getEnabled());
    rule.setCreatedBy(ruleData.getCreatedBy());
    rule.setCreatedAt(ruleData.getCreatedAt());
    rule.setModifiedBy(ruleData.getModifiedBy());
    rule.setModifiedAt(ruleData.getModifiedAt());

    // The returned entity carries no operations, since this method never reads ruleData's
    // operations list.
    return rule;
  }

  @Override
  public RuleData ruleEntityToData(Rule rule) {
    if (rule == null) {
      return null;
    }

    RuleData ruleData = null;

    // Every constructor argument starts as null, or as false for the primitive autoRun, so the
    // object is built empty and then filled by the setters below.
    Long id = null;
    Long sellerDivisionId = null;
    Long buyerDivisionId = null;
    Long bizorderSchemaId = null;
    String code = null;
    String name = null;
    String description = null;
    String filterStrategyKey = null;
    String filterStrategyOptions = null;
    boolean autoRun = false;
    Integer priority = null;
    Boolean enabled = null;
    List<OperationData> operations = null;
    Long createdBy = null;
    LocalDateTime createdAt = null;
    Long modifiedBy = null;
    LocalDateTime modifiedAt = null;
    // extraText1, extraText2, extraFlag and operations keep these null values in the result,
    // because no setter below overwrites them.
    String extraText1 = null;
    String extraText2 = null;
    Boolean extraFlag = null;

    ruleData = new RuleData(id, sellerDivisionId, buyerDivisionId,
            bizorderSchemaId, code, name, description, filterStrategyKey,
            filterStrategyOptions, autoRun, priority, enabled, operations,
            createdBy, createdAt, modifiedBy, modifiedAt, extraText1, extraText2, extraFlag);

    ruleData.setId(rule.getId());
    ruleData.setSellerDivisionId(rule.getSellerDivisionId());
    ruleData.setBuyerDivisionId(rule.getBuyerDivisionId());
    ruleData.setBizorderSchemaId(rule.getBizorderSchemaId());
    ruleData.setCode(rule.getCode());
    ruleData.setName(rule.getName());
    ruleData.setDescription(rule.getDescription());
    ruleData.setFilterStrategyKey(rule.getFilterStrategyKey());
    ruleData.setFilterStrategyOptions(rule.getFilterStrategyOptions());
    // A null from the entity is skipped, so autoRun keeps the false passed to the constructor; for
    // example, a getAutoRun() of TRUE gives true, while null gives false.
    if (rule.getAutoRun() != null) {
      ruleData.setAutoRun(rule.getAutoRun());
    }
    ruleData.setPriority(rule.getPriority());
    ruleData.setEnabled(rule.getEnabled());
    ruleData.setCreatedBy(rule.getCreatedBy());
    ruleData.setCreatedAt(rule.getCreatedAt());
    ruleData.setModifiedBy(rule.getModifiedBy());
    ruleData.setModifiedAt(rule.getModifiedAt());

    return ruleData;
  }

  @Override
  public Operation operationDataToEntity(OperationData operationData) {
    if (operationData == null) {
      return null;
    }

    Operation operation = new Operation();

    operation.setId(operationData.getId());
    // The type is the only field translated rather than copied, and the enum-to-code lookup lives
    // in OperationTypeConverter, so a new operation type must be added there to map.
    operation.setOperationType(operationTypeConverter.convertTypeEnumToCode(operationData.getOperationType()));
    operation.setOperatorKey(operationData.getOperatorKey());
    operation.setStrategyKey(operationData.getStrategyKey());
    operation.setStrategyOptions(operationData.getStrategyOptions());
    operation.setOrdinal(operationData.getOrdinal());
    operation.setCreatedBy(operationData.getCreatedBy());
    operation.setCreatedAt(operationData.getCreatedAt());
    operation.setModifiedBy(operationData.getModifiedBy());
    operation.setModifiedAt(operationData.getModifiedAt());

    return operation;
  }

  @Override
  public OperationData operationEntityToData(Operation operation) {
    if (operation == null) {
      return null;
    }

    OperationData operationData = new OperationData();

    operationData.setId(operation.getId());
    // This is the reverse, code-to-enum lookup. It must stay the inverse of convertTypeEnumToCode
    // for an operation to survive a round trip unchanged.
    operationData.setOperationType(operationTypeConverter.convertCodeToTypeEnum(operation.getOperationType()));
    operationData.setOperatorKey(operation.getOperatorKey());
    operationData.setStrategyKey(operation.getStrategyKey());
    operationData.setStrategyOptions(operation.getStrategyOptions());
    operationData.setOrdinal(operation.getOrdinal());
    operationData.setCreatedBy(operation.getCreatedBy());
    operationData.setCreatedAt(operation.getCreatedAt());
    operationData.setModifiedBy(operation.getModifiedBy());
    operationData.setModifiedAt(operation.getModifiedAt());

    return operationData;
  }


}
