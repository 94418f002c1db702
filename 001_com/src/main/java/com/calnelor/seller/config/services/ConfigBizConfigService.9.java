package com.calnelor.seller.config.services;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.casm.model.MsCasInfo;
import com.calnelor.phoenix.infrastructure.usercenter.controllers.UserCenterController;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyTenant;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterOrgService;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.constant.CasmTypeEnum;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigBizBillAttribute;
import com.calnelor.seller.config.client.model.MsConfigItemTempBean;
import com.calnelor.seller.config.client.model.MsConfigMailRule;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.exception.CompanyQueryException;
import com.calnelor.seller.config.exception.ThridPartyInvokeException;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeEntity;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleEntity;
import com.calnelor.seller.config.util.StringUtil;
import com.calnelor.seller.enums.OrgType;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.control.Either;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ConfigBizConfigService {

    private static final Logger logger = LoggerFactory.getLogger(ConfigBizConfigService.class);
    private final CfgConfigDao cfgConfigDao;
    private final UserCenterController userCenterController;
    private final UserCenterOrgService userCenterOrgService;
    private final ConfigCompanyService configCompanyService;
    private final CfgConfigDataService cfgConfigDataService;

    /**
     * Builds an order-independent fingerprint of a set of item values plus the tax invoice source.
     * If two items share a name, the first one's value is kept. A null item value makes
     * Collectors.toMap throw NullPointerException.
     */
    private String getMD5TempConfigItem(List<MsConfigItemTempBean> msConfigItemTempBeanList, String taxInvoiceSource) {
        Map<String, List<String>> configItemTempBeanMap = msConfigItemTempBeanList.stream()
                .collect(Collectors.toMap(MsConfigItemTempBean::getConfigItemName, MsConfigItemTempBean::getConfigItemValue, (a, b) -> a));
        // This is put after collecting, so it replaces any item that is itself named
        // taxInvoiceSource.
        configItemTempBeanMap.put("taxInvoiceSource", Lists.newArrayList(taxInvoiceSource));
        StringBuffer buffer = new StringBuffer();
        // Entries are sorted by key so that input order never changes the hash. Example: items
        // b=[2], a=[1] with source X give "a[1]b[2]taxInvoiceSource[X]" before MD5.
        configItemTempBeanMap
                .entrySet()
                .stream()
                .sorted(Map.Entry.comparingByKey())
                .forEachOrdered(orderedBean -> buffer.append(orderedBean.getKey()).append(orderedBean.getValue()));
        return DigestUtils.md5Hex(buffer.toString());
    }


    /**
     * Reports whether an active rule with the same scope already exists. It has a side effect: for
     * discount-rate configs it may copy an existing configId into the bean. The config type must
     * be non-null, because byteValue and equals are called on it directly.
     */
    private boolean queryInvoiceConfigRuleExists(MsConfigBean msConfigBean) {
        CfgConfigExample condition = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = condition.createCriteria();
        criteria.andConfigTypeEqualTo(msConfigBean.getConfigType().byteValue());
        if (msConfigBean.getConfigType().equals(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType()) ||
                msConfigBean.getConfigType().equals(ConfigTypeEnum.BILL_INVOICE_MATCH_TYPE.getConfigType()) ||
                msConfigBean.getConfigType().equals(ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType()) ||
                msConfigBean.getConfigType().equals(ConfigTypeEnum.INVOICE_OPERRATIOON_CONFIG_TYPE.getConfigType()) ||
                msConfigBean.getConfigType().equals(ConfigTypeEnum.VIRTUAL_INVOICE_AUTO_TYPE.getConfigType())) {
            // Invoice type narrows the match only for these config types. For any other type,
            // rules of every invoice type count.
            criteria.andInvoiceTypeEqualTo(msConfigBean.getInvoiceType());
        }
        if (msConfigBean.getConfigType().equals(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType())) {
            criteria.andTaxInvoiceSourceEqualTo(msConfigBean.getTaxInvoiceSource());
        }
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        // A blank sales bill type is compared as "", so null, empty and whitespace values all
        // match the same rows.
        String salesbillType = (String) org.apache.commons.lang3.StringUtils.defaultIfBlank(msConfigBean.getSalesbillType(), "");
        criteria.andSalesbillTypeEqualTo(salesbillType);
        criteria.andBusinessBillTypeEqualTo(msConfigBean.getBusinessBillType());
        // For AR the seller side owns the rule, so the seller group id is matched exactly. Absent
        // purchaser fields are matched as 0 or "". The else branch mirrors this with the purchaser
        // side as owner.
        if (BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType())) {
            criteria.andSellerGroupIdEqualTo(msConfigBean.getSellerGroupId());
            criteria.andSellerTaxNoEqualTo((String) org.apache.commons.lang3.StringUtils.defaultIfBlank(msConfigBean.getSellerTaxNo(), ""));
            criteria.andSysOrgIdEqualTo((Long) Optional.ofNullable(msConfigBean.getSysOrgId()).orElse(0L));
            criteria.andPurchaserGroupIdEqualTo((Long) Optional.ofNullable(msConfigBean.getPurchaserGroupId()).orElse(0L));
            criteria.andPurchaserTaxNoEqualTo((String) org.apache.commons.lang3.StringUtils.defaultIfBlank(msConfigBean.getPurchaserTaxNo(), ""));
        } else {
            criteria.andPurchaserGroupIdEqualTo(msConfigBean.getPurchaserGroupId());
            criteria.andPurchaserTaxNoEqualTo((String) org.apache.commons.lang3.StringUtils.defaultIfBlank(msConfigBean.getPurchaserTaxNo(), ""));
            criteria.andSellerGroupIdEqualTo((Long) Optional.ofNullable(msConfigBean.getSellerGroupId()).orElse(0L));
            criteria.andSellerTaxNoEqualTo((String) org.apache.commons.lang3.StringUtils.defaultIfBlank(msConfigBean.getSellerTaxNo(), ""));
        }
        List<CfgConfigEntity> result = cfgConfigDao.selectByExample(condition);
        // If nothing matches the exact scope, the rule is new and no further lookups are made.
        if (CollectionUtils.isEmpty(result)) {
            return false;
        }
        logger.info("seller config msBean {}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(msConfigBean));

        CfgConfigExample countCfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria countCriteria = countCfgConfigExample.createCriteria();
        // The second query looks at the broader scope level implied by which tax numbers are
        // filled: group only, or group plus owner tax number.
        countCriteria.andStatusEqualTo((byte) 1);

        if (BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType())) {

            if (org.apache.commons.lang3.StringUtils.isEmpty(msConfigBean.getSellerTaxNo())) {
                countCriteria.andSellerGroupIdEqualTo(msConfigBean.getSellerGroupId());
                countCriteria.andSellerTaxNoEqualTo("");
                countCriteria.andPurchaserGroupIdEqualTo(0L);
                countCriteria.andPurchaserTaxNoEqualTo("");
                countCriteria.andSalesbillTypeEqualTo(salesbillType);
            } else if (org.apache.commons.lang3.StringUtils.isNotEmpty(msConfigBean.getSellerTaxNo()) && org.apache.commons.lang3.StringUtils.isEmpty(msConfigBean.getPurchaserTaxNo())) {
                countCriteria.andSellerGroupIdEqualTo(msConfigBean.getSellerGroupId());
                countCriteria.andSellerTaxNoEqualTo(msConfigBean.getSellerTaxNo());
                countCriteria.andPurchaserGroupIdEqualTo(0L);
                countCriteria.andPurchaserTaxNoEqualTo("");
                countCriteria.andSalesbillTypeEqualTo(salesbillType);
            }
        } else {
            if (org.apache.commons.lang3.StringUtils.isEmpty(msConfigBean.getPurchaserTaxNo())) {
                countCriteria.andSellerGroupIdEqualTo(0L);
                countCriteria.andSellerTaxNoEqualTo("");
                countCriteria.andPurchaserGroupIdEqualTo(msConfigBean.getPurchaserGroupId());
                countCriteria.andPurchaserTaxNoEqualTo("");
                countCriteria.andSalesbillTypeEqualTo(salesbillType);
            } else if (org.apache.commons.lang3.StringUtils.isNotEmpty(msConfigBean.getPurchaserTaxNo()) && org.apache.commons.lang3.StringUtils.isEmpty(msConfigBean.getSellerTaxNo())) {
                countCriteria.andSellerGroupIdEqualTo(0L);
                countCriteria.andSellerTaxNoEqualTo("");
                countCriteria.andPurchaserGroupIdEqualTo(msConfigBean.getPurchaserGroupId());
                countCriteria.andPurchaserTaxNoEqualTo(msConfigBean.getPurchaserTaxNo());
                countCriteria.andSalesbillTypeEqualTo(salesbillType);
            }
        }

        // Discount-rate configs always count as existing once the first query matched. The second
        // query only supplies the configId, which the caller reads back from the bean.
        if (ConfigTypeEnum.DISCOUNT_RATE_CONFIG_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
            CfgConfigEntity cfgConfig = cfgConfigDao.selectOneByExample(countCfgConfigExample);
            if (cfgConfig != null) {
                msConfigBean.setConfigId(cfgConfig.getConfigId());
            }
            return true;
        }
        long count = cfgConfigDao.countByExample(countCfgConfigExample);
        if (count == 0L) {
            return false;
        }

        // Other types are duplicates only if their bill attributes also line up with one of the
        // matched rules.
        boolean checkAttributesResult = checkExistRuleAttributesSame(msConfigBean, result);
        if (!checkAttributesResult) {
            return false;
        }
        // Non-mail types need no further check. Mail rules clash only when an existing rule picks
        // the same address source: bill address, user-center address or custom address.
        if (!ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
            return true;
        }
        MsConfigMailRule mailRule = msConfigBean.getMailRule();
        List<CfgConfigMailRuleEntity> cfgConfigMailRuleEntityList = cfgConfigDataService.selectMailRuleByConfigIdList(result.stream().map(CfgConfigEntity::getConfigId).collect(Collectors.toList()));
        Optional<CfgConfigMailRuleEntity> emailAddressConfigItemRepeat = cfgConfigMailRuleEntityList.stream()
                .filter(r -> mailRule.isPickBizBillAddress() && r.getPickBizBillAddress() ||
                        mailRule.isPickUCAddress() && r.getPickUcAddress() ||
                        mailRule.isUseCustomAddress() && r.getUseCustomAddress()
                ).findFirst();
        if (emailAddressConfigItemRepeat.isPresent()) {
            return true;
        }
        return false;
    }

    /**
     * A request with no attributes counts as the same as any existing rule. Existing configs whose
     * attribute count differs from the request are never treated as a match.
     */
    private boolean checkExistRuleAttributesSame(final MsConfigBean msConfigBean, final List<CfgConfigEntity> result) {
        List<MsConfigBizBillAttribute> attributes = msConfigBean.getAttributes();
        logger.info("@queryInvoiceConfigRuleExists current query config attributes: " + StringUtil.describeBean(attributes));
        if (CollectionUtils.isEmpty(attributes)) {
            return true;
        }

        for (CfgConfigEntity config : result) {
            List<CfgConfigBillAttributeEntity> billAttributeEntities = cfgConfigDataService.queryAttributeList(config.getConfigId());
            if (attributes.size() != billAttributeEntities.size()) {
                continue;
            }
            for (MsConfigBizBillAttribute attribute : attributes) {
                String field = attribute.getFieldName();
                String attr = attribute.getAttrName();
                String value = attribute.getValue();
                boolean propMatch = false;
                for (CfgConfigBillAttributeEntity cfg : billAttributeEntities) {
                    if (org.apache.commons.lang3.StringUtils.equals(field, cfg.getFieldName()) &&
                            org.apache.commons.lang3.StringUtils.equals(attr, cfg.getAttrName()) &&
                                org.apache.commons.lang3.StringUtils.equals(value, cfg.getValue())) {
                        logger.info("@queryInvoiceConfigRuleExists 子属性匹配: " + StringUtil.appendKV(cfg.getConfigId().toString(), field, attr, value));
                        propMatch = true;
                    } else {
                        logger.info("@queryInvoiceConfigRuleExists 子属性不匹配: " + StringUtil.appendKV(cfg.getConfigId().toString(), field, attr, value));
                        propMatch = false;
                        break;
                    }
                }
                if (propMatch) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Turns a page request into a row offset. A null or zero page number becomes 1, and a null or
     * zero page size becomes 10. Example: page 3, size 20 gives offset 40.
     */
    private Integer getOffset(MsConfigQueryRequest msConfigBean) {
        Integer pageNo = msConfigBean.getPageNo();
        Integer pageSize = msConfigBean.getPageSize();
        if (Objects.equals(pageNo, null) || Objects.equals(pageNo, 0)) {
            pageNo = Integer.valueOf(1);
        }
        if (Objects.equals(pageSize, null) || Objects.equals(pageSize, 0)) {
            pageSize = Integer.valueOf(10);
        }

        Integer offset = Integer.valueOf((pageNo - 1) * pageSize);
        return offset;
    }

    /**
     * Fills names, company numbers and group ids from the tax numbers on the bean. The side that
     * owns the rule (seller for AR, purchaser for AP) is resolved through the user center and must
     * belong to the login group, or ThridPartyInvokeException is thrown. The other side must exist
     * in CASM, or CompanyQueryException is thrown.
     */
    public void fillCompanyInfo(MsConfigBean msConfigBean, MsCommonUserInfo userInfo) {
        Long groupId = userInfo.getGroupId();
        /* 处理卖方公司信息 */
        String sellerTaxNo = msConfigBean.getSellerTaxNo();
        if (org.apache.commons.lang3.StringUtils.isNoneBlank(sellerTaxNo)) {
            if (BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType())) {
                Either<String, Tuple2<String, String>> eitherResult = this.fetchCompanyInfoFromUserCenter(sellerTaxNo, BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType(), groupId);
                if (eitherResult.isLeft()) {
                    logger.error(eitherResult.getLeft());
                    throw new ThridPartyInvokeException(eitherResult.getLeft());
                } else {
                    Optional.ofNullable(eitherResult.get())
                            .ifPresent(tupleResult -> {
                                msConfigBean.setSellerNo(tupleResult._2());
                                msConfigBean.setSellerName(tupleResult._1());
                            });
                }
            } else {
                // Only the first CASM entry is used, for the enterprise name.
                List<MsCasInfo> casInfos = this.queryCompanyInfoFromCasm(sellerTaxNo, CasmTypeEnum.SUPPLIER, userInfo);
                if (CollectionUtils.isEmpty(casInfos)) {
                    String msg = "当前税号:【" + sellerTaxNo + "】" + "没有查询到供应商信息";
                    logger.error(msg);
                    throw new CompanyQueryException(msg);
                }
                MsCasInfo casInfo = casInfos.get(0);
                // Defaults are set first so that a failed user-center lookup below leaves group 0
                // and an empty number instead of stale values. That failure is only logged.
                msConfigBean.setSellerGroupId(0L);
                msConfigBean.setSellerName(casInfo.getEnterpriseName());
                msConfigBean.setSellerNo("");
                try {
                    CompanyData companyData = this.companyInfoQuery(groupId, sellerTaxNo);
                    msConfigBean.setSellerNo(String.valueOf(companyData.getCompanyId()));
                    // The group is the host tenant unless it is null or 0, then the first listed
                    // tenant, otherwise 0. Example: host 0 with tenants [7, 9] gives 7.
                    msConfigBean.setSellerGroupId(Optional.ofNullable(companyData.getHostTenantId()).filter(r -> r != 0).orElse(Optional.ofNullable(companyData.getTenants()).flatMap(tenants -> tenants.stream().findFirst().map(CompanyTenant::getTenantId)).orElse(0L)));
                } catch (Exception e) {
                    logger.error("查询公司信息失败", e);
                }
            }
        }
        /* 处理买方公司信息 */
        String purchaserTaxNo = msConfigBean.getPurchaserTaxNo();
        if (StringUtils.isNotBlank(purchaserTaxNo)) {
            if (BusinessSalesBillTypeEnum.AP.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType())) {
                Either<String, Tuple2<String, String>> eitherResult = this.fetchCompanyInfoFromUserCenter(purchaserTaxNo, BusinessSalesBillTypeEnum.AP.getBusinessSalesBillType(), groupId);
                if (eitherResult.isLeft()) {
                    logger.error(eitherResult.getLeft());
                    throw new ThridPartyInvokeException(eitherResult.getLeft());
                } else {
                    Optional.ofNullable(eitherResult.get())
                            .ifPresent(tupleResult -> {
                                msConfigBean.setPurchaserNo(tupleResult._2());
                                msConfigBean.setPurchaserName(tupleResult._1());
                            });
                }
            } else {
                List<MsCasInfo> casInfos = this.queryCompanyInfoFromCasm(purchaserTaxNo, CasmTypeEnum.CUSTOMER, userInfo);
                if (!CollectionUtils.isNotEmpty(casInfos)) {
                    String msg = "当前税号:【" + purchaserTaxNo + "】" + "没有查询到客户信息";
                    logger.error(msg);
                    throw new CompanyQueryException(msg);
                }
                MsCasInfo casInfo = casInfos.get(0);
                msConfigBean.setPurchaserNo("");
                msConfigBean.setPurchaserGroupId(0L);
                msConfigBean.setPurchaserName(casInfo.getEnterpriseName());
                try {
                    CompanyData companyData = this.companyInfoQuery(groupId, purchaserTaxNo);
                    msConfigBean.setPurchaserNo(String.valueOf(companyData.getCompanyId()));
                    msConfigBean.setPurchaserGroupId(Optional.ofNullable(companyData.getHostTenantId()).filter(r -> r != 0).orElse(Optional.ofNullable(companyData.getTenants()).flatMap(tenants -> tenants.stream().findFirst().map(CompanyTenant::getTenantId)).orElse(0L)));
                } catch (Exception e) {
                    logger.error("查询公司信息失败", e);
                }
            }
        }
    }

    /**
     * Returns (company name, company id) for a tax number. A blank tax number yields Right(null),
     * which callers skip. Left carries a message when the company's tenant list is non-empty but
     * does not contain groupId. An empty tenant list passes. An unknown tax number throws
     * CompanyQueryException from companyInfoQuery.
     */
    public Either<String, Tuple2<String, String>> fetchCompanyInfoFromUserCenter(String sellerTaxNo, String businessBillType, Long groupId) {
        if (StringUtils.isBlank(sellerTaxNo)) {
            return Either.right(null);
        } else {
            CompanyData companyData = companyInfoQuery(groupId, sellerTaxNo);
            List<CompanyTenant> tenants = companyData.getTenants();
            if(CollectionUtils.isNotEmpty(tenants) && tenants.stream().noneMatch(r -> Objects.equals(r.getTenantId(), groupId))){
                return Either.left(String.format("创建方是%s时,税号:%s对应的集团id为【%s】与当前登录人的集团【%s】不一致",
                        businessBillType, sellerTaxNo, tenants.get(0).getTenantId(), groupId));
            }
            return Either.right(Tuple.of(companyData.getCompanyName(), String.valueOf(companyData.getCompanyId())));
        }
    }

    /**
     * Sets the owner side's name from the organisation itself and its tax number from the nearest
     * company. That company is the organisation when it is a company; otherwise it is the parent
     * company. When either the organisation or that company cannot be found, the bean is left
     * unchanged.
     */
    public void fillOrgInfo(MsConfigBean msConfigBean, Long groupId) {
        Long sysOrgId = msConfigBean.getSysOrgId();
        UserCenterResponse<OrgData> orgDataResponse = userCenterOrgService.getOrgById(groupId, sysOrgId);
        OrgData orgData = orgDataResponse.getResult();
        if (Objects.isNull(orgData)) {
            return;
        }
        OrgData companyData;
        if (OrgType.Company.value().equals(orgData.getOrgType())) {
            companyData = orgData;
        } else {
            companyData = configCompanyService.getParentCompanyInfo(Maps.newHashMap(), orgData.getParentId(), groupId);
            if (Objects.isNull(companyData)) {
                return;
            }
            if (!OrgType.Company.value().equals(companyData.getOrgType())) {
                return;
            }
        }
        // The name comes from orgData, not companyData, so a department keeps its own name but
        // takes the company's tax number.
        if (BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType())) {
            msConfigBean.setSellerName(orgData.getOrgName());
            msConfigBean.setSellerTaxNo(companyData.getTaxNum());
        } else {
            msConfigBean.setPurchaserName(orgData.getOrgName());
            msConfigBean.setPurchaserTaxNo(companyData.getTaxNum());
        }
    }

    /**
     * Only code "1" with a non-null result counts as found. Anything else throws
     * CompanyQueryException, so callers never get null.
     */
    public CompanyData companyInfoQuery(Long tenantId, String taxNo) {
        UserCenterResponse<CompanyData> reply = userCenterController.getCompanyByTaxNo(tenantId, taxNo);
        if ("1".equals(reply.getCode()) && reply.getResult() != null) {
            logger.info("companyInfoQuery:{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToJson(reply.getResult()));
            return reply.getResult();
        } else {
            String msg = "当前税号:【" + taxNo + "】" + "没有查询到公司信息";
            logger.error(msg);
            throw new CompanyQueryException(msg);
        }
    }

}
