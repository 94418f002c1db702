/*
 * Serves user-defined page settings and custom-field metadata. For import fields, the code first
 * looks up a row stored for the caller's user and tenant. If none exists, it falls back to the
 * shared row stored under user 0 and tenant 0, then turns that row's JSON map into field code/name
 * pairs. For export metadata, adapterConfig decides per group whether to ask the adapter service
 * or read the local business-object tables. Both paths keep only entries whose fixed flag is 0.
 * The only state is the DAOs and adapter collaborators set once in the constructor.
 */
package com.calnelor.seller.config.services;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsCfgBusinessObjMetaInfo;
import com.calnelor.seller.config.client.model.MsExportCustomFieldResponse;
import com.calnelor.seller.config.client.model.MsImportField;
import com.calnelor.seller.config.client.model.MsImportFieldResponse;
import com.calnelor.seller.config.exception.CustomDefinitionException;
import com.calnelor.seller.config.repository.dao.CfgBusinessObjDao;
import com.calnelor.seller.config.repository.dao.CfgBusinessObjMetadataDao;
import com.calnelor.seller.config.repository.dao.CfgUserCustomDefinitionDao;
import com.calnelor.seller.config.repository.model.CfgBusinessObjEntity;
import com.calnelor.seller.config.repository.model.CfgBusinessObjExample;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataExample;
import com.calnelor.seller.config.repository.model.CfgUserCustomDefinitionEntity;
import com.calnelor.seller.config.repository.model.CfgUserCustomDefinitionExample;
import com.calnelor.seller.config.services.adapter.AdapterConfig;
import com.calnelor.seller.config.services.adapter.AdapterService;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.json.JsonUtils;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomDefinitionServiceImpl implements CustomDefinitionService {

    private static final Logger logger = LoggerFactory.getLogger(CustomDefinitionServiceImpl.class);

    /**
     * The three DAOs read user definitions, business objects and business-object metadata; they
     * serve both the user-definition lookups and the local export branch.
     */
    private CfgUserCustomDefinitionDao cfgUserCustomDefinitionDao;
    private CfgBusinessObjDao cfgBusinessObjDao;
    private CfgBusinessObjMetadataDao cfgBusinessObjMetadataDao;

    /**
     * adapterConfig chooses, per group id, whether export metadata comes from adapterService or
     * from the local tables.
     */
    private AdapterConfig adapterConfig;
    private AdapterService adapterService;

    /**
     * Constructor injection is the only place these fields are assigned.
     */
    @Autowired
    public CustomDefinitionServiceImpl(CfgUserCustomDefinitionDao cfgUserCustomDefinitionDao,
                             CfgBusinessObjDao cfgBusinessObjDao, CfgBusinessObjMetadataDao cfgBusinessObjMetadataDao,
                             AdapterConfig adapterConfig, AdapterService adapterService) {
        this.cfgUserCustomDefinitionDao = cfgUserCustomDefinitionDao;
        this.cfgBusinessObjDao = cfgBusinessObjDao;
        this.cfgBusinessObjMetadataDao = cfgBusinessObjMetadataDao;
        this.adapterConfig = adapterConfig;
        this.adapterService = adapterService;
    }

    /**
     * There is no not-found branch here: a missing row is handed to Response.ok as a null payload,
     * so callers must check the result themselves.
     */
    @Override
    public Response getUserCustomDefinition(long tenantId, String pageCode, String functionPoint) {
        return Response.ok(null, getCfgUserCustomDefinitionEntity(tenantId, pageCode, functionPoint));
    }

    /**
     * Matches on tenant and page code. The function point is added only when non-blank, so a blank
     * value matches every function point on that page. Of several matching rows one is read.
     */
    public CfgUserCustomDefinitionEntity getCfgUserCustomDefinitionEntity(long tenantId, String pageCode, String functionPoint) {
        CfgUserCustomDefinitionExample example = new CfgUserCustomDefinitionExample();
        CfgUserCustomDefinitionExample.Criteria criteria =
                example.createCriteria().andTenantIdEqualTo(tenantId).andPageCodeEqualTo(pageCode);
        if (StringUtils.isNotBlank(functionPoint)) {
            criteria.andFunctionPointEqualTo(functionPoint);
        }
        // The limit is applied before the select, and no order clause is set, so which matching
        // row comes back when several qualify is up to the database.
        example.setLimit(1);
        return cfgUserCustomDefinitionDao.selectOneByExample(example);
    }

    /**
     * Requires both page code and function point. A missing input throws, while a missing
     * configuration returns a Fail response with a message.
     */
    @Override
    public MsImportFieldResponse getCustomImportFields(Long userId, Long tenantId, String pageCode, String functionPoint) {
        MsImportFieldResponse response = new MsImportFieldResponse();
        if(CommonTools.isEmpty(pageCode)){
            throw new CustomDefinitionException("请输入页面代码");
        }
        if(CommonTools.isEmpty(functionPoint)){
            throw new CustomDefinitionException("请输入功能点");
        }
        // The caller's own row wins. Only when it is absent is the row under user 0 and tenant 0
        // used as the shared default, and only when both miss does the response fail.
        CfgUserCustomDefinitionEntity entity = queryEntity(userId, tenantId, pageCode, functionPoint);
        if(entity==null){
            entity = queryEntity(0L, 0L, pageCode, functionPoint);
        }
        if(entity==null){
            response.setCode(Response.Fail);
            response.setMessage("未查询到对应配置");
            return response;
        }
        // Starts empty, so every page except billImport adds nothing at the merge below.
        Map<String, String> specialAdditionsMap = Maps.newHashMap();
        if("billImport".equals(pageCode)) {
            // The extra row is always read from the shared 0/0 owner under the fixed function
            // point "specialAdditions", whatever function point the caller passed.
            CfgUserCustomDefinitionEntity specialAdditionsEntity = queryEntity(0L, 0L, pageCode, "specialAdditions");
            if (specialAdditionsEntity != null) {
                specialAdditionsMap = JsonUtils.writeJsonToMap(specialAdditionsEntity.getCustomContent());
            }
        }
        String context = entity.getCustomContent();
        Map<String, String> map = JsonUtils.writeJsonToMap(context);
        List<MsImportField> list = Lists.newArrayList();
        // Extras are put after the base entries, so on a shared key the extra wins. For example,
        // base {amt: Amount} and extras {amt: Total} yield a single field amt named Total.
        map.putAll(specialAdditionsMap);
        map.forEach((key, value) -> {
            MsImportField field = new MsImportField();
            field.setFieldCode(key);
            field.setFieldName(value);
            list.add(field);
        });
        response.setResult(list);
        response.setCode(Response.OK);
        return response;
    }

    /**
     * Unlike getCfgUserCustomDefinitionEntity, this also matches the user id and sets no row
     * limit. The function point is added only when non-empty.
     */
    private CfgUserCustomDefinitionEntity queryEntity(Long userId, Long tenantId, String pageCode, String functionPoint){
        CfgUserCustomDefinitionExample example = new CfgUserCustomDefinitionExample();
        CfgUserCustomDefinitionExample.Criteria criteria =
                example.createCriteria().andUserIdEqualTo(userId).andTenantIdEqualTo(tenantId).andPageCodeEqualTo(pageCode);
        if(!CommonTools.isEmpty(functionPoint)) {
            criteria.andFunctionPointEqualTo(functionPoint);
        }
        return cfgUserCustomDefinitionDao.selectOneByExample(example);
    }

    /**
     * Returns OK in every path shown. An empty result list means missing arguments, no matching
     * business object, or no non-fixed fields.
     */
    @Override
    public MsExportCustomFieldResponse queryCustomCfgBusinessObjMetadata4Export(Long groupId, String objCode, String objType) {
        logger.info("queryCustomCfgBusinessObjMetadata4Export--->groupId:{},objCode:{},objType:{}", groupId, objCode, objType);
        MsExportCustomFieldResponse msExportCustomFieldResponse = new MsExportCustomFieldResponse();
        // 设置默认响应结果
        msExportCustomFieldResponse.setCode(Response.OK);

        List<MsCfgBusinessObjMetaInfo> msCfgBusinessObjMetaInfoList = Lists.newArrayList();
        // Any null argument short-circuits to an OK response with an empty list rather than a
        // failure.
        if(Objects.isNull(groupId) || Objects.isNull(objCode) || Objects.isNull(objType)){
            msExportCustomFieldResponse.setResult(msCfgBusinessObjMetaInfoList);
            return msExportCustomFieldResponse;
        }

        if (adapterConfig.isAdapterOpen(groupId)) {
            //新的动态模型服务
            List<MsBusinessObjMetadataBean> metadataBeanList = adapterService.queryCustomCfgBusinessObjMetadataList(groupId, objCode, objType);
            if (!CollectionUtils.isEmpty(metadataBeanList)) {
                //去掉固定的字段
                metadataBeanList.removeIf(item -> !Integer.valueOf(0).equals(item.getFixed()));
                metadataBeanList.forEach(item -> {
                    MsCfgBusinessObjMetaInfo msCfgBusinessObjMetaInfo = new MsCfgBusinessObjMetaInfo();
                    BeanUtils.copyProperties(item, msCfgBusinessObjMetaInfo);
                    // After the property copy, the field default value is overwritten with the
                    // JSON form of the source item's default value.
                    msCfgBusinessObjMetaInfo.setFieldDefaultValue(JsonUtils.writeObjectToJson(item.getFieldDefaultValue()));
                    msCfgBusinessObjMetaInfoList.add(msCfgBusinessObjMetaInfo);
                });
            }
            logger.info("queryCustomCfgBusinessObjMetadata4Export---new---msCfgBusinessObjMetaInfoList:{}", JsonUtils.writeObjectToJson(msCfgBusinessObjMetaInfoList));
            msExportCustomFieldResponse.setResult(msCfgBusinessObjMetaInfoList);
            return msExportCustomFieldResponse;
        }

        //使用旧的服务
        CfgBusinessObjExample cfgBusinessObjExample = new CfgBusinessObjExample();
        CfgBusinessObjExample.Criteria criteria = cfgBusinessObjExample.createCriteria();
        // Only a business object in normal status is considered, and at most one is selected.
        criteria.andGroupIdEqualTo(groupId).andObjCodeEqualTo(objCode).andObjTypeEqualTo(objType).andObjStatusEqualTo(StatusEnum.NORMAL.getStatus());
        CfgBusinessObjEntity cfgBusinessObjEntity = cfgBusinessObjDao.selectOneByExample(cfgBusinessObjExample);

        List<CfgBusinessObjMetadataEntity> cfgBusinessObjMetadataEntityList = Lists.newArrayList();
        // With no matching business object the list stays empty and the method still responds OK.
        if (Objects.nonNull(cfgBusinessObjEntity)) {
            CfgBusinessObjMetadataExample cfgBusinessObjMetadataExample = new CfgBusinessObjMetadataExample();
            CfgBusinessObjMetadataExample.Criteria metadataCriteria = cfgBusinessObjMetadataExample.createCriteria();
            metadataCriteria.andBusinessObjIdEqualTo(cfgBusinessObjEntity.getBusinessObjId());
            // The fixed = 0 condition in the query mirrors the removeIf filter in the adapter
            // branch, so both sources return only non-fixed fields.
            metadataCriteria.andFixedEqualTo(0);
            cfgBusinessObjMetadataEntityList = cfgBusinessObjMetadataDao.selectByExample(cfgBusinessObjMetadataExample);
        }

        if (!CollectionUtils.isEmpty(cfgBusinessObjMetadataEntityList)) {
            cfgBusinessObjMetadataEntityList.forEach(item -> {
                MsCfgBusinessObjMetaInfo msCfgBusinessObjMetaInfo = new MsCfgBusinessObjMetaInfo();
                BeanUtils.copyProperties(item, msCfgBusinessObjMetaInfo);
                msCfgBusinessObjMetaInfoList.add(msCfgBusinessObjMetaInfo);
            });
        }
        logger.info("queryCustomCfgBusinessObjMetadata4Expor---msCfgBusinessObjMetaInfoList:{}", JsonUtils.writeObjectToJson(msCfgBusinessObjMetaInfoList));
        msExportCustomFieldResponse.setResult(msCfgBusinessObjMetaInfoList);
        return msExportCustomFieldResponse;
    }
}
