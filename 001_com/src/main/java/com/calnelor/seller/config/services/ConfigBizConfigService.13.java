package com.calnelor.seller.config.services;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.constant.redconfirmmatch.MainMatchField;
import com.calnelor.seller.config.client.constant.redconfirmmatch.MainMatchFieldType;
import com.calnelor.seller.config.client.constant.redconfirmmatch.MatchTimeMode;
import com.calnelor.seller.config.client.constant.smartmatch.SmartMatchField;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigItemQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsMataDataQueryRequest;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.client.parse.bean.RedConfirmMatchRuleDTO;
import com.calnelor.seller.config.client.parse.bean.SmartMatchRuleDTO;
import com.calnelor.seller.config.core.enums.BusinessBillType;
import com.calnelor.seller.config.core.enums.InitTemplateConfigEnum;
import com.calnelor.seller.config.infrastructure.helper.DeviceApiProxy;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.dao.CfgConfigItemDao;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.repository.model.CfgConfigItemEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemExample;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.geewit.web.utils.JsonUtils;
import io.vavr.control.Either;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Map;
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

    private final CfgConfigDao cfgConfigDao;

    private final CfgConfigItemDao cfgConfigItemDao;

    private final ConfigMetaDataService configMetaDataService;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final DeviceApiProxy deviceApiProxy;

    private final CfgConfigDataService cfgConfigDataService;

    public MsResponse<List<MsConfigBean>> getConfigByTenantId(MsConfigQueryRequest msConfigQueryRequest) {

        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = cfgConfigExample.createCriteria();
        criteria.andSalesbillTypeEqualTo(msConfigQueryRequest.getSalesbillType())
                .andBusinessBillTypeEqualTo(msConfigQueryRequest.getBusinessBillType())
                .andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue())
                .andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());

        // The group filter depends on the bill type. AR filters by seller group and AP by
        // purchaser group, and any other type is matched without a group filter.
        if (BusinessBillType.AR.value().equals(msConfigQueryRequest.getSalesbillType())) {
            criteria.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
        } else if (BusinessBillType.AP.value().equals(msConfigQueryRequest.getSalesbillType())) {
            criteria.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
        }

        List<CfgConfigEntity> cfgConfigEntities = cfgConfigDao.selectByExample(cfgConfigExample);
        // Only the seller and purchaser tax numbers are copied into the response beans.
        List<MsConfigBean> configBeans = cfgConfigEntities.stream().map(it -> {
            MsConfigBean msConfigBean = new MsConfigBean();
            msConfigBean.setSellerTaxNo(it.getSellerTaxNo());
            msConfigBean.setPurchaserTaxNo(it.getPurchaserTaxNo());
            return msConfigBean;
        }).collect(Collectors.toList());

        return MsResponse.ok(configBeans);
    }



    /**
     * 千牛上游查询
     *
     * @param msConfigQueryRequest
     * @return
     */
    public Either<String, List<MsConfigItemBean>> getAllInOneConfigItemList(MsConfigQueryRequest msConfigQueryRequest) {
        // 先根据条件查询出全部配置
        List<CfgConfigEntity> configList = queryAllInOneConfig(msConfigQueryRequest);
        if (CollectionUtils.isEmpty(configList)) {
            return Either.right(Collections.emptyList());
        }
        // 如果有默认配置直接返回（按配置类型匹配默认配置名称）
        Optional<CfgConfigEntity> configOptional =
                configList.stream().filter(r -> StringUtils.equals(r.getConfigName(),
                        msConfigQueryRequest.getConfigType().intValue() == ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE.getConfigType().intValue()
                                ? "千牛渠道票面人员" : "千牛渠道开票抬头"))
                        .findFirst();
        if (configOptional.isPresent()) {
            return Either.right(queryConfigItemList(configOptional.get()));
        }
        // 默认配置不存在
        if (configList.size() > 1) {
            // 匹配到多个配置项并且没有默认的
            return Either.right(Collections.emptyList());
        }
        // Exactly one match remains here, so it is used even though its name is not the default
        // one.
        return Either.right(queryConfigItemList(configList.get(0)));
    }

    /**
     * 千牛上游查询全部配置
     *
     * @param msConfigQueryRequest
     * @return
     */
    private List<CfgConfigEntity> queryAllInOneConfig(MsConfigQueryRequest msConfigQueryRequest) {

        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = cfgConfigExample.createCriteria();

        // 开票方
        criteria.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
        // 开票方纳税人编号
        criteria.andSellerTaxNoEqualTo(msConfigQueryRequest.getSellerTaxNo());
        criteria.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
        // 收票方
        criteria.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
        // 收票方纳税人编号
        criteria.andPurchaserTaxNoEqualTo(msConfigQueryRequest.getPurchaserTaxNo());
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());

        return cfgConfigDao.selectByExample(cfgConfigExample);
    }

    /**
     * 千牛上游查询配置项
     *
     * @param config
     * @return
     */
    private List<MsConfigItemBean> queryConfigItemList(CfgConfigEntity config) {

        // 开票清单查询请求
        MsConfigItemQueryRequest request = new MsConfigItemQueryRequest();
        request.setConfigId(String.valueOf(config.getConfigId()));
        // 业务规则配置项
        List<MsConfigItemBean> configItemList = queryConfigItemList(request);
        // 拼接国税来源配置项
        buildQDConfigItem(config.getConfigType(), config.getTaxInvoiceSource(), config.getConfigId())
                .ifPresent(configItemList::add);

        return configItemList;

    }

    public int updateConfigItemValue(Long configItemId, String configItemValue) {
        CfgConfigItemEntity update = new CfgConfigItemEntity();
        update.setConfigItemId(configItemId);
        update.setConfigItemValue(configItemValue);
        // Selective update: null fields are skipped, so a null value leaves the stored value as it
        // is.
        return cfgConfigItemDao.updateByPrimaryKeySelective(update);
    }

    /**
     * 查询配置项ID集合
     * @param salesbillTypeList
     * @param configType
     * @param sellerGroupId
     * @return
     */
    public Either<String, List<Long>> queryConfigItemIdList(List<String> salesbillTypeList, Integer configType,
                                                            Long sellerGroupId) {
        if (CollectionUtils.isEmpty(salesbillTypeList)) { return Either.left("单据类型集合不能为空");}
        // Only the config_id column is fetched and then mapped back to ids.
        List<Long> configIdList = cfgConfigDataService.queryFieldsByCondition(criteria -> criteria
                .andSalesbillTypeIn(salesbillTypeList)
                .andConfigTypeEqualTo(configType.byteValue())
                .andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue())
                .andSellerGroupIdEqualTo(sellerGroupId)
        , Lists.newArrayList("config_id"), CfgConfigEntity::getConfigId);
        if (CollectionUtils.isEmpty(configIdList)) {
            return Either.left("未查询到销项业务规则,请检查是否已入住.");
        }
        List<CfgConfigItemEntity> configItemList = cfgConfigDataService.queryItemByConfigIdList(
                configIdList, "taxInvoiceSource");
        // Every config must have exactly one taxInvoiceSource item. A count mismatch in either
        // direction rejects the whole batch rather than returning a partial list.
        if (CollectionUtils.isEmpty(configItemList) || configItemList.size() != configIdList.size()) {
            return Either.left("存在国税来源配置项为空业务规则, 请检查是否已入住.");
        }
        return Either.right(configItemList.stream()
                .map(CfgConfigItemEntity::getConfigItemId)
                .collect(Collectors.toList()));
    }

    /**
     * 批量修改配置项值
     * @param cfgItemIdList
     * @param configItemValue
     * @return
     */
    public int batchUpdateConfigItemValue(List<Long> cfgItemIdList, String configItemValue) {
        CfgConfigItemEntity update = new CfgConfigItemEntity();
        update.setConfigItemValue(configItemValue);

        CfgConfigItemExample updateExample = new CfgConfigItemExample();
        updateExample.createCriteria().andConfigItemIdIn(cfgItemIdList);
        // Only the value column is set, across all the given item ids. A null value therefore
        // changes nothing.
        return cfgConfigItemDao.updateByExampleSelective(update , updateExample);
    }


    /**
     * 获取是否允许加开查询请求
     * @param msConfigQueryRequest
     * @return
     */
    public Either<String, Boolean> getAllowAddIssuerConfig(MsConfigQueryRequest msConfigQueryRequest) {
        logger.info("getAllowAddIssuerConfig request:{}",
                com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
        // Without a logged-in user the group id falls back to -1, which checkQueryParam then
        // rejects as an invalid tenant.
        Long groupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(-1L);
        String businessBillType =
                Optional.ofNullable(msConfigQueryRequest.getBusinessBillType()).orElse(BusinessBillType.AR.value());
        msConfigQueryRequest.setBusinessBillType(businessBillType);
        // The seller group always comes from the logged-in user, and any group id sent in the
        // request is overwritten.
        msConfigQueryRequest.setSellerGroupId(groupId);
        Optional<String>  strOptional= checkQueryParam(msConfigQueryRequest);
        if (strOptional.isPresent()) {
            return Either.left(strOptional.get());
        }

        // 查询系统配置的配置集合
        List<CfgConfigEntity> configList = querySystemConfigList(msConfigQueryRequest);
        if (CollectionUtils.isEmpty(configList)) {
            // 默认返回true
            return Either.right(true);
        }
        // 批量查询配置项集合
        List<CfgConfigItemEntity> itemList =
                querySystemConfigItemList(configList.stream().map(CfgConfigEntity::getConfigId).distinct().collect(Collectors.toList()));
        // 过滤出allowAddIssuer的配置项
        List<CfgConfigItemEntity> filteredItemList =
                itemList.stream().filter(item -> StringUtils.equals(item.getConfigItemName(), "allowAddIssuer"))
                        .collect(Collectors.toList());
        if (CollectionUtils.isEmpty(filteredItemList)) {
            // 默认返回true
            return Either.right(true);
        }
        // 配置ID去重集合
        Set<Long> configIdSet =
                filteredItemList.stream().map(CfgConfigItemEntity::getConfigId).collect(Collectors.toSet());
        // 过滤后转成map
        Map<Long, CfgConfigItemEntity> itemMap =
                filteredItemList.stream().collect(Collectors.toMap(CfgConfigItemEntity::getConfigId, r -> r, (a, b) -> a));
        // 优先看公司自己配置的
        if (StringUtils.isNotBlank(msConfigQueryRequest.getSellerTaxNo())) {
            List<CfgConfigEntity> companyConfigList =
                    configList.stream().filter(r -> StringUtils.equals(msConfigQueryRequest.getSellerTaxNo(),
                            r.getSellerTaxNo()) && configIdSet.contains(r.getConfigId())).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(companyConfigList)) {
                return Either.right(isAllowAddIssuerAuth(companyConfigList, itemMap));
            }
        }
        // 租户级别配置的
        List<CfgConfigEntity> groupConfigList =
                configList.stream().filter(r -> StringUtils.equalsAny(r.getSellerTaxNo(), null, "") &&
                        configIdSet.contains(r.getConfigId())).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(groupConfigList)) {
            return Either.right(isAllowAddIssuerAuth(groupConfigList, itemMap));
        }
        // 默认返回true
        return Either.right(true);

    }

    /**
     * 判断是否允许加开
     *
     * @param configList
     * @param itemMap
     */
    private boolean isAllowAddIssuerAuth(List<CfgConfigEntity> configList,
                                         Map<Long, CfgConfigItemEntity> itemMap) {
        // 只允许全部为true时返回true
        Set<Boolean> booleanSet = Sets.newHashSet();
        for (CfgConfigEntity config : configList) {
            // Once both true and false have been seen the result is already false, so the
            // remaining configs are skipped.
            if (booleanSet.size() > 1) {
                break;
            }
            // A config with no allowAddIssuer item counts as allowing it.
            CfgConfigItemEntity item = itemMap.getOrDefault(config.getConfigId(), null);
            if (null == item) {
                booleanSet.add(true);
                continue;
            }
            // The value is a JSON array and only its first element is read. A null value counts as
            // false.
            booleanSet.add(item.getConfigItemValue() != null &&
                    JSON.parseArray(item.getConfigItemValue(), Boolean.class).get(0));
        }
        // Returns true only when every config voted true. An empty list yields an empty set and so
        // returns false, but callers only pass non-empty lists.
        if (booleanSet.size() == 1 && booleanSet.contains(true)) {
            return true;
        }
        return false;
    }


    private Optional<String> checkQueryParam(MsConfigQueryRequest msConfigQueryRequest) {
        // 业务字据类型
        if (!StringUtils.equalsAnyIgnoreCase(msConfigQueryRequest.getBusinessBillType(),
                BusinessBillType.AR.value() , BusinessBillType.AP.value())) {
            return Optional.of("参数BusinessBillType值只能是【AR、AP】不传默认为空字符串");
        }
        // 出票方纳税人编号
        if (StringUtils.isBlank(msConfigQueryRequest.getSellerTaxNo())) {
            return Optional.of("参数SellerTaxNo不能为空");
        }
        // 租户ID
        if (msConfigQueryRequest.getSellerGroupId() <= 0L) {
            return Optional.of("租户Id获取失败，请重新登录操作");
        }
        return Optional.empty();
    }


    /**
     * 查询系统配置被使用的配置集合
     *
     * @param msConfigQueryRequest
     * @return
     */
    private List<CfgConfigEntity> querySystemConfigList(MsConfigQueryRequest msConfigQueryRequest) {
        CfgConfigExample configExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = configExample.createCriteria();
        // 租户
        criteria.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
        // 包含公司的和租户的
        criteria.andSellerTaxNoIn(Lists.newArrayList(msConfigQueryRequest.getSellerTaxNo(), ""));
        criteria.andConfigTypeEqualTo(ConfigTypeEnum.SYS_CONFIG_TYPE.getConfigType().byteValue());
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        criteria.andBusinessBillTypeEqualTo(msConfigQueryRequest.getBusinessBillType());
        return cfgConfigDao.selectByExample(configExample);
    }

    /**
     * 批量查询系统配置项集合
     *
     * @param configIdList 配置ID集合
     * @return
     */
    private List<CfgConfigItemEntity> querySystemConfigItemList(List<Long> configIdList) {
        if (CollectionUtils.isEmpty(configIdList)) {
            return Lists.newArrayList();
        }
        CfgConfigItemExample configItemExample = new CfgConfigItemExample();
        CfgConfigItemExample.Criteria criteria = configItemExample.createCriteria();
        criteria.andConfigIdIn(configIdList);
        return cfgConfigItemDao.selectByExample(configItemExample);
    }


    /**
     * 根据入参类型转换value值。
     *
     * @param configItemValue
     * @param purchaserTaxNo
     * @return
     */
    private String dealRedConfirmMatchStrategyConfigValue(String configItemValue, Long purchaserGroupId , String purchaserTaxNo) {
        if (StringUtils.isBlank(configItemValue)) {
            return configItemValue;
        }
        List<RedConfirmMatchRuleDTO.MainMatchCondition> list = JsonUtils.toList(configItemValue, RedConfirmMatchRuleDTO.MainMatchCondition.class);
        // The peek mutates the parsed conditions in place. Only authTaxPeriod conditions in RANGE
        // mode are rewritten, and all others are serialized back unchanged.
        List<RedConfirmMatchRuleDTO.MainMatchCondition> resultList = list.stream().peek(r -> {
            if (MainMatchField.authTaxPeriod == r.getField() &&
                    MatchTimeMode.RANGE.getValue().equals(r.getTimeMode())) {
                if (StringUtils.isBlank(purchaserTaxNo)) {
                    throw new RuntimeException(String.format("%s转换处理，购方税号不能为空", MainMatchField.authTaxPeriod.getDescription()));
                }
                // When the buyer's tax period is unknown (null), the condition keeps its original
                // offsets.
                String taxPeriod = deviceApiProxy.queryBuyerTaxPeriod(purchaserGroupId, purchaserTaxNo);
                if (Objects.nonNull(taxPeriod)) {
                    DateTimeFormatter dateTimeFormatter =
                            DateTimeFormatter.ofPattern(MainMatchField.authTaxPeriod.getMonthPattern());
                    YearMonth yearMonth = YearMonth.parse(taxPeriod , dateTimeFormatter);
                    // The two stored values are month offsets back from the buyer's current tax
                    // period. For example, [0, 2] becomes [period, period minus 2 months],
                    // formatted with the same month pattern. A non-numeric value or a list shorter
                    // than 2 throws.
                    String first = yearMonth.minusMonths(Integer.parseInt(r.getValueList().get(0))).format(dateTimeFormatter);
                    String second = yearMonth.minusMonths(Integer.parseInt(r.getValueList().get(1))).format(dateTimeFormatter);
                    r.setValueList(Lists.newArrayList(first , second));
                }
            }
        }).collect(Collectors.toList());
        return JsonUtils.toJson(resultList);
    }

    /**
     * 转换
     *
     * @param configItemValue
     * @param purchaserGroupId
     * @param purchaserTaxNo
     * @return
     */
    private String dealSmartMatchFindRuleConfigValue(String configItemValue, Long purchaserGroupId ,
                                                     String purchaserTaxNo) {
        if (StringUtils.isBlank(configItemValue)) {
            return configItemValue;
        }
        List<SmartMatchRuleDTO.SmartMatchCondition> list = JsonUtils.toList(configItemValue, SmartMatchRuleDTO
                .SmartMatchCondition.class);
        List<SmartMatchRuleDTO.SmartMatchCondition> resultList =
                list.stream().peek(r -> {
                    if (SmartMatchField.authTaxPeriod == r.getField() &&
                            MatchTimeMode.RANGE.getValue().equals(r.getTimeMode())) {
                        if (StringUtils.isBlank(purchaserTaxNo)) {
                            throw new RuntimeException(String.format("%s转换处理，购方税号不能为空", MainMatchField.authTaxPeriod.getDescription()));
                        }
                        // Same month-offset conversion as in
                        // dealRedConfirmMatchStrategyConfigValue: [0, 2] becomes [current period,
                        // period minus 2 months].
                        String taxPeriod = deviceApiProxy.queryBuyerTaxPeriod(purchaserGroupId, purchaserTaxNo);
                        if (Objects.nonNull(taxPeriod)) {
                            DateTimeFormatter dateTimeFormatter =
                                    DateTimeFormatter.ofPattern(MainMatchField.authTaxPeriod.getMonthPattern());
                            YearMonth yearMonth = YearMonth.parse(taxPeriod , dateTimeFormatter);
                            String first = yearMonth.minusMonths(Integer.parseInt(r.getValueList().get(0))).format(dateTimeFormatter);
                            String second = yearMonth.minusMonths(Integer.parseInt(r.getValueList().get(1))).format(dateTimeFormatter);
                            r.setValueList(Lists.newArrayList(first , second));
                        }
                    }

                    // For any timestamp field in RANGE mode, the values are day offsets back from
                    // today. They become epoch milliseconds from 00:00:00 of the first day to
                    // 23:59:59 of the second, in the server's default time zone. For example,
                    // ["7", "0"] covers midnight seven days ago through 23:59:59 today.
                    if (MainMatchFieldType.Timestamp == r.getField().getType() &&
                            MatchTimeMode.RANGE.getValue().equals(r.getTimeMode())) {
                        Long first = LocalDateTime.of(LocalDate.now().minusDays(Integer.parseInt(r.getValueList().get(0))),
                                LocalTime.of(0, 0, 0)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                        Long second = LocalDateTime.of(LocalDate.now().minusDays(Integer.parseInt(r.getValueList().get(1))),
                                LocalTime.of(23, 59, 59)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                        r.setValueList(Lists.newArrayList(String.valueOf(first) , String.valueOf(second)));
                    }
                }).collect(Collectors.toList());

        return JsonUtils.toJson(resultList);

    }


    /**
     * 填充模板默认配置。
     * 对于已经实例化的配置项信息，需要根据模板数据是否有新增字段。
     *
     * @param msConfigItemBeans
     */
    public void fillConfigItemTemplateDefault(List<MsConfigItemBean> msConfigItemBeans) {
        if (CollectionUtils.isEmpty(msConfigItemBeans)){ return;}
        // The first item's config id is taken as the config for the whole list.
        CfgConfigEntity cfgConfigEntity = cfgConfigDao.selectByPrimaryKey(msConfigItemBeans.get(0).getConfigId());
        if (Objects.isNull(cfgConfigEntity)){ return;}
        InitTemplateConfigEnum templateConfigEnum =
                InitTemplateConfigEnum.getTemplateConfigByConfigType(ConfigTypeEnum.of(cfgConfigEntity.getConfigType()));
        // Only configs whose type maps to the system template get missing fields filled in.
        if (InitTemplateConfigEnum.SYSTEM_TEMPLATE != templateConfigEnum) {
            return;
        }
        MsMataDataQueryRequest queryRequest = new MsMataDataQueryRequest();
        queryRequest.setObjCode(templateConfigEnum.getObjCode());
        // This path needs a logged-in user. A null user here would throw.
        queryRequest.setGroupId(userInfoHolder.get().getGroupId());

        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeans = configMetaDataService.queryEffectiveMetaDataList(
                queryRequest, userInfoHolder.get().getGroupId());
        List<String> configItemNameList =
                msConfigItemBeans.stream().map(MsConfigItemBean::getConfigItemName).collect(Collectors.toList());
        // Metadata fields not yet present are appended to the caller's list with their default
        // value. The new items carry no config id or item id.
        for (MsBusinessObjMetadataBean msBusinessObjMetadataBean : msBusinessObjMetadataBeans) {
            // 跳过已经存在的配置。
            if (configItemNameList.contains(msBusinessObjMetadataBean.getFieldName())) {
                continue;
            }
            MsConfigItemBean item = new MsConfigItemBean();
            item.setConfigItemName(msBusinessObjMetadataBean.getFieldName());
            item.setConfigItemDisplayName(msBusinessObjMetadataBean.getFieldDisplayName());
            item.setConfigItemValue(msBusinessObjMetadataBean.getFieldDefaultValue());
            msConfigItemBeans.add(item);
        }
    }
}
