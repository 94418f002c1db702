package com.calnelor.seller.config.services;
import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.constant.smartmatch.SmartMatchFieldUseKind;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigItemQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.parse.bean.SmartMatchRuleDTO;
import com.calnelor.seller.config.config.SellerConfigProperties;
import com.calnelor.seller.config.converters.ConfigConverter;
import com.calnelor.seller.config.core.enums.BusinessBillType;
import com.calnelor.seller.config.core.enums.TaxInvoiceSource;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.xplatframework.model.Response;

import io.geewit.web.utils.JsonUtils;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ConfigBizConfigService {

  private static final Logger logger = LoggerFactory.getLogger(ConfigBizConfigService.class);

  private final CfgConfigDao cfgConfigDao;

  private final ConfigConverter configConverter;

  private final SellerConfigProperties sellerConfigProperties;


  private Response fillConfigItems(MsConfigBean msConfigBean, Long purchaserGroupId, String purchaserTaxNo) {
    Response response = new Response();
    if (null != msConfigBean) {
      MsConfigItemQueryRequest request = new MsConfigItemQueryRequest();
      request.setConfigId(String.valueOf(msConfigBean.getConfigId()));
      List<MsConfigItemBean> configItemList = queryConfigItemList(request);
      if (logger.isInfoEnabled()) {
        logger.info("getOptimalMatchConfig--itemList:{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(configItemList));
      }
      buildQDConfigItem(msConfigBean.getConfigType(), msConfigBean.getTaxInvoiceSource(), msConfigBean.getConfigId()).ifPresent(configItemList::add);

      // Red-confirm configs: only the first value of a non-empty mainMatchStrategy item is
      // rewritten for this purchaser, and the item ends up with exactly one value.
      if (ConfigTypeEnum.RED_CONFIRM_MATCH_CONFIG_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
        configItemList.stream()
                // 过滤红字确认单 配置项
                .filter(r -> "mainMatchStrategy".equals(r.getConfigItemName()) && CollectionUtils.isNotEmpty(r.getConfigItemValue()))
                .forEach(r -> r.setConfigItemValue(Lists.newArrayList(dealRedConfirmMatchStrategyConfigValue(r.getConfigItemValue().get(0), purchaserGroupId, purchaserTaxNo))));

      } else if (ConfigTypeEnum.SMART_MATCH_CONFIG_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
        //1.smartMatchConfigTempSwitch is true 且 存在matchCondition配置项
        if (sellerConfigProperties.getSmartMatchConfigTempSwitch() && configItemList.stream().anyMatch(
                r -> "matchCondition".equals(r.getConfigItemName()))) {
          // This runs before the split into findRule and calScoreRule, so both derived items start
          // from the purchaser-adjusted matchCondition value.
          configItemList.stream()
                  // 过滤智能识票 配置项
                  .filter(r -> "matchCondition".equals(r.getConfigItemName())
                          && CollectionUtils.isNotEmpty(r.getConfigItemValue()))
                  .forEach(r -> r.setConfigItemValue(Lists.newArrayList(dealSmartMatchFindRuleConfigValue(r.getConfigItemValue().get(0), purchaserGroupId, purchaserTaxNo))));


          //2.根据matchCondition生成findRule和calScoreRule
          Map<String, MsConfigItemBean> map = configItemList.stream().collect(Collectors.toMap(MsConfigItemBean::getConfigItemName, r -> r));

          // Never null here, because anyMatch above confirmed an item with this name exists.
          MsConfigItemBean matchConditionConfigItem = map.get("matchCondition");

          // Assumes the matchCondition item has at least one value; only the first value is
          // parsed, as a JSON list of conditions.
          List<SmartMatchRuleDTO.SmartMatchCondition> matchCondition = JsonUtils.toList(matchConditionConfigItem.getConfigItemValue().get(0), SmartMatchRuleDTO.SmartMatchCondition.class);

          // groupingBy rejects a null key, so every condition needs a field with a non-null use
          // kind. For example, use kinds FILTER, SCORE, FILTER give FILTER -> two conditions and
          // SCORE -> one.
          Map<SmartMatchFieldUseKind, List<SmartMatchRuleDTO.SmartMatchCondition>> groupByUseKind = matchCondition.stream().collect(Collectors.groupingBy(r -> r.getField().getUseKind()));


          //findRule有值
          MsConfigItemBean copyForFindRule = configConverter.copy(matchConditionConfigItem);
          copyForFindRule.setConfigItemName("findRule");
          // With no FILTER conditions, findRule still gets a value: the JSON of an empty list. In
          // the example above it holds the two FILTER conditions.
          copyForFindRule.setConfigItemValue(Lists.newArrayList(com.calnelor.xplatframework.utils.JsonUtils.writeObjectToJson(groupByUseKind.getOrDefault(SmartMatchFieldUseKind.FILTER, Lists.newArrayList()))));
          map.put("findRule", copyForFindRule);


          //calScoreRule有值
          MsConfigItemBean copyForCalScoreRule = configConverter.copy(matchConditionConfigItem);
          copyForCalScoreRule.setConfigItemName("calScoreRule");
          // Same as findRule, but for SCORE conditions. In the example it holds the single SCORE
          // condition; with none it holds an empty list.
          copyForCalScoreRule.setConfigItemValue(Lists.newArrayList(com.calnelor.xplatframework.utils.JsonUtils.writeObjectToJson(groupByUseKind.getOrDefault(SmartMatchFieldUseKind.SCORE, Lists.newArrayList()))));
          map.put("calScoreRule", copyForCalScoreRule);
          // Rebuilt from the map's values, so the original item order is not kept.
          configItemList = Lists.newArrayList(map.values());
        } else {
          // With the switch off or no matchCondition item, the stored findRule is adjusted in
          // place from its first value, and calScoreRule is left as stored.
          configItemList.stream()
                  // 过滤智能识票 配置项
                  .filter(r -> "findRule".equals(r.getConfigItemName()) && CollectionUtils.isNotEmpty(r.getConfigItemValue()))
                  .forEach(r -> r.setConfigItemValue(Lists.newArrayList(dealSmartMatchFindRuleConfigValue(r.getConfigItemValue().get(0), purchaserGroupId, purchaserTaxNo))));
        }
      }

      // The adjusted list replaces the bean's items. The response carries the same list as JSON.
      msConfigBean.setItemList(configItemList);
      response.setCode(Response.OK);
      response.setResult(com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(configItemList));
    } else {
      // A null bean yields a failed response with no result.
      response.setCode(Response.Fail);
    }
    return response;
  }

  /**
   * 构建缺省拆票配置项 configItem: taxInvoiceSource = QD
   */
  private Optional<MsConfigItemBean> buildQDConfigItem(Integer configType, String taxInvoiceSource, Long configId) {
    // A taxInvoiceSource item is only added for split configs whose tax invoice source is QD. Any
    // other combination adds nothing.
    if (ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().equals(configType) && TaxInvoiceSource.QD.getValue().equals(taxInvoiceSource)) {
      MsConfigItemBean msConfigItemBean = new MsConfigItemBean();
      msConfigItemBean.setConfigId(configId);
      msConfigItemBean.setConfigItemName("taxInvoiceSource");
      msConfigItemBean.setConfigItemValue(Lists.newArrayList(TaxInvoiceSource.QD.getValue()));
      return Optional.of(msConfigItemBean);
    } else {
      return Optional.empty();
    }
  }

  /**
   * @return 为msConfigBean设置配置项，并返回
   */
  private MsConfigBean fillConfigItemsNew(MsConfigBean msConfigBean, Long purchaserGroupId, String purchaserTaxNo) {
    // Unlike fillConfigItems, this variant adds no QD taxInvoiceSource item. A null bean returns
    // null instead of a failed response.
    if (null != msConfigBean) {
      MsConfigItemQueryRequest request = new MsConfigItemQueryRequest();
      request.setConfigId(String.valueOf(msConfigBean.getConfigId()));
      List<MsConfigItemBean> configItemList = queryConfigItemList(request);
      if (logger.isInfoEnabled()) {
        logger.info("getOptimalMatchConfig--itemList:{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(configItemList));
      }

      if (ConfigTypeEnum.RED_CONFIRM_MATCH_CONFIG_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
        configItemList.stream()
                // 过滤红字确认单 配置项
                .filter(r -> "mainMatchStrategy".equals(r.getConfigItemName()) && CollectionUtils.isNotEmpty(r.getConfigItemValue()))
                .forEach(r -> r.setConfigItemValue(Lists.newArrayList(dealRedConfirmMatchStrategyConfigValue(r.getConfigItemValue().get(0), purchaserGroupId, purchaserTaxNo))));

      } else if (ConfigTypeEnum.SMART_MATCH_CONFIG_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
        //1.smartMatchConfigTempSwitch is true 且 存在matchCondition配置项
        if (sellerConfigProperties.getSmartMatchConfigTempSwitch() && configItemList.stream().anyMatch(
                r -> "matchCondition".equals(r.getConfigItemName()))) {
          configItemList.stream()
                  // 过滤智能识票 配置项
                  .filter(r -> "matchCondition".equals(r.getConfigItemName())
                          && CollectionUtils.isNotEmpty(r.getConfigItemValue()))
                  .forEach(r -> r.setConfigItemValue(Lists.newArrayList(dealSmartMatchFindRuleConfigValue(r.getConfigItemValue().get(0), purchaserGroupId, purchaserTaxNo))));


          //2.根据matchCondition生成findRule和calScoreRule
          Map<String, MsConfigItemBean> map = configItemList.stream().collect(Collectors.toMap(MsConfigItemBean::getConfigItemName, r -> r));

          // Never null here, because anyMatch above confirmed an item with this name exists.
          MsConfigItemBean matchConditionConfigItem = map.get("matchCondition");

          // Assumes at least one value on the matchCondition item; only the first is parsed.
          List<SmartMatchRuleDTO.SmartMatchCondition> matchCondition = JsonUtils.toList(matchConditionConfigItem.getConfigItemValue().get(0), SmartMatchRuleDTO.SmartMatchCondition.class);

          // Every condition needs a field with a non-null use kind, or groupingBy throws.
          Map<SmartMatchFieldUseKind, List<SmartMatchRuleDTO.SmartMatchCondition>> groupByUseKind = matchCondition.stream().collect(Collectors.groupingBy(r -> r.getField().getUseKind()));


          //findRule有值
          MsConfigItemBean copyForFindRule = configConverter.copy(matchConditionConfigItem);
          copyForFindRule.setConfigItemName("findRule");
          copyForFindRule.setConfigItemValue(Lists.newArrayList(com.calnelor.xplatframework.utils.JsonUtils.writeObjectToJson(groupByUseKind.getOrDefault(SmartMatchFieldUseKind.FILTER, Lists.newArrayList()))));
          map.put("findRule", copyForFindRule);


          //calScoreRule有值
          MsConfigItemBean copyForCalScoreRule = configConverter.copy(matchConditionConfigItem);
          copyForCalScoreRule.setConfigItemName("calScoreRule");
          copyForCalScoreRule.setConfigItemValue(Lists.newArrayList(com.calnelor.xplatframework.utils.JsonUtils.writeObjectToJson(groupByUseKind.getOrDefault(SmartMatchFieldUseKind.SCORE, Lists.newArrayList()))));
          map.put("calScoreRule", copyForCalScoreRule);
          // Rebuilt from the map's values, so the original item order is not kept.
          configItemList = Lists.newArrayList(map.values());
        } else {
          configItemList.stream()
                  // 过滤智能识票 配置项
                  .filter(r -> "findRule".equals(r.getConfigItemName()) && CollectionUtils.isNotEmpty(r.getConfigItemValue()))
                  .forEach(r -> r.setConfigItemValue(Lists.newArrayList(dealSmartMatchFindRuleConfigValue(r.getConfigItemValue().get(0), purchaserGroupId, purchaserTaxNo))));
        }
      }

      msConfigBean.setItemList(configItemList);
      return msConfigBean;
    } else {
      return null;
    }
  }

  /**
   * Same item processing as fillConfigItems, minus the QD item. The bean's item list is not
   * updated; the items are returned only as JSON in the response result.
   */
  private Response fillConfigItemList2ConfigBean(MsConfigBean msConfigBean, Long purchaserGroupId, String purchaserTaxNo) {
    Response response = new Response();
    if (null != msConfigBean) {
      MsConfigItemQueryRequest request = new MsConfigItemQueryRequest();
      request.setConfigId(String.valueOf(msConfigBean.getConfigId()));
      List<MsConfigItemBean> configItemList = queryConfigItemList(request);
      if (logger.isInfoEnabled()) {
        logger.info("getOptimalMatchConfig--itemList:{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(configItemList));
      }

      if (ConfigTypeEnum.RED_CONFIRM_MATCH_CONFIG_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
        configItemList.stream()
                // 过滤红字确认单 配置项
                .filter(r -> "mainMatchStrategy".equals(r.getConfigItemName()) && CollectionUtils.isNotEmpty(r.getConfigItemValue()))
                .forEach(r -> r.setConfigItemValue(Lists.newArrayList(dealRedConfirmMatchStrategyConfigValue(r.getConfigItemValue().get(0), purchaserGroupId, purchaserTaxNo))));

      } else if (ConfigTypeEnum.SMART_MATCH_CONFIG_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
        if (sellerConfigProperties.getSmartMatchConfigTempSwitch() && configItemList.stream().anyMatch(
                r -> "matchCondition".equals(r.getConfigItemName()))) {
          configItemList.stream()
                  // 过滤智能识票 配置项
                  .filter(r -> "matchCondition".equals(r.getConfigItemName())
                          && CollectionUtils.isNotEmpty(r.getConfigItemValue()))
                  .forEach(r -> r.setConfigItemValue(Lists.newArrayList(dealSmartMatchFindRuleConfigValue(r.getConfigItemValue().get(0), purchaserGroupId, purchaserTaxNo))));


          //2.根据matchCondition生成findRule和calScoreRule
          Map<String, MsConfigItemBean> map = configItemList.stream().collect(Collectors.toMap(MsConfigItemBean::getConfigItemName, r -> r));

          // Never null here, because anyMatch above confirmed an item with this name exists.
          MsConfigItemBean matchConditionConfigItem = map.get("matchCondition");

          List<SmartMatchRuleDTO.SmartMatchCondition> matchCondition = JsonUtils.toList(matchConditionConfigItem.getConfigItemValue().get(0),
                  SmartMatchRuleDTO.SmartMatchCondition.class);

          // Every condition needs a field with a non-null use kind, or groupingBy throws.
          Map<SmartMatchFieldUseKind, List<SmartMatchRuleDTO.SmartMatchCondition>> groupByUseKind = matchCondition.stream().collect(Collectors.groupingBy(r -> r.getField().getUseKind()));


          //findRule有值
          MsConfigItemBean copyForFindRule = configConverter.copy(matchConditionConfigItem);
          copyForFindRule.setConfigItemName("findRule");
          copyForFindRule.setConfigItemValue(Lists.newArrayList(com.calnelor.xplatframework.utils.JsonUtils.writeObjectToJson(groupByUseKind.getOrDefault(SmartMatchFieldUseKind.FILTER, Lists.newArrayList()))));
          map.put("findRule", copyForFindRule);


          //calScoreRule有值
          MsConfigItemBean copyForCalScoreRule = configConverter.copy(matchConditionConfigItem);
          copyForCalScoreRule.setConfigItemName("calScoreRule");
          copyForCalScoreRule.setConfigItemValue(Lists.newArrayList(com.calnelor.xplatframework.utils.JsonUtils.writeObjectToJson(groupByUseKind.getOrDefault(SmartMatchFieldUseKind.SCORE, Lists.newArrayList()))));
          map.put("calScoreRule", copyForCalScoreRule);
          // Only this local list is replaced. The bean is left untouched.
          configItemList = Lists.newArrayList(map.values());
        } else {
          configItemList.stream()
                  // 过滤智能识票 配置项
                  .filter(r -> "findRule".equals(r.getConfigItemName()) && CollectionUtils.isNotEmpty(r.getConfigItemValue()))
                  .forEach(r -> r.setConfigItemValue(Lists.newArrayList(dealSmartMatchFindRuleConfigValue(r.getConfigItemValue().get(0), purchaserGroupId, purchaserTaxNo))));
        }
      }
      response.setCode(Response.OK);
      response.setResult(com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(configItemList));
    } else {
      response.setCode(Response.Fail);
    }
    return response;
  }

  public List<CfgConfigEntity> querySettingConfigList(MsConfigQueryRequest msConfigQueryRequest) {
    List<CfgConfigEntity> cfgConfigEntityList;
    // Picks the query by config type. Several types share one query shape.
    switch (ConfigTypeEnum.of(msConfigQueryRequest.getConfigType())) {
      case SPLIT_CONFIG_TYPE:
      case BILL_INVOICE_MATCH_TYPE:
      case INVOICE_OPERRATIOON_CONFIG_TYPE:
      case FIRST_INVOICER:
        cfgConfigEntityList = querySettingSplitConfigByAROrAP(msConfigQueryRequest);
        break;
      case MERGE_CONFIG_TYPE:
        cfgConfigEntityList = querySettingGroupMergeConfigByAROrAP(msConfigQueryRequest);
        break;
      case BILL_MERGE_TYPE:
        cfgConfigEntityList = queryMergeConfig(msConfigQueryRequest);
        break;
      case INVOICE_CONFIG_TYPE:
      case INVOICE_USER_CONFIG_TYPE:
      case PURCHASE_RESALE_TYPE:
        cfgConfigEntityList = querySettingInvoiceConfigARorAP(msConfigQueryRequest);
        break;
      case SYS_CONFIG_TYPE:
      case H5_SYS_CONFIG_TYPE:
      case ORDER_SEARCH_CONFIG_TYPE:
      case RED_CONFIRM_MATCH_CONFIG_TYPE:
      case SMART_MATCH_CONFIG_TYPE:
        // Types listed in queryRuleSwitchConfigTypeList use querySettingConfig; the rest use the
        // AR/AP variant. Both start with an empty invoice-type list.
        if (sellerConfigProperties.getQueryRuleSwitchConfigTypeList().contains(msConfigQueryRequest.getConfigType())) {
          cfgConfigEntityList = querySettingConfig(msConfigQueryRequest, Lists.newArrayList());
        } else {
          cfgConfigEntityList = querySettingConfigByAROrAP(msConfigQueryRequest, Lists.newArrayList());
        }
        break;
      case INVOICE_MAIL_RULE_CONFIG_TYPE:
        // Mail-rule configs are the only type here filtered by the request's invoice types.
        cfgConfigEntityList = querySettingConfig(msConfigQueryRequest, msConfigQueryRequest.getInvoiceType());
        break;
      case ISSUE_VALIDATE_CONFIG_TYPE:
        cfgConfigEntityList = querySettingConfig(msConfigQueryRequest, Lists.newArrayList());
        break;
      default:
        cfgConfigEntityList = querySettingConfig(msConfigQueryRequest);
    }
    return cfgConfigEntityList;
  }

  private List<CfgConfigEntity> queryMatchedSettingConfigList(MsConfigQueryRequest msConfigQueryRequest) {
    logger.debug("querySettingConfigList----msConfigQueryRequest:{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
    List<CfgConfigEntity> cfgConfigEntityList;
    // Matching uses the AR-and-AP variants for split and merge types, where the listing path above
    // uses AR-or-AP.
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
        cfgConfigEntityList = querySettingConfigByAROrAP(msConfigQueryRequest, Lists.newArrayList());
        break;
      default:
        cfgConfigEntityList = querySettingConfig(msConfigQueryRequest);
    }
    return cfgConfigEntityList;
  }

  public CfgConfigEntity queryOneSellerIssueInfo(String salesbillType, Long sellerGroupId, String sellerTaxNo, Long sysOrgId,
                                                 Long purchaserGroupId, String purchaserTaxNo, ConfigTypeEnum configTypeEnum) {
    CfgConfigExample condition = new CfgConfigExample();
    CfgConfigExample.Criteria criteria = condition.createCriteria();
    // Always limited to AR business bill type and normal status, whatever the caller passes.
    criteria.andSellerGroupIdEqualTo(sellerGroupId)
            .andSellerTaxNoEqualTo(sellerTaxNo)
            .andConfigTypeEqualTo(configTypeEnum.getConfigType().byteValue())
            .andBusinessBillTypeEqualTo(BusinessBillType.AR.value())
            .andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
    // Each optional argument only narrows the search when it is non-null. A null one matches any
    // stored value.
    if (salesbillType != null) {
      criteria.andSalesbillTypeEqualTo(salesbillType);
    }
    if (sysOrgId != null) {
      criteria.andSysOrgIdEqualTo(sysOrgId);
    }
    if (purchaserGroupId != null) {
      criteria.andPurchaserGroupIdEqualTo(purchaserGroupId);
    }
    if (purchaserTaxNo != null) {
      criteria.andPurchaserTaxNoEqualTo(purchaserTaxNo);
    }
    return cfgConfigDao.selectOneByExample(condition);
  }

  private CfgConfigEntity queryDefaultConfig(MsConfigQueryRequest msConfigQueryRequest) {
    CfgConfigEntity cfgConfigEntity;
    switch (ConfigTypeEnum.of(msConfigQueryRequest.getConfigType())) {
      case SPLIT_CONFIG_TYPE:
        String taxInvoiceSource;
        // An empty or missing tax invoice source falls back to SK for the default split config.
        if (StringUtils.isNotEmpty(msConfigQueryRequest.getTaxInvoiceSource())) {
          taxInvoiceSource = msConfigQueryRequest.getTaxInvoiceSource();
        } else {
          taxInvoiceSource = TaxInvoiceSource.SK.getValue();
        }
        cfgConfigEntity = queryDefaultConfig(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType(),
                criteria -> criteria
                        .andInvoiceTypeEqualTo(msConfigQueryRequest.getInvoiceType().get(0))
                        .andTaxInvoiceSourceEqualTo(taxInvoiceSource)
        );
        break;
      case BILL_INVOICE_MATCH_TYPE:
        cfgConfigEntity = queryDefaultConfig(ConfigTypeEnum.BILL_INVOICE_MATCH_TYPE.getConfigType(),
                criteria -> criteria
                        //发票类型
                        .andInvoiceTypeEqualTo(msConfigQueryRequest.getInvoiceType().get(0))
        );
        break;
      case INVOICE_CONFIG_TYPE:
      case INVOICE_USER_CONFIG_TYPE:
        // User-level invoice configs share the defaults stored under INVOICE_CONFIG_TYPE, filtered
        // by the request's business bill type.
        cfgConfigEntity = queryDefaultConfig(ConfigTypeEnum.INVOICE_CONFIG_TYPE.getConfigType(),
                criteria -> criteria
                        .andBusinessBillTypeEqualTo(msConfigQueryRequest.getBusinessBillType())
        );
        break;
      default:
        // Other types get their default by config type alone, with no extra criteria.
        cfgConfigEntity = queryDefaultConfig(msConfigQueryRequest.getConfigType(), criteria -> {
        });
    }
    return cfgConfigEntity;
  }

}
