/*
 * Adds, updates and pages through configuration rules for the current user's group, and accepts
 * only the invoice mail rule config type. Each public method runs private checks first and returns
 * the first failure as Either.left with an ErrorCodeEnum and a message, instead of throwing. Add
 * and update both build one MsConfigBean and submit it through
 * configBizConfigService.addCfgConfig. Queries read entities, attributes and mail rules from
 * cfgConfigDataService. The group id from userInfoHolder scopes the metadata lookups and the query
 * criteria. Mail rule parameters are validated, then given defaults, and only then converted, so
 * the bean carries the filled sender and templates.
 */
package com.calnelor.seller.config.facade;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.openapi.domain.entity.common.BatchQueryDTO;
import com.calnelor.openapi.domain.entity.common.ConditionOP;
import com.calnelor.openapi.domain.entity.common.Page;
import com.calnelor.openapi.domain.entity.common.WhereCondition;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.InvoiceType;
import com.calnelor.seller.config.client.constant.MailRuleAddressType;
import com.calnelor.seller.config.client.constant.MailRuleEmailTemplate;
import com.calnelor.seller.config.client.constant.MailRuleSendTimeType;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.constant.ValueEnum;
import com.calnelor.seller.config.client.model.ConfigOpenAddRequest;
import com.calnelor.seller.config.client.model.ConfigOpenFullDto;
import com.calnelor.seller.config.client.model.ConfigOpenUpdateRequest;
import com.calnelor.seller.config.client.model.InvoiceSendMailRule;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsConfigAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigBizBillAttribute;
import com.calnelor.seller.config.client.model.MsEnumBean;
import com.calnelor.seller.config.client.model.MsMataDataQueryRequest;
import com.calnelor.seller.config.converters.ConfigBizBillAttributeMapper;
import com.calnelor.seller.config.converters.ConfigConverter;
import com.calnelor.seller.config.core.enums.BusinessBillType;
import com.calnelor.seller.config.core.enums.ErrorCodeEnum;
import com.calnelor.seller.config.core.enums.FieldGroupIndex;
import com.calnelor.seller.config.exception.CompanyQueryException;
import com.calnelor.seller.config.repository.model.CfgBusinessObjEntity;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeEntity;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleEntity;
import com.calnelor.seller.config.services.CfgConfigDataService;
import com.calnelor.seller.config.services.ConfigBizConfigService;
import com.calnelor.seller.config.services.ConfigMetaDataService;
import com.calnelor.seller.config.util.DateTools;
import com.calnelor.seller.config.util.SqlUtil;
import com.calnelor.seller.config.util.UserTranslater;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.stereotype.Service;

/**
 * 二次开发 配置服务
 */
@Service
public class ConfigOpenFacadeImpl implements ConfigOpenFacade {

    /**
     * Supplies the current user: its group id scopes metadata lookups and query criteria, and its
     * translated form goes with every addCfgConfig call.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final CfgConfigDataService cfgConfigDataService;
    private final ConfigConverter configConverter;
    private final ConfigBizConfigService configBizConfigService;
    private final ConfigMetaDataService configMetaDataService;
    private final ConfigBizBillAttributeMapper configBizBillAttributeMapper;

    @Override
    public Either<Tuple2<ErrorCodeEnum, String>, Long> addConfig(ConfigOpenAddRequest request) {
        // 参数校验
        Optional<Tuple2<ErrorCodeEnum, String>> checkParamResult = checkAddConfigParam(request);
        // checkAddConfigParam rejects every configType other than the invoice mail rule type, so
        // the mail rule branch below runs for every request that passes this point.
        if (checkParamResult.isPresent()) {
            return Either.left(checkParamResult.get());
        }
        if (ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType().equals(request.getConfigType())) {
            Optional<Tuple2<ErrorCodeEnum, String>> checkMailRuleParamResult = checkInvoiceSendMailRuleParam(request.getInvoiceSendMailRule());
            if (checkMailRuleParamResult.isPresent()) {
                return Either.left(checkMailRuleParamResult.get());
            }
            // Defaults run only after validation, so a request without emailTemplate is accepted
            // and gets one template entry per MailRuleEmailTemplate constant before conversion.
            setDefaultValueForInvoiceSendMailRuleParam(request.getInvoiceSendMailRule());
        }
        // The generic conversion does not carry the mail rule, so it is converted separately below
        // from the request whose defaults are already filled in.
        MsConfigBean bean = configConverter.convert(request);
        if (ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType().equals(request.getConfigType())) {
            bean.setMailRule(configConverter.convertToMsConfigMailRule(request.getInvoiceSendMailRule()));
        }

        // Attributes are checked only when present. Each one must name a main-group field starting
        // with "ext" that has enum values in the bill type's metadata, and its value must be one
        // of those enum values.
        if (CollectionUtils.isNotEmpty(bean.getAttributes())) {
            // 校验枚举属性
            MsMataDataQueryRequest billTypeRequest = new MsMataDataQueryRequest();
            billTypeRequest.setGroupId(userInfoHolder.get().getGroupId());
            billTypeRequest.setObjName(request.getSalesbillType());
            billTypeRequest.setObjStatus(StatusEnum.NORMAL.getStatus());
            // Looks up the business object by the caller's group, the salesbillType name and
            // normal status. Only the first match is used further down.
            List<CfgBusinessObjEntity> cfgBusinessObjEntityList = configMetaDataService.queryMetaDataList(billTypeRequest);
            if (CollectionUtils.isEmpty(cfgBusinessObjEntityList)) {
                return Either.left(Tuple.of(ErrorCodeEnum.SALECF0001, "业务单类型不存在"));
            }
            // Maps field name to metadata, keeping only main-group "ext" fields with a non-empty
            // enum list. If a field name repeats, the first entry wins.
            Map<String, MsBusinessObjMetadataBean> extMetadataMap = configMetaDataService.
                    queryMetaDataItemListByObjId(userInfoHolder.get().getGroupId(), cfgBusinessObjEntityList.get(0).getBusinessObjId(), false)
                    .stream().filter(r -> FieldGroupIndex.FIELD_GROUP_INDEX_MAIN.value().equals(r.getFieldGroupIndex())
                            && r.getFieldName().startsWith("ext") && CollectionUtils.isNotEmpty(r.getFieldEnumValue()))
                    .collect(Collectors.toMap(MsBusinessObjMetadataBean::getFieldName, r -> r, (a, b) -> a));
            for (MsConfigBizBillAttribute attribute : bean.getAttributes()) {
                MsBusinessObjMetadataBean metadataBean = extMetadataMap.get(attribute.getFieldName());
                if (Objects.isNull(metadataBean)) {
                    return Either.left(Tuple.of(ErrorCodeEnum.SYSTEM0006, "attributeList不合法"));
                }
                if (CollectionUtils.isEmpty(metadataBean.getFieldEnumValue())) {
                    return Either.left(Tuple.of(ErrorCodeEnum.SYSTEM0006, "attributeList不合法"));
                }
                // Maps enum value to enum bean for this field. On duplicate values the first entry
                // is kept.
                Map<String, MsEnumBean> enumBeanMap = metadataBean.getFieldEnumValue().stream()
                        .collect(Collectors.toMap(MsEnumBean::getValue, r -> r, (a, b) -> a));
                MsEnumBean msEnumBean = enumBeanMap.get(attribute.getValue());
                if (Objects.isNull(msEnumBean)) {
                    return Either.left(Tuple.of(ErrorCodeEnum.SYSTEM0006, "attributeList不合法"));
                }
                // Fills in the attribute inside the bean that is about to be sent. For example,
                // fieldName "ext1" with value "A", display name "Region" and enum A→"North" gets
                // fieldValue "Region" and attrName "North".
                attribute.setFieldValue(metadataBean.getFieldDisplayName());
                attribute.setAttrName(msEnumBean.getText());
            }
        }
        // The service takes a list, but add always sends exactly one bean, together with the
        // caller's translated user info.
        MsConfigAddRequestWithUserInfo msRequest = new MsConfigAddRequestWithUserInfo();
        msRequest.setItemDTOList(Lists.newArrayList(bean));
        msRequest.setUserInfo(UserTranslater.userInfoTran2CommonUserInfo(userInfoHolder.get()));
        try {
            // A CompanyQueryException thrown by the service becomes a SALECF0001 left carrying the
            // exception's message.
            Response response = configBizConfigService.addCfgConfig(msRequest);
            if (!Response.OK.equals(response.getCode())) {
                return Either.left(Tuple.of(ErrorCodeEnum.SALECF0001, response.getMessage()));
            }
            // The id is taken from the response result only when its string form is parsable. A
            // null result becomes the string "null", so the right side then holds null.
            return Either.right(NumberUtils.isParsable(String.valueOf(response.getResult())) ?
                    Long.parseLong(String.valueOf(response.getResult())) : null);
        } catch (CompanyQueryException cqe) {
            return Either.left(Tuple.of(ErrorCodeEnum.SALECF0001, cqe.getMessage()));
        }
    }

    /**
     * Checks run in order, and the first failure is returned. invoiceType must be the ELECTRONIC
     * or SPECIAL_ELECTRONIC value, and the comparison is exact and case-sensitive.
     */
    private Optional<Tuple2<ErrorCodeEnum, String>> checkAddConfigParam(ConfigOpenAddRequest request) {
        if (!ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType().equals(request.getConfigType())) {
            return Optional.of(Tuple.of(ErrorCodeEnum.SYSTEM0006, "configType不合法"));
        }
        if (StringUtils.isBlank(request.getConfigName())) {
            return Optional.of(Tuple.of(ErrorCodeEnum.SYSTEM0006, "configName为必填项"));
        }
        if (!BusinessBillType.validate(request.getBusinessBillType())) {
            return Optional.of(Tuple.of(ErrorCodeEnum.SYSTEM0006, "businessBillType为必填项"));
        }
        if (StringUtils.isBlank(request.getSalesbillType())) {
            return Optional.of(Tuple.of(ErrorCodeEnum.SYSTEM0006, "salesbillType为必填项"));
        }
        if (ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType().equals(request.getConfigType())) {
            if (!StringUtils.equalsAny(request.getInvoiceType(),
                    InvoiceType.ELECTRONIC.value(), InvoiceType.SPECIAL_ELECTRONIC.value())) {
                return Optional.of(Tuple.of(ErrorCodeEnum.SYSTEM0006, "invoiceType不合法"));
            }
        }
        return Optional.empty();
    }

    @Override
    public Either<Tuple2<ErrorCodeEnum, String>, Long> updateConfig(final ConfigOpenUpdateRequest request) {
        // 参数校验
        // 校验更新规则是否存在
        CfgConfigEntity cfgConfigEntity = cfgConfigDataService.queryById(request.getConfigId());
        // An unknown configId fails with SALECF0101. Update uses this code for its own failures,
        // while add uses SALECF0001.
        if (Objects.isNull(cfgConfigEntity)) {
            return Either.left(Tuple.of(ErrorCodeEnum.SALECF0101, "规则不存在"));
        }
        // 校验规则是否支持更新
        Optional<Tuple2<ErrorCodeEnum, String>> checkParamResult = checkUpdateConfig(cfgConfigEntity);
        // Only stored rules of the invoice mail rule type can be updated, whatever the request
        // contains.
        if (checkParamResult.isPresent()) {
            return Either.left(checkParamResult.get());
        }
        // 校验合法性及设置默认值
        if (ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType().intValue() == cfgConfigEntity.getConfigType().intValue()) {
            Optional<Tuple2<ErrorCodeEnum, String>> checkMailRuleParamResult = checkInvoiceSendMailRuleParam(request.getInvoiceSendMailRule());
            if (checkMailRuleParamResult.isPresent()) {
                return Either.left(checkMailRuleParamResult.get());
            }
            setDefaultValueForInvoiceSendMailRuleParam(request.getInvoiceSendMailRule());
        }

        // The bean starts from the stored entity. Only the config name and the mail rule are taken
        // from the request.
        MsConfigBean bean = configConverter.convert(cfgConfigEntity);
        bean.setConfigName(request.getConfigName());
        if (ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType().intValue() == cfgConfigEntity.getConfigType().intValue()) {
            bean.setMailRule(configConverter.convertToMsConfigMailRule(request.getInvoiceSendMailRule()));
        }
        // The stored attributes are reloaded and copied into the bean, so an update keeps the
        // existing attribute rows unchanged.
        List<CfgConfigBillAttributeEntity> attributeList = cfgConfigDataService.queryAttributeList(cfgConfigEntity.getConfigId());
        bean.setAttributes(configBizBillAttributeMapper.fromCfgConfigBillAttributeEntities(attributeList));

        MsConfigAddRequestWithUserInfo msRequest = new MsConfigAddRequestWithUserInfo();
        msRequest.setItemDTOList(Lists.newArrayList(bean));
        msRequest.setUserInfo(UserTranslater.userInfoTran2CommonUserInfo(userInfoHolder.get()));
        // The update is submitted through the same addCfgConfig entry point as add. A response
        // code other than OK returns the service message under SALECF0101.
        Response response = configBizConfigService.addCfgConfig(msRequest);
        if (!Response.OK.equals(response.getCode())) {
            return Either.left(Tuple.of(ErrorCodeEnum.SALECF0101, response.getMessage()));
        }
        return Either.right(NumberUtils.isParsable(String.valueOf(response.getResult())) ?
                Long.parseLong(String.valueOf(response.getResult())) : null);
    }

    /**
     * Decides whether a stored rule may be updated, going only by its config type.
     */
    private Optional<Tuple2<ErrorCodeEnum, String>> checkUpdateConfig(CfgConfigEntity entity) {
        if (ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType().intValue() != entity.getConfigType().intValue()) {
            return Optional.of(Tuple.of(ErrorCodeEnum.SALECF0101, "当前规则不支持更新"));
        }
        return Optional.empty();
    }

    /**
     * Validates a mail rule in a fixed order and returns the first failure. A null rule,
     * emailAutoSend, emailMergeFields and phoneAutoSend are all required.
     */
    private Optional<Tuple2<ErrorCodeEnum, String>> checkInvoiceSendMailRuleParam(InvoiceSendMailRule rule) {
        if (Objects.isNull(rule)) {
            return Optional.of(Tuple.of(ErrorCodeEnum.SYSTEM0006, "invoiceSendMailRule为必填项"));
        }
        // emailAutoSend
        if (Objects.isNull(rule.getEmailAutoSend())) {
            return Optional.of(Tuple.of(ErrorCodeEnum.SYSTEM0006, "emailAutoSend为必填项"));
        }
        // emailAddressType
        if (!ValueEnum.isValid(MailRuleAddressType.class, rule.getEmailAddressType())) {
            return Optional.of(Tuple.of(ErrorCodeEnum.SYSTEM0006, "emailAddressType不合法"));
        }
        // The OTHER address type needs at least one custom email address. The other valid types
        // need none.
        if (MailRuleAddressType.OTHER.getValue().equals(rule.getEmailAddressType())
                && CollectionUtils.isEmpty(rule.getEmailCustomAddressList())) {
            return Optional.of(Tuple.of(ErrorCodeEnum.SYSTEM0006, "emailCustomAddressList为必填项"));
        }
        if (!ValueEnum.isValid(MailRuleSendTimeType.class, rule.getEmailSendTimeType())) {
            return Optional.of(Tuple.of(ErrorCodeEnum.SYSTEM0006, "emailSendTimeType不合法"));
        }
        // emailSendTime is checked only for the DAILY and MONTHLY send time types, each against
        // its own DateTools pattern. Any other valid type skips the check.
        if (MailRuleSendTimeType.DAILY.getValue().equals(rule.getEmailSendTimeType())
                && !DateTools.checkSendDailyTimePatternLegal(rule.getEmailSendTime())) {
            return Optional.of(Tuple.of(ErrorCodeEnum.SYSTEM0006, "emailSendTime不合法"));
        }
        if (MailRuleSendTimeType.MONTHLY.getValue().equals(rule.getEmailSendTimeType())
                && !DateTools.checkSendMonthlyTimePatternLegal(rule.getEmailSendTime())) {
            return Optional.of(Tuple.of(ErrorCodeEnum.SYSTEM0006, "emailSendTime不合法"));
        }
        // emailAttach
        if (CollectionUtils.isNotEmpty(rule.getEmailAttach())) {
            // A null or empty attachment list passes. Any entry other than exactly "pdf", "ofd" or
            // "xml" fails, so "PDF" is rejected.
            if (rule.getEmailAttach().stream()
                    .anyMatch(r -> !StringUtils.equalsAny(r, "pdf", "ofd", "xml"))) {
                return Optional.of(Tuple.of(ErrorCodeEnum.SYSTEM0006, "emailAttach不合法"));
            }
        }
        // emailTemplate bean code合法性校验
        if (CollectionUtils.isNotEmpty(rule.getEmailTemplate())) {
            // Each template code must be a MailRuleEmailTemplate value. A template with a value
            // also needs a text. The set catches repeated codes: two entries with the same code
            // give a set size of 1 against a list size of 2.
            Set<String> codeSet = Sets.newHashSet();
            for (MsEnumBean msEnumBean : rule.getEmailTemplate()) {
                // code 合法性校验
                if (!ValueEnum.isValid(MailRuleEmailTemplate.class, msEnumBean.getCode())) {
                    return Optional.of(Tuple.of(ErrorCodeEnum.SYSTEM0006, "emailTemplate不合法"));
                }
                if (StringUtils.isNotBlank(msEnumBean.getValue())
                        && StringUtils.isBlank(msEnumBean.getText())) {
                    return Optional.of(Tuple.of(ErrorCodeEnum.SYSTEM0006, "emailTemplate不合法"));
                }
                codeSet.add(msEnumBean.getCode());
            }
            if (codeSet.size() != rule.getEmailTemplate().size()) {
                return Optional.of(Tuple.of(ErrorCodeEnum.SYSTEM0006, "emailTemplate不合法"));
            }
        }
        if (CollectionUtils.isEmpty(rule.getEmailMergeFields())) {
            return Optional.of(Tuple.of(ErrorCodeEnum.SYSTEM0006, "emailMergeFields为必填项"));
        }
        if (Objects.isNull(rule.getPhoneAutoSend())) {
            return Optional.of(Tuple.of(ErrorCodeEnum.SYSTEM0006, "phoneAutoSend为必填项"));
        }
        // Phone addresses accept only BILL or CUSTOMER. Unlike email addresses, OTHER is rejected,
        // and so is null.
        if (!MailRuleAddressType.BILL.getValue().equals(rule.getPhoneAddressType())
                && !MailRuleAddressType.CUSTOMER.getValue().equals(rule.getPhoneAddressType())) {
            return Optional.of(Tuple.of(ErrorCodeEnum.SYSTEM0006, "phoneAddressType不合法"));
        }
        return Optional.empty();
    }

    /**
     * Must run after checkInvoiceSendMailRuleParam, because it dereferences the rule. It fills a
     * blank sender and rebuilds the template list with exactly one entry per MailRuleEmailTemplate
     * constant, in enum order. For example, with two constants and only the second supplied with
     * value "x", the result is a default entry for the first followed by the supplied second
     * entry.
     */
    private void setDefaultValueForInvoiceSendMailRuleParam(InvoiceSendMailRule rule) {
        if (StringUtils.isBlank(rule.getEmailSender())) {
            rule.setEmailSender("邮件服务");
        }
        // A null template list is treated as empty. Validation has already rejected repeated
        // codes, so the merge function keeps the first entry only as a guard.
        Map<String, MsEnumBean> emailTemplateMap = Optional.ofNullable(rule.getEmailTemplate())
                .orElse(Lists.newArrayList())
                .stream().collect(Collectors.toMap(MsEnumBean::getCode, r -> r, (a, b) -> a));
        List<MsEnumBean> emailTemplate = Lists.newArrayList();
        Stream.of(MailRuleEmailTemplate.values()).forEach(r -> {
            MsEnumBean singleTemplate = emailTemplateMap.get(r.getValue());
            if (Objects.isNull(singleTemplate)) {
                MsEnumBean defaultTemplate = new MsEnumBean();
                defaultTemplate.setCode(r.getValue());
                defaultTemplate.setValue("");
                defaultTemplate.setText("通用模版");
                emailTemplate.add(defaultTemplate);
            } else {
                // A supplied template with a blank value keeps its code but has its text replaced
                // by the generic template text.
                if (StringUtils.isBlank(singleTemplate.getValue())) {
                    singleTemplate.setText("通用模版");
                }
                emailTemplate.add(singleTemplate);
            }
        });
        rule.setEmailTemplate(emailTemplate);
    }


    /**
     * Validates the conditions, pages through matching configs, then loads their attributes and
     * mail rules in batched queries keyed by config id. It returns the total count with the
     * converted page.
     */
    @Override
    public Either<Tuple2<ErrorCodeEnum, String>, Tuple2<Long, List<ConfigOpenFullDto>>> queryConfig(BatchQueryDTO request) throws Exception {
        // 参数校验
        List<WhereCondition> conditions = request.getConditions();
        Either<Tuple2<ErrorCodeEnum, String>, Integer> preCheckResult = preCheckConditions(conditions);
        if (preCheckResult.isLeft()) {
            return Either.left(preCheckResult.getLeft());
        }
        Integer configType = preCheckResult.get();
        // pageNo defaults to 1 and pageSize to 20 when page is null, or when its getter returns
        // null, because Optional.map turns null into empty.
        int pageNo = Optional.ofNullable(request.getPage()).map(Page::getPageNo).orElse(1),
                pageSize = Optional.ofNullable(request.getPage()).map(Page::getPageSize).orElse(20);
        CfgConfigExample example = buildExampleCriteria(conditions);
        // The offset is derived from the page. For example, pageNo 3 with pageSize 20 skips 40
        // rows.
        int offset = (pageNo - 1) * pageSize;
        example.setOffset(offset);
        example.setLimit(pageSize);
        // 查询结果
        List<CfgConfigEntity> cfgConfigEntities = cfgConfigDataService.selectByExample(example);
        // An empty first page returns a total of 0 without running the count query. An empty later
        // page still counts, so the total reflects every match.
        if (CollectionUtils.isEmpty(cfgConfigEntities) && pageNo == 1) {
            return Either.right(Tuple.of(0L, Lists.newArrayList()));
        }
        long totalCount = cfgConfigDataService.countByExample(example);
        Map<Long, List<CfgConfigBillAttributeEntity>> attributeMap = Maps.newHashMap();
        Map<Long, CfgConfigMailRuleEntity> mailRuleMap = Maps.newHashMap();
        if (CollectionUtils.isNotEmpty(cfgConfigEntities)) {
            List<Long> configIdList = cfgConfigEntities.stream().map(CfgConfigEntity::getConfigId).collect(Collectors.toList());
            // Attributes are grouped by config id. A config without attributes has no key, so null
            // is passed to the converter for it.
            Map<Long, List<CfgConfigBillAttributeEntity>> tempAttributeMap = cfgConfigDataService.queryAttributeList(configIdList)
                    .stream().collect(Collectors.groupingBy(CfgConfigBillAttributeEntity::getConfigId));
            attributeMap.putAll(tempAttributeMap);

            // Mail rules are loaded only for the invoice mail rule type, which preCheckConditions
            // guarantees. If a config id repeats, the first rule is kept.
            if (ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType().equals(configType)) {
                Map<Long, CfgConfigMailRuleEntity> tempMailRuleMap = cfgConfigDataService.selectMailRuleByConfigIdList(configIdList)
                        .stream().collect(Collectors.toMap(CfgConfigMailRuleEntity::getConfigId, r -> r, (a, b) -> a));
                mailRuleMap.putAll(tempMailRuleMap);
            }
        }
        // 结果转换
        List<ConfigOpenFullDto> resultList = cfgConfigEntities.stream().map(r -> {
            ConfigOpenFullDto fullDto = configConverter.convert(r, attributeMap.get(r.getConfigId()));
            // A config without a stored mail rule passes null to convertToInvoiceSendMailRule.
            fullDto.setInvoiceSendMailRule(configConverter.convertToInvoiceSendMailRule(mailRuleMap.get(r.getConfigId())));
            return fullDto;
        }).collect(Collectors.toList());
        return Either.right(Tuple.of(totalCount, resultList));
    }

    /**
     * Conditions must be non-empty. Every eq condition needs a value, and every in condition needs
     * a non-empty values list. The first condition on field "configType" must use eq with exactly
     * the string form of the invoice mail rule config type.
     */
    private Either<Tuple2<ErrorCodeEnum, String>, Integer> preCheckConditions(List<WhereCondition> conditions) {
        if (CollectionUtils.isEmpty(conditions)) {
            return Either.left(Tuple.of(ErrorCodeEnum.SYSTEM0006, "查询条件不能为空"));
        }
        for (WhereCondition condition : conditions) {
            if (ConditionOP.eq == condition.getConditionOP() && Objects.isNull(condition.getValue())) {
                return Either.left(Tuple.of(ErrorCodeEnum.SYSTEM0006,
                        String.format("%s字段值不能为空", condition.getField())));
            }
            if (ConditionOP.in == condition.getConditionOP() && CollectionUtils.isEmpty(condition.getValues())) {
                return Either.left(Tuple.of(ErrorCodeEnum.SYSTEM0006,
                        String.format("%s字段值不能为空", condition.getField())));
            }
        }
        Optional<WhereCondition> configTypeConditionOptional = conditions.stream().filter(r -> "configType".equals(r.getField())).findFirst();
        if (!configTypeConditionOptional.isPresent()) {
            return Either.left(Tuple.of(ErrorCodeEnum.SYSTEM0006, "configType为必填项"));
        }
        WhereCondition configTypeCondition = configTypeConditionOptional.get();
        if (ConditionOP.eq != configTypeCondition.getConditionOP()) {
            return Either.left(Tuple.of(ErrorCodeEnum.SYSTEM0006, "configType只支持eq操作符"));
        }
        if (!StringUtils.equalsAny(configTypeCondition.getValue(), String.valueOf(ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType()))) {
            return Either.left(Tuple.of(ErrorCodeEnum.SYSTEM0006,
                    String.format("configType只支持值【%s】", ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType())));
        }
        // This parse cannot fail here, because the value matched String.valueOf of an Integer
        // config type.
        return Either.right(Integer.valueOf(configTypeCondition.getValue()));
    }

    /**
     * Builds two OR-ed criteria, both restricted to normal status. AR bills match when the seller
     * group is the caller's group, and AP bills match when the purchaser group is. Each condition,
     * including configType, is applied to both branches, so every filter holds on either side of
     * the OR.
     */
    private CfgConfigExample buildExampleCriteria(List<WhereCondition> conditions) throws Exception {
        long groupId = userInfoHolder.get().getGroupId();
        CfgConfigExample example = new CfgConfigExample();
        CfgConfigExample.Criteria sellerCriteria = example.or().andBusinessBillTypeEqualTo(BusinessBillType.AR.value())
                .andSellerGroupIdEqualTo(groupId).andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        CfgConfigExample.Criteria purchaserCriteria = example.or().andBusinessBillTypeEqualTo(BusinessBillType.AP.value())
                .andPurchaserGroupIdEqualTo(groupId).andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        for (WhereCondition condition : conditions) {
            SqlUtil.setCfgConfigCriteriaValue(condition, sellerCriteria);
            SqlUtil.setCfgConfigCriteriaValue(condition, purchaserCriteria);
        }
        return example;
    }

    /**
     * Spring injects every collaborator through this constructor, and the fields are final, so
     * they are never reassigned after construction.
     */
    public ConfigOpenFacadeImpl(UserInfoHolder<UserInfo> userInfoHolder, CfgConfigDataService cfgConfigDataService, ConfigConverter configConverter, ConfigBizConfigService configBizConfigService, ConfigMetaDataService configMetaDataService, ConfigBizBillAttributeMapper configBizBillAttributeMapper) {
        this.userInfoHolder = userInfoHolder;
        this.cfgConfigDataService = cfgConfigDataService;
        this.configConverter = configConverter;
        this.configBizConfigService = configBizConfigService;
        this.configMetaDataService = configMetaDataService;
        this.configBizBillAttributeMapper = configBizBillAttributeMapper;
    }
}
