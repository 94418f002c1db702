package com.calnelor.seller.config.services;
import com.calnelor.phoenix.infrastructure.usercenter.helper.RedissonHelper;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.matchparser.impl.ConfigMatchParserImpl;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigBizBillAttribute;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigItemQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.parse.bean.SysInfoRuleDTO;
import com.calnelor.seller.config.client.parse.impl.SysInfoRuleParser;
import com.calnelor.seller.config.converters.ConfigEntityTranslater;
import com.calnelor.seller.config.core.constants.ConstantValue;
import com.calnelor.seller.config.models.ConfigRuleRedisKey;
import com.calnelor.seller.config.repository.daoext.CfgConfigBillAttributeExtDao;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeEntity;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeExample;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.util.BeanMapper;
import com.calnelor.seller.config.util.StringUtil;
import com.calnelor.xplatframework.model.Response;

import io.geewit.web.utils.JsonUtils;
import io.vavr.control.Either;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import lombok.AllArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class ConfigBizConfigService {
    private static final Logger logger = LoggerFactory.getLogger(ConfigBizConfigService.class);
    private final ConfigMatchParserImpl configMatchParserImpl;
    private final CfgConfigBillAttributeExtDao cfgConfigBillAttributeExtDao;
    private final SysInfoRuleParser sysInfoRuleParser;
    private final RedissonHelper redissonHelper;
    private final CfgConfigDataService cfgConfigDataService;

    public Response getOriginalMatchedCfgs(MsConfigQueryRequest msConfigQueryRequest) {
        Response response = new Response();

        List<MsConfigBean> configs = new ArrayList<>();
        MsConfigBean defaultMsConfigBean = null;
        logger.info("获取发票匹配规则，请求参数:{}",
                com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
        // A missing status defaults to 1. The request object itself is changed, so later queries
        // and the caller see status 1.
        if (null != msConfigQueryRequest && null == msConfigQueryRequest.getStatus()) {
            msConfigQueryRequest.setStatus(1);
        }

        List<CfgConfigEntity> settingCfgConfigEntityList = queryMatchedSettingConfigList(msConfigQueryRequest);
        boolean addDefault = false;
        if (!CollectionUtils.isEmpty(settingCfgConfigEntityList)) {
            // i counts every matched config and j counts those carrying bill attributes. The
            // default config is appended only when all matched configs have attributes, or when
            // none matched. If even one matched config has no attributes, no default is added.
            int i = settingCfgConfigEntityList.size();
            int j = 0;
            for (CfgConfigEntity entity : settingCfgConfigEntityList) {
                MsConfigBean config = getConfigBean(entity, msConfigQueryRequest);
                // Only for bill-merge configs on AR bills do the purchaser group and tax number
                // come from the stored entity, overriding the request's values.
                if (ConfigTypeEnum.BILL_MERGE_TYPE.getConfigType().equals(msConfigQueryRequest.getConfigType())
                        && BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType()
                        .equals(msConfigQueryRequest.getBusinessBillType())) {
                    config.setPurchaserGroupId(entity.getPurchaserGroupId());
                    config.setPurchaserTaxNo(entity.getPurchaserTaxNo());
                }

                if (null != config.getAttributes() && !CollectionUtils.isEmpty(config.getAttributes())) {
                    j++;
                }
                SysInfoRuleDTO ruleDTO = sysInfoRuleParser.parse(config.getItemList());
                config.setSysInfoRuleDTO(ruleDTO);
                configs.add(config);
            }
            if (i == j) {
                addDefault = true;
            }
        } else if (CollectionUtils.isEmpty(settingCfgConfigEntityList)) {
            addDefault = true;
        }
        if (addDefault) {
            CfgConfigEntity defaultCfgConfigEntity = this.queryDefaultConfig(msConfigQueryRequest);
            defaultMsConfigBean = ConfigEntityTranslater.convertFromConfigEntity(defaultCfgConfigEntity);

            logger.info("getOriginalMatchedCfgs---defaultMsConfigBean:{}",
                    com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(defaultMsConfigBean));
            defaultMsConfigBean = fillDefaultConfigBean(defaultMsConfigBean);
            configs.add(defaultMsConfigBean);
        }
        response.setCode(Response.OK);
        // The result is the config list serialized to a JSON string, not the list itself. A
        // default config, when added, is always the last element.
        response.setResult(com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(configs));
        return response;
    }

    /**
     * Loads the default config's items by id, parses its system-info rule and flags it as the
     * default. It changes and returns the same bean.
     */
    private MsConfigBean fillDefaultConfigBean(MsConfigBean msConfigBean) {
        MsConfigItemQueryRequest request = new MsConfigItemQueryRequest();
        request.setConfigId(String.valueOf(msConfigBean.getConfigId()));
        List<MsConfigItemBean> configItemList = this.queryConfigItemList(request);

        SysInfoRuleDTO ruleDTO = sysInfoRuleParser.parse(configItemList);

        if (logger.isInfoEnabled()) {
            logger.info("getOptimalMatchConfig--itemList:{}",
                    com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(configItemList));
        }
        msConfigBean.setItemList(configItemList);
        msConfigBean.setSysInfoRuleDTO(ruleDTO);
        msConfigBean.setDefaultRule(true);
        return msConfigBean;
    }

    private MsConfigBean getConfigBean(CfgConfigEntity entity, MsConfigQueryRequest msConfigQueryRequest) {
        if (null != msConfigQueryRequest && null == msConfigQueryRequest.getStatus()) {
            msConfigQueryRequest.setStatus(1);
        }
        // The bean starts from the request, not the stored entity. Request seller and purchaser
        // tax numbers win, and the entity's values fill in only when the request's are null.
        MsConfigBean msConfigBean = ConfigEntityTranslater.convertFromMsConfigQueryRequest(msConfigQueryRequest);
        msConfigBean.setConfigId(entity.getConfigId());
        if (msConfigBean.getSellerTaxNo() == null) {
            msConfigBean.setSellerTaxNo(entity.getSellerTaxNo());
        }
        if (msConfigBean.getPurchaserTaxNo() == null) {
            msConfigBean.setPurchaserTaxNo(entity.getPurchaserTaxNo());
        }
        // An empty entity sales bill type overrides the request's value with "". A null entity
        // value leaves the request's value in place.
        if (Objects.equals(entity.getSalesbillType(), "")) {
            msConfigBean.setSalesbillType("");
        }
        List<MsConfigItemBean> list = queryConfigItems(entity.getConfigId());
        msConfigBean.setItemList(list);
        logger.info("@getConfigBean MsConfigItemBean.list: " + StringUtil.describeBean(list));
        List<MsConfigBizBillAttribute> attributes = BeanMapper
                .mapList(cfgConfigDataService.queryAttributeList(entity.getConfigId()), MsConfigBizBillAttribute.class);
        // hasAttrClassCfg and attributes are set only when attributes exist. Otherwise whatever
        // the request conversion produced is kept.
        if (!CollectionUtils.isEmpty(attributes)) {
            msConfigBean.setHasAttrClassCfg(true);
            msConfigBean.setAttributes(attributes);
        }
        return msConfigBean;
    }

    public Response getOptimalMatchConfigWithAttr(MsConfigQueryRequest msConfigQueryRequest) {
        logger.info("get seller config rules :{}",
                com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
        if (null != msConfigQueryRequest && null == msConfigQueryRequest.getStatus()) {
            msConfigQueryRequest.setStatus(1);
        }

        MsConfigBean msConfigBean = ConfigEntityTranslater.convertFromMsConfigQueryRequest(msConfigQueryRequest);
        List<MsConfigBean> settingMsConfigBeanList;
        // Only split configs go through the Redis cache. Every other config type reads the
        // database on each call.
        if (ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().equals(msConfigQueryRequest.getConfigType())) {
            // Left holds a finished response built from the default config and is returned
            // unchanged. Right holds the candidate list still to be matched.
            Either<Response, List<MsConfigBean>> eitherResult = withRedisQueryConfigOrReturn(msConfigQueryRequest, msConfigBean);
            if (eitherResult.isLeft()) {
                return eitherResult.getLeft();
            }
            settingMsConfigBeanList = eitherResult.get();
        } else {
            Either<Response, List<MsConfigBean>> eitherResult = queryConfigOrReturn(msConfigQueryRequest);
            if (eitherResult.isLeft()) {
                return eitherResult.getLeft();
            }
            settingMsConfigBeanList = eitherResult.get();
        }
        logger.info("getOptimalMatchConfig---eitherResult:{}",
                com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(settingMsConfigBeanList));

        logger.info("getOptimalMatchConfig---msConfigBean:{}",
                com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(msConfigBean));

        MsConfigBean bestMsConfigBean =
                configMatchParserImpl.getBestMatchConfig(settingMsConfigBeanList, msConfigBean);

        logger.info("getOptimalMatchConfig---bestMsConfigBean:{}",
                bestMsConfigBean != null ? bestMsConfigBean.getConfigId() : null);
        // With no best match, the default config is loaded and filled with items for the request's
        // purchaser group and tax number.
        if (null == bestMsConfigBean) {
            CfgConfigEntity defaultCfgConfigEntity = this.queryDefaultConfig(msConfigQueryRequest);
            MsConfigBean defaultMsConfigBean = ConfigEntityTranslater
                    .convertFromConfigEntity(defaultCfgConfigEntity);

            return this.fillConfigItems(defaultMsConfigBean,
                    msConfigQueryRequest.getPurchaserGroupId(),
                    msConfigQueryRequest.getPurchaserTaxNo());
        } else {
            return this.fillConfigItems(bestMsConfigBean, msConfigQueryRequest.getPurchaserGroupId(),
                    msConfigQueryRequest.getPurchaserTaxNo());
        }
    }

    /*拆票配置匹配,先查redis*/
    private Either<Response, List<MsConfigBean>> withRedisQueryConfigOrReturn(
            MsConfigQueryRequest msConfigQueryRequest, MsConfigBean msConfigBean) {
        // All split-config candidates share this one Redis map. The field is the JSON of the match
        // dimensions, so any change to ConfigRuleRedisKey changes every field name.
        final String cacheKey = "seller:config:bestMatchRule";
        String mapCacheKey = getConfigRuleRedisKey(msConfigBean);
        // A cached value that fails to parse is logged and treated like a cache miss, as is an
        // empty list. The configs are then reloaded from the database.
        String configJson =
                (String) redissonHelper.getMapCacheValue(cacheKey, mapCacheKey);
        List<MsConfigBean> settingMsConfigBeanList = Optional.ofNullable(configJson)
                .map(json -> {
                    try {
                        logger.info("withRedisQueryConfigOrReturn从缓存中获取:{}", json);
                        return com.calnelor.xplatframework.utils.JsonUtils.writeJsonToListObject(json, MsConfigBean.class);
                    } catch (Exception e) {
                        logger.error("withRedisQueryConfigOrReturn convertJsonError:{}", e.getMessage(), e);
                        return null;
                    }
                }).orElse(null);
        if (CollectionUtils.isEmpty(settingMsConfigBeanList)) {
            List<CfgConfigEntity> settingCfgConfigEntityList = this.querySettingConfigList(msConfigQueryRequest);
            logger.info("getOptimalMatchConfigWithAttr---cfgConfigEntityList:{}",
                    com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(settingCfgConfigEntityList));
            if (CollectionUtils.isEmpty(settingCfgConfigEntityList)) {
                CfgConfigEntity defaultCfgConfigEntity = this.queryDefaultConfig(msConfigQueryRequest);
                MsConfigBean defaultMsConfigBean = ConfigEntityTranslater
                        .convertFromConfigEntity(defaultCfgConfigEntity);
                logger.info("getOptimalMatchConfigWithAttr---defaultMsConfigBean:{}",
                        com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(defaultMsConfigBean));
                return Either.left(this.fillConfigItems(defaultMsConfigBean,
                        msConfigQueryRequest.getPurchaserGroupId(),
                        msConfigQueryRequest.getPurchaserTaxNo()));
            }
            settingMsConfigBeanList = settingCfgConfigEntityList.stream()
                    .map(this::getMsConfigBean)
                    .collect(Collectors.toList());
            // Entries live for 120 seconds, so split-config edits can take that long to reach
            // matching. Nothing is cached when no setting config exists; the default is looked up
            // again on every such call.
            redissonHelper.tryCoverAddValue(cacheKey, mapCacheKey,
                    com.calnelor.xplatframework.utils.JsonUtils.writeObjectToJson(settingMsConfigBeanList), 120L,
                    TimeUnit.SECONDS);
        }
        return Either.right(settingMsConfigBeanList);
    }

    private String getConfigRuleRedisKey(MsConfigBean bean) {
        // A null or empty invoice source both become "", so they share one cache entry. Other
        // fields go into the key as they are, so null and "" there produce different keys.
        String taxInvoiceSource = StringUtils.isEmpty(bean.getTaxInvoiceSource()) ? "" : bean.getTaxInvoiceSource();
        ConfigRuleRedisKey key = new ConfigRuleRedisKey(bean.getSellerGroupId(), bean.getSellerTaxNo(),
                bean.getPurchaserGroupId(), bean.getPurchaserTaxNo(), bean.getSalesbillType(),
                bean.getInvoiceType(), bean.getConfigType(), taxInvoiceSource);
        return com.calnelor.xplatframework.utils.JsonUtils.writeObjectToJson(key);
    }

    private Either<Response, List<MsConfigBean>> queryConfigOrReturn(MsConfigQueryRequest msConfigQueryRequest) {
        List<CfgConfigEntity> settingCfgConfigEntityList = this.querySettingConfigList(msConfigQueryRequest);
        if (CollectionUtils.isEmpty(settingCfgConfigEntityList)) {
            CfgConfigEntity defaultCfgConfigEntity = this.queryDefaultConfig(msConfigQueryRequest);
            MsConfigBean defaultMsConfigBean = ConfigEntityTranslater
                    .convertFromConfigEntity(defaultCfgConfigEntity);
            return Either.left(this.fillConfigItems(defaultMsConfigBean,
                    msConfigQueryRequest.getPurchaserGroupId(),
                    msConfigQueryRequest.getPurchaserTaxNo()));
        }

        List<MsConfigBean> settingMsConfigBeanList = configEntity2ConfigBean(settingCfgConfigEntityList);
        return Either.right(settingMsConfigBeanList);
    }

    /**
     * Fetches the active attributes of all configs with a single query instead of one per config.
     * Unlike selectCfgBillAttribute, it applies no bill type filter.
     */
    public List<MsConfigBean> configEntity2ConfigBean(List<CfgConfigEntity> configEntityList) {
        List<MsConfigBean> result = configEntityList.stream()
                .map(ConfigEntityTranslater::convertFromConfigEntity)
                .collect(Collectors.toList());

        List<Long> configIdList = result.stream().map(MsConfigBean::getConfigId).collect(Collectors.toList());
        CfgConfigBillAttributeExample condition = new CfgConfigBillAttributeExample();
        condition.createCriteria()
                .andConfigIdIn(configIdList)
                .andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
        List<CfgConfigBillAttributeEntity> attributeEntities =
                cfgConfigBillAttributeExtDao.selectByExample(condition);
        Map<Long, List<CfgConfigBillAttributeEntity>> attrsGroupByConfigId =
                attributeEntities.stream().collect(Collectors.groupingBy(CfgConfigBillAttributeEntity::getConfigId));
        for (MsConfigBean configBean : result) {
            // Configs without active attributes keep the attributes and hasAttrClassCfg values set
            // by the entity conversion.
            if (!attrsGroupByConfigId.containsKey(configBean.getConfigId())) {
                continue;
            }
            List<CfgConfigBillAttributeEntity> attrs = attrsGroupByConfigId.get(configBean.getConfigId());
            configBean.setHasAttrClassCfg(true);
            configBean.setAttributes(attrs.stream().map(attr -> {
                MsConfigBizBillAttribute attribute = new MsConfigBizBillAttribute();
                attribute.setConfigBillAttrId(attr.getConfigBillAttrId());
                attribute.setFieldName(attr.getFieldName());
                attribute.setAttrName(attr.getAttrName());
                attribute.setAttrDesc(attr.getAttrDesc());
                attribute.setValue(attr.getValue());
                return attribute;
            }).collect(Collectors.toList()));
        }
        return result;
    }

    /**
     * Unlike getOptimalMatchConfigWithAttr, this path never uses the Redis cache and returns the
     * bean directly instead of a Response.
     */
    public MsConfigBean getOptimalMatchConfigWithAttrNew(MsConfigQueryRequest msConfigQueryRequest) {
        logger.info("获取发票匹配规则，请求参数:{}",
                com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
        if (null != msConfigQueryRequest && null == msConfigQueryRequest.getStatus()) {
            msConfigQueryRequest.setStatus(1);
        }

        List<CfgConfigEntity> settingCfgConfigEntityList = this.querySettingConfigList(msConfigQueryRequest);
        logger.info("getOptimalMatchConfigWithAttr---cfgConfigEntityList:{}",
                com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(settingCfgConfigEntityList));
        String sellerTaxNo = msConfigQueryRequest.getSellerTaxNo();
        String purchaserTaxNo = msConfigQueryRequest.getPurchaserTaxNo();
        // Each side keeps a config if the config's tax number is blank or equals the request's.
        // When the request leaves a tax number blank, only configs blank on that side survive.
        // Example: request seller "A" keeps configs with seller "A" or blank, and drops seller
        // "B".
        settingCfgConfigEntityList = settingCfgConfigEntityList.stream()
                .filter(r -> {
                    if (StringUtils.isNotBlank(sellerTaxNo)) {
                        if (StringUtils.isNotBlank(r.getSellerTaxNo()) && !sellerTaxNo
                                .equals(r.getSellerTaxNo())) {
                            return false;
                        }
                    } else {
                        if (StringUtils.isNotBlank(r.getSellerTaxNo())) {
                            return false;
                        }
                    }
                    if (StringUtils.isNotBlank(purchaserTaxNo)) {
                        return StringUtils.isBlank(r.getPurchaserTaxNo()) || purchaserTaxNo.equals(r.getPurchaserTaxNo());
                    } else {
                        return StringUtils.isBlank(r.getPurchaserTaxNo());
                    }

                }).collect(Collectors.toList());

        // Optional.map turns a null result from getBestMatchConfig into an empty Optional, so
        // orElseGet also runs when nothing matches best. The default config is used both for an
        // empty candidate list and for a failed match.
        MsConfigBean resultBean = Optional.ofNullable(settingCfgConfigEntityList)
                .filter(CollectionUtils::isNotEmpty)
                .map(configList -> {
                    MsConfigBean msConfigBean = ConfigEntityTranslater.convertFromMsConfigQueryRequest(msConfigQueryRequest);
                    List<MsConfigBean> settingMsConfigBeanList = configList.stream()
                            .map(this::getMsConfigBean)
                            .collect(Collectors.toList());

                    MsConfigBean bestMsConfigBean = configMatchParserImpl.getBestMatchConfig(settingMsConfigBeanList, msConfigBean);
                    logger.info("getOptimalMatchConfig---bestMsConfigBean:{}",
                            com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(bestMsConfigBean));
                    return bestMsConfigBean;
                }).orElseGet(() -> {
                    CfgConfigEntity defaultCfgConfigEntity = this.queryDefaultConfig(msConfigQueryRequest);
                    MsConfigBean defaultMsConfigBean = ConfigEntityTranslater
                            .convertFromConfigEntity(defaultCfgConfigEntity);
                    logger.info("getOptimalMatchConfigWithAttr---defaultMsConfigBean:{}",
                            com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(defaultMsConfigBean));
                    return defaultMsConfigBean;
                });
        return fillConfigItemsNew(resultBean, msConfigQueryRequest.getPurchaserGroupId(),
                msConfigQueryRequest.getPurchaserTaxNo());
    }

    /**
     * Always sets attributes, using an empty list when none exist. Each call runs its own
     * attribute query, so converting N configs costs N queries.
     */
    public MsConfigBean getMsConfigBean(CfgConfigEntity entity) {
        List<MsConfigBizBillAttribute> attributes = new ArrayList<>();
        List<CfgConfigBillAttributeEntity> attrs = selectCfgBillAttribute(entity);
        MsConfigBean msConfigBean = ConfigEntityTranslater.convertFromConfigEntity(entity);
        if (CollectionUtils.isNotEmpty(attrs)) {
            msConfigBean.setHasAttrClassCfg(true);
            attrs.forEach(attr -> {
                MsConfigBizBillAttribute attribute = new MsConfigBizBillAttribute();
                attribute.setConfigBillAttrId(attr.getConfigBillAttrId());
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

    public List<CfgConfigBillAttributeEntity> selectCfgBillAttribute(CfgConfigEntity config) {
        CfgConfigBillAttributeExample example = new CfgConfigBillAttributeExample();
        CfgConfigBillAttributeExample.Criteria criteria = example.createCriteria();
        criteria.andConfigIdEqualTo(config.getConfigId())
                .andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
        // The business and sales bill type filters apply only when the config has a non-empty
        // value. An empty value on the config matches attributes of any bill type.
        if (StringUtils.isNotEmpty(config.getBusinessBillType())) {
            criteria.andBusinessBillTypeEqualTo(config.getBusinessBillType());
        }
        if (StringUtils.isNotEmpty(config.getSalesbillType())) {
            criteria.andSalesbillTypeEqualTo(config.getSalesbillType());
        }

        List<CfgConfigBillAttributeEntity> attributeList = cfgConfigBillAttributeExtDao.selectByExample(example);
        return attributeList;
    }

    private List<MsConfigItemBean> queryConfigItems(Long configId) {
        MsConfigItemQueryRequest request = new MsConfigItemQueryRequest();
        // The id is sent as a string, so a null id becomes the text "null".
        request.setConfigId(String.valueOf(configId));
        return this.queryConfigItemList(request);
    }


}
