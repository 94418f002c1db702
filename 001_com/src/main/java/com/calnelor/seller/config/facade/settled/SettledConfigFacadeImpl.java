/*
 * Serves settlement template configuration: it creates and reads templates through
 * TemplateObjMetadataService, looks a template up by settled type, tenant and product code, and
 * reads or upserts rows of the settled-object table. queryOneSettledTemplate asks the remote
 * settled-rule endpoint first and falls back to the local service whenever that step yields null.
 * queryOneSettledTemplateV2 uses only the remote step. The class keeps no state beyond its
 * injected beans.
 */
package com.calnelor.seller.config.facade.settled;

import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.CreateSettledTemplateConfigRequest;
import com.calnelor.seller.config.client.model.GetSettledTemplateConfigRequest;
import com.calnelor.seller.config.client.model.SettledConfigResult;
import com.calnelor.seller.config.client.model.SettledTemplateConifgVo;
import com.calnelor.seller.config.config.GatewayProperties;
import com.calnelor.seller.config.infrastructure.helper.RestTemplateRetryHelper;
import com.calnelor.seller.config.models.QueryNewSettledConfigRequest;
import com.calnelor.seller.config.repository.dao.CfgTemplateSettledObjDao;
import com.calnelor.seller.config.repository.model.CfgTemplateObjEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateSettledObjEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateSettledObjExample;
import com.calnelor.seller.config.services.TemplateObjMetadataService;
import com.calnelor.seller.config.util.JsonUtils;
import com.calnelor.xplatframework.model.Response;

import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.util.List;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class SettledConfigFacadeImpl implements SettledConfigFacade {

    /**
     * Converts, stores and reads templates locally, and is the fallback source for
     * queryOneSettledTemplate.
     */
    @Autowired
    private TemplateObjMetadataService templateObjMetadataService;

    /**
     * Direct table access used by listAllSettledObj and syncNewSettledObj.
     */
    @Autowired
    private CfgTemplateSettledObjDao cfgTemplateSettledObjDao;

    @Autowired
    private RestTemplateRetryHelper restTemplateRetryHelper;

    /**
     * Supplies the base URL that both remote lookups put in front of the endpoint path.
     */
    @Autowired
    private GatewayProperties gatewayProperties;

    @Override
    public Either<String, Boolean> createSettledTemplateConfig(CreateSettledTemplateConfigRequest request) {
        log.info("createSettledTemplateConfig {}", JsonUtils.writeObjectToFastJson(request));
        // Validation runs first, so conversion only sees groups in which every object has a
        // non-blank code and metadata; a left result is returned unchanged.
        Either<String, Boolean> eitherCheckParam = checkInitTemplateParam(request);
        if (eitherCheckParam.isLeft()){
            return eitherCheckParam;
        }
        // The tuple pairs template objects (_1) with their metadata rows (_2), built from the
        // groups and the request id; both go to the create call together.
        Tuple2<List<CfgTemplateObjEntity>, List<CfgTemplateObjMetadataEntity>> eiterResult = templateObjMetadataService.convertSettledTemplateConfig(request.getTemplateGroupList(),request.getId());
        log.info("createSettledTemplateConfig converted templateObjEnity {}",JsonUtils.writeObjectToFastJson(eiterResult._1));
        return templateObjMetadataService.createSettledTemplateConfig(eiterResult._1,eiterResult._2);
    }

    @Override
    public  Either<String,SettledTemplateConifgVo> getSettledTemplateConfig(GetSettledTemplateConfigRequest request) {
        return templateObjMetadataService.querySettledTemplateConfigItem(request.getId(),request.getIsManual());
    }

    @Override
    public CfgTemplateSettledObjEntity queryOneSettledTemplate(Integer settledType, Long tenantId, String productCode) {
        // A null here covers not found, a non-OK code, a null response and any thrown error, and
        // each of these leads to the local fallback below.
        CfgTemplateSettledObjEntity cfgTemplateSettledObjEntity = queryNewSettledConfig(settledType, tenantId, productCode);
        if (null != cfgTemplateSettledObjEntity) {
            log.info("入驻配置查询适配找到配置模版【配置工程】 settledType:{}, tenantId:{}, productCode:{}, settledConfig: {}", settledType, tenantId, productCode, JsonUtils.writeObjectToFastJson(cfgTemplateSettledObjEntity));
            return cfgTemplateSettledObjEntity;
        }
        // The local result is returned and logged even when it is null, so callers must handle
        // null.
        cfgTemplateSettledObjEntity = templateObjMetadataService.queryOneSettledTemplate(settledType, tenantId, productCode);
        log.info("入驻配置查询适配找到配置模版【销项配置表】 settledType:{}, tenantId:{}, productCode:{}, settledConfig: {}", settledType, tenantId, productCode, JsonUtils.writeObjectToFastJson(cfgTemplateSettledObjEntity));
        return cfgTemplateSettledObjEntity;
    }

   @Override
   public SettledConfigResult queryOneSettledTemplateV2(Integer settledType, Long tenantId, String productCode) {
        SettledConfigResult cfgTemplateSettledObjEntity = queryNewSettledConfigV2(settledType, tenantId, productCode);
        if (null != cfgTemplateSettledObjEntity) {
            log.info("入驻配置查询适配找到配置模版V2【配置工程】 settledType:{}, tenantId:{}, productCode:{}, settledConfig: {}", settledType, tenantId, productCode, JsonUtils.writeObjectToFastJson(cfgTemplateSettledObjEntity));
            return cfgTemplateSettledObjEntity;
        }
        // Reaching here means the remote step gave null; unlike queryOneSettledTemplate there is
        // no local fallback, so null is returned.
        return cfgTemplateSettledObjEntity;
    }

    private Either<String, Boolean> checkInitTemplateParam(CreateSettledTemplateConfigRequest request) {
        // Groups and objects are checked in order and the first failure wins. For groups [[A with
        // code X and metadata], [B with blank code]], B returns the code message. An empty group
        // list or empty groups pass.
        for (List<CreateSettledTemplateConfigRequest.CfgTemplateObj> templateObjGroup : request.getTemplateGroupList()) {
            for (CreateSettledTemplateConfigRequest.CfgTemplateObj templateObj: templateObjGroup) {
                // The code check comes before the metadata check, so an object lacking both
                // reports the code message.
                if (StringUtils.isBlank(templateObj.getTemplateObjCode())) {
                    return Either.left("模版对象编码不能为空");
                }
                if (CollectionUtils.isEmpty(templateObj.getCfgTemplateObjMetadataList())) {
                    return Either.left("模版明细配置不能为空");
                }
            }
        }
        return Either.right(true);
    }

    @Override
    public List<CfgTemplateSettledObjEntity> listAllSettledObj(List<Long> idList) {
        CfgTemplateSettledObjExample example = new CfgTemplateSettledObjExample();
        CfgTemplateSettledObjExample.Criteria criteria = example.createCriteria();
        // Only rows with NORMAL status are returned, whatever ids are given.
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus());
        // A null or empty id list applies no id filter and returns every NORMAL row rather than
        // none.
        if (CollectionUtils.isNotEmpty(idList)) {
            criteria.andSettledObjIdIn(idList);
        }
        example.setOrderByClause(" create_time asc");
        return cfgTemplateSettledObjDao.selectByExample(example);

    }

    @Override
    public void syncNewSettledObj(List<CfgTemplateSettledObjEntity> list) {
        for (CfgTemplateSettledObjEntity cfgTemplateSettledObjEntity : list) {
            log.info("新版配置工程同步配置模版数据: {}", JsonUtils.writeObjectToFastJson(cfgTemplateSettledObjEntity));
            // Existence is decided by a primary-key read on settledObjId: the row is updated when
            // present and inserted otherwise. Repeating a sync therefore rewrites the same rows
            // rather than duplicating them.
            if (null != cfgTemplateSettledObjDao.selectByPrimaryKey(cfgTemplateSettledObjEntity.getSettledObjId())) {
                cfgTemplateSettledObjDao.updateByPrimaryKeySelective(cfgTemplateSettledObjEntity);
            } else {
                cfgTemplateSettledObjDao.insertSelective(cfgTemplateSettledObjEntity);
            }
        }
    }

    /**
     * 从入驻工程查询配置模版
     */
    private CfgTemplateSettledObjEntity queryNewSettledConfig(Integer settledType, Long tenantId, String productCode) {
        // The whole remote call is wrapped so that any Throwable is logged and turned into a null
        // result instead of reaching the caller.
        try {
            log.info("queryNewSettledConfig settledType:{}, tenantId:{}, productCode:{},", settledType, tenantId, productCode);

            QueryNewSettledConfigRequest request = new QueryNewSettledConfigRequest();
            request.setSettledType(settledType);
            request.setTenantId(tenantId);
            request.setProductCode(productCode);
            String subUrl = "api/ant-coop-settled-rule/global/coop/settled-rule/v1/settled-configs/query";
            // subUrl has no leading slash, so the configured global URL must end with one for the
            // path to join correctly.
            String url = gatewayProperties.getGlobalUrl() + subUrl;
            // The anonymous ParameterizedTypeReference subclass keeps the generic type, so the
            // body is read as a Response holding a CfgTemplateSettledObjEntity.
            Response<CfgTemplateSettledObjEntity> response = restTemplateRetryHelper.postWithPaasToken(url, request, new ParameterizedTypeReference<Response<CfgTemplateSettledObjEntity>>() {
                }
                , "");
            // Only a non-null response whose code equals Response.OK yields its result, which may
            // itself be null; any other code falls through to the warning and null.
            if (Objects.nonNull(response) && Response.OK.equals(response.getCode())) {
                return response.getResult();
            }
            log.warn("queryNewSettledConfig 从入驻工程未找到配置模版 settledType:{}, tenantId:{}, productCode:{},", settledType, tenantId, productCode);
        } catch (Throwable e) {
            log.warn("queryNewSettledConfig 从入驻工程查询配置模版异常: ", e);
        }
        return null;
    }


    /**
     * 从入驻工程查询配置模版，返回 SettledConfigResult
     */
    private SettledConfigResult queryNewSettledConfigV2(Integer settledType, Long tenantId, String productCode) {
        try {
            log.info("queryNewSettledConfigV2 settledType:{}, tenantId:{}, productCode:{},", settledType, tenantId, productCode);

            QueryNewSettledConfigRequest request = new QueryNewSettledConfigRequest();
            request.setSettledType(settledType);
            request.setTenantId(tenantId);
            request.setProductCode(productCode);
            String subUrl = "api/ant-coop-settled-rule/global/coop/settled-rule/v1/settled-configs/query";
            String url = gatewayProperties.getGlobalUrl() + subUrl;
            // Uses the same endpoint and request as queryNewSettledConfig; only the target type
            // differs, and the result is read as SettledConfigResult.
            Response<SettledConfigResult> response = restTemplateRetryHelper.postWithPaasToken(url, request, new ParameterizedTypeReference<Response<SettledConfigResult>>() {
                }
                , "");
            if (Objects.nonNull(response) && Response.OK.equals(response.getCode())) {
                return response.getResult();
            }
            log.warn("queryNewSettledConfigV2 从入驻工程未找到配置模版 settledType:{}, tenantId:{}, productCode:{},", settledType, tenantId, productCode);
        } catch (Throwable e) {
            log.warn("queryNewSettledConfigV2 从入驻工程查询配置模版异常: ", e);
        }
        return null;
    }
}
