/*
 * Reads custom definitions and business-object metadata through three constructor-injected DAOs
 * and holds no other state. getUserCustomDefinition returns one definition row matched by tenant
 * and page. getCustomImportFields looks for the caller's own row, falls back to the row stored
 * under user 0 and tenant 0, and parses the row's JSON content into import fields.
 * queryCustomCfgBusinessObjMetadata4Export finds one active business object by group, code and
 * type, and copies its non-fixed metadata rows into the response.
 */
package com.calnelor.seller.config.custom.service.impl;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.MsCfgBusinessObjMetaInfo;
import com.calnelor.seller.config.client.model.MsExportCustomFieldResponse;
import com.calnelor.seller.config.client.model.MsImportField;
import com.calnelor.seller.config.client.model.MsImportFieldResponse;
import com.calnelor.seller.config.custom.service.CustomDefinitionService;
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
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.json.JsonUtils;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomDefinitionServiceImpl implements CustomDefinitionService {
    private static final Logger logger = LoggerFactory.getLogger(CustomDefinitionServiceImpl.class);

    private CfgUserCustomDefinitionDao cfgUserCustomDefinitionDao;
    private CfgBusinessObjDao cfgBusinessObjDao;
    private CfgBusinessObjMetadataDao cfgBusinessObjMetadataDao;


    /**
     * Spring injects the DAOs through this constructor. They are not reassigned afterwards.
     */
    @Autowired
    public CustomDefinitionServiceImpl(CfgUserCustomDefinitionDao cfgUserCustomDefinitionDao, CfgBusinessObjDao cfgBusinessObjDao,CfgBusinessObjMetadataDao cfgBusinessObjMetadataDao) {
        this.cfgUserCustomDefinitionDao = cfgUserCustomDefinitionDao;
        this.cfgBusinessObjDao = cfgBusinessObjDao;
        this.cfgBusinessObjMetadataDao = cfgBusinessObjMetadataDao;
    }

    @Override
    public Response getUserCustomDefinition(long tenantId, String pageCode, String functionPoint) {
        // The entity, which may be null, is passed as the second argument to Response.ok, so when
        // no row matches the caller still gets an ok response rather than a failure.
        return Response.ok(null, getCfgUserCustomDefinitionEntity(tenantId, pageCode, functionPoint));
    }

    /**
     * Matches on tenant and page only, with no user condition. A blank functionPoint adds no
     * condition, so a row for any function point of that page can match. Of several matching rows
     * one is read.
     */
    public CfgUserCustomDefinitionEntity getCfgUserCustomDefinitionEntity(long tenantId, String pageCode, String functionPoint) {
        CfgUserCustomDefinitionExample example = new CfgUserCustomDefinitionExample();
        CfgUserCustomDefinitionExample.Criteria criteria = example.createCriteria()
                .andTenantIdEqualTo(tenantId)
                .andPageCodeEqualTo(pageCode);
        if (StringUtils.isNotBlank(functionPoint)) {
            criteria.andFunctionPointEqualTo(functionPoint);
        }
        example.setLimit(1);
        return cfgUserCustomDefinitionDao.selectOneByExample(example);
    }

    @Override
    public MsImportFieldResponse getCustomImportFields(Long userId, Long tenantId, String pageCode, String functionPoint) {

        MsImportFieldResponse response = new MsImportFieldResponse();

        // An empty page code or function point throws CustomDefinitionException before any query
        // runs. A missing row is handled differently: it returns a Fail response instead.
        if (CommonTools.isEmpty(pageCode)) {
            throw new CustomDefinitionException("请输入页面代码");
        }

        if (CommonTools.isEmpty(functionPoint)) {
            throw new CustomDefinitionException("请输入功能点");
        }

        // The first lookup uses the caller's own user and tenant ids.
        CfgUserCustomDefinitionEntity entity = queryEntity(userId, tenantId, pageCode, functionPoint);
        //查询不到返回默认的配置信息
        if (entity == null) {
            // The second lookup uses the default row stored under user 0 and tenant 0 for the same
            // page and function point.
            entity = queryEntity(0L, 0L, pageCode, functionPoint);
        }
        if (entity == null) {
            response.setCode(Response.Fail);
            response.setMessage("未查询到对应配置");
            return response;
        }

        // The content is a JSON object whose keys become field codes and whose values become field
        // names. For example, {"sku":"SKU code"} gives one MsImportField with fieldCode "sku" and
        // fieldName "SKU code".
        String context = entity.getCustomContent();
        Map<String, String> map = JsonUtils.writeJsonToMap(context);
        List<MsImportField> list = Lists.newArrayList();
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
     * Unlike getCfgUserCustomDefinitionEntity, this lookup also matches on user id and sets no row
     * limit. The function point condition is added only when the value is non-empty.
     */
    private CfgUserCustomDefinitionEntity queryEntity(Long userId, Long tenantId, String pageCode, String functionPoint) {
        CfgUserCustomDefinitionExample example = new CfgUserCustomDefinitionExample();
        CfgUserCustomDefinitionExample.Criteria criteria = example.createCriteria()
                .andUserIdEqualTo(userId)
                .andTenantIdEqualTo(tenantId)
                .andPageCodeEqualTo(pageCode);
        if (!CommonTools.isEmpty(functionPoint)) {
            criteria.andFunctionPointEqualTo(functionPoint);
        }
        return cfgUserCustomDefinitionDao.selectOneByExample(example);
    }

    /**
     * 查询用户自定义导出功能字段的元数据
     * @param groupId
     * @param objCode
     * @param objType @return com.calnelor.seller.config.client.model.MsExportCustomFieldResponse
     */
    @Override
    public MsExportCustomFieldResponse queryCustomCfgBusinessObjMetadata4Export(Long groupId, String objCode, String objType) {
        logger.info("queryCustomCfgBusinessObjMetadata4Export--->groupId:{},objCode:{},objType:{}", groupId, objCode, objType);
        MsExportCustomFieldResponse msExportCustomFieldResponse = new MsExportCustomFieldResponse();
        // The code is set to OK up front, so both the null-argument exit and a lookup that finds
        // nothing report success with an empty list.
        msExportCustomFieldResponse.setCode(Response.OK);
        List<MsCfgBusinessObjMetaInfo> msCfgBusinessObjMetaInfoList = Lists.newArrayList();
        // If any argument is null the method returns at once without querying. Empty or blank
        // strings do not trigger this exit and are passed on to the query.
        if (Objects.isNull(groupId) || Objects.isNull(objCode) || Objects.isNull(objType)) {
            msExportCustomFieldResponse.setResult(msCfgBusinessObjMetaInfoList);
            return msExportCustomFieldResponse;
        }
        CfgBusinessObjExample cfgBusinessObjExample = new CfgBusinessObjExample();
        CfgBusinessObjExample.Criteria criteria = cfgBusinessObjExample.createCriteria();
        // Only business objects whose status equals StatusEnum.NORMAL, narrowed to a byte, can
        // match.
        criteria.andGroupIdEqualTo(groupId).andObjCodeEqualTo(objCode)
                .andObjTypeEqualTo(objType)
                .andObjStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        CfgBusinessObjEntity cfgBusinessObjEntity = cfgBusinessObjDao.selectOneByExample(cfgBusinessObjExample);
        List<CfgBusinessObjMetadataEntity> cfgBusinessObjMetadataEntityList = Lists.newArrayList();
        if (Objects.nonNull(cfgBusinessObjEntity)) {
            //只配置用户自定义导出的字段，查询该配置的元数据字段信息
            CfgBusinessObjMetadataExample cfgBusinessObjMetadataExample = new CfgBusinessObjMetadataExample();
            CfgBusinessObjMetadataExample.Criteria metadataCriteria = cfgBusinessObjMetadataExample.createCriteria();
            metadataCriteria.andBusinessObjIdEqualTo(cfgBusinessObjEntity.getBusinessObjId());
            // Only metadata rows whose fixed column is 0 are returned.
            metadataCriteria.andFixedEqualTo(0);
            cfgBusinessObjMetadataEntityList = cfgBusinessObjMetadataDao.selectByExample(cfgBusinessObjMetadataExample);
        }
        if (!CollectionUtils.isEmpty(cfgBusinessObjMetadataEntityList)) {
            cfgBusinessObjMetadataEntityList.forEach(item ->{
                MsCfgBusinessObjMetaInfo msCfgBusinessObjMetaInfo = new MsCfgBusinessObjMetaInfo();
                // BeanUtils copies each property whose name and type match between the entity and
                // MsCfgBusinessObjMetaInfo.
                BeanUtils.copyProperties(item, msCfgBusinessObjMetaInfo);
                msCfgBusinessObjMetaInfoList.add(msCfgBusinessObjMetaInfo);
            });
        }
        // The whole result list is written to the info log as JSON.
        logger.info("queryCustomCfgBusinessObjMetadata4Expor---msCfgBusinessObjMetaInfoList:{}", JsonUtils.writeObjectToJson(msCfgBusinessObjMetaInfoList));
        msExportCustomFieldResponse.setResult(msCfgBusinessObjMetaInfoList);
        return msExportCustomFieldResponse;
    }
}
