package com.calnelor.seller.config.services;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.config.SellerConfigProperties;
import com.calnelor.seller.config.core.enums.BusinessBillType;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.util.DingDingUtils;
import com.calnelor.seller.config.util.StringUtil;

import io.vavr.Tuple;
import io.vavr.Tuple4;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Builds config-rule queries on the config table. Each method combines seller group, purchaser
 * group, tax number and bill-type conditions differently.
 */
@Service
public class ConfigBizConfigService {

    private static final Logger logger = LoggerFactory.getLogger(ConfigBizConfigService.class);

    private final CfgConfigDao cfgConfigDao;

    private final SellerConfigProperties sellerConfigProperties;

    @Autowired
    DingDingUtils dingDingUtils;


    private CfgConfigEntity queryDefaultConfig(Integer configType, Consumer<CfgConfigExample.Criteria> criteriaConsumer) {
        CfgConfigExample example = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = example.createCriteria();
        // Default rules are the ones stored with seller group 0 and purchaser group 0. The
        // consumer adds further conditions before the single-row query, and configType must be
        // non-null.
        criteria.andSellerGroupIdEqualTo(0L)
                .andPurchaserGroupIdEqualTo(0L)
                .andConfigTypeEqualTo(configType.byteValue())
                .andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        criteriaConsumer.accept(criteria);
        return cfgConfigDao.selectOneByExample(example);
    }

    private List<CfgConfigEntity> querySettingSplitConfigByAROrAP(MsConfigQueryRequest msConfigQueryRequest) {
        //匹配规则时候，seller table中 0,当前sellerGroupId ; purchaser_table 0 , 当前 purchaserGroupId
        logger.info("获取匹配规则>>>");
        CfgConfigExample example = new CfgConfigExample();

        if (msConfigQueryRequest.getSellerGroupId()!=null){

            //seller_tax_no = sellerTaxNo and seller_group_id = 当前sellerGroupId
            CfgConfigExample.Criteria criteriaAR = example.createCriteria();
            buildARGroupId(msConfigQueryRequest, criteriaAR);
            if (StringUtils.isNotEmpty(msConfigQueryRequest.getSellerTaxNo()))
                 criteriaAR.andSellerTaxNoEqualTo(msConfigQueryRequest.getSellerTaxNo());


            //<--- seller_tax_no = '' and seller_group_id = 当前sellerGroupId
            CfgConfigExample.Criteria criteriaARTenatId = example.createCriteria();
            buildARGroupId(msConfigQueryRequest, criteriaARTenatId);
            criteriaARTenatId.andSellerTaxNoEqualTo(StringUtils.EMPTY);
            // The tenant-wide alternative is added with or(), while the first criteria created on
            // the example is used without it. A row either has the exact seller tax number or an
            // empty one.
            example.or(criteriaARTenatId);

        }
        // This logs the example before any purchaser-side criteria are added.
        logger.info("getOptimalMatchConfigWithAttr---cfgConfigExample:{}",
                com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(example));

        // purchaser_group_id = currentPurchaserGroupId and purchaser_tax_no = currentPurchaser
        if (msConfigQueryRequest.getPurchaserGroupId()!=null && msConfigQueryRequest.getPurchaserGroupId()!=0l) {

            CfgConfigExample.Criteria criteriaAP = example.createCriteria();
            buildSpiltAP(msConfigQueryRequest, criteriaAP);
            if (StringUtils.isNotEmpty(msConfigQueryRequest.getPurchaserTaxNo()))
                criteriaAP.andPurchaserTaxNoEqualTo(msConfigQueryRequest.getPurchaserTaxNo());

            //<- purchaser_group_id = currentPurchaserGroupId and purchaser_tax_no =''
            CfgConfigExample.Criteria criteriaAPTenant = example.createCriteria();
            criteriaAPTenant.andPurchaserTaxNoEqualTo(StringUtils.EMPTY);
            buildSpiltAP(msConfigQueryRequest, criteriaAPTenant);
            // With a seller group set, both purchaser-side criteria are joined by OR to the
            // seller-side ones, so a row matching either side is returned.
            if (msConfigQueryRequest.getSellerGroupId()!=null) {
                example.or(criteriaAP);
                example.or(criteriaAPTenant);
            }


        }

        return cfgConfigDao.selectByExample(example);
    }

    private static void buildSpiltAP(MsConfigQueryRequest msConfigQueryRequest, CfgConfigExample.Criteria criteriaAP) {
        criteriaAP.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
        criteriaAP.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
        criteriaAP.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());  //可用
        // The empty string is listed next to the request's sales bill type, so rules that leave
        // the sales bill type blank also match.
        criteriaAP.andSalesbillTypeIn(Lists.newArrayList("", msConfigQueryRequest.getSalesbillType())); //（‘‘，'项目提单'）
        // Only the first invoice type is matched. The request's invoice type list must be non-null
        // and non-empty, or this throws.
        criteriaAP.andInvoiceTypeEqualTo(msConfigQueryRequest.getInvoiceType().get(0));
        //如果是拆分规则配置项，带上发票来源
        if (ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().equals(msConfigQueryRequest.getConfigType())
                && !StringUtils.isEmpty(msConfigQueryRequest.getTaxInvoiceSource())) {
            criteriaAP.andTaxInvoiceSourceEqualTo(msConfigQueryRequest.getTaxInvoiceSource());
        }
    }

    private static void buildARGroupId(MsConfigQueryRequest msConfigQueryRequest, CfgConfigExample.Criteria criteriaAR) {
        criteriaAR.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
        criteriaAR.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
        criteriaAR.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());  //可用
        criteriaAR.andSalesbillTypeIn(Lists.newArrayList("", msConfigQueryRequest.getSalesbillType())); //（‘‘，'项目提单'）
        // First-invoicer rules are not filtered by invoice type, so they match across invoice
        // types.
        if (!ConfigTypeEnum.FIRST_INVOICER.getConfigType().equals(msConfigQueryRequest.getConfigType())) {
            criteriaAR.andInvoiceTypeEqualTo(msConfigQueryRequest.getInvoiceType().get(0)); //  发票类型
        }

        //如果是拆分规则配置项，带上发票来源
        if (ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().equals(msConfigQueryRequest.getConfigType())
                && !StringUtils.isEmpty(msConfigQueryRequest.getTaxInvoiceSource())) {
            criteriaAR.andTaxInvoiceSourceEqualTo(msConfigQueryRequest.getTaxInvoiceSource());
        }
    }

    private List<CfgConfigEntity> querySettingSplitConfigByARAndAP(MsConfigQueryRequest msConfigQueryRequest) {
        //匹配规则时候，seller table中 0,当前sellerGroupId ; purchaser_table 0 , 当前 purchaserGroupId
        logger.info("获取匹配规则>>>");
        CfgConfigExample example = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = example.createCriteria();
        StringUtil.appendCriteriaNotNull(criteria::andSellerTaxNoEqualTo, msConfigQueryRequest.getSellerTaxNo());
        StringUtil.appendCriteriaNotNull(criteria::andSellerGroupIdEqualTo, msConfigQueryRequest.getSellerGroupId());
        StringUtil.appendCriteriaNotNull(criteria::andPurchaserGroupIdEqualTo, msConfigQueryRequest.getPurchaserGroupId());
        StringUtil.appendCriteriaNotNull(criteria::andPurchaserTaxNoEqualTo, msConfigQueryRequest.getPurchaserTaxNo());
        // The config type is checked for null before byteValue() is called on it.
        if (null != msConfigQueryRequest.getConfigType())
            StringUtil.appendCriteriaNotNull(criteria::andConfigTypeEqualTo, msConfigQueryRequest.getConfigType().byteValue());
        StringUtil.appendCriteriaNotNull(criteria::andStatusEqualTo, StatusEnum.NORMAL.getStatus().byteValue());
        StringUtil.appendCriteriaNotNull(criteria::andSalesbillTypeEqualTo, msConfigQueryRequest.getSalesbillType());
        // Unlike the OR variant, every requested invoice type is matched, not just the first.
        if (!CollectionUtils.isEmpty(msConfigQueryRequest.getInvoiceType()))
            StringUtil.appendCriteriaNotNull(criteria::andInvoiceTypeIn, msConfigQueryRequest.getInvoiceType());

        return cfgConfigDao.selectByExample(example);
    }

    private List<CfgConfigEntity> querySettingGroupMergeConfigByAROrAP(MsConfigQueryRequest msConfigQueryRequest) {
        CfgConfigExample groupMergeExample = new CfgConfigExample();
        if (msConfigQueryRequest.getSellerGroupId() != null) {
            CfgConfigExample.Criteria groupCriteriaAR = groupMergeExample.createCriteria();
            groupCriteriaAR.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
            groupCriteriaAR.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
            // The status comes from the request, not fixed to NORMAL, and must be non-null.
            groupCriteriaAR.andStatusEqualTo(msConfigQueryRequest.getStatus().byteValue());
        }
        if (msConfigQueryRequest.getPurchaserGroupId() != null) {
            CfgConfigExample.Criteria groupCriteriaAP = groupMergeExample.createCriteria();
            groupCriteriaAP.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
            groupCriteriaAP.andStatusEqualTo(msConfigQueryRequest.getStatus().byteValue());
            groupCriteriaAP.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
            // With only a purchaser group set, its criteria is the first one created and is used
            // without or(). With both set, the two criteria are joined by OR.
            if (msConfigQueryRequest.getSellerGroupId() != null) {
                groupMergeExample.or(groupCriteriaAP);
            }
        }
        return cfgConfigDao.selectByExample(groupMergeExample);
    }

    private List<CfgConfigEntity> queryMergeConfig(MsConfigQueryRequest request) {
        CfgConfigExample example = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = example.createCriteria();
        // Status and config type are required here, since byteValue() is called on them unchecked.
        criteria
                .andStatusEqualTo(request.getStatus().byteValue())
                .andConfigTypeEqualTo(request.getConfigType().byteValue());

        // Each given field matches either its own value or the default (0 or empty), so default
        // and specific rules come back together and the caller picks between them.
        Optional.ofNullable(request.getSellerGroupId())
                .ifPresent(r -> criteria.andSellerGroupIdIn(Lists.newArrayList(r, 0L)));

        Optional.ofNullable(request.getPurchaserGroupId())
                .ifPresent(r -> criteria.andPurchaserGroupIdIn(Lists.newArrayList(r, 0L)));

        Optional.ofNullable(request.getSellerTaxNo())
                .ifPresent(r -> criteria.andSellerTaxNoIn(Lists.newArrayList(r, StringUtils.EMPTY)));

        Optional.ofNullable(request.getPurchaserTaxNo())
                .ifPresent(r -> criteria.andPurchaserTaxNoIn(Lists.newArrayList(r, StringUtils.EMPTY)));

        Optional.ofNullable(request.getSalesbillType())
                .ifPresent(r -> criteria.andSalesbillTypeIn(Lists.newArrayList(r, StringUtils.EMPTY)));

        Optional.ofNullable(request.getBusinessBillType())
                .ifPresent(r -> criteria.andBusinessBillTypeIn(Lists.newArrayList(r, StringUtils.EMPTY)));

        return cfgConfigDao.selectByExample(example);

    }
    private List<CfgConfigEntity> querySettingGroupMergeConfigByARAndAP(MsConfigQueryRequest msConfigQueryRequest) {
        // 购销方分组都为0时不匹配
        if ((msConfigQueryRequest.getSellerGroupId() != null && msConfigQueryRequest.getPurchaserGroupId() != null)
                && (0 == msConfigQueryRequest.getPurchaserGroupId() && 0 == msConfigQueryRequest.getSellerGroupId())) {

        } else {
            String orderByClause;
            // Descending order puts a set tax number before the empty string, so the most specific
            // rule comes first. For example, "X" sorts above "". A non-null business bill type
            // other than AR, compared ignoring case, ranks by purchaser tax number first; null or
            // AR ranks by seller tax number first.
            if (null != msConfigQueryRequest.getBusinessBillType()
                    && !BusinessBillType.AR.value().equalsIgnoreCase(msConfigQueryRequest.getBusinessBillType())) {
                orderByClause = "purchaser_tax_no desc, seller_tax_no desc";
            } else {
                orderByClause = "seller_tax_no desc, purchaser_tax_no desc";
            }
            List<CfgConfigEntity> ruleListForAR = getRuleList(msConfigQueryRequest, orderByClause);
            if (!CollectionUtils.isEmpty(ruleListForAR)) {
                final CfgConfigEntity entity = ruleListForAR.get(0);
                Tuple4<Long, String, Long, String> key = Tuple.of(entity.getSellerGroupId(), entity.getSellerTaxNo(), entity.getPurchaserGroupId(), entity.getPurchaserTaxNo());
                // Only rows with the same seller group, seller tax number, purchaser group and
                // purchaser tax number as the top row are kept, so one scope's rules are returned
                // and rules of broader scopes are dropped.
                return ruleListForAR.stream()
                        .filter(r -> key.equals(Tuple.of(r.getSellerGroupId(),
                                r.getSellerTaxNo(), r.getPurchaserGroupId(), r.getPurchaserTaxNo())))
                        .collect(Collectors.toList());
            }
        }
        // Returns null, not an empty list, when both groups are 0 or no rule matched, so callers
        // must check for null.
        return null;
    }

    /**
     * 公共条件， 合并+模板
     *
     * @param msConfigQueryRequest
     * @param example
     */

    private CfgConfigExample.Criteria getCommonCriteria(MsConfigQueryRequest msConfigQueryRequest, CfgConfigExample example) {
        CfgConfigExample.Criteria exampleCriteria = example.createCriteria();
        // Each condition is added only when the request field is non-null, so a request with all
        // of them null adds no conditions.
        if (null != msConfigQueryRequest.getConfigType()) {
            exampleCriteria.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
        }
        if (null != msConfigQueryRequest.getStatus()) {
            exampleCriteria.andStatusEqualTo(msConfigQueryRequest.getStatus().byteValue());
        }
        if (null != msConfigQueryRequest.getSalesbillType()) {
            exampleCriteria.andSalesbillTypeEqualTo(msConfigQueryRequest.getSalesbillType());
        }
        if (null != msConfigQueryRequest.getBusinessBillType()) {
            exampleCriteria.andBusinessBillTypeEqualTo(msConfigQueryRequest.getBusinessBillType());
        }
        return exampleCriteria;
    }

    /**
     * @param msConfigQueryRequest param
     * @param invoiceTypeList invoice list
     * @return List<CfgConfigEntity>
     * 查询购销方配置规则 不按税号过滤
     */
    private List<CfgConfigEntity> querySettingConfigByAROrAP(MsConfigQueryRequest msConfigQueryRequest,List<String> invoiceTypeList) {
        // A missing group id becomes 0, so only rules stored with group 0 match on that side.
        Long sellerGroupId = Optional.ofNullable(msConfigQueryRequest.getSellerGroupId()).orElse(0l);
        Long purchaserGroupId = Optional.ofNullable(msConfigQueryRequest.getPurchaserGroupId()).orElse(0l);
        List<String> salesbillTypeList = Lists.newArrayList("",msConfigQueryRequest.getSalesbillType());
        CfgConfigExample configExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = configExample.createCriteria();
        // AR filters only on the seller group and any other business bill type only on the
        // purchaser group. Without a business bill type, both groups must match.
        if (msConfigQueryRequest.getBusinessBillType()!= null){
            if(BusinessBillType.AR.value().equals(msConfigQueryRequest.getBusinessBillType())){
                criteria.andSellerGroupIdEqualTo(sellerGroupId);
            }else {
                criteria.andPurchaserGroupIdEqualTo(purchaserGroupId);
            }
            criteria.andBusinessBillTypeEqualTo(msConfigQueryRequest.getBusinessBillType());
        }else {
            criteria.andSellerGroupIdEqualTo(sellerGroupId)
                    .andPurchaserGroupIdEqualTo(purchaserGroupId);
        }
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue())
                .andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue())
                .andSalesbillTypeIn(salesbillTypeList);
        // An empty or null invoice type list leaves invoice type unfiltered.
        if (CollectionUtils.isNotEmpty(invoiceTypeList)){
            criteria.andInvoiceTypeIn(invoiceTypeList);
        }
        return cfgConfigDao.selectByExample(configExample);
    }

    /**
     * @param msConfigQueryRequest  param
     * @param invoiceTypeList invoiceTypeList
     * @return List<CfgConfigEntity>
     * 查询购销方配置规则 按购销方税号过滤
     */
    private List<CfgConfigEntity> querySettingConfig(MsConfigQueryRequest msConfigQueryRequest,List<String> invoiceTypeList) {
        Long sellerGroupId = Optional.ofNullable(msConfigQueryRequest.getSellerGroupId()).orElse(0L);
        Long purchaserGroupId = Optional.ofNullable(msConfigQueryRequest.getPurchaserGroupId()).orElse(0L);
        List<String> salesbillTypeList = Lists.newArrayList("",msConfigQueryRequest.getSalesbillType());
        List<String> sellerTaxNoList;
        List<String> purchaserTaxNoList;

        // A blank tax number matches only rules with an empty tax number. A set one matches both,
        // so "X" gives IN ("", "X").
        sellerTaxNoList = StringUtils.isBlank(msConfigQueryRequest.getSellerTaxNo()) ? Lists.newArrayList(""):Lists.newArrayList("",msConfigQueryRequest.getSellerTaxNo());
        purchaserTaxNoList = StringUtils.isBlank(msConfigQueryRequest.getPurchaserTaxNo()) ? Lists.newArrayList(""):Lists.newArrayList("",msConfigQueryRequest.getPurchaserTaxNo());
        CfgConfigExample configExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = configExample.createCriteria();
        if (msConfigQueryRequest.getBusinessBillType()!= null){
            if(BusinessBillType.AR.value().equals(msConfigQueryRequest.getBusinessBillType())){
                criteria.andSellerGroupIdEqualTo(sellerGroupId);
            }else {
                criteria.andPurchaserGroupIdEqualTo(purchaserGroupId);
            }
            criteria.andBusinessBillTypeEqualTo(msConfigQueryRequest.getBusinessBillType());
        }else {
            criteria.andSellerGroupIdEqualTo(sellerGroupId)
                    .andPurchaserGroupIdEqualTo(purchaserGroupId);
        }
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue())
                .andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue())
                .andSalesbillTypeIn(salesbillTypeList)
                .andSellerTaxNoIn(sellerTaxNoList)
                .andPurchaserTaxNoIn(purchaserTaxNoList);
        if (CollectionUtils.isNotEmpty(invoiceTypeList)){
            criteria.andInvoiceTypeIn(invoiceTypeList);
        }
        return cfgConfigDao.selectByExample(configExample);
    }
    /**
     * @param msConfigQueryRequest param
     * 查询开票维护
     */
    private List<CfgConfigEntity> querySettingInvoiceConfigARorAP(MsConfigQueryRequest msConfigQueryRequest) {
        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria invoiceCriteria = cfgConfigExample.createCriteria();
        // AP business bills match on the purchaser group. Any other value, null included, matches
        // on the seller group, and a missing group id becomes 0.
        if (StringUtils.equals(msConfigQueryRequest.getBusinessBillType(), BusinessBillType.AP.value())) {
            invoiceCriteria.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId() != null ? msConfigQueryRequest.getPurchaserGroupId() : 0l);
        } else {
            invoiceCriteria.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId() != null ? msConfigQueryRequest.getSellerGroupId() : 0l);
        }
        invoiceCriteria.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
        invoiceCriteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());  //可用
        invoiceCriteria.andSalesbillTypeIn(Lists.newArrayList("", msConfigQueryRequest.getSalesbillType())); //（‘‘，'项目提单'）
        // The seller tax number narrows the rules only for tenants in the configured match list
        // and only for config types 3 and 4 with a non-empty tax number. The match list must be
        // non-null whenever a seller group is given.
        if (msConfigQueryRequest.getSellerGroupId() != null && sellerConfigProperties.getMatchTenantIds().contains(msConfigQueryRequest.getSellerGroupId())) {  //只有种类指定的租户
            if (((msConfigQueryRequest.getConfigType().intValue() == 3)
                            || (msConfigQueryRequest.getConfigType().intValue() == 4))
                            && StringUtils.isNotEmpty(msConfigQueryRequest.getSellerTaxNo())) {
                invoiceCriteria.andSellerTaxNoEqualTo(msConfigQueryRequest.getSellerTaxNo());
            }
        }
        List<CfgConfigEntity> cfgConfigEntities = cfgConfigDao.selectByExample(cfgConfigExample);

        // 匹配条数超过上限时发送钉钉告警
        if (msConfigQueryRequest.getSellerGroupId()!=null &&
                !sellerConfigProperties.getMatchTenantIds().contains(msConfigQueryRequest.getSellerGroupId())
                    && CollectionUtils.isNotEmpty(cfgConfigEntities) &&  cfgConfigEntities.size()>sellerConfigProperties.getMaxSizeRow() ){
            dingDingUtils.sendMsgMarkDownWarn(String.valueOf(msConfigQueryRequest.getConfigType()), "匹配条数大于:"+sellerConfigProperties.getMaxSizeRow(),"",com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(msConfigQueryRequest),"");
        }

        return cfgConfigEntities;
    }

}
