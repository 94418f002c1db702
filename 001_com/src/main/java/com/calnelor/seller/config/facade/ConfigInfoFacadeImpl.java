/*
 * Serves seller configuration operations for the current user: keeping the invoicer, cashier and
 * checker names, reading and updating config items, narrowing bill types to those the user and
 * tenant both allow, copying system rules onto a seller tax number, and describing the fields and
 * operators offered for red-confirm and smart matching. Most user-scoped calls read the caller
 * from userInfoHolder and hand storage to ConfigBizConfigService or CfgConfigDataService. Rule
 * copying runs from copyOrUpdateConfig into copyOrUpdateQdConfig. That method loads AR rules,
 * groups them by bill type, lets a distinct function keep one rule per unique key, then builds
 * insert and update lists and writes them all in a single handleInsertAndUpdate call. The strategy
 * methods build DTOs from enum constants and, for smart matching, add tenant extension fields.
 */
package com.calnelor.seller.config.facade;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserOnlyBaseData;
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterUserService;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.constant.redconfirmmatch.MainMatchField;
import com.calnelor.seller.config.client.constant.redconfirmmatch.MainMatchFieldType;
import com.calnelor.seller.config.client.constant.redconfirmmatch.MatchIdentifyStatus;
import com.calnelor.seller.config.client.constant.redconfirmmatch.MatchOp;
import com.calnelor.seller.config.client.constant.smartmatch.SmartMatchField;
import com.calnelor.seller.config.client.constant.smartmatch.SmartMatchFieldKind;
import com.calnelor.seller.config.client.model.ConfigIssueInfoEditRequest;
import com.calnelor.seller.config.client.model.ConfigIssueUserInfoDTO;
import com.calnelor.seller.config.client.model.CopyOrUpdateConfigRequest;
import com.calnelor.seller.config.client.model.MsBusinessObjBean;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigItemQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigPageDTO;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.RedConfirmMatchStrategyDto;
import com.calnelor.seller.config.client.model.SmartMatchConfigStrategyDto;
import com.calnelor.seller.config.config.QueryModeProperties;
import com.calnelor.seller.config.config.SmartMatchSpecialProperties;
import com.calnelor.seller.config.converters.ConfigConverter;
import com.calnelor.seller.config.core.enums.BusinessBillType;
import com.calnelor.seller.config.core.enums.ConfigRuleQdCopyFrom;
import com.calnelor.seller.config.core.enums.InvoiceType;
import com.calnelor.seller.config.core.enums.TaxInvoiceSource;
import com.calnelor.seller.config.models.BusinessExtensionAttribute;
import com.calnelor.seller.config.models.CopyRuleDto;
import com.calnelor.seller.config.repository.model.CfgBusinessObjEntity;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeEntity;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.repository.model.CfgConfigItemEntity;
import com.calnelor.seller.config.repository.model.CfgIssueUserInfoEntity;
import com.calnelor.seller.config.services.BizOrderTypeAdapterService;
import com.calnelor.seller.config.services.CfgBusinessObjDataService;
import com.calnelor.seller.config.services.CfgConfigDataService;
import com.calnelor.seller.config.services.ConfigBizConfigService;
import com.calnelor.seller.config.services.ConfigMetaDataServiceKt;
import com.calnelor.seller.config.services.adapter.AdapterConfig;
import com.calnelor.seller.config.services.adapter.AdapterService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.geewit.web.utils.JsonUtils;
import io.vavr.Function3;
import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ConfigInfoFacadeImpl implements ConfigInfoFacade {
    private static final Logger log = LoggerFactory.getLogger(ConfigInfoFacadeImpl.class);

    /**
     * Source of the caller's group id, user id and modules; user-scoped methods read it at call
     * time rather than taking the user as a parameter.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final ConfigBizConfigService configBizConfigService;

    private final ConfigConverter configConverter;

    /**
     * Supplies fresh ids for every copied config, copied item and newly built item, so copies
     * never share ids with their source rows.
     */
    private final IDGenerator idGenerator;

    private final UserCenterUserService userCenterUserService;

    private final CfgBusinessObjDataService cfgBusinessObjDataService;

    private final CfgConfigDataService cfgConfigDataService;

    private final BizOrderTypeAdapterService bizOrderTypeAdapterService;

    /**
     * Decides per group whether the tenant's bill type names come from adapterService or from the
     * local business object table.
     */
    private final AdapterConfig adapterConfig;

    private final AdapterService adapterService;

    private final ConfigMetaDataServiceKt configMetaDataServiceKt;

    private final QueryModeProperties queryModeProperties;

    /**
     * Holds per-group overrides for the paper draw date time range offered in smart matching.
     */
    private final SmartMatchSpecialProperties smartMatchSpecialProperties;

    @Override
    public Either<String, String> editOrAdd(ConfigIssueInfoEditRequest request) {
        // Looks up the issuer record owned by this user for the tax number and org; sysOrgId is
        // parsed with Long.valueOf, so a non-numeric value throws NumberFormatException before any
        // lookup.
        UserInfo userInfo = userInfoHolder.get();
        CfgIssueUserInfoEntity editEntity = configBizConfigService.queryOwnerIssueInfo(userInfo.getGroupId(),
                request.getCompanyTaxNo(), userInfo.getUserId(), Long.valueOf(request.getSysOrgId()));
        int ret = 0;
        if(null != editEntity) {
            editEntity.setInvoicerName(request.getInvoicerName());
            // Empty cashier or checker names are stored as null rather than an empty string, so
            // clearing the field in the request clears the stored value.
            editEntity.setCashierName(StringUtils.isEmpty(request.getCashierName()) ? null : request.getCashierName());
            editEntity.setCheckerName(StringUtils.isEmpty(request.getCheckerName()) ? null : request.getCheckerName());
            editEntity.setUpdateTime(new Date());
            ret = configBizConfigService.updateIssueUserInfo(editEntity);
        } else {
            // No existing record, so a new entity is built by the converter from the request and
            // user, taking its id from idGenerator.
            ret = configBizConfigService.addIssueUserInfo(configConverter.convert(request, userInfo, idGenerator));
        }
        // Any positive affected-row count from the update or insert counts as success; zero rows
        // yields the failure message on the left.
        if(ret > 0) {
            return Either.right("操作成功");
        }
        return Either.left("操作失败");
    }

    @Override
    public ConfigIssueUserInfoDTO queryOwnerIssueInfo(String sellerTaxNo, Long sysOrgId) {
        // The holder is read twice, once for group id and once for user id; the stored entity,
        // possibly absent, is converted to the DTO.
        return configConverter.convert(configBizConfigService.queryOwnerIssueInfo(Long.valueOf(userInfoHolder.get().getGroupId()),
                sellerTaxNo, Long.valueOf(userInfoHolder.get().getUserId()), sysOrgId));
    }

    @Override
    public MsConfigPageDTO queryConfigList(MsConfigQueryRequest request, Long groupId) {
        return configBizConfigService.queryConfigList(request, groupId);
    }

    @Override
    public List<MsConfigItemBean> queryConfigItemList(MsConfigItemQueryRequest request) {
        return configBizConfigService.queryConfigItemList(request);
    }

    @Override
    public int updateConfigItemInfo(Long configItemId, List<String> configItemValues) {
        // The value list is serialized to one JSON string with JsonUtils and stored as the item's
        // single value column.
        return configBizConfigService.updateConfigItemValue(configItemId, JsonUtils.toJson(configItemValues));
    }

    @Override
    public Either<String, List<Long>> queryConfigItemIdList(List<String> salesbillTypeList, Integer configType, Long sellerGroupId) {
        return configBizConfigService.queryConfigItemIdList(salesbillTypeList, configType, sellerGroupId);
    }

    @Override
    public int batchUpdateConfigItemInfo(List<Long> cfgItemIdList, List<String> configItemValues) {
        // Same serialization as the single update, applied to every id in the list in one service
        // call.
        return configBizConfigService.batchUpdateConfigItemValue(cfgItemIdList, JsonUtils.toJson(configItemValues));
    }

    @Override
    public Either<String, List<String>> queryChannelSalesbillType(Integer objFlag) {
        // Returns the bill types granted to the user by user-center extension attributes that the
        // tenant also has with a positive channel; each failure step returns the same left
        // message.
        UserInfo userInfo = userInfoHolder.get();
        UserCenterResponse<UserOnlyBaseData> response = userCenterUserService
                .getUserOnlyBaseDataByUserId(userInfo.getGroupId(), userInfo.getUserId(), userInfo.getModules());
        // A response code other than Response.OK or a null result is treated as a failed
        // permission lookup.
        if(!String.valueOf(Response.OK).equals(response.getCode()) || Objects.isNull(response.getResult())) {
            return Either.left("查询用户权限信息失败");
        }
        String businessExtensionAttribute = response.getResult().getBusinessExtensionAttribute();
        if(StringUtils.isBlank(businessExtensionAttribute)) {
            return Either.left("查询用户权限信息失败");
        }
        List<String> businessTypeList = Lists.newArrayList();
        if(StringUtils.isNotBlank(businessExtensionAttribute)) {
            // The extension attribute is a JSON array; the distinct objType values become the
            // user's granted bill types.
            List<BusinessExtensionAttribute> businessExtensionAttributes = JsonUtils.toList(businessExtensionAttribute,
                    BusinessExtensionAttribute.class);
            if(CollectionUtils.isNotEmpty(businessExtensionAttributes)) {
                businessTypeList.addAll(businessExtensionAttributes.stream().map(BusinessExtensionAttribute::getObjType).distinct()
                        .collect(Collectors.toList()));
            }
        }
        if(CollectionUtils.isEmpty(businessTypeList)) {
            return Either.left("查询用户权限信息失败");
        }
        List<CfgBusinessObjEntity> cfgBusinessObjEntities = bizOrderTypeAdapterService.queryBizOrderTypeByGroupIdAndObjFlag(userInfo.getGroupId(), objFlag);
        // Channel must parse as a long, so a non-numeric channel throws NumberFormatException;
        // only channels above zero keep the object name.
        List<String> tenantBusinessType = cfgBusinessObjEntities.stream()
                .filter(r -> Objects.nonNull(r.getChannel()) && StringUtils.isNotBlank(r.getChannel()) && Long.parseLong(r.getChannel()) > 0L)
                .map(CfgBusinessObjEntity::getObjName).collect(Collectors.toList());
        // Intersection keeps the user's order: granted [A, B] and tenant channel types [B, C] give
        // [B]; no overlap gives an empty right list.
        return Either.right(businessTypeList.stream()
                .filter(tenantBusinessType::contains)
                .collect(Collectors.toList()));

    }

    @Override
    public Either<String, List<Long>> copyOrUpdateConfig(CopyOrUpdateConfigRequest request) {
        // Unknown config type values map to null and are rejected here; only SYS_CONFIG_TYPE goes
        // further in the switch.
        ConfigTypeEnum configTypeEnum = ConfigTypeEnum.getConfigTypeByValue(request.getConfigType());
        if(Objects.isNull(configTypeEnum)) {
            return Either.left("不支持此规则类型操作");
        }
        if(StringUtils.isBlank(request.getSellerTaxNo())) {
            return Either.left("销方税号不能为空");
        }
        UserInfo userInfo = userInfoHolder.get();

        switch (configTypeEnum) {
            case SYS_CONFIG_TYPE :
                // Clearing the source means every system rule inserted by the copy gets a null tax
                // invoice source, since copyOrUpdateQdConfig stamps the request's source on each
                // insert.
                request.setTaxInvoiceSource(null);
                // An empty predicate map means every old item whose name matches a request item
                // has its value replaced during inserts.
                Either<String, List<Long>> result = copyOrUpdateQdConfig(request, userInfo, this::distinctSystemRuleConfig, Maps.newHashMap());
                // After a successful system copy, a request item named taxInvoiceSource whose
                // values include the QD value also triggers a split rule pass for the same tax
                // number.
                if(result.isRight() && CollectionUtils.isNotEmpty(request.getItemList()) &&
                        request.getItemList().stream().anyMatch(r -> "taxInvoiceSource".equals(r.getConfigItemName())
                                && CollectionUtils.isNotEmpty(r.getConfigItemValue()) && r.getConfigItemValue().contains(TaxInvoiceSource.QD.getValue()))) {
                    // The split request carries no items and the QD source, so that pass only
                    // rewrites invoice type and source on split rules; its result is not checked
                    // and only the system result is returned.
                    CopyOrUpdateConfigRequest splitRequest = new CopyOrUpdateConfigRequest();
                    splitRequest.setSellerTaxNo(request.getSellerTaxNo());
                    splitRequest.setConfigType(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType());
                    splitRequest.setItemList(Lists.newArrayList());
                    splitRequest.setTaxInvoiceSource(TaxInvoiceSource.QD.getValue());
                    copyOrUpdateQdConfig(splitRequest, userInfo, this::distinctSplitRuleConfig, Maps.newHashMap());
                }
                return result;
            default :
                return Either.left("不支持此规则类型操作");
        }

    }

    /**
     * Copies or updates rules of the request's config type for one seller tax number;
     * distinctConfigFunc picks which existing rules to copy and which to update, and
     * replaceItemConditionMap can gate item replacement on copied rules by item name.
     */
    private Either<String, List<Long>> copyOrUpdateQdConfig(CopyOrUpdateConfigRequest request, UserInfo userInfo,
                                                            Function3<List<CfgConfigEntity>, Map<Long, List<CfgConfigBillAttributeEntity>>, String, List<CopyRuleDto>> distinctConfigFunc,
                                                            Map<String, Predicate<CfgConfigEntity>> replaceItemConditionMap) {
        Long groupId = userInfo.getGroupId();
        Long userId = userInfo.getUserId();
        String sellerTaxNo = request.getSellerTaxNo();
        List<String> salesbillTypeList;
        // Bill type names come from the adapter when it is open for the group, otherwise from
        // normal-status local business objects with duplicates dropped.
        if(adapterConfig.isAdapterOpen(groupId)) {
            List<MsBusinessObjBean> list = adapterService.getBizorderTypeList(groupId, false);
            salesbillTypeList = list.stream().map(MsBusinessObjBean::getObjName)
                .collect(Collectors.toList());
        } else {
            salesbillTypeList = cfgBusinessObjDataService.queryByCondition(criteria -> criteria
                .andGroupIdEqualTo(groupId)
                .andObjStatusEqualTo(StatusEnum.NORMAL.getStatus())).stream().map(CfgBusinessObjEntity::getObjName)
                .distinct()
                .collect(Collectors.toList());
        }

        CfgConfigExample example = new CfgConfigExample();
        // Matching both the given tax number and the empty string picks up rules for this seller
        // and group-wide rules stored with no tax number, limited to normal, same-type, AR rules
        // of the tenant's bill types.
        example.createCriteria().andSellerTaxNoIn(Lists.newArrayList(sellerTaxNo, ""))
                .andSalesbillTypeIn(salesbillTypeList)
                .andSellerGroupIdEqualTo(userInfo.getGroupId())
                .andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue())
                .andConfigTypeEqualTo(request.getConfigType().byteValue())
                .andBusinessBillTypeEqualTo(BusinessBillType.AR.value());

        List<CfgConfigEntity> cfgConfigEntities = cfgConfigDataService.selectByExample(example);
        // With no existing rules there is nothing to copy, so an empty success returns before the
        // user-center lookup.
        if(CollectionUtils.isEmpty(cfgConfigEntities)) {
            return Either.right(Lists.newArrayList());
        }
        // Bill attributes are loaded once and grouped by config id; they feed both the uniqueness
        // keys and the attributes copied onto new rules.
        Map<Long, List<CfgConfigBillAttributeEntity>> configIdBillAttributeMap =
                cfgConfigDataService.queryAttributeList(cfgConfigEntities.stream().map(CfgConfigEntity::getConfigId).distinct()
                        .collect(Collectors.toList())).stream().collect(Collectors.groupingBy(CfgConfigBillAttributeEntity::getConfigId));

        Map<String, List<CfgConfigEntity>> groupBySalesbillType =
                cfgConfigEntities.stream().collect(Collectors.groupingBy(CfgConfigEntity::getSalesbillType));

        // Seller name and number for the target tax number come from user center; a lookup failure
        // ends the copy with its message and nothing is written.
        Either<String, Tuple2<String, String>> eitherResult =
                configBizConfigService.fetchCompanyInfoFromUserCenter(sellerTaxNo, BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType(), userInfo.getGroupId());
        if(eitherResult.isLeft()) {
            return Either.left(eitherResult.getLeft());
        }
        final Tuple2<String, String> tupleResult = eitherResult.get();
        final String sellerNo = tupleResult._2();
        final String sellerName = tupleResult._1();
        // The distinct function runs per bill type group, so rules of different bill types are
        // never merged with each other.
        List<CopyRuleDto> insertOrUpdateRuleList = groupBySalesbillType.entrySet().stream()
                .flatMap(r -> distinctConfigFunc.apply(r.getValue(), configIdBillAttributeMap, sellerTaxNo).stream()).collect(Collectors.toList());
        if(CollectionUtils.isEmpty(insertOrUpdateRuleList)) {
            return Either.right(Lists.newArrayList());
        }
        // Request items keyed by name; when two items share a name the first one wins.
        Map<String, MsConfigItemBean> newItemMap = request.getItemList().stream()
                .collect(Collectors.toMap(MsConfigItemBean :: getConfigItemName, r -> r, (a, b) -> a));
        // Items are fetched for every chosen rule, for copies and in-place updates alike.
        List<Long> oldConfigIdList = insertOrUpdateRuleList.stream().map(r -> r.getOldConfig().getConfigId()).collect(Collectors.toList());
        Map<Long, List<CfgConfigItemEntity>> configItemGroupByConfigId = cfgConfigDataService.queryByParentIdList(oldConfigIdList)
                .stream().collect(Collectors.groupingBy(CfgConfigItemEntity::getConfigId));

        List<CfgConfigEntity> insertConfigList = Lists.newArrayList();
        List<CfgConfigItemEntity> insertItemList = Lists.newArrayList();
        List<CfgConfigBillAttributeEntity> insertBillAttributeList = Lists.newArrayList();
        List<CfgConfigItemEntity> updateItemList = Lists.newArrayList();
        List<CfgConfigEntity> updateConfigList = Lists.newArrayList();
        insertOrUpdateRuleList.forEach(rule -> {
            Boolean insertFlag = rule.getInsertFlag();
            CfgConfigEntity oldConfig = rule.getOldConfig();
            Long oldConfigId = oldConfig.getConfigId();
            // A rule with no insert flag is skipped entirely; return inside forEach only moves on
            // to the next rule.
            if(Objects.isNull(insertFlag)) {
                return;
            }
            if(insertFlag) {
                // Copy path: the new rule clones the old one but takes a fresh id, the target
                // seller's identity, normal status, the current user as creator and the request's
                // tax invoice source.
                CfgConfigEntity insertEntity = configConverter.copy(oldConfig);
                insertEntity.setConfigId(idGenerator.nextId());
                insertEntity.setSellerGroupId(groupId);
                insertEntity.setSellerName(sellerName);
                insertEntity.setSellerTaxNo(sellerTaxNo);
                insertEntity.setSellerNo(sellerNo);
                insertEntity.setStatus(StatusEnum.NORMAL.getStatus());
                insertEntity.setCreateUser(userId);
                insertEntity.setCreateTime(new Date());
                insertEntity.setUpdateTime(new Date());
                insertEntity.setTaxInvoiceSource(request.getTaxInvoiceSource());
                insertConfigList.add(insertEntity);
                List<CfgConfigItemEntity> oldConfigItemList = configItemGroupByConfigId.getOrDefault(oldConfigId, Lists.newArrayList());
                List<String> newItemNameExistList = Lists.newArrayList();
                // Each old item is cloned under the new rule with a fresh id; its value is
                // replaced by the request value when the names match and the name's predicate, if
                // any, accepts the old rule, and a missing predicate counts as accepted.
                for(CfgConfigItemEntity oldItem : oldConfigItemList) {
                    CfgConfigItemEntity insertItem = configConverter.copy(oldItem);
                    MsConfigItemBean replaceItem = newItemMap.get(oldItem.getConfigItemName());
                    if(Objects.nonNull(replaceItem) && Optional.ofNullable(replaceItemConditionMap.get(oldItem.getConfigItemName()))
                            .map(r -> r.test(oldConfig)).orElse(true)) {
                        newItemNameExistList.add(oldItem.getConfigItemName());
                        insertItem.setConfigItemValue(JSON.toJSONString(replaceItem.getConfigItemValue()));
                    }
                    insertItem.setConfigItemId(idGenerator.nextId());
                    insertItem.setConfigId(insertEntity.getConfigId());
                    insertItem.setCreateTime(new Date());
                    insertItem.setUpdateTime(new Date());
                    insertItemList.add(insertItem);
                }
                // Request items with no counterpart among the old items are added as brand-new
                // items on the new rule.
                newItemMap.forEach((itemName, configItem) -> {
                    if(!newItemNameExistList.contains(itemName)) {
                        insertItemList.add(buildCfgConfigItemEntity(insertEntity.getConfigId(), configItem, userId));
                    }
                });
                // Bill attributes are copied onto the new rule so the copy keeps the same matching
                // conditions as its source.
                configIdBillAttributeMap.getOrDefault(oldConfigId, Lists.newArrayList()).forEach(attr -> {
                    CfgConfigBillAttributeEntity insertAttr = configConverter.copy(attr);
                    insertAttr.setConfigId(insertEntity.getConfigId());
                    insertAttr.setStatus(StatusEnum.NORMAL.getStatus());
                    insertAttr.setCreateTime(new Date());
                    insertAttr.setUpdateTime(new Date());
                    insertAttr.setCreateUser(userId);
                    insertBillAttributeList.add(insertAttr);
                });
            } else {
                // Update path: only split rules carry an updateConfig; system rules kept in place
                // get item changes only.
                if(Objects.nonNull(rule.getUpdateConfig())) {
                    updateConfigList.add(rule.getUpdateConfig());
                }
                List<CfgConfigItemEntity> oldConfigItemList = configItemGroupByConfigId.getOrDefault(oldConfigId, Lists.newArrayList());
                List<String> newItemNameExistList = Lists.newArrayList();
                // Only old items named in the request are updated; the replacement predicates are
                // not consulted here, and unnamed items stay untouched.
                for(CfgConfigItemEntity oldItem : oldConfigItemList) {
                    CfgConfigItemEntity updateItem = configConverter.copy(oldItem);
                    MsConfigItemBean replaceItem = newItemMap.get(oldItem.getConfigItemName());
                    if(Objects.nonNull(replaceItem)) {
                        newItemNameExistList.add(oldItem.getConfigItemName());
                        updateItem.setConfigItemValue(JSON.toJSONString(replaceItem.getConfigItemValue()));
                        updateItemList.add(updateItem);
                    }
                }
                // Request items missing on the existing rule are inserted under the old rule's id.
                newItemMap.forEach((itemName, configItem) -> {
                    if(!newItemNameExistList.contains(itemName)) {
                        insertItemList.add(buildCfgConfigItemEntity(oldConfigId, configItem, userId));
                    }
                });
            }
        });
        // All inserts and updates collected above go to the data service in one call after the
        // loop, so nothing is written while rules are still being processed.
        cfgConfigDataService.handleInsertAndUpdate(insertConfigList, insertItemList, insertBillAttributeList,
                updateItemList, updateConfigList);
        // Only ids of newly inserted rules are returned; rules updated in place are not listed, so
        // a pure update returns an empty list.
        return Either.right(insertConfigList.stream().map(CfgConfigEntity::getConfigId).collect(Collectors.toList()));

    }

    private List<CopyRuleDto> distinctSystemRuleConfig(List<CfgConfigEntity> oldConfigList,
                                                       Map<Long, List<CfgConfigBillAttributeEntity>> configIdBillAttributeMap,
                                                       String sellerTaxNo) {
        // Keeps one rule per uniqueness key built from the target tax number, purchaser name and
        // tax number, attribute count and the attributes sorted by field name, so the same
        // conditions in a different order map to one key.
        Map<CopyRuleDto.SystemRuleUniqueDto, CopyRuleDto> copyRuleMap = Maps.newHashMap();
        oldConfigList.forEach(oldConfig -> {
            List<CfgConfigBillAttributeEntity> attributeList = configIdBillAttributeMap.getOrDefault(oldConfig.getConfigId(), Lists.newArrayList());
            CopyRuleDto.SystemRuleUniqueDto systemRuleUniqueDto = new CopyRuleDto.SystemRuleUniqueDto(sellerTaxNo, oldConfig.getPurchaserName(), oldConfig.getPurchaserTaxNo(),
                    attributeList.size(), attributeList.stream()
                    .map(attr -> new CopyRuleDto.Attribute(attr.getFieldName(), attr.getValue()))
                    .sorted(Comparator.comparing(CopyRuleDto.Attribute::getFieldName))
                    .collect(Collectors.toList()));
            // Classifies the source rule by whether its source is QD and whether it is group-wide,
            // meaning blank seller tax number, or tied to a tax number.
            ConfigRuleQdCopyFrom configRuleQdCopyFrom = TaxInvoiceSource.QD.getValue().equals(oldConfig.getTaxInvoiceSource()) ?
                    StringUtils.isBlank(oldConfig.getSellerTaxNo()) ?
                            ConfigRuleQdCopyFrom.QD_SELLER_GROUP_RULE
                            : ConfigRuleQdCopyFrom.QD_SELLER_TAX_NO_RULE
                    :  StringUtils.isBlank(oldConfig.getSellerTaxNo()) ?
                    ConfigRuleQdCopyFrom.SK_SELLER_GROUP_RULE
                    : ConfigRuleQdCopyFrom.SK_SELLER_TAX_NO_RULE;
            // Group-wide rules get insertFlag true and are copied as new tax-number rules; rules
            // already on a tax number get false and are updated in place.
            CopyRuleDto copyRuleDto = new CopyRuleDto(oldConfig, configRuleQdCopyFrom,
                    ConfigRuleQdCopyFrom.QD_SELLER_GROUP_RULE == (configRuleQdCopyFrom)
                            || ConfigRuleQdCopyFrom.SK_SELLER_GROUP_RULE == (configRuleQdCopyFrom), null);
            // On a key clash the rule whose ConfigRuleQdCopyFrom value is lower is kept: a kept
            // value of 3 and a later value of 1 swap in the later rule, while equal values keep
            // the first one seen.
            copyRuleMap.compute(systemRuleUniqueDto, (key, existCopyRuleDto) -> {
                if(!Objects.isNull(existCopyRuleDto) && existCopyRuleDto.getConfigRuleQdCopyFrom().getValue()
                        <= copyRuleDto.getConfigRuleQdCopyFrom().getValue()) {
                    return existCopyRuleDto;
                }
                return copyRuleDto;
            });

        });
        return Lists.newArrayList(copyRuleMap.values());
    }

    private List<CopyRuleDto> distinctSplitRuleConfig(List<CfgConfigEntity> oldConfigList,
                                                                      Map<Long, List<CfgConfigBillAttributeEntity>> configIdBillAttributeMap,
                                                                      String sellerTaxNo) {
        // Considers only rules already tied to a seller tax number; group-wide rules are filtered
        // out and never changed by the split pass.
        Map<CopyRuleDto.SplitRuleUniqueDto, CopyRuleDto> copyRuleMap = Maps.newHashMap();
        oldConfigList.stream().filter(oldConfig -> StringUtils.isNotBlank(oldConfig.getSellerTaxNo())).forEach(oldConfig -> {
            List<CfgConfigBillAttributeEntity> attributeList  = configIdBillAttributeMap.getOrDefault(oldConfig.getConfigId(), Lists.newArrayList());
            CopyRuleDto.SplitRuleUniqueDto splitRuleUniqueDto = new CopyRuleDto.SplitRuleUniqueDto(sellerTaxNo, oldConfig.getPurchaserName(), oldConfig.getPurchaserTaxNo(),
                    attributeList.size(), attributeList.stream()
                    .map(attr -> new CopyRuleDto.Attribute(attr.getFieldName(), attr.getValue()))
                    .sorted(Comparator.comparing(CopyRuleDto.Attribute::getFieldName))
                    .collect(Collectors.toList()),
                    InvoiceType.NORMAL.value().equals(oldConfig.getInvoiceType()) ? InvoiceType.ELECTRONIC.value()
                            : InvoiceType.SPECIAL.value().equals(oldConfig.getInvoiceType()) ?
                            InvoiceType.SPECIAL_ELECTRONIC.value()
                            : oldConfig.getInvoiceType(), TaxInvoiceSource.QD.getValue());
            ConfigRuleQdCopyFrom configRuleQdCopyFrom = TaxInvoiceSource.QD.getValue().equals(oldConfig.getTaxInvoiceSource())
                    ? ConfigRuleQdCopyFrom.QD_SELLER_TAX_NO_RULE : ConfigRuleQdCopyFrom.SK_SELLER_TAX_NO_RULE;
            // Partial update entity with only id, mapped invoice type, QD source and update time,
            // so the kept rule is converted in place and its other columns are left as they are.
            CfgConfigEntity updateConfig = new CfgConfigEntity();
            updateConfig.setConfigId(oldConfig.getConfigId());
            updateConfig.setInvoiceType(splitRuleUniqueDto.getInvoiceType());
            updateConfig.setTaxInvoiceSource(splitRuleUniqueDto.getTaxInvoiceSource());
            updateConfig.setUpdateTime(new Date());
            // Split rules always get insertFlag false, so this pass only updates and never inserts
            // rules.
            CopyRuleDto copyRuleDto = new CopyRuleDto(oldConfig,  configRuleQdCopyFrom, false, updateConfig);
            // Same clash rule as the system pass: the lower ConfigRuleQdCopyFrom value wins, and
            // ties keep the earlier rule.
            copyRuleMap.compute(splitRuleUniqueDto, (key, existCopyRuleDto) -> {
                if(!Objects.isNull(existCopyRuleDto) && existCopyRuleDto.getConfigRuleQdCopyFrom().getValue()
                        <= copyRuleDto.getConfigRuleQdCopyFrom().getValue()) {
                    return existCopyRuleDto;
                }
                return copyRuleDto;
            });
        });
        return Lists.newArrayList(copyRuleMap.values());
    }

    private CfgConfigItemEntity buildCfgConfigItemEntity(Long configId, MsConfigItemBean itemBean, Long userId) {
        // Builds a new item from a request bean with a fresh id, the value list serialized to JSON
        // by fastjson, normal status and the user as both creator and updater.
        CfgConfigItemEntity item = new CfgConfigItemEntity();
        item.setConfigItemId(idGenerator.nextId());
        item.setConfigId(configId);
        item.setConfigItemName(itemBean.getConfigItemName());
        item.setConfigItemDisplayName(itemBean.getConfigItemDisplayName());
        item.setConfigItemValue(JSON.toJSONString(itemBean.getConfigItemValue()));
        item.setSort(itemBean.getSort());
        item.setStatus(StatusEnum.NORMAL.getStatus());
        item.setCreateTime(new Date());
        item.setUpdateTime(new Date());
        item.setCreateUser(userId);
        item.setUpdateUser(userId);
        return item;
    }

    @Override
    public List<RedConfirmMatchStrategyDto> getRedConfirmMatchStrategy() {
        // One DTO per MainMatchField constant in declaration order, with allowed operators chosen
        // by the field's type.
        return EnumUtils.getEnumList(MainMatchField.class).stream()
                .map(r -> {
                    RedConfirmMatchStrategyDto dto = new RedConfirmMatchStrategyDto();
                    dto.setField(r.getValue());
                    dto.setFieldDisplayName(r.getDescription());
                    dto.setType(r.getType().getValue());
                    switch (r.getType()) {
                        case String :
                            dto.setOpList(Lists.newArrayList(MatchOp.eq.name(), MatchOp.like.name()));
                            break;
                        case Timestamp:
                            dto.setOpList(Lists.newArrayList(MatchOp.range.name()));
                            // Timestamp fields get a fixed range list of 365 and 0 instead of a
                            // per-field range; Month fields take theirs from the enum.
                            dto.setTimeRange(Lists.newArrayList(365, 0));
                            break;
                        case Month:
                            dto.setOpList(Lists.newArrayList(MatchOp.range.name()));
                            dto.setTimeRange(r.getTimeRange());
                            dto.setMonthPattern(r.getMonthPattern());
                            break;
                        case Enum:
                            dto.setOpList(Lists.newArrayList(MatchOp.eq.name(), MatchOp.not_eq.name(), MatchOp.in.name()));
                            // Among Enum fields only identifyStatus receives an enum list, filled
                            // from MatchIdentifyStatus; other Enum fields keep the operators but
                            // have no list set.
                            switch (r) {
                                case identifyStatus:
                                    dto.setEnumList(EnumUtils.getEnumList(MatchIdentifyStatus.class).stream()
                                            .map(e -> new RedConfirmMatchStrategyDto.MatchEnum(e.getValue(), e.getDescription())).collect(Collectors.toList()));
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case BigDecimal :
                            dto.setOpList(Lists.newArrayList(MatchOp.range.name(), MatchOp.gt.name(), MatchOp.lt.name()));
                            break;
                        // Types not named above leave the operator list unset.
                        default:
                            break;
                    }
                    return dto;
                }).collect(Collectors.toList());
    }

    @Override
    public List<SmartMatchConfigStrategyDto> getSmartMatchConfigStrategy(Long groupId, String salesbillType) {
        // Built-in fields whose value starts with "ext" are dropped here; extension fields are
        // added afterwards from tenant metadata instead.
        List<SmartMatchConfigStrategyDto> list = EnumUtils.getEnumList(SmartMatchField.class).stream()
            .filter(r -> !r.getValue().startsWith("ext"))
            .map(r -> {
            SmartMatchConfigStrategyDto dto = new SmartMatchConfigStrategyDto();
            dto.setField(r.getValue());
            dto.setFieldDisplayName(r.getDescription());
            dto.setType(r.getType().getValue());
            // Item-kind fields must be configured, except reversedRatio, which stays optional
            // along with all non-item fields.
            dto.setForceConfig(SmartMatchFieldKind.ITEM == r.getKind() && SmartMatchField.reversedRatio != r);
            switch (r.getType()) {
                case String:
                    dto.setOpList(Lists.newArrayList(MatchOp.eq.name()));
                    break;
                case Timestamp:
                    dto.setOpList(Lists.newArrayList(MatchOp.range.name()));
                    if(SmartMatchField.paperDrawDate == r) {
                        // paperDrawDate uses the group's configured range when one is present and
                        // otherwise falls back to the enum's own range.
                        dto.setTimeRange(smartMatchSpecialProperties.getSpecialConfigForSmartMatchPaperDrawDateTimeRange(groupId)
                            .orElse(r.getTimeRange()));
                    } else {
                        dto.setTimeRange(r.getTimeRange());
                    }
                    break;
                case Month:
                    dto.setOpList(Lists.newArrayList(MatchOp.range.name()));
                    dto.setTimeRange(r.getTimeRange());
                    dto.setMonthPattern(r.getMonthPattern());
                    break;
                case Enum:
                    dto.setOpList(Lists.newArrayList(MatchOp.eq.name(), MatchOp.not_eq.name(), MatchOp.in.name()));
                    switch (r) {
                        case identifyStatus:
                            dto.setEnumList(EnumUtils.getEnumList(MatchIdentifyStatus.class).stream()
                                .map(e -> new SmartMatchConfigStrategyDto.MatchEnum(e.getValue(), e.getDescription())).collect(Collectors.toList()));
                            break;
                        default:
                            break;
                    }
                    break;
                case BigDecimal:
                    dto.setOpList(Lists.newArrayList(MatchOp.eq.name()));
                    // Amounts match on equality with a zero tolerance set explicitly.
                    dto.setTolerance(BigDecimal.ZERO);
                    break;
                case Decimal:
                    // Decimal fields allow only the less-or-equal operator.
                    dto.setOpList(Lists.newArrayList(MatchOp.le.name()));
                    break;
                default:
                    break;
            }
            return dto;
        }).collect(Collectors.toList());

        // Extension fields come from tenant metadata for the group and bill type; only fields with
        // at least one enum value become entries.
        List<MsBusinessObjMetadataBean> extList = configMetaDataServiceKt.queryExtEnumList(groupId, salesbillType);
        list.addAll(extList.stream().filter(r -> CollectionUtils.isNotEmpty(r.getFieldEnumValue())).map(r -> {
            SmartMatchConfigStrategyDto dto = new SmartMatchConfigStrategyDto();
            dto.setField(r.getFieldName());
            dto.setFieldDisplayName(r.getFieldDisplayName());
            // Every extension entry is typed as Enum, is optional, offers eq, not_eq and in, and
            // lists its values as value and text pairs.
            dto.setType(MainMatchFieldType.Enum.getValue());
            dto.setForceConfig(false);
            dto.setOpList(Lists.newArrayList(MatchOp.eq.name(), MatchOp.not_eq.name(), MatchOp.in.name()));
            dto.setEnumList(r.getFieldEnumValue().stream().map(e -> new SmartMatchConfigStrategyDto.MatchEnum(e.getValue(), e.getText())).collect(Collectors.toList()));
            return dto;
        }).collect(Collectors.toList()));

        // Built-in fields come first, followed by extension fields in metadata order.
        return list;
    }

    @Override
    public String queryQueryMode(Long groupId) {
        // Query mode is looked up per tenant group in configuration properties.
        return queryModeProperties.getTenantQueryMode(groupId);
    }

    /**
     * All dependencies are injected through this constructor and kept in final fields; no null
     * checks are made.
     */
    public ConfigInfoFacadeImpl(final UserInfoHolder<UserInfo> userInfoHolder, final ConfigBizConfigService configBizConfigService,
                                final ConfigConverter configConverter, final IDGenerator idGenerator,
                                final UserCenterUserService userCenterUserService, final CfgBusinessObjDataService cfgBusinessObjDataService,
                                final CfgConfigDataService cfgConfigDataService, final BizOrderTypeAdapterService bizOrderTypeAdapterService,
                                final AdapterConfig adapterConfig, final AdapterService adapterService, final ConfigMetaDataServiceKt configMetaDataServiceKt, final QueryModeProperties queryModeProperties, final SmartMatchSpecialProperties smartMatchSpecialProperties) {
        this.userInfoHolder = userInfoHolder;
        this.configBizConfigService = configBizConfigService;
        this.configConverter = configConverter;
        this.idGenerator = idGenerator;
        this.userCenterUserService = userCenterUserService;
        this.cfgBusinessObjDataService = cfgBusinessObjDataService;
        this.cfgConfigDataService = cfgConfigDataService;
        this.bizOrderTypeAdapterService = bizOrderTypeAdapterService;
        this.adapterConfig = adapterConfig;
        this.adapterService = adapterService;
        this.configMetaDataServiceKt = configMetaDataServiceKt;
        this.queryModeProperties = queryModeProperties;
        this.smartMatchSpecialProperties = smartMatchSpecialProperties;
    }
}
