/*
 * Finds the id of an active configuration that duplicates an incoming MsConfigBean, or returns
 * null when none does. checkExist filters configuration rows through CfgConfigDao by type, NORMAL
 * status, bill types, tax numbers and organisation. It then compares each candidate's attributes,
 * loaded through CfgConfigDataService, with the bean's attributes. Split, invoice-user and invoice
 * config types take a set comparison over every candidate. Other types go to oldCheckExist, which
 * accepts only a single candidate and compares it field by field in compareAttributeList.
 */
package com.calnelor.seller.config.repository.daoext;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigBizBillAttribute;
import com.calnelor.seller.config.converters.ConfigBizBillAttributeMapper;
import com.calnelor.seller.config.core.enums.BusinessBillType;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeEntity;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.services.CfgConfigDataService;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Lombok builds a constructor over the three final fields, and Spring injects them through it.
 */
@Service
@AllArgsConstructor
public class CfgExtDaoService {

    private final CfgConfigDao cfgConfigDao;
    private final CfgConfigDataService cfgConfigDataService;
    /**
     * Converts attribute entities read from the database into MsConfigBizBillAttribute, so both
     * sides of the set comparison in checkExist have the same type.
     */
    private final ConfigBizBillAttributeMapper configBizBillAttributeMapper;

    /**
     * Returns the first matching config id, or null. msConfigBean.getConfigType() must be
     * non-null, because it is dereferenced before any other check.
     */
    public Long checkExist(MsConfigBean msConfigBean) {
        if (msConfigBean.getConfigType().equals(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType())
                || msConfigBean.getConfigType().equals(ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE.getConfigType())
                || msConfigBean.getConfigType().equals(ConfigTypeEnum.INVOICE_CONFIG_TYPE.getConfigType())) {
            CfgConfigExample condition = new CfgConfigExample();
            CfgConfigExample.Criteria criteria = condition.createCriteria();
            // The bean's type value is narrowed with byteValue to match the byte config type
            // column in the criteria.
            criteria.andConfigTypeEqualTo(msConfigBean.getConfigType().byteValue());
            // Only split configs are further told apart by invoice type and tax invoice source.
            if (msConfigBean.getConfigType().equals(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType())) {
                criteria.andInvoiceTypeEqualTo(msConfigBean.getInvoiceType());
                criteria.andTaxInvoiceSourceEqualTo(msConfigBean.getTaxInvoiceSource());
            }
            criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
            // A null or whitespace-only salesbill type is searched as "", and the seller and
            // purchaser tax numbers below get the same treatment.
            criteria.andSalesbillTypeEqualTo(StringUtils.defaultIfBlank(msConfigBean.getSalesbillType(), ""));
            criteria.andBusinessBillTypeEqualTo(msConfigBean.getBusinessBillType());
            // AR bills are keyed by seller group; every other business bill type, null included,
            // is keyed by purchaser group.
            if (BusinessBillType.AR.value().equals(msConfigBean.getBusinessBillType())) {
                criteria.andSellerGroupIdEqualTo(msConfigBean.getSellerGroupId());
            } else {
                criteria.andPurchaserGroupIdEqualTo(msConfigBean.getPurchaserGroupId());
            }
            criteria.andSellerTaxNoEqualTo(StringUtils.defaultIfBlank(msConfigBean.getSellerTaxNo(), ""));
            // A missing org id is searched as 0.
            criteria.andSysOrgIdEqualTo(Optional.ofNullable(msConfigBean.getSysOrgId()).orElse(0L));
            criteria.andPurchaserTaxNoEqualTo(StringUtils.defaultIfBlank(msConfigBean.getPurchaserTaxNo(), ""));

            List<CfgConfigEntity> result = cfgConfigDao.selectByExample(condition);
            if (result.isEmpty()) {
                return null;
            }
            // Candidates are scanned in query order, and the first whose attribute set equals the
            // input's is returned; if none does, null follows the loop.
            for (CfgConfigEntity cfgConfigEntity : result) {
                Long configId = cfgConfigEntity.getConfigId();
                // Sets make the comparison ignore order and collapse repeated attributes, relying
                // on MsConfigBizBillAttribute's equals and hashCode. Guava's newHashSet throws
                // NullPointerException on a null list, so attributes must be non-null on this
                // path.
                Set<MsConfigBizBillAttribute> attributesFromInput = Sets.newHashSet(msConfigBean.getAttributes());
                Set<MsConfigBizBillAttribute> attributesInDb = Sets.newHashSet(
                        configBizBillAttributeMapper
                                .fromCfgConfigBillAttributeEntities(cfgConfigDataService.queryAttributeList(configId)));
                if (attributesFromInput.equals(attributesInDb)) {
                    return configId;
                }
            }
            return null;
        } else {
            // Any other config type goes through the older single-candidate check.
            return oldCheckExist(msConfigBean);
        }
    }

    /**
     * Uses fewer filters than checkExist: no seller or purchaser group id and no tax invoice
     * source. Unlike checkExist, it tolerates a null attribute list.
     */
    private Long oldCheckExist(MsConfigBean msConfigBean) {
        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = cfgConfigExample.createCriteria();
        criteria.andConfigTypeEqualTo(msConfigBean.getConfigType().byteValue());
        if (msConfigBean.getConfigType().equals(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType())) {
            String invoiceType = msConfigBean.getInvoiceType();
            criteria.andInvoiceTypeEqualTo(invoiceType);
        }
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        // for salesbillType
        String salesbillType = StringUtils.isEmpty(msConfigBean.getSalesbillType()) ? "" : msConfigBean.getSalesbillType();
        // isEmpty keeps a whitespace-only salesbill type as given, whereas the tax numbers below
        // use isBlank and turn whitespace into "".
        criteria.andSalesbillTypeEqualTo(salesbillType);
        criteria.andBusinessBillTypeEqualTo(msConfigBean.getBusinessBillType());
        //for sellerTaxNo
        String sellerTaxNo = msConfigBean.getSellerTaxNo();
        criteria.andSellerTaxNoEqualTo(StringUtils.isBlank(sellerTaxNo) ? "" : sellerTaxNo);
        //for purchaserTaxNo
        String purchaserTaxNo = msConfigBean.getPurchaserTaxNo();
        criteria.andPurchaserTaxNoEqualTo(StringUtils.isBlank(purchaserTaxNo) ? "" : purchaserTaxNo);

        // A null org id is searched as 0, as in checkExist.
        criteria.andSysOrgIdEqualTo(Optional.ofNullable(msConfigBean.getSysOrgId()).orElse(0L));
        List<CfgConfigEntity> cfgConfigEntities = cfgConfigDao.selectByExample(cfgConfigExample);
        // 只有一条时比较属性
        if (cfgConfigEntities.size() == 1) {
            // With exactly one candidate, its stored attribute list alone decides the result.
            Long configId = cfgConfigEntities.get(0).getConfigId();

            List<MsConfigBizBillAttribute> paramAttributeList = msConfigBean.getAttributes();
            List<CfgConfigBillAttributeEntity> dbAttributeList = cfgConfigDataService.queryAttributeList(configId);

            boolean compareRet = compareAttributeList(paramAttributeList, dbAttributeList);
            if (compareRet) {
                return configId;
            } else {
                return null;
            }
        } else if (cfgConfigEntities.size() > 1) {
            // Two or more candidates count as no match even if one has identical attributes; for
            // example, two rows both holding {a=1} against input {a=1} gives null.
            return null;
        }
        // Reached only when no row matched the filters.
        return null;
    }

    /**
     * 按 fieldName 比较入参属性与数据库属性，数量相同且各 value 相等时视为一致
     *
     * @param paramAttributeList 入参属性
     * @param dbAttributeList    数据库属性
     * @return 是否一致
     */
    private boolean compareAttributeList(List<MsConfigBizBillAttribute> paramAttributeList, List<CfgConfigBillAttributeEntity> dbAttributeList) {

        // Null or empty lists leave these maps empty, so null and an empty list compare as equal.
        Map<String, MsConfigBizBillAttribute> paramAttributeMap = Maps.newHashMap();
        Map<String, CfgConfigBillAttributeEntity> dbAttributeMap = Maps.newHashMap();

        if (!CollectionUtils.isEmpty(paramAttributeList)) {
            // Collectors.toMap throws IllegalStateException if two attributes share a fieldName,
            // so each side must have unique field names.
            paramAttributeMap = paramAttributeList.stream()
                    .collect(Collectors.toMap(
                            MsConfigBizBillAttribute::getFieldName,
                            item -> item));
        }

        if (!CollectionUtils.isEmpty(dbAttributeList)) {
            dbAttributeMap = dbAttributeList.stream()
                    .collect(Collectors.toMap(
                            CfgConfigBillAttributeEntity::getFieldName,
                            item -> item));
        }
        int paramSize = paramAttributeMap.size();
        int dbSize = dbAttributeMap.size();
        // Both sides empty counts as a match; for example, a null input against a config with no
        // stored attributes returns true.
        if (paramSize == dbSize && dbSize == 0) {
            // 两边都没有属性
            return true;
        } else if (paramSize == dbSize && dbSize > 0) {
            // 数量相同时逐个比较 value
            for (Map.Entry<String, MsConfigBizBillAttribute> entry : paramAttributeMap.entrySet()
            ) {
                String paramKey = entry.getKey();
                MsConfigBizBillAttribute paramAttribute = entry.getValue();
                // Equal sizes, plus every input key being found on the database side, mean the two
                // key sets are identical, so only the values remain to check.
                CfgConfigBillAttributeEntity dbAttribute = dbAttributeMap.get(paramKey);

                if (Objects.isNull(dbAttribute)) {
                    // 数据库中没有该字段
                    return false;
                } else {
                    // The input value is dereferenced, so a null input value throws, while a null
                    // database value against a non-null input gives false. Example: input
                    // {a=1,b=2} against database {a=1,b=3} passes a and returns false at b.
                    if (paramAttribute.getValue().equals(dbAttribute.getValue())) {
                        continue;
                    } else {
                        return false;
                    }
                }

            }
            return true;
        }
        // 数量不同
        return false;

    }
}
