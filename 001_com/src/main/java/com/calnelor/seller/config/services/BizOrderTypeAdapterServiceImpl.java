/*
 * Answers business-object lookups for a tenant from one of two sources, chosen on every call by
 * adapterConfig.isAdapterOpen(groupId). When the adapter is open, the list lookups pull the
 * tenant's full list from adapterService, filter it in memory and convert each match with
 * MetaDataObjTranslater. The lookup by name instead asks bizorderSchemaService and copies the
 * schema fields into a new entity by hand. When the adapter is closed, each method hands a
 * criteria lambda to cfgBusinessObjDataService so the local table is queried. The class keeps no
 * state besides its four injected collaborators.
 */
package com.calnelor.seller.config.services;

import com.google.common.collect.Lists;
import com.calnelor.bizorder.data.Reply;
import com.calnelor.bizorder.data.settings.BizorderSchemaData;
import com.calnelor.bizorder.data.settings.BizorderSchemaQuery;
import com.calnelor.bizorder.settings.services.BizorderSchemaService;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.MsBusinessObjBean;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.converters.MetaDataObjTranslater;
import com.calnelor.seller.config.repository.model.CfgBusinessObjEntity;
import com.calnelor.seller.config.services.adapter.AdapterConfig;
import com.calnelor.seller.config.services.adapter.AdapterService;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class BizOrderTypeAdapterServiceImpl implements BizOrderTypeAdapterService{

    @Override
    public List<CfgBusinessObjEntity> queryBizOrderTypeByGroupIdAndObjFlag(Long groupId, Integer objFlag) {
        if (adapterConfig.isAdapterOpen(groupId)) {
            // The whole list for the tenant is fetched on each call and filtered afterwards. The
            // second argument is fixed to FALSE here and in queryMetaObj by id.
            List<MsBusinessObjBean> mainDataList = adapterService.getBizorderTypeList(groupId, Boolean.FALSE);
            if (CollectionUtils.isEmpty(mainDataList)) {
                return Lists.newArrayList();
            }
            // With the adapter open, a null objFlag returns the empty list below rather than every
            // object.
            if (Objects.nonNull(objFlag)) {
                // The translator gets a user-info object that carries only the tenant id. One
                // instance is shared by every item that is mapped.
                MsCommonUserInfo msCommonUserInfo = new MsCommonUserInfo();
                msCommonUserInfo.setGroupId(groupId);
                // Integer.equals compares by value, so an item whose objFlag is null or differs is
                // dropped. For example, objFlag 1 keeps only the items whose flag is 1.
                return mainDataList.stream()
                        .filter(item -> objFlag.equals(item.getObjFlag()))
                        .map(r -> MetaDataObjTranslater.convertFromMsBusinessObjBean(r, msCommonUserInfo))
                        .collect(Collectors.toList());
            }

            return Lists.newArrayList();

        } else {
            // The chained conditions narrow the query together, and objStatus 1 limits it to live
            // rows.
            return cfgBusinessObjDataService.queryByCondition(criteria -> criteria
                    .andGroupIdEqualTo(groupId)
                    .andObjFlagEqualTo(objFlag)
                    .andObjStatusEqualTo(1));
        }
    }

    @Override
    public CfgBusinessObjEntity queryMetaObj(Long groupId, Long objId) {

        if (adapterConfig.isAdapterOpen(groupId)) {
            List<MsBusinessObjBean> mainDataList = adapterService.getBizorderTypeList(groupId, Boolean.FALSE);
            if (CollectionUtils.isEmpty(mainDataList)) {
                return null;
            }
            MsCommonUserInfo msCommonUserInfo = new MsCommonUserInfo();
            msCommonUserInfo.setGroupId(groupId);
            // If several items share the id, findFirst keeps the first in list order. If none
            // match, the result is null.
            return mainDataList.stream()
                    .filter(r -> objId.equals(r.getBusinessObjId()))
                    .findFirst()
                    .map(r -> MetaDataObjTranslater.convertFromMsBusinessObjBean(r, msCommonUserInfo))
                    .orElse(null);

        } else {
            return cfgBusinessObjDataService.queryOneByCondition(criteria -> criteria
                    .andGroupIdEqualTo(groupId)
                    .andBusinessObjIdEqualTo(objId)
                    .andObjStatusEqualTo(StatusEnum.NORMAL.getStatus()));
        }
    }

    @Override
    public CfgBusinessObjEntity queryMetaObj(Long groupId, String objName) {
        if (adapterConfig.isAdapterOpen(groupId)) {

            // Unlike the other adapter paths, a name lookup asks the schema service directly,
            // passing the tenant and the name.
            BizorderSchemaQuery bizorderSchemaQuery = new BizorderSchemaQuery();
            bizorderSchemaQuery.setTenantId(groupId);
            bizorderSchemaQuery.setName(objName);
            Reply<BizorderSchemaData> bizorderType = bizorderSchemaService.getBizorderType(bizorderSchemaQuery);
            BizorderSchemaData result = bizorderType.getResult();
            // A reply without a result is treated as "not found" and yields null.
            if(null == result){
                return null;
            }

            CfgBusinessObjEntity cfgBusinessObjEntity = new CfgBusinessObjEntity();
            cfgBusinessObjEntity.setBusinessObjId(result.getId());
            cfgBusinessObjEntity.setObjCode(result.getCode());
            cfgBusinessObjEntity.setObjName(result.getName());
            cfgBusinessObjEntity.setObjDesc(result.getDescription());
            // Schema type 2 maps to objFlag 1 and any other type maps to 0. For example, type 2
            // gives 1 and type 1 gives 0.
            cfgBusinessObjEntity.setObjFlag(result.getType() == 2 ? 1 : 0);
            // objType is filled with the schema name, the same value as objName.
            cfgBusinessObjEntity.setObjType(result.getName());
            return cfgBusinessObjEntity;
        } else {
            // Only rows whose objCode is "bill" are searched, so a normal row with the same name
            // but another code is not returned.
            return cfgBusinessObjDataService.queryOneByCondition(criteria -> criteria
                    .andGroupIdEqualTo(groupId)
                    .andObjCodeEqualTo("bill")
                    .andObjNameEqualTo(objName)
                    .andObjStatusEqualTo(StatusEnum.NORMAL.getStatus()));
        }
    }

    private final AdapterConfig adapterConfig;

    private final CfgBusinessObjDataService cfgBusinessObjDataService;

    private final AdapterService adapterService;

    private final BizorderSchemaService bizorderSchemaService;

    /**
     * All collaborators arrive through this single constructor and are held in final fields.
     */
    public BizOrderTypeAdapterServiceImpl(final AdapterConfig adapterConfig, final CfgBusinessObjDataService cfgBusinessObjDataService, final AdapterService adapterService, final BizorderSchemaService bizorderSchemaService) {
        this.adapterConfig = adapterConfig;
        this.cfgBusinessObjDataService = cfgBusinessObjDataService;
        this.adapterService = adapterService;
        this.bizorderSchemaService = bizorderSchemaService;
    }


}
