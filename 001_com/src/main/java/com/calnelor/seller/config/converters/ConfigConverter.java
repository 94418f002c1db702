/*
 * Converts mail-rule, seller, issuer and config records between repository entities and client
 * models, using MapStruct for the abstract methods and hand-written default methods for the rest.
 * A mail rule is stored as flat columns: attachments and merge fields are comma-joined strings,
 * and templates are a JSON string. Client models hold these as lists, which the converters split
 * or join. Email templates always go through getEmailTemplate, so three default template entries
 * are present whichever path produced the model. A rule can go from InvoiceSendMailRule to
 * MsConfigMailRule with convertToMsConfigMailRule, then to CfgConfigMailRuleEntity with
 * convertToCfgConfigMailRuleEntity, and convertToInvoiceSendMailRule reads an entity back.
 */
package com.calnelor.seller.config.converters;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.MailRuleAddressType;
import com.calnelor.seller.config.client.constant.MailRuleEmailTemplate;
import com.calnelor.seller.config.client.constant.MailRuleSendTimeType;
import com.calnelor.seller.config.client.model.ConfigIssueInfoEditRequest;
import com.calnelor.seller.config.client.model.ConfigIssueUserInfoDTO;
import com.calnelor.seller.config.client.model.ConfigOpenAddRequest;
import com.calnelor.seller.config.client.model.ConfigOpenFullDto;
import com.calnelor.seller.config.client.model.ConfigOpenUpdateRequest;
import com.calnelor.seller.config.client.model.ConfigSellerInfoEditRequest;
import com.calnelor.seller.config.client.model.EmailConfigEntity;
import com.calnelor.seller.config.client.model.InvoiceSendMailRule;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigBizBillAttribute;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigMailRule;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigWithActualItemDto;
import com.calnelor.seller.config.client.model.MsEnumBean;
import com.calnelor.seller.config.client.model.MsPlatformAdaptoConfigResponse;
import com.calnelor.seller.config.client.model.MsPlatformAdaptorResponse;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeEntity;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemEntity;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleEntity;
import com.calnelor.seller.config.repository.model.CfgIssueUserInfoEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;

import io.geewit.web.utils.JsonUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

/**
 * The imports list makes these classes usable without package names inside the expression strings
 * of the mappings below.
 */
@Mapper(config = GlobalConfig.class, imports = {ConfigTypeEnum.class, BusinessSalesBillTypeEnum.class, Date.class, StringUtils.class, JsonUtils.class,
        Optional.class, Lists.class})
public interface ConfigConverter {


    /**
     * repo to service.
     */
    @Mappings({
            // The entity keeps emailTemplate as JSON, and getEmailTemplate turns it into a list.
            // The two comma-joined columns become lists, and a blank or null column gives an empty
            // list: "pdf,ofd" maps to ["pdf","ofd"].
            @Mapping(target = "emailTemplate", qualifiedByName = "getEmailTemplate"),
            @Mapping(target = "emailAttach", expression = "java(StringUtils.isBlank(entity.getEmailAttach())? Lists.newArrayList() : Lists.newArrayList(entity.getEmailAttach().split(\",\")))"),
            @Mapping(target = "emailMergeFields", expression = "java(StringUtils.isBlank(entity.getEmailMergeFields())? Lists.newArrayList() : Lists.newArrayList(entity.getEmailMergeFields().split(\",\")))")
    })
    EmailConfigEntity convert(CfgConfigMailRuleEntity entity);

    // Parses the JSON list, then appends an entry with empty value and generic text for each of
    // the SINGLE_SK, SINGLE_QD and ZIP codes that the parsed list lacks. A blank input therefore
    // returns exactly those three entries. fieldGroupIndex and defaultflag are cleared on every
    // returned entry.
    @Named(value = "getEmailTemplate")
    default List<MsEnumBean> getEmailTemplate(String emailTemplate) {
        List<MsEnumBean> emailTemplateList = Lists.newArrayList();
        if (StringUtils.isNotBlank(emailTemplate)) {
            emailTemplateList.addAll(JsonUtils.toList(emailTemplate, MsEnumBean.class));
        }
        // The merge function keeps the first entry when two share a code; without it
        // Collectors.toMap throws IllegalStateException on duplicates. The map is built once from
        // the parsed entries only, so it is not updated by the defaults added below.
        Map<String, MsEnumBean> map = emailTemplateList.stream().collect(Collectors.toMap(MsEnumBean::getCode, r -> r, (a, b) -> a));
        // Example: if the JSON holds only a ZIP entry, SINGLE_SK and SINGLE_QD defaults are added
        // here and below, and the ZIP branch adds nothing.
        if (!map.containsKey(MailRuleEmailTemplate.SINGLE_SK.getValue())) {
            MsEnumBean msEnumBean = new MsEnumBean();
            msEnumBean.setCode(MailRuleEmailTemplate.SINGLE_SK.getValue());
            msEnumBean.setValue("");
            msEnumBean.setText("通用模版");
            emailTemplateList.add(msEnumBean);
        }
        if (!map.containsKey(MailRuleEmailTemplate.SINGLE_QD.getValue())) {
            MsEnumBean msEnumBean = new MsEnumBean();
            msEnumBean.setCode(MailRuleEmailTemplate.SINGLE_QD.getValue());
            msEnumBean.setValue("");
            msEnumBean.setText("通用模版");
            emailTemplateList.add(msEnumBean);
        }
        if (!map.containsKey(MailRuleEmailTemplate.ZIP.getValue())) {
            MsEnumBean msEnumBean = new MsEnumBean();
            msEnumBean.setCode(MailRuleEmailTemplate.ZIP.getValue());
            msEnumBean.setValue("");
            msEnumBean.setText("通用模版");
            emailTemplateList.add(msEnumBean);
        }
        // These two fields are cleared on parsed entries as well as on added ones.
        emailTemplateList.forEach(r -> {r.setFieldGroupIndex(null);
        r.setDefaultflag(null);
        });
        return emailTemplateList;
    }

    // Default email rule: automatic email and phone sending with merging, and email addresses from
    // the business bill only. It attaches pdf and merges by seller tax number and purchaser name,
    // the same pair used as the fallback in convertToInvoiceSendMailRule.
    default EmailConfigEntity init() {
        EmailConfigEntity entity = new EmailConfigEntity();
        entity.setAutosend(true);
        entity.setPickBizBillAddress(true);
        entity.setUseCustomAddress(false);
        entity.setPickUcAddress(false);
        entity.setAutoMerge(Boolean.TRUE);
        entity.setPhoneAutoMerge(Boolean.TRUE);
        entity.setPhoneAutosend(Boolean.TRUE);
        entity.setPhoneSendAddressType(0);
        entity.setEmailAttach(Lists.newArrayList("pdf"));
        entity.setEmailMergeFields(Lists.newArrayList("sellerTaxNo", "purchaserName"));
        entity.setRedInvoiceSendRule(0);
        return entity;
    }

    // Builds an invoice config for bill type AR from seller info, with status constant "1".
    // configName is the seller name plus "-to-all", so a null seller name yields "null-to-all".
    @Mappings({
            @Mapping(target = "configType", expression = "java( ConfigTypeEnum.INVOICE_CONFIG_TYPE.getConfigType() )"),
            @Mapping(target = "businessBillType", expression = "java( BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType() )"),
            @Mapping(target = "salesbillType", source = "request.salsebillType"),
            @Mapping(target = "sellerGroupId", source = "userInfo.groupId"),
            @Mapping(target = "sellerName", source = "request.sellerName"),
            @Mapping(target = "sellerTaxNo", source = "request.sellerTaxNo"),
            @Mapping(target = "sysOrgId", source = "request.sysOrgId"),
            @Mapping(target = "configName", expression = "java( request.getSellerName() + \"-to-all\" )"),
            @Mapping(target = "status", constant = "1")
    })
    MsConfigBean convert(ConfigSellerInfoEditRequest request, UserInfo userInfo);

    // Builds four config items in a fixed order: address, bank account, bank name, phone. Each has
    // a single-element value list. Null fields become "", so every item always carries exactly one
    // value.
    default List<MsConfigItemBean> convert(ConfigSellerInfoEditRequest request) {
        List<MsConfigItemBean> itemBeans = Lists.newArrayList();
        MsConfigItemBean sellerAddressBean = new MsConfigItemBean();
        sellerAddressBean.setConfigItemName("sellerAddress");
        sellerAddressBean.setConfigItemValue(Lists.newArrayList(Optional.ofNullable(request.getSellerAddress()).orElse("")));
        itemBeans.add(sellerAddressBean);

        MsConfigItemBean sellerBankAccountBean = new MsConfigItemBean();
        sellerBankAccountBean.setConfigItemName("sellerBankAccount");
        sellerBankAccountBean.setConfigItemValue(Lists.newArrayList(Optional.ofNullable(request.getSellerBankAccount()).orElse("")));
        itemBeans.add(sellerBankAccountBean);

        MsConfigItemBean sellerBankNameBean = new MsConfigItemBean();
        sellerBankNameBean.setConfigItemName("sellerBankName");
        sellerBankNameBean.setConfigItemValue(Lists.newArrayList(Optional.ofNullable(request.getSellerBankName()).orElse("")));
        itemBeans.add(sellerBankNameBean);

        MsConfigItemBean sellerTelBean = new MsConfigItemBean();
        sellerTelBean.setConfigItemName("sellerTel");
        sellerTelBean.setConfigItemValue(Lists.newArrayList(Optional.ofNullable(request.getSellerTel()).orElse("")));
        itemBeans.add(sellerTelBean);

        return itemBeans;
    }

    // The id comes from the IDGenerator passed in as a parameter. createTime and updateTime are
    // two separate new Date() calls, so they can differ by a few milliseconds.
    @Mappings({
            @Mapping(target = "id", expression = "java( idGenerator.nextId() )"),
            @Mapping(target = "groupId", source = "userInfo.groupId"),
            @Mapping(target = "companyTaxNo", source = "request.companyTaxNo"),
            @Mapping(target = "sysOrgId", source = "request.sysOrgId"),
            @Mapping(target = "userId", source = "userInfo.userId"),
            @Mapping(target = "invoicerName", source = "request.invoicerName"),
            @Mapping(target = "cashierName", source = "request.cashierName"),
            @Mapping(target = "checkerName", source = "request.checkerName"),
            @Mapping(target = "createTime", expression = "java(new Date())"),
            @Mapping(target = "updateTime", expression = "java(new Date())")})
    CfgIssueUserInfoEntity convert(ConfigIssueInfoEditRequest request, UserInfo userInfo, IDGenerator idGenerator);

    ConfigIssueUserInfoDTO convert(CfgIssueUserInfoEntity entity);

    MsConfigQueryRequest copy(MsConfigQueryRequest source);

    /**
     * platform和 adaptor 之间的转化.
     */
    MsPlatformAdaptoConfigResponse copy(MsPlatformAdaptorResponse source);

    // Renames id to configMailRuleId and pickUcAddress to pickUCAddress. Two methods carry the
    // ConvertIntToBoolean qualifier, and MapStruct picks the one whose parameter and return types
    // fit this Integer-to-boolean direction.
    @Mappings({
            @Mapping(target = "configMailRuleId", source = "id"),
            @Mapping(target = "pickUCAddress", source = "pickUcAddress"),
            @Mapping(target = "sendAtOnce", qualifiedByName = "ConvertIntToBoolean"),
            @Mapping(target = "emailTemplate", qualifiedByName = "getEmailTemplate"),
            @Mapping(target = "emailReceiverMerge", source = "autoMerge"),
            @Mapping(target = "phoneReceiverMerge", source = "phoneAutoMerge"),
            @Mapping(target = "emailAttach", expression = "java(StringUtils.isBlank(entity.getEmailAttach())? Lists.newArrayList() : Lists.newArrayList(entity.getEmailAttach().split(\",\")))"),
            @Mapping(target = "emailMergeFields", expression = "java(StringUtils.isBlank(entity.getEmailMergeFields())? Lists.newArrayList() : Lists.newArrayList(entity.getEmailMergeFields().split(\",\")))")
    })
    MsConfigMailRule convertToMsConfigMailRule(CfgConfigMailRuleEntity entity);

    // Only 1 reads as true; 0, 2 or any other value gives false.
    @Named("ConvertIntToBoolean")
    default boolean convertIntToBoolean(Integer i) {
        // Unboxing a null Integer here throws NullPointerException.
        return i == 1;

    }

    // Reverses the renames of convertToMsConfigMailRule(CfgConfigMailRuleEntity). The explicit
    // mappings below override the inherited ones for the fields that need joining or serialising.
    @InheritInverseConfiguration
    @Mappings({
            @Mapping(target = "sendAtOnce", qualifiedByName = "ConvertIntToBoolean"),
            @Mapping(target = "emailTemplate", expression = "java( Optional.ofNullable(entity.getEmailTemplate()).map(JsonUtils::toJson).orElse(null) )"),
            @Mapping(target = "autoMerge", source = "emailReceiverMerge"),
            @Mapping(target = "phoneAutoMerge", source = "phoneReceiverMerge"),
            @Mapping(target = "emailAttach", expression = "java(Optional.ofNullable(entity.getEmailAttach()).map(r -> String.join(\",\", r)).orElse(null))"),
            @Mapping(target = "emailMergeFields", expression = "java(Optional.ofNullable(entity.getEmailMergeFields()).map(r -> String.join(\",\", r)).orElse(null))")
    })
    CfgConfigMailRuleEntity convertToCfgConfigMailRuleEntity(MsConfigMailRule entity);

    // Shares the qualifier with convertIntToBoolean and is the one chosen for boolean-to-int. It
    // writes 1 or 0, the values convertIntToBoolean reads back consistently.
    @Named("ConvertIntToBoolean")
    default int convertBooleanToInt(boolean b) {
        return b ? 1 : 0;

    }

    CfgConfigEntity copy(CfgConfigEntity source);

    CfgConfigItemEntity copy(CfgConfigItemEntity source);

    CfgConfigBillAttributeEntity copy(CfgConfigBillAttributeEntity source);

    MsConfigItemBean copy(MsConfigItemBean source);

    MsConfigBean copy(MsConfigBean source);

    // Combines one config with its bill attributes, which land in attributeList.
    @Mapping(target = "attributeList", source = "attributeEntityList")
    ConfigOpenFullDto convert(CfgConfigEntity entity, List<CfgConfigBillAttributeEntity> attributeEntityList);

    // Derives exclusive enum choices from the entity's separate flags, in a fixed order. For the
    // address, pickUcAddress wins over useCustomAddress, and otherwise BILL is used;
    // pickBizBillAddress is not read. For the send time, daily wins over monthly, and otherwise
    // the rule sends immediately; sendAtOnce is not read.
    default InvoiceSendMailRule convertToInvoiceSendMailRule (CfgConfigMailRuleEntity entity) {
        if (Objects.isNull(entity)) {
            return null;
        }
        MailRuleAddressType mailRuleAddressType;
        if (entity.getPickUcAddress()) {
            mailRuleAddressType = MailRuleAddressType.CUSTOMER;
        } else if (entity.getUseCustomAddress()) {
            mailRuleAddressType = MailRuleAddressType.OTHER;
        } else {
            mailRuleAddressType = MailRuleAddressType.BILL;
        }
        MailRuleSendTimeType mailRuleSendTimeType;
        if (entity.getSendDaily()) {
            mailRuleSendTimeType = MailRuleSendTimeType.DAILY;
        } else if (entity.getSendMonthly()) {
            mailRuleSendTimeType = MailRuleSendTimeType.MONTHLY;
        } else {
            mailRuleSendTimeType = MailRuleSendTimeType.IMMEDIATELY;
        }
        // Only the time field that matches the chosen type is used. Daily takes sendTime, monthly
        // takes monthSendTime, and immediate gets "".
        String sendTime;
        if (MailRuleSendTimeType.DAILY == mailRuleSendTimeType) {
            sendTime = entity.getSendTime();
        } else if (MailRuleSendTimeType.MONTHLY == mailRuleSendTimeType) {
            sendTime = entity.getMonthSendTime();
        } else {
            sendTime = "";
        }
        InvoiceSendMailRule rule = new InvoiceSendMailRule();
        rule.setEmailAutoSend(Optional.ofNullable(entity.getAutosend()).orElse(false));
        rule.setEmailAddressType(mailRuleAddressType.getValue());
        // Custom addresses are split on ";" only for OTHER: "A;B" gives ["A","B"]. Every other
        // address type gets an empty list.
        rule.setEmailCustomAddressList(MailRuleAddressType.OTHER == mailRuleAddressType ? Lists.newArrayList(entity.getCustomMailList().split(";")) : Lists.newArrayList());
        rule.setEmailSendTimeType(mailRuleSendTimeType.getValue());
        // Only immediate sending keeps the stored merge flag; daily and monthly sending always
        // report merging as true.
        rule.setEmailReceiverMerge(MailRuleSendTimeType.IMMEDIATELY == mailRuleSendTimeType ? entity.getAutoMerge() : true);
        rule.setEmailSendTime(sendTime);
        // A blank sender falls back to a fixed display name.
        rule.setEmailSender(StringUtils.isBlank(entity.getEmailSender()) ? "示例发件人" : entity.getEmailSender());
        rule.setEmailTemplate(getEmailTemplate(entity.getEmailTemplate()));
        rule.setEmailAttach(StringUtils.isBlank(entity.getEmailAttach()) ? Lists.newArrayList() : Lists.newArrayList(entity.getEmailAttach().split(",")));
        // Only a null column falls back to the default pair. An empty string is not blank-checked,
        // so it yields a one-element list holding "".
        rule.setEmailMergeFields(Lists.newArrayList(Optional.ofNullable(entity.getEmailMergeFields()).orElse("sellerTaxNo,purchaserName").split(",")));
        rule.setPhoneAutoSend(Optional.ofNullable(entity.getPhoneAutosend()).orElse(false));
        rule.setPhoneAddressType(entity.getPhoneSendAddressType());
        rule.setPhoneReceiverMerge(entity.getPhoneAutoMerge());
        return rule;
    };

    /**
     * 新增配置
     */
    @Mapping(target = "attributes", source = "attributeList")
    MsConfigBean convert(ConfigOpenAddRequest request);

    // MapStruct maps the list element by element through the single-attribute method below.
    List<MsConfigBizBillAttribute> convert(List<MsConfigBizBillAttribute> attributes);

    MsConfigBizBillAttribute convert(MsConfigBizBillAttribute attributes);

    /**
     * 更新配置转化策略
     */
    MsConfigBean convert(ConfigOpenUpdateRequest request);

    // Inverse of convertToInvoiceSendMailRule. It spreads each enum string back into separate
    // boolean flags, setting exactly one true when the value matches and none when it does not.
    // Missing booleans default to true here, while the reverse direction defaults missing
    // auto-send flags to false. noticeType and redInvoiceSendRule are fixed values.
    default MsConfigMailRule convertToMsConfigMailRule (InvoiceSendMailRule rule) {
        if (Objects.isNull(rule)) {
            return null;
        }
        MsConfigMailRule msRule = new MsConfigMailRule();
        msRule.setAutosend(Optional.ofNullable(rule.getEmailAutoSend()).orElse(true));
        msRule.setNoticeType("mail,phone");

        msRule.setPickBizBillAddress(MailRuleAddressType.BILL.getValue().equals(rule.getEmailAddressType()));
        msRule.setPickUCAddress(MailRuleAddressType.CUSTOMER.getValue().equals(rule.getEmailAddressType()));
        msRule.setUseCustomAddress(MailRuleAddressType.OTHER.getValue().equals(rule.getEmailAddressType()));
        // Joins with ";" to match the split in convertToInvoiceSendMailRule. When the type is
        // OTHER, a null address list makes String.join throw NullPointerException.
        msRule.setCustomMailList(MailRuleAddressType.OTHER.getValue().equals(rule.getEmailAddressType()) ? String.join(";", rule.getEmailCustomAddressList()) : "");

        // The timing flags are exclusive, and each time value is copied only into the field that
        // matches its type. An unknown type string leaves every timing flag false and both time
        // fields "".
        msRule.setSendAtOnce(MailRuleSendTimeType.IMMEDIATELY.getValue().equals(rule.getEmailSendTimeType()));
        msRule.setSendDaily(MailRuleSendTimeType.DAILY.getValue().equals(rule.getEmailSendTimeType()));
        msRule.setSendTime(MailRuleSendTimeType.DAILY.getValue().equals(rule.getEmailSendTimeType()) ? rule.getEmailSendTime() : "");
        msRule.setSendMonthly(MailRuleSendTimeType.MONTHLY.getValue().equals(rule.getEmailSendTimeType()));
        msRule.setMonthSendTime(MailRuleSendTimeType.MONTHLY.getValue().equals(rule.getEmailSendTimeType()) ? rule.getEmailSendTime() : "");
        msRule.setEmailSender(rule.getEmailSender());
        msRule.setEmailTemplate(rule.getEmailTemplate());

        // Mirrors convertToInvoiceSendMailRule: merging is forced true unless sending is
        // immediate.
        msRule.setEmailReceiverMerge(MailRuleSendTimeType.IMMEDIATELY.getValue().equals(rule.getEmailSendTimeType()) ? Optional.ofNullable(rule.getEmailReceiverMerge()).orElse(true) : true);
        msRule.setPhoneAutosend(Optional.ofNullable(rule.getPhoneAutoSend()).orElse(true));
        msRule.setPhoneReceiverMerge(Optional.ofNullable(rule.getPhoneReceiverMerge()).orElse(true));

        // Only the BILL and CUSTOMER phone flags are derived, so any other phone address type
        // leaves both false.
        msRule.setPhonePickBizBillAddress(MailRuleAddressType.BILL.getValue().equals(rule.getPhoneAddressType()));
        msRule.setPhonePickUCAddress(MailRuleAddressType.CUSTOMER.getValue().equals(rule.getPhoneAddressType()));

        msRule.setEmailAttach(rule.getEmailAttach());
        msRule.setEmailMergeFields(rule.getEmailMergeFields());

        msRule.setRedInvoiceSendRule("0");
        return msRule;
    }

    // Timestamps are left unset on the bean rather than copied from the entity.
    @Mappings({
            @Mapping(target = "createTime", ignore = true),
            @Mapping(target = "updateTime", ignore = true)
    })
    MsConfigBean convert(CfgConfigEntity cfgConfigEntity);

    MsConfigWithActualItemDto convertBeanToActualItemDto(MsConfigBean msConfigBean);
}
