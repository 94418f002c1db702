package com.calnelor.seller.config.services;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.infrastructure.usercenter.controllers.UserCenterController;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.MailRuleEmailTemplate;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsEnumBean;
import com.calnelor.seller.config.config.ConfigRuleProperties;
import com.calnelor.seller.config.converters.ConfigConverter;
import com.calnelor.seller.config.core.constants.ConstantValue;
import com.calnelor.seller.config.core.enums.ConfigErrorEnum;
import com.calnelor.seller.config.core.enums.TaxInvoiceSource;
import com.calnelor.seller.config.exception.TipsException;
import com.calnelor.seller.config.repository.dao.CfgConfigItemDao;
import com.calnelor.seller.config.repository.daoext.ConfigItemExtDao;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.repository.model.CfgConfigItemEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemExample;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleEntity;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.xplatframework.model.Response;

import io.geewit.web.utils.JsonUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ConfigBizConfigService {

    private static final Logger logger = LoggerFactory.getLogger(ConfigBizConfigService.class);
    private final CfgConfigItemDao cfgConfigItemDao;
    private final ConfigItemExtDao configItemExtDao;
    private final UserCenterController userCenterController;

    private final CfgConfigDataService cfgConfigDataService;
    private final ConfigConverter configConverter;
    private final ConfigRuleProperties configRuleProperties;

    /**
     * 添加自动虚拟开票规则
     *
     * @param configBean
     * @param userInfo
     */
    private Response addAutoVirtualIssueConfig(final MsConfigBean configBean, MsCommonUserInfo userInfo, String... channels) {
        Response response = Response.failed("");
        //兼容不传基票类型的情况
        if (ConfigTypeEnum.VIRTUAL_INVOICE_AUTO_TYPE.getConfigType().equals(configBean.getConfigType())) {
            // This config type always gets the AR bill type, so the check below passes for it.
            configBean.setBusinessBillType(BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType());
        }
        //配置类型错误的情况
        if (!StringUtils.equalsAny(configBean.getBusinessBillType(),
                BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType(),
                BusinessSalesBillTypeEnum.AP.getBusinessSalesBillType())) {
            response.setMessage(ConfigErrorEnum.CONFIG_VIRTUAL_ISSUE_DATA_CHECK_ERROR.message());
            return response;
        }
        //设置关联组
        if (BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(configBean.getBusinessBillType())) {
            // AR rules belong to the user's group as seller, AP rules as purchaser.
            configBean.setSellerGroupId(userInfo.getGroupId());
        } else {
            configBean.setPurchaserGroupId(userInfo.getGroupId());
        }
        // Seller tax numbers arrive comma-separated and are trimmed and deduplicated. "A, B,A"
        // gives [A, B], one rule per entry. A null or empty value yields one entry with an empty
        // tax number.
        List<String> sellerTaxList = Arrays.stream(Optional.ofNullable(configBean.getSellerTaxNo()).orElse("").split(","))
                .map(String::trim).distinct().collect(Collectors.toList());
        List<MsConfigBean> configBeanList = Lists.newArrayList();
        //数据检查、判断规则是否存在
        for (int i = 0; i < sellerTaxList.size(); i++) {
            //每个单独规则
            MsConfigBean copiedConfig = configConverter.copy(configBean);
            copiedConfig.setSellerTaxNo(sellerTaxList.get(i));
            // Each copy gets a 1-based suffix in split order. Name "R" with two tax numbers gives
            // "R-1" and "R-2".
            copiedConfig.setConfigName(configBean.getConfigName() + "-" + (i + 1));
            fillCompanyInfo(copiedConfig, userInfo);
            configBeanList.add(copiedConfig);
            //判断规则是否存在
            if (null == copiedConfig.getConfigId() || copiedConfig.getConfigId() == 0) {
                boolean ruleExists = this.queryInvoiceConfigRuleExists(copiedConfig);
                if (ruleExists) {
                    response.setMessage("规则已存在" + ".规则名：" + copiedConfig.getConfigName());
                    return response;
                }
            }
            //虚拟开票条件检查
            checkVirtualIssueConfig(copiedConfig);
            //规则必填项检查
            checkConfigItemRequired(copiedConfig);
        }
        //3、新增对应基本信息
        //批量插入数据
        List<Long> batchCfgIdList = batchAddOrUpdateConfig(configBeanList, userInfo);
        //4、批量插入、或修改发票规则明细表
        List<MsConfigItemBean> msConfigItemBeans = configBean.getItemList();
        //是否是修改
        boolean isUpdateOperation = batchCfgIdList.contains(configBean.getConfigId());
        //修改且有规则数据、先删除
        if (isUpdateOperation) {
            // On update, every item row of these configs is deleted first, so the new item list
            // replaces the old one and is not merged.
            configItemExtDao.deleteByConfigIds(batchCfgIdList);
        }
        //新增规则数据
        if (!CollectionUtils.isEmpty(msConfigItemBeans)) {
            for (int index = 0; index < batchCfgIdList.size(); index++) {
                MsConfigItemAddRequestWithUserInfo msConfigItemAddRequest = new MsConfigItemAddRequestWithUserInfo();
                // All split rules share the same item list.
                msConfigItemAddRequest.setItemDTOList(msConfigItemBeans);
                msConfigItemAddRequest.setConfigId(batchCfgIdList.get(index));
                msConfigItemAddRequest.setUserInfo(userInfo);
                this.addCfgConfigItem(msConfigItemAddRequest, configBeanList.get(index), channels);
            }
        }

        //虚票生成记录
        try {
            // If an IOException is thrown, response keeps the value it had before this call.
            response = handleVirtualInvoiceAutoConfig(configBean, batchCfgIdList);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed result is raised as TipsException carrying its message.
        if (Response.Fail.equals(response.getCode())) {
            throw new TipsException(response.getMessage());
        }
        response.setCode(Response.OK);
        response.setMessage("添加成功.");
        //新增业务单据与规则关系
        for (int index = 0; index < batchCfgIdList.size(); index++) {
            if (isUpdateOperation) {
                this.updateConfigBizBillAttributes(batchCfgIdList.get(index), configBeanList.get(index));
            } else {
                this.addConfigBizBillAttributes(batchCfgIdList.get(index), configBeanList.get(index));
            }
        }
        response.setCode(Response.OK);
        response.setMessage("添加成功.");
        return response;
    }

    /**
     * 获取开票限额
     *
     * @param groupId
     * @param msConfigBean
     */
    private void getInvoiceLimit(Long groupId, MsConfigBean msConfigBean) {

        // A limit counts as present only when an invoiceLimit item has a non-empty value without
        // the literal text "null".
        boolean hasLimit = msConfigBean.getItemList().stream()
                .filter(it -> it.getConfigItemName().equals("invoiceLimit"))
                .findFirst()
                .map(MsConfigItemBean::getConfigItemValue)
                .map(it -> CollectionUtils.isNotEmpty(it) && !it.contains("null"))
                .orElse(false);
        MsConfigItemBean priceMethodExists = msConfigBean.getItemList().stream()
                .filter(it -> it.getConfigItemName().equals("priceMethod"))
                .findFirst().orElse(null);
        // Prices count as tax-exclusive when priceMethod is absent, empty, or its first value is
        // "0".
        boolean withoutTax = Optional.ofNullable(priceMethodExists)
                .map(it -> it.getConfigItemValue())
                .filter(CollectionUtils::isNotEmpty)
                .map(it -> "0".equals(it.get(0)))
                .orElse(true);

        // The user center is not queried when a limit is already set or the source is QD.
        if (hasLimit || TaxInvoiceSource.QD.getValue().equals(msConfigBean.getTaxInvoiceSource())) {
            return;
        }
        String taxNo = msConfigBean.getSellerTaxNo();
        if (StringUtils.isNotEmpty(taxNo)) {
            CompanyData companyData = getCompanyInvoiceLimit(groupId, taxNo);
            BigDecimal limit;
            // A null invoice type throws NullPointerException in this String switch. Unlisted
            // types get no limit.
            switch (msConfigBean.getInvoiceType()) {
                case "c":
                    limit = companyData.getCquota();
                    break;
                case "s":
                    limit = companyData.getSquota();
                    break;
                case "ce":
                    limit = companyData.getCeQuota();
                    break;
                case "se":
                    limit = companyData.getSeQuota();
                    break;
                case "ju":
                    limit = companyData.getJuQuota();
                    break;
                case "v":
                    limit = companyData.getVehicleLimit();
                    break;
                default:
                    limit = null;
                    break;
            }
            logger.info("getInvoiceLimit: {}", limit);
            // compareTo ignores scale, so 0.00 is treated as zero and adds nothing.
            if (limit != null && limit.compareTo(BigDecimal.ZERO) != 0 && withoutTax) {
                MsConfigItemBean bean = new MsConfigItemBean();
                bean.setConfigItemDisplayName("开票限额");
                bean.setConfigItemName("invoiceLimit");
                // toPlainString avoids exponent form: a limit of 1E+5 is stored as "100000".
                bean.setConfigItemValue(Lists.newArrayList(limit.toPlainString()));
                msConfigBean.getItemList().add(bean);
                // A priceMethod of "0" is added only if none exists, so an added limit is paired
                // with tax-exclusive pricing.
                if (priceMethodExists == null) {
                    MsConfigItemBean priceMethod = new MsConfigItemBean();
                    priceMethod.setConfigItemDisplayName("价格方式");
                    priceMethod.setConfigItemName("priceMethod");
                    priceMethod.setConfigItemValue(Lists.newArrayList("0"));
                    msConfigBean.getItemList().add(priceMethod);
                }
            }
        }
    }

    /**
     * Any exception, including a null tenantId, is logged and turned into a null result.
     */
    public CompanyData getCompanyInvoiceLimit(Long tenantId, String taxNoLike) {
        try {
            UserCenterResponse<CompanyData> userCenterResponse = userCenterController.getCompanyByTaxNo(tenantId.longValue(), taxNoLike);
            return userCenterResponse.getResult();
        } catch (Exception e) {
            logger.error("查询用户信息V2接口异常：", e);
            return null;
        }
    }

    /**
     * 将折扣额度  配置项内容 转成真实金额
     *
     * @param msConfigItemBeans
     */
    private void convertDiscountItem(List<MsConfigItemBean> msConfigItemBeans) {
        msConfigItemBeans.forEach(configItemBean -> {
            // Index 1 holds a percentage; each item needs at least two values, and the value must
            // be numeric. "15" becomes "0.15". Division by 100 always terminates, so no rounding
            // mode is needed.
            String itemValue = configItemBean.getConfigItemValue().get(1);
            BigDecimal discount = new BigDecimal(itemValue).divide(new BigDecimal("100"));
            configItemBean.getConfigItemValue().set(1, discount.toString());
        });
    }

    /**
     * 查找字段值已经存在的配置项，若是字段值不同也要删掉
     *
     * @param configId
     * @param msConfigItemBeans
     */
    private void updateConfigItemByConfigId(Long configId, List<MsConfigItemBean> msConfigItemBeans, String[] channels) {
        CfgConfigItemExample configItemExample = new CfgConfigItemExample();
        configItemExample.createCriteria().andConfigIdEqualTo(configId).andStatusEqualTo(1);
        List<CfgConfigItemEntity> entities = cfgConfigItemDao.selectByExample(configItemExample);
        // Stored and requested values are compared as the JSON text of the value list, so a match
        // needs the same JSON form.
        Set<String> updateValues = msConfigItemBeans.stream().map(it -> JSON.toJSONString(it.getConfigItemValue()))
                .collect(Collectors.toSet());
        // 若是指定了channel，则不删除值不同的配置项
        if (Objects.isNull(channels) || channels.length == 0) {
            // 此处只根据值来判断
            List<Long> itemIds = entities.stream()
                    .filter(it -> !updateValues.contains(it.getConfigItemValue()))
                    .map(it -> it.getConfigItemId()).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(itemIds)) {
                deleteDiscountItem(itemIds);
            }
        }


        // Built from the rows read before the deletion. Only values absent from the request were
        // deleted, so the set still matches what remains.
        Set<String> existValues = entities.stream().map((CfgConfigItemEntity::getConfigItemValue)).collect(Collectors.toSet());
        Iterator<MsConfigItemBean> iterator = msConfigItemBeans.iterator();
        while (iterator.hasNext()) {
            MsConfigItemBean bean = iterator.next();
            // 配置项值已经存在
            if (existValues.contains(JSON.toJSONString(bean.getConfigItemValue()))) {
                // Removes request items whose value is already stored. The caller's list is
                // changed in place, and only new values remain. Example: stored ["a"] and ["b"],
                // request ["b"] and ["c"]. Without channels ["a"] is deleted, ["b"] is dropped
                // from the list, and ["c"] is left to insert.
                iterator.remove();
            }
        }
    }

    /**
     * 删除折扣项
     *
     * @param itemIds
     */
    private void deleteDiscountItem(List<Long> itemIds) {
        CfgConfigItemEntity cfgConfigItemEntity = new CfgConfigItemEntity();
        // Soft delete: the selective update writes only the non-null status field. The only caller
        // passes a non-empty id list.
        cfgConfigItemEntity.setStatus(StatusEnum.DELETE.getStatus());
        CfgConfigItemExample configItemExample = new CfgConfigItemExample();
        configItemExample.createCriteria().andConfigItemIdIn(itemIds);
        cfgConfigItemDao.updateByExampleSelective(cfgConfigItemEntity, configItemExample);
    }


    /**
     * 相同购销方发票推送规则，部分设置需要统一
     *
     * @param msConfigBean
     * @return
     */
    private Optional<String> checkEmailRuleEmailSameItem(MsConfigBean msConfigBean) {
        if (null == msConfigBean) {
            return Optional.empty();
        }
        CfgConfigExample example = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = example.createCriteria();
        // Null group ids and names are matched as 0 and empty string.
        criteria.andSellerGroupIdEqualTo(CommonTools.nullToZero(msConfigBean.getSellerGroupId()))
                .andSellerNameEqualTo(CommonTools.nullToEmpty(msConfigBean.getSellerName()))
                .andSellerTaxNoEqualTo(CommonTools.nullToEmpty(msConfigBean.getSellerTaxNo()))
                .andPurchaserGroupIdEqualTo(CommonTools.nullToZero(msConfigBean.getPurchaserGroupId()))
                .andPurchaserNameEqualTo(CommonTools.nullToEmpty(msConfigBean.getPurchaserName()))
                .andSysOrgIdEqualTo(CommonTools.nullToZero(msConfigBean.getSysOrgId()))
                .andBusinessBillTypeEqualTo(msConfigBean.getBusinessBillType())
                .andInvoiceTypeEqualTo(msConfigBean.getInvoiceType())
                .andSalesbillTypeEqualTo(msConfigBean.getSalesbillType())
                .andStatusEqualTo(ConstantValue.STATUS_ACTIVE.byteValue())
                .andConfigTypeEqualTo(ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType().byteValue());
        // When editing, the rule being saved is excluded from its peers.
        if (msConfigBean.getConfigId() != null && msConfigBean.getConfigId() != 0) {
            criteria.andConfigIdNotEqualTo(msConfigBean.getConfigId());
        }
        List<Long> configIdList = cfgConfigDataService.selectByExample(example).stream().map(CfgConfigEntity::getConfigId).collect(Collectors.toList());
        // With no peer rules, there is nothing to keep consistent.
        if (CollectionUtils.isEmpty(configIdList)) {
            return Optional.empty();
        }
        List<CfgConfigMailRuleEntity> cfgConfigMailRuleEntities = cfgConfigDataService.selectMailRuleByConfigIdList(configIdList);
        Set<String> emailSenderSet = Sets.newHashSet();
        Set<String> singleSkTemplateSet = Sets.newHashSet();
        Set<String> singleQdTemplateSet = Sets.newHashSet();
        Set<String> singleQdSmsTemplateSet = Sets.newHashSet();
        Set<String> zipTemplateSet = Sets.newHashSet();
        Set<String> emailAttachSet = Sets.newHashSet();
        Set<String> emailMergeFieldsSet = Sets.newHashSet();
        Set<String> redInvoiceSendRuleSet = Sets.newHashSet();

        cfgConfigMailRuleEntities.forEach(r -> {
            // A missing sender counts as the default sender, so null and the default compare
            // equal.
            emailSenderSet.add(Optional.ofNullable(r.getEmailSender()).orElse(configRuleProperties.getDefaultEmailSender()));
            if (StringUtils.isNotBlank(r.getEmailTemplate())) {
                List<MsEnumBean> list = JsonUtils.toList(r.getEmailTemplate(), MsEnumBean.class);
                list.forEach(e -> {
                    if (MailRuleEmailTemplate.SINGLE_SK.getValue().equals(e.getCode())) {
                        singleSkTemplateSet.add(e.getValue());
                    }
                    if (MailRuleEmailTemplate.SINGLE_QD.getValue().equals(e.getCode())) {
                        singleQdTemplateSet.add(e.getValue());
                    }
                    if (MailRuleEmailTemplate.ZIP.getValue().equals(e.getCode())) {
                        zipTemplateSet.add(e.getValue());
                    }
                    if (MailRuleEmailTemplate.SINGLE_QD_SMS.getValue().equals(e.getCode())) {
                        singleQdSmsTemplateSet.add(e.getValue());
                    }
                });
            }
            if (StringUtils.isNotBlank(r.getEmailAttach())) {
                emailAttachSet.addAll(Sets.newHashSet(r.getEmailAttach().split(",")));
            }
            // A missing merge field list means "sellerTaxNo,purchaserName". Sorting makes order
            // irrelevant: both orders become "purchaserName,sellerTaxNo".
            ArrayList<String> mergeFields = Lists.newArrayList(Optional.ofNullable(r.getEmailMergeFields()).orElse("sellerTaxNo,purchaserName").split(","));
            Collections.sort(mergeFields);
            emailMergeFieldsSet.add(String.join(",", mergeFields));
            // A missing red invoice rule on a stored row counts as "0".
            redInvoiceSendRuleSet.add(Optional.ofNullable(r.getRedInvoiceSendRule()).map(Object::toString).orElse("0"));
        });
        // From here on, getMailRule() must be non-null. Checks run in a fixed order, and the first
        // mismatch is returned.
        emailSenderSet.add(Optional.ofNullable(msConfigBean.getMailRule().getEmailSender()).orElse(configRuleProperties.getDefaultEmailSender()));
        if (emailSenderSet.size() > 1) {
            return Optional.of("相同购方、销方的发票推送规则，发件人名称需保持一致");
        }
        List<String> emsList = Optional.ofNullable(msConfigBean.getMailRule().getEmailMergeFields()).orElse(Lists.newArrayList("sellerTaxNo", "purchaserName"));
        Collections.sort(emsList);
        emailMergeFieldsSet.add(String.join(",", emsList));
        if (emailMergeFieldsSet.size() > 1) {
            return Optional.of("相同购方、销方的发票推送规则，发票合并规则选择字段需保持一致");
        }

        Set<String> newRedInvoiceSendRuleSet = Sets.newHashSet(Optional.ofNullable(msConfigBean.getMailRule().getRedInvoiceSendRule()).map(rule -> Sets.newHashSet(rule)).orElse(Sets.newHashSet()));
        // The new rule's set must equal the union of the peers' values exactly. Peers that
        // disagree among themselves can never match.
        if (!redInvoiceSendRuleSet.equals(newRedInvoiceSendRuleSet)) {
            return Optional.of("相同购方、销方的发票推送规则，业务单红票发送规则需保持一致");
        }

        if (CollectionUtils.isNotEmpty(msConfigBean.getMailRule().getEmailTemplate())) {
            List<MsEnumBean> list = msConfigBean.getMailRule().getEmailTemplate();
            list.forEach(e -> {
                if (MailRuleEmailTemplate.SINGLE_SK.getValue().equals(e.getCode())) {
                    singleSkTemplateSet.add(e.getValue());
                }
                if (MailRuleEmailTemplate.SINGLE_QD.getValue().equals(e.getCode())) {
                    singleQdTemplateSet.add(e.getValue());
                }
                if (MailRuleEmailTemplate.ZIP.getValue().equals(e.getCode())) {
                    zipTemplateSet.add(e.getValue());
                }
                if (MailRuleEmailTemplate.SINGLE_QD_SMS.getValue().equals(e.getCode())) {
                    singleQdSmsTemplateSet.add(e.getValue());
                }
            });
        }
        // Each template code must map to at most one value across all peers and the new rule.
        if (singleSkTemplateSet.size() > 1 || singleQdTemplateSet.size() > 1 || zipTemplateSet.size() > 1 || singleQdSmsTemplateSet.size() > 1) {
            return Optional.of("相同购方、销方的发票推送规则，邮件模版需保持一致");
        }

        Set<String> newEmailAttachSet = Sets.newHashSet(Optional.ofNullable(msConfigBean.getMailRule().getEmailAttach()).map(Sets::newHashSet).orElse(Sets.newHashSet()));
        // Attachments are compared as unordered sets. The peers' attachments are unioned first.
        if (!emailAttachSet.equals(newEmailAttachSet)) {
            return Optional.of("相同购方、销方的发票推送规则，可下载时，同时发送附件需保持一致");
        }

        // When phone notice is chosen, the two address options must not hold the same value.
        // getNoticeType() must be non-null.
        if (msConfigBean.getMailRule().getNoticeType().contains("phone")
                && !Objects.isNull(msConfigBean.getMailRule().getPhonePickBizBillAddress())
                && !Objects.isNull(msConfigBean.getMailRule().getPhonePickUCAddress())
                && msConfigBean.getMailRule().getPhonePickBizBillAddress().equals(msConfigBean.getMailRule().getPhonePickUCAddress()
        )) {
            return Optional.of("短信规则中短信地址必须选择一项");
        }
        return Optional.empty();
    }
}
