/*
 * Spring service that puts caching in front of configuration metadata lookups; its three
 * collaborators are injected through the Lombok all-args constructor. Three lookups are
 * @Cacheable, so repeat calls with equal arguments are served from a named cache instead of
 * reaching ConfigMetaDataService or CustomFieldManager. The tax-number check goes to the DAO on
 * every call. Results are reshaped for lookup: metadata is keyed by display name and group index,
 * and extension field names map to their display names.
 */
package com.calnelor.seller.config.infrastructure.cache;

import com.google.common.collect.Maps;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.CustomSorter;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsMataDataQueryRequest;
import com.calnelor.seller.config.client.model.MsMataItemDataQueryRequest;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.services.ConfigMetaDataService;
import com.calnelor.seller.config.services.CustomFieldManager;
import com.calnelor.seller.config.util.JsonUtils;
import com.calnelor.xplatframework.model.Response;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
@Slf4j
@AllArgsConstructor
public class LocalCacheManager {

    /**
     * Shared by queryEffectiveMetaData and queryTemplateMetadataBy; their entries are told apart
     * by the key generated from each method's arguments.
     */
    private static final String CACHE_NAME = "LOCAL_CONFIG_CACHE";

    /**
     * Separate cache that holds only queryFiledNameAndDisplayName results.
     */
    private static final String LOCAL_META_DATA_FIELD_NAME_DISPLAYNAME = "LOCAL_META_DATA_FIELD_NAME_DISPLAYNAME";

    private final ConfigMetaDataService configMetaDataService;

    private final CustomFieldManager customFieldManager;

    private final CfgConfigDao cfgConfigDao;

    @Cacheable(cacheNames = CACHE_NAME)
    public Map<String,MsBusinessObjMetadataBean> queryEffectiveMetaData(Long groupId, String objCode, String objType) {


        MsMataDataQueryRequest request = new MsMataDataQueryRequest();

        request.setGroupId(groupId);
        request.setObjCode(objCode);
        request.setObjType(objType);
        log.info("================queryEffectiveMetaData-{}==============================================",request);
        List<MsBusinessObjMetadataBean> result = configMetaDataService.queryEffectiveMetaDataList(request, null);
        // A null or empty result returns null rather than an empty map.
        if(CollectionUtils.isEmpty(result)){
            return null;
        }

        Map<String,MsBusinessObjMetadataBean> map = Maps.newHashMap();
        // Key is the display name and group index joined by '#', e.g. "Amount" in group 0 becomes
        // "Amount#0". A later bean with the same pair overwrites the earlier one.
        result.forEach(m -> map.put(m.getFieldDisplayName()+"#"+m.getFieldGroupIndex(),m));


        log.info("=================metadataItemResult-{}===========================================", JsonUtils.writeObjectToFastJson(result));

        return map;
    }

    @Cacheable(cacheNames = CACHE_NAME)
    public List<CustomSorter> queryTemplateMetadataBy(String templateObjCode) {
        return customFieldManager.queryTemplateCustomSortersBy(templateObjCode);
    }

    @Cacheable(cacheNames = LocalCacheManager.LOCAL_META_DATA_FIELD_NAME_DISPLAYNAME)
    public Optional<Map<String, String>> queryFiledNameAndDisplayName(Long groupId, String objName){

        MsMataItemDataQueryRequest request = new MsMataItemDataQueryRequest();

        request.setGroupId(groupId);
        request.setObjName(objName);
        // Only fields of group index 0 are requested.
        request.setFieldGroupIndex(0);

        Response response = configMetaDataService.queryMetaObjMetadata(request);

        log.info("LocalCacheManager#queryMetaData groupId:{},objName:{},response:{}",groupId,objName,response);

        // Any response code other than 1 is treated as a failure and gives an empty Optional.
        if (response.getCode() != 1) {
            return Optional.empty();
        }


        List<CfgBusinessObjMetadataEntity> businessObjMetadataEntityList = (List<CfgBusinessObjMetadataEntity>) response.getResult();
        // Keeps only entries whose field name starts with "ext" and whose display name is
        // non-empty, mapping field name to display name. toMap has no merge function, so two kept
        // entries with the same field name throw IllegalStateException.
        Map<String,String> filedNamdAndDisplayNameMap =  businessObjMetadataEntityList.stream().filter(u->StringUtils.isNotEmpty(u.getFieldName()) && u.getFieldName().startsWith("ext") && StringUtils.isNotEmpty(u.getFieldDisplayName())).collect(Collectors.toMap(CfgBusinessObjMetadataEntity::getFieldName,CfgBusinessObjMetadataEntity::getFieldDisplayName));
        // An empty map is reported as an empty Optional, not as an empty map.
        return MapUtils.isNotEmpty(filedNamdAndDisplayNameMap) ? Optional.of(filedNamdAndDisplayNameMap) : Optional.empty();

    }

    /**
     * Counts normal-status split-config rows for the seller tax number whose invoice type is in
     * the given list, and reports whether any exist.
     */
    public Boolean hasSyncDeviceAmountLimitFlag(String taxNo, List<String> invoiceTypes) {
        CfgConfigExample example = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = example.createCriteria();
        // Type and status codes are narrowed to byte to match what the criteria methods take.
        criteria.andConfigTypeEqualTo(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().byteValue());
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        criteria.andInvoiceTypeIn(invoiceTypes);

        criteria.andSellerTaxNoEqualTo(taxNo);
        //只用判断存在,不用查全部
        example.setLimit(1);
        long count = cfgConfigDao.countByExample(example);
        log.info("syncDeviceAmountLimitFlag-cacheTaxNos :{},invoiceTypes:{},count:{}", taxNo, JsonUtils.writeObjectToFastJson(invoiceTypes),count);
        return count > 0;
    }

}
