/*
 * Maps configuration data between stored entities (the Cfg* types), service beans (the Ms* types)
 * and the request and response objects of the seller configuration API. Each method reads only its
 * arguments and returns a newly built object, or null when there is nothing to map. No state is
 * shared between calls, and the methods need no particular call order. Mail rule mappings do the
 * most conversion: comma-separated columns become lists, the template column is written as JSON,
 * and a few flags and rule values change type. The copy methods give list fields new containers
 * but pass the element objects and nested beans over as their getters return them.
 */
package com.calnelor.seller.config.converters;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.model.ConfigIssueInfoEditRequest;
import com.calnelor.seller.config.client.model.ConfigIssueUserInfoDTO;
import com.calnelor.seller.config.client.model.ConfigOpenAddRequest;
import com.calnelor.seller.config.client.model.ConfigOpenFullDto;
import com.calnelor.seller.config.client.model.ConfigOpenUpdateRequest;
import com.calnelor.seller.config.client.model.ConfigSellerInfoEditRequest;
import com.calnelor.seller.config.client.model.EmailConfigEntity;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigBizBillAttribute;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigMailRule;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigWithActualItemDto;
import com.calnelor.seller.config.client.model.MsPlatformAdaptoConfigResponse;
import com.calnelor.seller.config.client.model.MsPlatformAdaptorResponse;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeEntity;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemEntity;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleEntity;
import com.calnelor.seller.config.repository.model.CfgIssueUserInfoEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;

import io.geewit.web.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Declares no fields, so a single container-managed instance carries nothing from one call to the
 * next. All behaviour comes from the arguments and from the helper calls each method makes.
 */
@Component
public class ConfigConverterImpl implements ConfigConverter {

    /**
     * Builds the email configuration view of a stored mail rule. A null entity yields null, not an
     * empty view, so callers must check the result before using it.
     */
    @Override
    public EmailConfigEntity convert(CfgConfigMailRuleEntity cfgConfigMailRuleEntity) {
        if (cfgConfigMailRuleEntity == null) {
            return null;
        }

        // The result starts from whatever init() returns rather than from a bare constructor. Any
        // field not set below keeps the value init() gave it.
        EmailConfigEntity emailConfigEntity = init();

        // The stored template text is passed through getEmailTemplate. The reverse mapping,
        // convertToCfgConfigMailRuleEntity, writes this column with JsonUtils.toJson, so the
        // column holds JSON text.
        emailConfigEntity.setEmailTemplate(getEmailTemplate(cfgConfigMailRuleEntity.getEmailTemplate()));
        emailConfigEntity.setConfigId(cfgConfigMailRuleEntity.getConfigId());
        emailConfigEntity.setAutosend(cfgConfigMailRuleEntity.getAutosend());
        emailConfigEntity.setNoticeType(cfgConfigMailRuleEntity.getNoticeType());
        emailConfigEntity.setMailTemplateNo(cfgConfigMailRuleEntity.getMailTemplateNo());
        emailConfigEntity.setPickBizBillAddress(cfgConfigMailRuleEntity.getPickBizBillAddress());
        emailConfigEntity.setPickUcAddress(cfgConfigMailRuleEntity.getPickUcAddress());
        emailConfigEntity.setUseCustomAddress(cfgConfigMailRuleEntity.getUseCustomAddress());
        emailConfigEntity.setSendAtOnce(cfgConfigMailRuleEntity.getSendAtOnce());
        emailConfigEntity.setSendDaily(cfgConfigMailRuleEntity.getSendDaily());
        emailConfigEntity.setSendTime(cfgConfigMailRuleEntity.getSendTime());
        emailConfigEntity.setMonthSendTime(cfgConfigMailRuleEntity.getMonthSendTime());
        emailConfigEntity.setSendMonthly(cfgConfigMailRuleEntity.getSendMonthly());
        emailConfigEntity.setEmailSender(cfgConfigMailRuleEntity.getEmailSender());
        emailConfigEntity.setPhoneAutosend(cfgConfigMailRuleEntity.getPhoneAutosend());
        emailConfigEntity.setPhoneSendAddressType(cfgConfigMailRuleEntity.getPhoneSendAddressType());
        emailConfigEntity.setAutoMerge(cfgConfigMailRuleEntity.getAutoMerge());
        emailConfigEntity.setPhoneAutoMerge(cfgConfigMailRuleEntity.getPhoneAutoMerge());
        // redInvoiceSendRule passes through here with its stored type unchanged, unlike
        // convertToMsConfigMailRule, which turns the same column into a String.
        emailConfigEntity.setRedInvoiceSendRule(cfgConfigMailRuleEntity.getRedInvoiceSendRule());
        // The attachment column is comma-separated text split into a list. For example, "pdf,xml"
        // gives [pdf, xml], while null, empty or whitespace-only text gives an empty list, never
        // null. String.split drops trailing empty pieces, so "pdf," gives [pdf], but an inner
        // empty piece stays, so "pdf,,xml" gives three entries.
        emailConfigEntity.setEmailAttach(StringUtils.isBlank(cfgConfigMailRuleEntity.getEmailAttach()) ? Lists.newArrayList() : Lists.newArrayList(cfgConfigMailRuleEntity.getEmailAttach().split(",")));
        // Uses the same rule as the attachment list: blank text gives an empty list, and "a,b"
        // gives [a, b].
        emailConfigEntity.setEmailMergeFields(StringUtils.isBlank(cfgConfigMailRuleEntity.getEmailMergeFields()) ? Lists.newArrayList() : Lists.newArrayList(cfgConfigMailRuleEntity.getEmailMergeFields().split(",")));

        return emailConfigEntity;
    }

    /**
     * Builds a seller-wide configuration bean from a seller edit request and the caller's user
     * info. It returns null only when both arguments are null; if just one is null, the bean is
     * built from the other alone, plus the fixed values below.
     */
    @Override
    public MsConfigBean convert(ConfigSellerInfoEditRequest request, UserInfo userInfo) {
        if (request == null && userInfo == null) {
            return null;
        }

        MsConfigBean msConfigBean = new MsConfigBean();
        if (request != null) {
            msConfigBean.setSalesbillType(request.getSalsebillType());
            msConfigBean.setSellerName(request.getSellerName());
            msConfigBean.setSellerTaxNo(request.getSellerTaxNo());
            msConfigBean.setSysOrgId(request.getSysOrgId());
        }
        // The seller group comes from the user info, not from the request, so it follows whoever
        // is making the call.
        if (userInfo != null) {
            msConfigBean.setSellerGroupId(userInfo.getGroupId());
        }

        // The config type, business bill type and status are fixed for every bean built here,
        // whatever the request holds. The type is INVOICE_CONFIG_TYPE from ConfigTypeEnum, the
        // bill type is AR from BusinessSalesBillTypeEnum, and the status is 1.
        msConfigBean.setConfigType(ConfigTypeEnum.INVOICE_CONFIG_TYPE.getConfigType());
        msConfigBean.setBusinessBillType(BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType());
        // The name is the seller name with "-to-all" appended; for example, a seller named "Shop
        // A" gives "Shop A-to-all". With no request the name stays null.
        msConfigBean.setConfigName(request == null ? null : request.getSellerName() + "-to-all");
        msConfigBean.setStatus(1);

        return msConfigBean;
    }

    /**
     * Builds a new issuer user record ready to store. Request fields supply the tax number,
     * organisation and the three person names; the user info supplies the group and user; the
     * generator supplies the id. It returns null only when all three arguments are null.
     */
    @Override
    public CfgIssueUserInfoEntity convert(ConfigIssueInfoEditRequest request, UserInfo userInfo, IDGenerator idGenerator) {
        if (request == null && userInfo == null && idGenerator == null) {
            return null;
        }

        CfgIssueUserInfoEntity cfgIssueUserInfoEntity = new CfgIssueUserInfoEntity();

        if (request != null) {
            cfgIssueUserInfoEntity.setCompanyTaxNo(request.getCompanyTaxNo());
            // sysOrgId arrives as text and is parsed to a long; for example, "1024" becomes 1024L.
            // Non-numeric text makes Long.parseLong throw NumberFormatException, which ends the
            // conversion. A null value skips the parse and leaves the entity's sysOrgId unset.
            if (request.getSysOrgId() != null) {
                cfgIssueUserInfoEntity.setSysOrgId(Long.parseLong(request.getSysOrgId()));
            }
            cfgIssueUserInfoEntity.setInvoicerName(request.getInvoicerName());
            cfgIssueUserInfoEntity.setCashierName(request.getCashierName());
            cfgIssueUserInfoEntity.setCheckerName(request.getCheckerName());
        }
        // Group and user ids are taken only from the user info. Without it, both stay at the
        // entity's initial values.
        if (userInfo != null) {
            cfgIssueUserInfoEntity.setGroupId(userInfo.getGroupId());
            cfgIssueUserInfoEntity.setUserId(userInfo.getUserId());
        }

        // Each call draws one value from idGenerator.nextId for the record id, so converting the
        // same request twice asks the generator for two ids.
        cfgIssueUserInfoEntity.setId(idGenerator.nextId());
        // createTime and updateTime come from two separate new Date() calls. If the clock ticks
        // between them, they can differ by a millisecond.
        cfgIssueUserInfoEntity.setCreateTime(new Date());
        cfgIssueUserInfoEntity.setUpdateTime(new Date());

        return cfgIssueUserInfoEntity;
    }

    /**
     * Reduces an issuer user record to the three person names shown to callers. Tax number,
     * organisation, group, user and timestamps are not carried into the DTO.
     */
    @Override
    public ConfigIssueUserInfoDTO convert(CfgIssueUserInfoEntity cfgIssueUserInfoEntity) {
        if (cfgIssueUserInfoEntity == null) {
            return null;
        }

        ConfigIssueUserInfoDTO configIssueUserInfoDTO = new ConfigIssueUserInfoDTO();
        configIssueUserInfoDTO.setInvoicerName(cfgIssueUserInfoEntity.getInvoicerName());
        configIssueUserInfoDTO.setCashierName(cfgIssueUserInfoEntity.getCashierName());
        configIssueUserInfoDTO.setCheckerName(cfgIssueUserInfoEntity.getCheckerName());

        return configIssueUserInfoDTO;
    }

    /**
     * Builds a copy of a query request that can be changed without touching the original. The
     * three list fields get new ArrayList containers, so adding or removing entries on the copy
     * leaves the source lists as they were. Their elements are shared, but Strings and Integers
     * are immutable.
     */
    @Override
    public MsConfigQueryRequest copy(MsConfigQueryRequest msConfigQueryRequest) {
        if (msConfigQueryRequest == null) {
            return null;
        }

        MsConfigQueryRequest msConfigQueryRequest1 = new MsConfigQueryRequest();

        List<String> list = msConfigQueryRequest.getSalesbillTypes();
        // A null list skips the setter, so the copy keeps whatever value a new
        // MsConfigQueryRequest holds for that field. The same applies to configTypeList and
        // invoiceType below.
        if (list != null) {
            msConfigQueryRequest1.setSalesbillTypes(new ArrayList<String>(list));
        }
        msConfigQueryRequest1.setApiVersion(msConfigQueryRequest.getApiVersion());
        msConfigQueryRequest1.setConfigId(msConfigQueryRequest.getConfigId());
        msConfigQueryRequest1.setConfigType(msConfigQueryRequest.getConfigType());
        msConfigQueryRequest1.setSysOrgId(msConfigQueryRequest.getSysOrgId());

        List<Integer> list1 = msConfigQueryRequest.getConfigTypeList();
        if (list1 != null) {
            msConfigQueryRequest1.setConfigTypeList(new ArrayList<Integer>(list1));
        }

        List<String> list2 = msConfigQueryRequest.getInvoiceType();
        if (list2 != null) {
            msConfigQueryRequest1.setInvoiceType(new ArrayList<String>(list2));
        }

        msConfigQueryRequest1.setBusinessBillType(msConfigQueryRequest.getBusinessBillType());
        msConfigQueryRequest1.setSalesbillType(msConfigQueryRequest.getSalesbillType());
        msConfigQueryRequest1.setSellerGroupId(msConfigQueryRequest.getSellerGroupId());
        msConfigQueryRequest1.setSellerName(msConfigQueryRequest.getSellerName());
        msConfigQueryRequest1.setStatus(msConfigQueryRequest.getStatus());
        msConfigQueryRequest1.setSellerTaxNo(msConfigQueryRequest.getSellerTaxNo());
        msConfigQueryRequest1.setSellerNo(msConfigQueryRequest.getSellerNo());
        msConfigQueryRequest1.setIssuerGroupId(msConfigQueryRequest.getIssuerGroupId());
        msConfigQueryRequest1.setIssuerTaxNo(msConfigQueryRequest.getIssuerTaxNo());
        msConfigQueryRequest1.setIssuerNo(msConfigQueryRequest.getIssuerNo());
        msConfigQueryRequest1.setIssuerName(msConfigQueryRequest.getIssuerName());
        msConfigQueryRequest1.setPurchaserGroupId(msConfigQueryRequest.getPurchaserGroupId());
        msConfigQueryRequest1.setPurchaserName(msConfigQueryRequest.getPurchaserName());
        msConfigQueryRequest1.setPurchaserTaxNo(msConfigQueryRequest.getPurchaserTaxNo());
        msConfigQueryRequest1.setPurchaserNo(msConfigQueryRequest.getPurchaserNo());
        msConfigQueryRequest1.setConfigName(msConfigQueryRequest.getConfigName());
        msConfigQueryRequest1.setMd5(msConfigQueryRequest.getMd5());
        msConfigQueryRequest1.setExt1(msConfigQueryRequest.getExt1());
        msConfigQueryRequest1.setExt2(msConfigQueryRequest.getExt2());
        msConfigQueryRequest1.setExt3(msConfigQueryRequest.getExt3());
        msConfigQueryRequest1.setExt4(msConfigQueryRequest.getExt4());
        msConfigQueryRequest1.setExt5(msConfigQueryRequest.getExt5());
        msConfigQueryRequest1.setExt6(msConfigQueryRequest.getExt6());
        msConfigQueryRequest1.setExt7(msConfigQueryRequest.getExt7());
        msConfigQueryRequest1.setExt8(msConfigQueryRequest.getExt8());
        msConfigQueryRequest1.setExt9(msConfigQueryRequest.getExt9());
        msConfigQueryRequest1.setExt10(msConfigQueryRequest.getExt10());
        msConfigQueryRequest1.setExt11(msConfigQueryRequest.getExt11());
        msConfigQueryRequest1.setExt12(msConfigQueryRequest.getExt12());
        msConfigQueryRequest1.setExt13(msConfigQueryRequest.getExt13());
        msConfigQueryRequest1.setExt14(msConfigQueryRequest.getExt14());
        msConfigQueryRequest1.setExt15(msConfigQueryRequest.getExt15());
        msConfigQueryRequest1.setExt16(msConfigQueryRequest.getExt16());
        msConfigQueryRequest1.setExt17(msConfigQueryRequest.getExt17());
        msConfigQueryRequest1.setExt18(msConfigQueryRequest.getExt18());
        msConfigQueryRequest1.setExt19(msConfigQueryRequest.getExt19());
        msConfigQueryRequest1.setExt20(msConfigQueryRequest.getExt20());
        msConfigQueryRequest1.setExt21(msConfigQueryRequest.getExt21());
        msConfigQueryRequest1.setExt22(msConfigQueryRequest.getExt22());
        msConfigQueryRequest1.setExt23(msConfigQueryRequest.getExt23());
        msConfigQueryRequest1.setExt24(msConfigQueryRequest.getExt24());
        msConfigQueryRequest1.setExt25(msConfigQueryRequest.getExt25());
        // Paging values are copied as well, so the copy asks for the same page number and page
        // size as the source unless the caller changes them.
        msConfigQueryRequest1.setPageNo(msConfigQueryRequest.getPageNo());
        msConfigQueryRequest1.setPageSize(msConfigQueryRequest.getPageSize());
        msConfigQueryRequest1.setTaxInvoiceSource(msConfigQueryRequest.getTaxInvoiceSource());

        return msConfigQueryRequest1;
    }

    /**
     * Converts an adaptor response into the config-side response type field by field. Tenant
     * identifiers, access credentials, status, order category, the open API flag and the V4 tenant
     * code keep their values under the same names.
     */
    @Override
    public MsPlatformAdaptoConfigResponse copy(MsPlatformAdaptorResponse msPlatformAdaptorResponse) {
        if (msPlatformAdaptorResponse == null) {
            return null;
        }

        MsPlatformAdaptoConfigResponse msPlatformAdaptoConfigResponse = new MsPlatformAdaptoConfigResponse();

        msPlatformAdaptoConfigResponse.setTenantCode(msPlatformAdaptorResponse.getTenantCode());
        msPlatformAdaptoConfigResponse.setTenantId(msPlatformAdaptorResponse.getTenantId());
        msPlatformAdaptoConfigResponse.setAccessUsername(msPlatformAdaptorResponse.getAccessUsername());
        msPlatformAdaptoConfigResponse.setAccessPassword(msPlatformAdaptorResponse.getAccessPassword());
        msPlatformAdaptoConfigResponse.setAdaptorStatus(msPlatformAdaptorResponse.getAdaptorStatus());
        msPlatformAdaptoConfigResponse.setBizOrderCategory(msPlatformAdaptorResponse.getBizOrderCategory());
        msPlatformAdaptoConfigResponse.setSendOpenApi(msPlatformAdaptorResponse.getSendOpenApi());
        msPlatformAdaptoConfigResponse.setTenantCodeV4(msPlatformAdaptorResponse.getTenantCodeV4());

        return msPlatformAdaptoConfigResponse;
    }

    /**
     * Converts a stored mail rule into the service bean. Three fields change name on the way: the
     * entity id becomes configMailRuleId, autoMerge becomes emailReceiverMerge and phoneAutoMerge
     * becomes phoneReceiverMerge. A null entity yields null.
     */
    @Override
    public MsConfigMailRule convertToMsConfigMailRule(CfgConfigMailRuleEntity readyToConvert) {
        if (readyToConvert == null) {
            return null;
        }

        MsConfigMailRule msConfigMailRule = new MsConfigMailRule();

        msConfigMailRule.setConfigMailRuleId(readyToConvert.getId());
        // The flag is copied only when the column is non-null; otherwise the setter is skipped and
        // the bean keeps the value a new MsConfigMailRule starts with. The same guard is used
        // below for autosend, pickBizBillAddress, useCustomAddress, sendDaily and sendMonthly.
        if (readyToConvert.getPickUcAddress() != null) {
            msConfigMailRule.setPickUCAddress(readyToConvert.getPickUcAddress());
        }
        // sendAtOnce goes through convertIntToBoolean here. convertToCfgConfigMailRuleEntity
        // applies convertBooleanToInt to turn it back into the stored form.
        msConfigMailRule.setSendAtOnce(convertIntToBoolean(readyToConvert.getSendAtOnce()));
        // Uses the same template handling as the EmailConfigEntity mapping above, so both views
        // read the stored template text the same way.
        msConfigMailRule.setEmailTemplate(getEmailTemplate(readyToConvert.getEmailTemplate()));
        msConfigMailRule.setEmailReceiverMerge(readyToConvert.getAutoMerge());
        msConfigMailRule.setPhoneReceiverMerge(readyToConvert.getPhoneAutoMerge());
        msConfigMailRule.setConfigId(readyToConvert.getConfigId());
        if (readyToConvert.getAutosend() != null) {
            msConfigMailRule.setAutosend(readyToConvert.getAutosend());
        }
        msConfigMailRule.setNoticeType(readyToConvert.getNoticeType());
        msConfigMailRule.setMailTemplateNo(readyToConvert.getMailTemplateNo());
        if (readyToConvert.getPickBizBillAddress() != null) {
            msConfigMailRule.setPickBizBillAddress(readyToConvert.getPickBizBillAddress());
        }
        if (readyToConvert.getUseCustomAddress() != null) {
            msConfigMailRule.setUseCustomAddress(readyToConvert.getUseCustomAddress());
        }
        msConfigMailRule.setCustomMailList(readyToConvert.getCustomMailList());
        if (readyToConvert.getSendDaily() != null) {
            msConfigMailRule.setSendDaily(readyToConvert.getSendDaily());
        }
        msConfigMailRule.setSendTime(readyToConvert.getSendTime());
        msConfigMailRule.setCombineType(readyToConvert.getCombineType());
        if (readyToConvert.getSendMonthly() != null) {
            msConfigMailRule.setSendMonthly(readyToConvert.getSendMonthly());
        }
        msConfigMailRule.setMonthSendTime(readyToConvert.getMonthSendTime());
        msConfigMailRule.setMonthCombineType(readyToConvert.getMonthCombineType());
        msConfigMailRule.setEmailSender(readyToConvert.getEmailSender());
        msConfigMailRule.setPhoneAutosend(readyToConvert.getPhoneAutosend());
        // The stored rule value becomes its decimal text; for example, 2 becomes "2". A null
        // column leaves the bean's field unset rather than turning into the text "null", which
        // String.valueOf would produce for a null object.
        if (readyToConvert.getRedInvoiceSendRule() != null) {
            msConfigMailRule.setRedInvoiceSendRule(String.valueOf(readyToConvert.getRedInvoiceSendRule()));
        }
        // Attachments and merge fields are split on commas exactly as in the EmailConfigEntity
        // mapping. Blank text gives an empty list, and "a,b" gives [a, b].
        msConfigMailRule.setEmailAttach(StringUtils.isBlank(readyToConvert.getEmailAttach()) ? Lists.newArrayList() : Lists.newArrayList(readyToConvert.getEmailAttach().split(",")));
        msConfigMailRule.setEmailMergeFields(StringUtils.isBlank(readyToConvert.getEmailMergeFields()) ? Lists.newArrayList() : Lists.newArrayList(readyToConvert.getEmailMergeFields().split(",")));

        return msConfigMailRule;
    }

    /**
     * Turns a mail rule bean back into a storable entity, reversing the renames of
     * convertToMsConfigMailRule. configMailRuleId becomes the entity id, and the two
     * receiver-merge values go back to autoMerge and phoneAutoMerge. A null bean yields null.
     */
    @Override
    public CfgConfigMailRuleEntity convertToCfgConfigMailRuleEntity(MsConfigMailRule msConfigMailRule) {
        if (msConfigMailRule == null) {
            return null;
        }

        CfgConfigMailRuleEntity cfgConfigMailRuleEntity = new CfgConfigMailRuleEntity();

        // convertBooleanToInt reverses the convertIntToBoolean step used when reading, so
        // sendAtOnce returns to its stored form.
        cfgConfigMailRuleEntity.setSendAtOnce(convertBooleanToInt(msConfigMailRule.isSendAtOnce()));
        cfgConfigMailRuleEntity.setAutoMerge(msConfigMailRule.getEmailReceiverMerge());
        cfgConfigMailRuleEntity.setPhoneAutoMerge(msConfigMailRule.getPhoneReceiverMerge());
        cfgConfigMailRuleEntity.setId(msConfigMailRule.getConfigMailRuleId());
        // Flags are written here without the null checks used in the forward mapping; each goes
        // straight from its is-getter to the entity setter.
        cfgConfigMailRuleEntity.setPickUcAddress(msConfigMailRule.isPickUCAddress());
        cfgConfigMailRuleEntity.setConfigId(msConfigMailRule.getConfigId());
        cfgConfigMailRuleEntity.setAutosend(msConfigMailRule.isAutosend());
        cfgConfigMailRuleEntity.setNoticeType(msConfigMailRule.getNoticeType());
        cfgConfigMailRuleEntity.setMailTemplateNo(msConfigMailRule.getMailTemplateNo());
        cfgConfigMailRuleEntity.setPickBizBillAddress(msConfigMailRule.isPickBizBillAddress());
        cfgConfigMailRuleEntity.setUseCustomAddress(msConfigMailRule.isUseCustomAddress());
        cfgConfigMailRuleEntity.setCustomMailList(msConfigMailRule.getCustomMailList());
        cfgConfigMailRuleEntity.setSendDaily(msConfigMailRule.isSendDaily());
        cfgConfigMailRuleEntity.setSendTime(msConfigMailRule.getSendTime());
        cfgConfigMailRuleEntity.setCombineType(msConfigMailRule.getCombineType());
        cfgConfigMailRuleEntity.setSendMonthly(msConfigMailRule.isSendMonthly());
        cfgConfigMailRuleEntity.setMonthSendTime(msConfigMailRule.getMonthSendTime());
        cfgConfigMailRuleEntity.setMonthCombineType(msConfigMailRule.getMonthCombineType());
        cfgConfigMailRuleEntity.setEmailSender(msConfigMailRule.getEmailSender());
        cfgConfigMailRuleEntity.setPhoneAutosend(msConfigMailRule.getPhoneAutosend());
        // The rule text is parsed back to a number; for example, "2" becomes 2. Text that is not a
        // whole number, such as "two" or "", makes Integer.parseInt throw NumberFormatException. A
        // null value leaves the column unset.
        if (msConfigMailRule.getRedInvoiceSendRule() != null) {
            cfgConfigMailRuleEntity.setRedInvoiceSendRule(Integer.parseInt(msConfigMailRule.getRedInvoiceSendRule()));
        }
        // The template object is serialised with JsonUtils.toJson. This is the text that
        // getEmailTemplate receives when the rule is read back. A null template stays null instead
        // of becoming a JSON literal.
        cfgConfigMailRuleEntity.setEmailTemplate(Optional.ofNullable(msConfigMailRule.getEmailTemplate())
                .map(JsonUtils::toJson).orElse(null));
        // The list is joined with commas, the reverse of the split on reading; for example, [pdf,
        // xml] becomes "pdf,xml". An empty list becomes "", which reads back as an empty list
        // because StringUtils.isBlank("") is true. A null list gives a null column.
        cfgConfigMailRuleEntity.setEmailAttach(Optional.ofNullable(msConfigMailRule.getEmailAttach())
                .map(items -> String.join(",", items)).orElse(null));
        // Merge fields follow the same joining rule as attachments: [a, b] becomes "a,b", and null
        // stays null.
        cfgConfigMailRuleEntity.setEmailMergeFields(Optional.ofNullable(msConfigMailRule.getEmailMergeFields())
                .map(items -> String.join(",", items)).orElse(null));

        return cfgConfigMailRuleEntity;
    }

    /**
     * Copies a configuration entity field by field, including id, configId, version, the
     * seller-purchaser hash key, md5, timestamps and xxlJobId. The copy therefore carries the same
     * identity and version as its source. A null source yields null.
     */
    @Override
    public CfgConfigEntity copy(CfgConfigEntity cfgConfigEntity) {
        if (cfgConfigEntity == null) {
            return null;
        }

        CfgConfigEntity cfgConfigEntity1 = new CfgConfigEntity();
        cfgConfigEntity1.setId(cfgConfigEntity.getId());
        cfgConfigEntity1.setConfigId(cfgConfigEntity.getConfigId());
        cfgConfigEntity1.setConfigType(cfgConfigEntity.getConfigType());
        cfgConfigEntity1.setBusinessBillType(cfgConfigEntity.getBusinessBillType());
        cfgConfigEntity1.setInvoiceType(cfgConfigEntity.getInvoiceType());
        cfgConfigEntity1.setSalesbillType(cfgConfigEntity.getSalesbillType());
        cfgConfigEntity1.setSellerGroupId(cfgConfigEntity.getSellerGroupId());
        cfgConfigEntity1.setSellerName(cfgConfigEntity.getSellerName());
        cfgConfigEntity1.setSellerTaxNo(cfgConfigEntity.getSellerTaxNo());
        cfgConfigEntity1.setSellerNo(cfgConfigEntity.getSellerNo());
        cfgConfigEntity1.setSysOrgId(cfgConfigEntity.getSysOrgId());
        cfgConfigEntity1.setPurchaserGroupId(cfgConfigEntity.getPurchaserGroupId());
        cfgConfigEntity1.setPurchaserName(cfgConfigEntity.getPurchaserName());
        cfgConfigEntity1.setPurchaserTaxNo(cfgConfigEntity.getPurchaserTaxNo());
        cfgConfigEntity1.setPurchaserNo(cfgConfigEntity.getPurchaserNo());
        cfgConfigEntity1.setSellerPurchaserHashKey(cfgConfigEntity.getSellerPurchaserHashKey());
        cfgConfigEntity1.setConfigName(cfgConfigEntity.getConfigName());
        cfgConfigEntity1.setVersion(cfgConfigEntity.getVersion());
        cfgConfigEntity1.setCreateUser(cfgConfigEntity.getCreateUser());
        cfgConfigEntity1.setMd5(cfgConfigEntity.getMd5());
        cfgConfigEntity1.setStatus(cfgConfigEntity.getStatus());
        cfgConfigEntity1.setCreateTime(cfgConfigEntity.getCreateTime());
        cfgConfigEntity1.setUpdateTime(cfgConfigEntity.getUpdateTime());
        cfgConfigEntity1.setExt1(cfgConfigEntity.getExt1());
        cfgConfigEntity1.setExt2(cfgConfigEntity.getExt2());
        cfgConfigEntity1.setExt3(cfgConfigEntity.getExt3());
        cfgConfigEntity1.setExt4(cfgConfigEntity.getExt4());
        cfgConfigEntity1.setExt5(cfgConfigEntity.getExt5());
        cfgConfigEntity1.setExt6(cfgConfigEntity.getExt6());
        cfgConfigEntity1.setExt7(cfgConfigEntity.getExt7());
        cfgConfigEntity1.setExt8(cfgConfigEntity.getExt8());
        cfgConfigEntity1.setExt9(cfgConfigEntity.getExt9());
        cfgConfigEntity1.setExt10(cfgConfigEntity.getExt10());
        cfgConfigEntity1.setExt11(cfgConfigEntity.getExt11());
        cfgConfigEntity1.setExt12(cfgConfigEntity.getExt12());
        cfgConfigEntity1.setExt13(cfgConfigEntity.getExt13());
        cfgConfigEntity1.setExt14(cfgConfigEntity.getExt14());
        cfgConfigEntity1.setExt15(cfgConfigEntity.getExt15());
        cfgConfigEntity1.setExt16(cfgConfigEntity.getExt16());
        cfgConfigEntity1.setExt17(cfgConfigEntity.getExt17());
        cfgConfigEntity1.setExt18(cfgConfigEntity.getExt18());
        cfgConfigEntity1.setExt19(cfgConfigEntity.getExt19());
        cfgConfigEntity1.setExt20(cfgConfigEntity.getExt20());
        cfgConfigEntity1.setExt21(cfgConfigEntity.getExt21());
        cfgConfigEntity1.setExt22(cfgConfigEntity.getExt22());
        cfgConfigEntity1.setExt23(cfgConfigEntity.getExt23());
        cfgConfigEntity1.setExt24(cfgConfigEntity.getExt24());
        cfgConfigEntity1.setExt25(cfgConfigEntity.getExt25());
        cfgConfigEntity1.setXxlJobId(cfgConfigEntity.getXxlJobId());
        cfgConfigEntity1.setTaxInvoiceSource(cfgConfigEntity.getTaxInvoiceSource());

        return cfgConfigEntity1;
    }

    /**
     * Copies a configuration item entity field by field, keeping id, item id, parent configId,
     * sort order, status and audit fields, so the copy has the same identity as the source.
     */
    @Override
    public CfgConfigItemEntity copy(CfgConfigItemEntity cfgConfigItemEntity) {
        if (cfgConfigItemEntity == null) {
            return null;
        }

        CfgConfigItemEntity cfgConfigItemEntity1 = new CfgConfigItemEntity();

        cfgConfigItemEntity1.setId(cfgConfigItemEntity.getId());
        cfgConfigItemEntity1.setConfigItemId(cfgConfigItemEntity.getConfigItemId());
        cfgConfigItemEntity1.setConfigId(cfgConfigItemEntity.getConfigId());
        cfgConfigItemEntity1.setConfigItemName(cfgConfigItemEntity.getConfigItemName());
        cfgConfigItemEntity1.setConfigItemDisplayName(cfgConfigItemEntity.getConfigItemDisplayName());
        cfgConfigItemEntity1.setConfigItemValue(cfgConfigItemEntity.getConfigItemValue());
        cfgConfigItemEntity1.setSort(cfgConfigItemEntity.getSort());
        cfgConfigItemEntity1.setStatus(cfgConfigItemEntity.getStatus());
        cfgConfigItemEntity1.setCreateTime(cfgConfigItemEntity.getCreateTime());
        cfgConfigItemEntity1.setCreateUser(cfgConfigItemEntity.getCreateUser());
        cfgConfigItemEntity1.setUpdateTime(cfgConfigItemEntity.getUpdateTime());
        cfgConfigItemEntity1.setUpdateUser(cfgConfigItemEntity.getUpdateUser());

        return cfgConfigItemEntity1;
    }

    /**
     * Copies a bill attribute entity field by field, including its ids, owning config, group, bill
     * types, field and attribute descriptors, value, status and audit fields.
     */
    @Override
    public CfgConfigBillAttributeEntity copy(CfgConfigBillAttributeEntity cfgConfigBillAttributeEntity) {
        if (cfgConfigBillAttributeEntity == null) {
            return null;
        }

        CfgConfigBillAttributeEntity cfgConfigBillAttributeEntity1 = new CfgConfigBillAttributeEntity();

        cfgConfigBillAttributeEntity1.setId(cfgConfigBillAttributeEntity.getId());
        cfgConfigBillAttributeEntity1.setConfigBillAttrId(cfgConfigBillAttributeEntity.getConfigBillAttrId());
        cfgConfigBillAttributeEntity1.setConfigId(cfgConfigBillAttributeEntity.getConfigId());
        cfgConfigBillAttributeEntity1.setBusinessBillType(cfgConfigBillAttributeEntity.getBusinessBillType());
        cfgConfigBillAttributeEntity1.setGroupId(cfgConfigBillAttributeEntity.getGroupId());
        cfgConfigBillAttributeEntity1.setSalesbillType(cfgConfigBillAttributeEntity.getSalesbillType());
        cfgConfigBillAttributeEntity1.setFieldName(cfgConfigBillAttributeEntity.getFieldName());
        cfgConfigBillAttributeEntity1.setFieldType(cfgConfigBillAttributeEntity.getFieldType());
        cfgConfigBillAttributeEntity1.setFieldValue(cfgConfigBillAttributeEntity.getFieldValue());
        cfgConfigBillAttributeEntity1.setAttrName(cfgConfigBillAttributeEntity.getAttrName());
        cfgConfigBillAttributeEntity1.setAttrDesc(cfgConfigBillAttributeEntity.getAttrDesc());
        cfgConfigBillAttributeEntity1.setValue(cfgConfigBillAttributeEntity.getValue());
        cfgConfigBillAttributeEntity1.setStatus(cfgConfigBillAttributeEntity.getStatus());
        cfgConfigBillAttributeEntity1.setCreateTime(cfgConfigBillAttributeEntity.getCreateTime());
        cfgConfigBillAttributeEntity1.setUpdateTime(cfgConfigBillAttributeEntity.getUpdateTime());
        cfgConfigBillAttributeEntity1.setCreateUser(cfgConfigBillAttributeEntity.getCreateUser());

        return cfgConfigBillAttributeEntity1;
    }

    /**
     * Copies an item bean. The value list gets a new container, so changes to the copy's list
     * membership do not reach the source. A null value list skips the setter and keeps the new
     * bean's initial value.
     */
    @Override
    public MsConfigItemBean copy(MsConfigItemBean msConfigItemBean) {
        if (msConfigItemBean == null) {
            return null;
        }

        MsConfigItemBean msConfigItemBean1 = new MsConfigItemBean();
        msConfigItemBean1.setConfigItemId(msConfigItemBean.getConfigItemId());
        msConfigItemBean1.setConfigId(msConfigItemBean.getConfigId());
        msConfigItemBean1.setConfigItemName(msConfigItemBean.getConfigItemName());
        msConfigItemBean1.setConfigItemDisplayName(msConfigItemBean.getConfigItemDisplayName());
        List<String> list = msConfigItemBean.getConfigItemValue();
        if (list != null) {
            msConfigItemBean1.setConfigItemValue(new ArrayList<String>(list));
        }
        msConfigItemBean1.setSort(msConfigItemBean.getSort());

        return msConfigItemBean1;
    }

    /**
     * Copies a configuration bean at mixed depth. Attributes are rebuilt as new objects through
     * convert(List), and the item list gets a new container holding the same item objects. The
     * mail rule and sysInfoRuleDTO are set from their getters without being rebuilt.
     */
    @Override
    public MsConfigBean copy(MsConfigBean msConfigBean) {
        if (msConfigBean == null) {
            return null;
        }

        MsConfigBean msConfigBean1 = new MsConfigBean();

        msConfigBean1.setConfigId(msConfigBean.getConfigId());
        msConfigBean1.setDefaultRule(msConfigBean.isDefaultRule());
        msConfigBean1.setSysInfoRuleDTO(msConfigBean.getSysInfoRuleDTO());
        msConfigBean1.setHasAttrClassCfg(msConfigBean.isHasAttrClassCfg());
        msConfigBean1.setSellerOrgType(msConfigBean.getSellerOrgType());
        msConfigBean1.setConfigType(msConfigBean.getConfigType());
        // convert(List) returns null for a null list and otherwise a new list of new attribute
        // objects, one per source entry, in the same order.
        msConfigBean1.setAttributes(convert(msConfigBean.getAttributes()));
        msConfigBean1.setInvoiceType(msConfigBean.getInvoiceType());
        msConfigBean1.setBusinessBillType(msConfigBean.getBusinessBillType());
        msConfigBean1.setSalesbillType(msConfigBean.getSalesbillType());
        msConfigBean1.setSellerGroupId(msConfigBean.getSellerGroupId());
        msConfigBean1.setSellerName(msConfigBean.getSellerName());
        msConfigBean1.setSellerTaxNo(msConfigBean.getSellerTaxNo());
        msConfigBean1.setTaxInvoiceSource(msConfigBean.getTaxInvoiceSource());
        msConfigBean1.setSellerNo(msConfigBean.getSellerNo());
        msConfigBean1.setSysOrgId(msConfigBean.getSysOrgId());
        msConfigBean1.setSysOrgCode(msConfigBean.getSysOrgCode());
        msConfigBean1.setPurchaserGroupId(msConfigBean.getPurchaserGroupId());
        msConfigBean1.setPurchaserName(msConfigBean.getPurchaserName());
        msConfigBean1.setPurchaserTaxNo(msConfigBean.getPurchaserTaxNo());
        msConfigBean1.setPurchaserNo(msConfigBean.getPurchaserNo());
        msConfigBean1.setSellerPurchaserHashKey(msConfigBean.getSellerPurchaserHashKey());
        msConfigBean1.setConfigName(msConfigBean.getConfigName());
        msConfigBean1.setVersion(msConfigBean.getVersion());
        msConfigBean1.setCreateUser(msConfigBean.getCreateUser());
        msConfigBean1.setMd5(msConfigBean.getMd5());
        msConfigBean1.setStatus(msConfigBean.getStatus());
        msConfigBean1.setCreateTime(msConfigBean.getCreateTime());
        msConfigBean1.setUpdateTime(msConfigBean.getUpdateTime());
        msConfigBean1.setExt1(msConfigBean.getExt1());
        msConfigBean1.setExt2(msConfigBean.getExt2());
        msConfigBean1.setExt3(msConfigBean.getExt3());
        msConfigBean1.setExt4(msConfigBean.getExt4());
        msConfigBean1.setExt5(msConfigBean.getExt5());
        msConfigBean1.setExt6(msConfigBean.getExt6());
        msConfigBean1.setExt7(msConfigBean.getExt7());
        msConfigBean1.setExt8(msConfigBean.getExt8());
        msConfigBean1.setExt9(msConfigBean.getExt9());
        msConfigBean1.setExt10(msConfigBean.getExt10());
        msConfigBean1.setExt11(msConfigBean.getExt11());
        msConfigBean1.setExt12(msConfigBean.getExt12());
        msConfigBean1.setExt13(msConfigBean.getExt13());
        msConfigBean1.setExt14(msConfigBean.getExt14());
        msConfigBean1.setExt15(msConfigBean.getExt15());
        msConfigBean1.setExt16(msConfigBean.getExt16());
        msConfigBean1.setExt17(msConfigBean.getExt17());
        msConfigBean1.setExt18(msConfigBean.getExt18());
        msConfigBean1.setExt19(msConfigBean.getExt19());
        msConfigBean1.setExt20(msConfigBean.getExt20());
        msConfigBean1.setExt21(msConfigBean.getExt21());
        msConfigBean1.setExt22(msConfigBean.getExt22());
        msConfigBean1.setExt23(msConfigBean.getExt23());
        msConfigBean1.setExt24(msConfigBean.getExt24());
        msConfigBean1.setExt25(msConfigBean.getExt25());

        // Only the list container is new here: each MsConfigItemBean inside is the same object the
        // source lists. A null list skips the setter.
        List<MsConfigItemBean> list1 = msConfigBean.getItemList();
        if (list1 != null) {
            msConfigBean1.setItemList(new ArrayList<MsConfigItemBean>(list1));
        }
        msConfigBean1.setMailRule(msConfigBean.getMailRule());
        msConfigBean1.setOperationFlag(msConfigBean.getOperationFlag());

        return msConfigBean1;
    }

    /**
     * Combines a stored configuration and its bill attributes into one open API DTO. It returns
     * null only when both arguments are null; either half may be missing, and then only the other
     * half's fields are filled.
     */
    @Override
    public ConfigOpenFullDto convert(CfgConfigEntity cfgConfigEntity, List<CfgConfigBillAttributeEntity> cfgConfigBillAttributeEntityList) {
        if (cfgConfigEntity == null && cfgConfigBillAttributeEntityList == null) {
            return null;
        }

        ConfigOpenFullDto configOpenFullDto = new ConfigOpenFullDto();

        if (cfgConfigEntity != null) {
            configOpenFullDto.setConfigId(cfgConfigEntity.getConfigId());
            configOpenFullDto.setConfigName(cfgConfigEntity.getConfigName());
            // The entity's config type is narrowed to an int with intValue. Null is kept as null
            // rather than unboxed, since unboxing null would throw a NullPointerException.
            configOpenFullDto.setConfigType(cfgConfigEntity.getConfigType() == null ? null : cfgConfigEntity.getConfigType().intValue());
            configOpenFullDto.setInvoiceType(cfgConfigEntity.getInvoiceType());
            configOpenFullDto.setBusinessBillType(cfgConfigEntity.getBusinessBillType());
            configOpenFullDto.setSalesbillType(cfgConfigEntity.getSalesbillType());
            configOpenFullDto.setSellerGroupId(cfgConfigEntity.getSellerGroupId());
            configOpenFullDto.setSellerName(cfgConfigEntity.getSellerName());
            configOpenFullDto.setSellerTaxNo(cfgConfigEntity.getSellerTaxNo());
            configOpenFullDto.setPurchaserGroupId(cfgConfigEntity.getPurchaserGroupId());
            configOpenFullDto.setPurchaserName(cfgConfigEntity.getPurchaserName());
            configOpenFullDto.setPurchaserTaxNo(cfgConfigEntity.getPurchaserTaxNo());
        }

        // Each stored attribute is mapped by
        // cfgConfigBillAttributeEntityToMsConfigBizBillAttribute, keeping list order and size. A
        // null list leaves attributeList unset.
        if (cfgConfigBillAttributeEntityList != null) {
            configOpenFullDto.setAttributeList(cfgConfigBillAttributeEntityListToMsConfigBizBillAttributeList(cfgConfigBillAttributeEntityList));
        }

        return configOpenFullDto;
    }

    /**
     * Builds a configuration bean from an open API add request. Only descriptive fields and
     * attributes are set: configId, group, status and the ext fields keep the values a new
     * MsConfigBean starts with.
     */
    @Override
    public MsConfigBean convert(ConfigOpenAddRequest request) {
        if (request == null) {
            return null;
        }

        MsConfigBean msConfigBean = new MsConfigBean();

        // Attributes are copied into new objects through convert(List), so later changes to the
        // request's attribute objects do not reach the bean. A null attribute list gives null
        // attributes.
        msConfigBean.setAttributes(convert(request.getAttributeList()));
        msConfigBean.setConfigType(request.getConfigType());
        msConfigBean.setInvoiceType(request.getInvoiceType());
        msConfigBean.setBusinessBillType(request.getBusinessBillType());
        msConfigBean.setSalesbillType(request.getSalesbillType());
        msConfigBean.setSellerName(request.getSellerName());
        msConfigBean.setSellerTaxNo(request.getSellerTaxNo());
        msConfigBean.setPurchaserName(request.getPurchaserName());
        msConfigBean.setPurchaserTaxNo(request.getPurchaserTaxNo());
        msConfigBean.setConfigName(request.getConfigName());

        return msConfigBean;
    }

    /**
     * Copies an attribute list element by element into a new ArrayList sized to the source. Order
     * and length are kept, a null element becomes a null entry, an empty list gives an empty list,
     * and a null list gives null.
     */
    @Override
    public List<MsConfigBizBillAttribute> convert(List<MsConfigBizBillAttribute> msConfigBizBillAttributeList) {
        if (msConfigBizBillAttributeList == null) {
            return null;
        }

        List<MsConfigBizBillAttribute> msConfigBizBillAttributeList1 = new ArrayList<MsConfigBizBillAttribute>(msConfigBizBillAttributeList.size());
        for (MsConfigBizBillAttribute msConfigBizBillAttribute : msConfigBizBillAttributeList) {
            msConfigBizBillAttributeList1.add(convert(msConfigBizBillAttribute));
        }

        return msConfigBizBillAttributeList1;
    }

    /**
     * Copies the seven attribute fields into a new MsConfigBizBillAttribute. A null attribute
     * yields null, which lets the list version pass null entries through.
     */
    @Override
    public MsConfigBizBillAttribute convert(MsConfigBizBillAttribute msConfigBizBillAttribute) {
        if (msConfigBizBillAttribute == null) {
            return null;
        }

        MsConfigBizBillAttribute msConfigBizBillAttribute1 = new MsConfigBizBillAttribute();

        msConfigBizBillAttribute1.setConfigBillAttrId(msConfigBizBillAttribute.getConfigBillAttrId());
        msConfigBizBillAttribute1.setFieldName(msConfigBizBillAttribute.getFieldName());
        msConfigBizBillAttribute1.setFieldType(msConfigBizBillAttribute.getFieldType());
        msConfigBizBillAttribute1.setFieldValue(msConfigBizBillAttribute.getFieldValue());
        msConfigBizBillAttribute1.setAttrName(msConfigBizBillAttribute.getAttrName());
        msConfigBizBillAttribute1.setAttrDesc(msConfigBizBillAttribute.getAttrDesc());
        msConfigBizBillAttribute1.setValue(msConfigBizBillAttribute.getValue());

        return msConfigBizBillAttribute1;
    }

    /**
     * Builds a bean from an open API update request. Only configId and configName are set; every
     * other field keeps the value a new MsConfigBean starts with.
     */
    @Override
    public MsConfigBean convert(ConfigOpenUpdateRequest request) {
        if (request == null) {
            return null;
        }

        MsConfigBean msConfigBean = new MsConfigBean();

        msConfigBean.setConfigId(request.getConfigId());
        msConfigBean.setConfigName(request.getConfigName());

        return msConfigBean;
    }

    /**
     * Converts a stored configuration into the service bean. Identity, seller, purchaser, hash
     * key, version, md5, status and ext fields are carried over. Timestamps, xxlJobId, items,
     * attributes and the mail rule are not set here.
     */
    @Override
    public MsConfigBean convert(CfgConfigEntity cfgConfigEntity) {
        if (cfgConfigEntity == null) {
            return null;
        }

        MsConfigBean msConfigBean = new MsConfigBean();

        msConfigBean.setConfigId(cfgConfigEntity.getConfigId());
        // configType is narrowed with intValue, keeping null as null, as in the open DTO mapping
        // above.
        msConfigBean.setConfigType(cfgConfigEntity.getConfigType() == null ? null : cfgConfigEntity.getConfigType().intValue());
        msConfigBean.setInvoiceType(cfgConfigEntity.getInvoiceType());
        msConfigBean.setBusinessBillType(cfgConfigEntity.getBusinessBillType());
        msConfigBean.setSalesbillType(cfgConfigEntity.getSalesbillType());
        msConfigBean.setSellerGroupId(cfgConfigEntity.getSellerGroupId());
        msConfigBean.setSellerName(cfgConfigEntity.getSellerName());
        msConfigBean.setSellerTaxNo(cfgConfigEntity.getSellerTaxNo());
        msConfigBean.setTaxInvoiceSource(cfgConfigEntity.getTaxInvoiceSource());
        msConfigBean.setSellerNo(cfgConfigEntity.getSellerNo());
        msConfigBean.setSysOrgId(cfgConfigEntity.getSysOrgId());
        msConfigBean.setPurchaserGroupId(cfgConfigEntity.getPurchaserGroupId());
        msConfigBean.setPurchaserName(cfgConfigEntity.getPurchaserName());
        msConfigBean.setPurchaserTaxNo(cfgConfigEntity.getPurchaserTaxNo());
        msConfigBean.setPurchaserNo(cfgConfigEntity.getPurchaserNo());
        msConfigBean.setSellerPurchaserHashKey(cfgConfigEntity.getSellerPurchaserHashKey());
        msConfigBean.setConfigName(cfgConfigEntity.getConfigName());
        msConfigBean.setVersion(cfgConfigEntity.getVersion());
        msConfigBean.setCreateUser(cfgConfigEntity.getCreateUser());
        msConfigBean.setMd5(cfgConfigEntity.getMd5());
        // status is narrowed the same way: a stored null status stays null instead of being
        // unboxed.
        msConfigBean.setStatus(cfgConfigEntity.getStatus() == null ? null : cfgConfigEntity.getStatus().intValue());
        msConfigBean.setExt1(cfgConfigEntity.getExt1());
        msConfigBean.setExt2(cfgConfigEntity.getExt2());
        msConfigBean.setExt3(cfgConfigEntity.getExt3());
        msConfigBean.setExt4(cfgConfigEntity.getExt4());
        msConfigBean.setExt5(cfgConfigEntity.getExt5());
        msConfigBean.setExt6(cfgConfigEntity.getExt6());
        msConfigBean.setExt7(cfgConfigEntity.getExt7());
        msConfigBean.setExt8(cfgConfigEntity.getExt8());
        msConfigBean.setExt9(cfgConfigEntity.getExt9());
        msConfigBean.setExt10(cfgConfigEntity.getExt10());
        msConfigBean.setExt11(cfgConfigEntity.getExt11());
        msConfigBean.setExt12(cfgConfigEntity.getExt12());
        msConfigBean.setExt13(cfgConfigEntity.getExt13());
        msConfigBean.setExt14(cfgConfigEntity.getExt14());
        msConfigBean.setExt15(cfgConfigEntity.getExt15());
        msConfigBean.setExt16(cfgConfigEntity.getExt16());
        msConfigBean.setExt17(cfgConfigEntity.getExt17());
        msConfigBean.setExt18(cfgConfigEntity.getExt18());
        msConfigBean.setExt19(cfgConfigEntity.getExt19());
        msConfigBean.setExt20(cfgConfigEntity.getExt20());
        msConfigBean.setExt21(cfgConfigEntity.getExt21());
        msConfigBean.setExt22(cfgConfigEntity.getExt22());
        msConfigBean.setExt23(cfgConfigEntity.getExt23());
        msConfigBean.setExt24(cfgConfigEntity.getExt24());
        msConfigBean.setExt25(cfgConfigEntity.getExt25());

        return msConfigBean;
    }

    /**
     * Keeps just the four identifying fields of a bean, namely configId, configName, configType
     * and salesbillType, in the DTO used for actual items. Everything else in the bean is left
     * out.
     */
    @Override
    public MsConfigWithActualItemDto convertBeanToActualItemDto(MsConfigBean msConfigBean) {
        if (msConfigBean == null) {
            return null;
        }

        MsConfigWithActualItemDto msConfigWithActualItemDto = new MsConfigWithActualItemDto();

        msConfigWithActualItemDto.setConfigId(msConfigBean.getConfigId());
        msConfigWithActualItemDto.setConfigName(msConfigBean.getConfigName());
        msConfigWithActualItemDto.setConfigType(msConfigBean.getConfigType());
        msConfigWithActualItemDto.setSalesbillType(msConfigBean.getSalesbillType());

        return msConfigWithActualItemDto;
    }

    /**
     * Maps one stored bill attribute to the bean form, keeping only the attribute-level fields.
     * The row id, owning configId, group, bill types, status and audit fields are not carried
     * over.
     */
    protected MsConfigBizBillAttribute cfgConfigBillAttributeEntityToMsConfigBizBillAttribute(CfgConfigBillAttributeEntity cfgConfigBillAttributeEntity) {
        if (cfgConfigBillAttributeEntity == null) {
            return null;
        }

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

    /**
     * Backs the attribute list in convert(CfgConfigEntity, List): it maps each entry in order into
     * a list of the same size. A null entry becomes null through the single-entry helper, and a
     * null list gives null.
     */
    protected List<MsConfigBizBillAttribute> cfgConfigBillAttributeEntityListToMsConfigBizBillAttributeList(List<CfgConfigBillAttributeEntity> list) {
        if (list == null) {
            return null;
        }

        List<MsConfigBizBillAttribute> list1 = new ArrayList<MsConfigBizBillAttribute>(list.size());
        for (CfgConfigBillAttributeEntity cfgConfigBillAttributeEntity : list) {
            list1.add(cfgConfigBillAttributeEntityToMsConfigBizBillAttribute(cfgConfigBillAttributeEntity));
        }

        return list1;
    }
}
