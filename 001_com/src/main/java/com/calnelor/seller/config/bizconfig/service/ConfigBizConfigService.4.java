package com.calnelor.seller.config.bizconfig.service;
import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.matchparser.impl.ConfigMatchParserImpl;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigBizBillAttribute;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigItemQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.common.ConstantValue;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigBillAttributeExtDao;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeEntity;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeExample;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.translater.ConfigEntityTranslater;
import com.calnelor.seller.config.util.ReflectUtil;
import com.calnelor.seller.config.util.StringUtil;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Resolves which configuration applies to a query: group-specific settings first, then a default
 * row with seller group 0 and purchaser group 0, and returns that configuration's item list as
 * JSON.
 */
@Service
public class ConfigBizConfigService {

    private static final Logger logger = LoggerFactory.getLogger(ConfigBizConfigService.class);

    private final CfgConfigDao cfgConfigDao;

    private final ConfigMatchParserImpl configMatchParserImpl;

    private final CfgConfigBillAttributeExtDao cfgConfigBillAttributeExtDao;

    
    //获取到发票匹配规则时，需要考虑到挂接在发票匹配规则上的扩展属性
    public Response getOptimalMatchConfigWithAttr(MsConfigQueryRequest msConfigQueryRequest) {

        logger.info("获取发票匹配规则，请求参数:{}", JsonUtils.writeObjectToFastJson(msConfigQueryRequest));

        // Status must be set before querying, because the group-merge lookups read it from the
        // request rather than fixing it to NORMAL. A caller-supplied status is kept as is.
        if (null != msConfigQueryRequest  && null == msConfigQueryRequest.getStatus()) {
            msConfigQueryRequest.setStatus(1);//默认有效状态
        }

        List<CfgConfigEntity> settingCfgConfigEntityList = querySettingConfigList(msConfigQueryRequest);
        logger.info("getOptimalMatchConfigWithAttr---cfgConfigEntityList:{}", JsonUtils.writeObjectToFastJson(settingCfgConfigEntityList));
        // No candidate rows means the default configuration is used. If no default exists either,
        // fillConfigItems gets null and the response code is Fail.
        if(CollectionUtils.isEmpty(settingCfgConfigEntityList)) {
            CfgConfigEntity defaultCfgConfigEntity = queryDefaultConfig(msConfigQueryRequest);
            MsConfigBean defaultMsConfigBean = ConfigEntityTranslater.convertFromConfigEntity(defaultCfgConfigEntity);
            logger.info("getOptimalMatchConfigWithAttr---defaultMsConfigBean:{}", JsonUtils.writeObjectToFastJson(defaultMsConfigBean));
            return fillConfigItems(defaultMsConfigBean);
        }

        // The request is turned into a bean so the parser can score each candidate against it.
        MsConfigBean msConfigBean = ConfigEntityTranslater.convertFromMsConfigQueryRequest(msConfigQueryRequest);

        //这里获取所有配置
        List<MsConfigBean> settingMsConfigBeanList = settingCfgConfigEntityList.stream()
                .map(item -> getMsConfigBean(item))
                .collect(Collectors.toList());
        //这里获取最匹配的配置
        MsConfigBean bestMsConfigBean = configMatchParserImpl.getBestMatchConfig(settingMsConfigBeanList, msConfigBean);
        logger.info("getOptimalMatchConfig---bestMsConfigBean:{}", JsonUtils.writeObjectToFastJson(bestMsConfigBean));
        // Candidates that all fail to match are treated like having no candidates, so the result
        // falls back to the default configuration.
        if (null == bestMsConfigBean) {
            CfgConfigEntity defaultCfgConfigEntity = queryDefaultConfig(msConfigQueryRequest);
            MsConfigBean defaultMsConfigBean = ConfigEntityTranslater.convertFromConfigEntity(defaultCfgConfigEntity);
            logger.info("getOptimalMatchConfig---match--failed--defaultMsConfigBean:{}", JsonUtils.writeObjectToFastJson(defaultMsConfigBean));
            return fillConfigItems(defaultMsConfigBean);
        }

        return fillConfigItems(bestMsConfigBean);
    }

    /**
     * Every candidate is loaded with its attached bill attributes so the parser can weigh them.
     * The attribute list is always set and is empty when nothing is attached. hasAttrClassCfg
     * becomes true only when at least one attribute exists.
     */
    public MsConfigBean getMsConfigBean(CfgConfigEntity entity) {
        List<MsConfigBizBillAttribute> attributes = new ArrayList<>();

        List<CfgConfigBillAttributeEntity> attrs = selectCfgBillAttribute(entity);

        MsConfigBean msConfigBean = ConfigEntityTranslater.convertFromConfigEntity(entity);
        if (!CollectionUtils.isEmpty(attrs)) {
            msConfigBean.setHasAttrClassCfg(true);
            attrs.stream().forEach(attr -> {
                MsConfigBizBillAttribute attribute = new MsConfigBizBillAttribute();
                attribute.setFieldName(attr.getFieldName());
                attribute.setAttrName(attr.getAttrName());
                attribute.setAttrDesc(attr.getAttrDesc());
                attribute.setValue(attr.getValue());
                attributes.add(attribute);
            });
        }
        msConfigBean.setAttributes(attributes);

        return msConfigBean;
    }

    /**
     * A config is kept when it has no attributes, or when every attribute's field on the request
     * equals the attribute value exactly. A missing or null field rejects the config. For example,
     * an attribute with fieldName "salesbillType" and value "A" keeps the config only if the
     * request's salesbillType is "A". Empty input returns null, not an empty list.
     */
    private List<CfgConfigEntity> filtCfgByBillBizAttribute(List<CfgConfigEntity> settingCfgConfigEntityList, MsConfigQueryRequest msConfigQueryRequest) throws Exception {
        if (CollectionUtils.isEmpty(settingCfgConfigEntityList)) {
            return null;
        }

        List<CfgConfigEntity> filtedList = new ArrayList<>();

        for (CfgConfigEntity config : settingCfgConfigEntityList) {
            List<CfgConfigBillAttributeEntity> attrs = selectCfgBillAttribute(config);

            if (!CollectionUtils.isEmpty(attrs)) {
                boolean match = true;
                // The request is converted once per config that has attributes, and its fields are
                // looked up by attribute field name.
                Map<String, String> bean = ReflectUtil.bean2map(msConfigQueryRequest);
                for (CfgConfigBillAttributeEntity attr : attrs) {
                    String value = bean.get(attr.getFieldName());
                    if (value == null || !value.equals(attr.getValue())) {
                        match = false;
                        break;
                    }
                }
                if (match) {
                    filtedList.add(config);
                }
            } else {
                filtedList.add(config);
            }
        }

        return filtedList;
    }

    private List<CfgConfigBillAttributeEntity> selectCfgBillAttribute(CfgConfigEntity config) {
        //获取发票匹配配置所挂接的扩展属性
        CfgConfigBillAttributeExample example = new CfgConfigBillAttributeExample();

        CfgConfigBillAttributeExample.Criteria criteria = example.createCriteria();
        // Only active attributes of this config are read. The two type filters below narrow
        // further only when the config itself carries a non-empty value.
        criteria.andConfigIdEqualTo(config.getConfigId()).andStatusEqualTo(ConstantValue.STATUS_ACTIVE);

        if (StringUtils.isNotEmpty(config.getBusinessBillType())) {
            criteria.andBusinessBillTypeEqualTo(config.getBusinessBillType());
        }
        if (StringUtils.isNotEmpty(config.getSalesbillType())) {
            criteria.andSalesbillTypeEqualTo(config.getSalesbillType());
        }

        return cfgConfigBillAttributeExtDao.selectByExample(example);
    }

    //获取到详细配置数据
    private List<MsConfigItemBean> queryConfigItems(Long configId) {
        MsConfigItemQueryRequest request = new MsConfigItemQueryRequest();
        request.setConfigId(String.valueOf(configId));
        return queryConfigItemList(request);
    }

    /**
     * Loads the items of the chosen config into the bean. The response result holds only the item
     * list as JSON, not the bean. A null bean gives a Fail code with no result.
     */
    private Response fillConfigItems(MsConfigBean msConfigBean) {
        Response response = new Response();
        if (null != msConfigBean) {
            MsConfigItemQueryRequest request = new MsConfigItemQueryRequest();
            request.setConfigId(String.valueOf(msConfigBean.getConfigId()));

            List<MsConfigItemBean> configItemList = queryConfigItemList(request);

            // The guard skips JSON serialisation of the item list when info logging is off.
            if (logger.isInfoEnabled()) {
                logger.info("getOptimalMatchConfig--itemList:{}", JsonUtils.writeObjectToFastJson(configItemList));
            }
            msConfigBean.setItemList(configItemList);
            response.setCode(Response.OK);
            response.setResult(JsonUtils.writeObjectToFastJson(configItemList));
        } else {
            response.setCode(Response.Fail);
        }
        return response;
    }

    /**
     * Same response as fillConfigItems, but the item list is not stored on the bean.
     */
    private Response fillConfigItemList2ConfigBean(MsConfigBean msConfigBean) {
        Response response = new Response();
        if (null != msConfigBean) {
            MsConfigItemQueryRequest request = new MsConfigItemQueryRequest();
            request.setConfigId(String.valueOf(msConfigBean.getConfigId()));

            List<MsConfigItemBean> configItemList = queryConfigItemList(request);

            if (logger.isInfoEnabled()) {
                logger.info("getOptimalMatchConfig--itemList:{}", JsonUtils.writeObjectToFastJson(configItemList));
            }

            response.setCode(Response.OK);
            response.setResult(JsonUtils.writeObjectToFastJson(configItemList));
        } else {
            response.setCode(Response.Fail);
        }
        return response;
    }

    private List<CfgConfigEntity> querySettingConfigList(MsConfigQueryRequest msConfigQueryRequest) {

        logger.debug("querySettingConfigList----msConfigQueryRequest:{}", JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
        List<CfgConfigEntity> cfgConfigEntityList;
        // MERGE_CONFIG_TYPE and BILL_MERGE_TYPE share one lookup, as do SPLIT, BILL_INVOICE_MATCH
        // and INVOICE_OPERRATIOON. The AR/AP lookups here OR the seller side with the purchaser
        // side.
        switch (ConfigTypeEnum.of(msConfigQueryRequest.getConfigType())) {
            case SPLIT_CONFIG_TYPE:
            case BILL_INVOICE_MATCH_TYPE:
                cfgConfigEntityList = querySettingSplitConfigByAROrAP(msConfigQueryRequest);
                break;
            case MERGE_CONFIG_TYPE:
                cfgConfigEntityList = querySettingGroupMergeConfigByAROrAP(msConfigQueryRequest);
                break;
            case BILL_MERGE_TYPE:
                cfgConfigEntityList = querySettingGroupMergeConfigByAROrAP(msConfigQueryRequest);
                break;
            case INVOICE_CONFIG_TYPE:
            case INVOICE_USER_CONFIG_TYPE:
                cfgConfigEntityList = querySettingInvoiceConfigARorAP(msConfigQueryRequest);
                break;
            case SYS_CONFIG_TYPE:
                cfgConfigEntityList = querySettingSysConfigByAROrAP(msConfigQueryRequest);
                break;
            case INVOICE_MAIL_RULE_CONFIG_TYPE:
                cfgConfigEntityList = querySettingMailConfigByAROrAP(msConfigQueryRequest);
                break;
            case INVOICE_OPERRATIOON_CONFIG_TYPE:
                cfgConfigEntityList = querySettingSplitConfigByAROrAP(msConfigQueryRequest);
                break;
            default:
                cfgConfigEntityList = querySettingConfig(msConfigQueryRequest);
        }
        return cfgConfigEntityList;
    }

    /**
     * Unlike querySettingConfigList, split and merge types here use lookups that AND every
     * supplied party filter.
     */
    private List<CfgConfigEntity> queryMatchedSettingConfigList(MsConfigQueryRequest msConfigQueryRequest) {
        logger.debug("querySettingConfigList----msConfigQueryRequest:{}", JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
        List<CfgConfigEntity> cfgConfigEntityList;
        switch (ConfigTypeEnum.of(msConfigQueryRequest.getConfigType())) {
            case SPLIT_CONFIG_TYPE:
            case BILL_INVOICE_MATCH_TYPE:
                cfgConfigEntityList = querySettingSplitConfigByARAndAP(msConfigQueryRequest);
                break;
            case MERGE_CONFIG_TYPE:
            case BILL_MERGE_TYPE:
                cfgConfigEntityList = querySettingGroupMergeConfigByARAndAP(msConfigQueryRequest);
                break;
            case INVOICE_CONFIG_TYPE:
            case INVOICE_USER_CONFIG_TYPE:
                cfgConfigEntityList = querySettingInvoiceConfigARorAP(msConfigQueryRequest);
                break;
            case SYS_CONFIG_TYPE:
                cfgConfigEntityList = querySettingSysConfigByAROrAP(msConfigQueryRequest);
                break;
            default:
                cfgConfigEntityList = querySettingConfig(msConfigQueryRequest);
        }
        return cfgConfigEntityList;
    }

    //获取到默认设置
    private CfgConfigEntity queryDefaultConfig(MsConfigQueryRequest msConfigQueryRequest) {
        CfgConfigEntity cfgConfigEntity;
        // The split and invoice-match defaults use only the first invoice type, so the request's
        // invoice type list must be non-empty for these types.
        switch (ConfigTypeEnum.of(msConfigQueryRequest.getConfigType())) {
            case SPLIT_CONFIG_TYPE:
                cfgConfigEntity = queryDefaultSplitConfig(msConfigQueryRequest.getInvoiceType().get(0));
                break;
            case BILL_INVOICE_MATCH_TYPE:
                cfgConfigEntity = queryDefaultInvoiceMatchBillConfig(msConfigQueryRequest.getInvoiceType().get(0));
                break;
            case INVOICE_CONFIG_TYPE:
            case INVOICE_USER_CONFIG_TYPE:
                // INVOICE_USER_CONFIG_TYPE also receives the default stored under
                // INVOICE_CONFIG_TYPE, because queryDefaultInvoiceConfig fixes that config type.
                cfgConfigEntity = queryDefaultInvoiceConfig(msConfigQueryRequest.getBusinessBillType());
                break;
            default:
                cfgConfigEntity = queryDefaultConfig(msConfigQueryRequest.getConfigType());
        }
        return cfgConfigEntity;
    }

    /**
     * A default row is one with seller group 0 and purchaser group 0 in normal status.
     * selectOneByExample expects at most one such row per config type.
     */
    private CfgConfigEntity queryDefaultConfig(Integer configType) {
        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = cfgConfigExample.createCriteria();
        criteria.andSellerGroupIdEqualTo(0L);
        criteria.andPurchaserGroupIdEqualTo(0L);
        criteria.andConfigTypeEqualTo(configType.byteValue());
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        return cfgConfigDao.selectOneByExample(cfgConfigExample);
    }

    private CfgConfigEntity queryDefaultSplitConfig(String invoiceType) {
        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = cfgConfigExample.createCriteria();
        criteria.andSellerGroupIdEqualTo(0L);
        criteria.andPurchaserGroupIdEqualTo(0L);
        criteria.andConfigTypeEqualTo(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().byteValue());
        criteria.andInvoiceTypeEqualTo(invoiceType);
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        return cfgConfigDao.selectOneByExample(cfgConfigExample);
    }

    private CfgConfigEntity queryDefaultInvoiceMatchBillConfig(String invoiceType) {
        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = cfgConfigExample.createCriteria();
        criteria.andSellerGroupIdEqualTo(0L);
        criteria.andPurchaserGroupIdEqualTo(0L);
        criteria.andConfigTypeEqualTo(ConfigTypeEnum.BILL_INVOICE_MATCH_TYPE.getConfigType().byteValue());
        criteria.andInvoiceTypeEqualTo(invoiceType);
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        return cfgConfigDao.selectOneByExample(cfgConfigExample);
    }

    private CfgConfigEntity queryDefaultInvoiceConfig(String businessBillType) {
        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = cfgConfigExample.createCriteria();
        criteria.andSellerGroupIdEqualTo(0L);
        criteria.andPurchaserGroupIdEqualTo(0L);
        criteria.andConfigTypeEqualTo(ConfigTypeEnum.INVOICE_CONFIG_TYPE.getConfigType().byteValue());
        criteria.andBusinessBillTypeEqualTo(businessBillType);
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        return cfgConfigDao.selectOneByExample(cfgConfigExample);
    }

    /**
     * 发票匹配原则 根据销售方分组id和采购方分组id查询
     *
     * @param msConfigQueryRequest 不能为空， 不能同时为空
     * @return List<CfgConfigEntity>
     */
    private List<CfgConfigEntity> querySettingSplitConfigByAROrAP(MsConfigQueryRequest msConfigQueryRequest) {
        logger.info("获取匹配规则>>>");
        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        // createCriteria registers only the first criteria it creates. When a seller group is
        // given, this AR criteria is registered, and the AP criteria must be added through or()
        // below.
        if (msConfigQueryRequest.getSellerGroupId() != null) {
            //查询AR方
            CfgConfigExample.Criteria criteriaAR = cfgConfigExample.createCriteria();
            criteriaAR.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
            criteriaAR.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
            criteriaAR.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
            // The empty string matches configs that are not tied to a sales bill type. Together
            // with the requested type, both generic and specific rows are returned and left for
            // the parser to rank.
            criteriaAR.andSalesbillTypeIn(Lists.newArrayList("", msConfigQueryRequest.getSalesbillType()));
            // Only the first requested invoice type is used in this lookup.
            criteriaAR.andInvoiceTypeEqualTo(msConfigQueryRequest.getInvoiceType().get(0));
        }
        // When no seller group is given, this criteria is the first one created and is registered
        // automatically, so no or() is needed. Per the method doc, at least one of the two group
        // ids is expected.
        CfgConfigExample.Criteria criteriaAP = cfgConfigExample.createCriteria();
        if (msConfigQueryRequest.getPurchaserGroupId() != null) {
            //查询AP方
            criteriaAP.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
            criteriaAP.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
            criteriaAP.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
            criteriaAP.andSalesbillTypeIn(Lists.newArrayList("", msConfigQueryRequest.getSalesbillType()));
            criteriaAP.andInvoiceTypeEqualTo(msConfigQueryRequest.getInvoiceType().get(0));
            // The result is (seller group AND type AND status AND ...) OR (purchaser group AND the
            // same filters).
            if (msConfigQueryRequest.getSellerGroupId() != null) {
                //查询OR方
                cfgConfigExample.or(criteriaAP);
            }

        }

        return cfgConfigDao.selectByExample(cfgConfigExample);
    }

    /*
     * 发票匹配拆分配置, 根据购销双方查询
     */
    private List<CfgConfigEntity> querySettingSplitConfigByARAndAP(MsConfigQueryRequest msConfigQueryRequest) {
        logger.info("获取匹配规则>>>");
        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = cfgConfigExample.createCriteria();
        // All filters share one criteria, so every supplied party field must match at the same
        // time.
        StringUtil.appendCriteriaNotNull(criteria::andSellerTaxNoEqualTo, msConfigQueryRequest.getSellerTaxNo());
        StringUtil.appendCriteriaNotNull(criteria::andSellerGroupIdEqualTo, msConfigQueryRequest.getSellerGroupId());
        StringUtil.appendCriteriaNotNull(criteria::andPurchaserGroupIdEqualTo, msConfigQueryRequest.getPurchaserGroupId());
        StringUtil.appendCriteriaNotNull(criteria::andPurchaserTaxNoEqualTo, msConfigQueryRequest.getPurchaserTaxNo());
        // The null check avoids calling byteValue on a missing config type.
        if (null != msConfigQueryRequest.getConfigType()) {
            StringUtil.appendCriteriaNotNull(criteria::andConfigTypeEqualTo, msConfigQueryRequest.getConfigType().byteValue());
        }
        StringUtil.appendCriteriaNotNull(criteria::andStatusEqualTo, StatusEnum.NORMAL.getStatus().byteValue());
        StringUtil.appendCriteriaNotNull(criteria::andSalesbillTypeEqualTo, msConfigQueryRequest.getSalesbillType());
        // Unlike the OR lookup, all requested invoice types are accepted here through IN.
        if (!CollectionUtils.isEmpty(msConfigQueryRequest.getInvoiceType())) {
            StringUtil.appendCriteriaNotNull(criteria::andInvoiceTypeIn, msConfigQueryRequest.getInvoiceType());
        }
        return cfgConfigDao.selectByExample(cfgConfigExample);
    }

    /*
     * 按分组合并单据/发票合并 获取规则 根据销售方分组id或采购方分组id查询
     */
    private List<CfgConfigEntity> querySettingGroupMergeConfigByAROrAP(MsConfigQueryRequest msConfigQueryRequest) {
        CfgConfigExample groupMergeExample = new CfgConfigExample();
        // No invoice or sales bill type filter applies here. Only group, config type and status
        // are used.
        if (msConfigQueryRequest.getSellerGroupId() != null) {

            CfgConfigExample.Criteria groupCriteriaAR = groupMergeExample.createCriteria();
            groupCriteriaAR.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
            groupCriteriaAR.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
            // Status is taken from the request, so getStatus() must be non-null.
            // getOptimalMatchConfigWithAttr defaults it to 1.
            groupCriteriaAR.andStatusEqualTo(msConfigQueryRequest.getStatus().byteValue());

        }
        if (msConfigQueryRequest.getPurchaserGroupId() != null) {

            //查询AP方
            CfgConfigExample.Criteria groupCriteriaAP = groupMergeExample.createCriteria();
            groupCriteriaAP.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
            groupCriteriaAP.andStatusEqualTo(msConfigQueryRequest.getStatus().byteValue());
            groupCriteriaAP.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
            // As in the split lookup, an explicit or() is needed only when the seller criteria was
            // created first. Otherwise this criteria is the first one and is registered
            // automatically.
            if (msConfigQueryRequest.getSellerGroupId() != null) {
                groupMergeExample.or(groupCriteriaAP);
            }
        }

        return cfgConfigDao.selectByExample(groupMergeExample);
    }

}
