/*
 * Declares operations on template objects, their metadata and settled (signed) template
 * configurations: querying by settled id or criteria, paging, counting, deleting, converting
 * requests and creating or editing configurations. Criteria-based queries take a Consumer that
 * fills in a generated example's Criteria. Result-bearing operations return a vavr Either whose
 * left side is a String. Several signatures line up: the convert methods return Tuple2 pairs of
 * object and metadata lists matching the last two parameters of the matching init or create
 * method, and checkEditTemplateInfoParam's Tuple6 matches editTemplateInfo's parameters.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.client.model.CreateSettledTemplateConfigRequest;
import com.calnelor.seller.config.client.model.InitSettledTemplateConfigRequest;
import com.calnelor.seller.config.client.model.SettledTemplateConifgVo;
import com.calnelor.seller.config.client.model.SettledTemplateEditRequest;
import com.calnelor.seller.config.repository.model.CfgTemplateObjEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjExample;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateSettledObjEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateSettledObjExample;
import com.calnelor.xplatframework.apimodel.UserInfo;

import io.vavr.Tuple2;
import io.vavr.Tuple6;
import io.vavr.control.Either;

import java.util.List;
import java.util.function.Consumer;

public interface TemplateObjMetadataService {

    /**
     * Lists template objects bound to one settled id. The Boolean selects the deleted-flag value
     * to match, so implementations decide how a null is treated.
     */
    List<CfgTemplateObjEntity> queryTemplateObjBySettledId(Long settledId, Boolean isDeleted);

    /**
     * 根据条件查询模板类型
     *
     * @param condition
     * @return
     */
    List<CfgTemplateObjEntity> queryTemplateObjByCondition(Consumer<CfgTemplateObjExample.Criteria> condition);

    /**
     * 初始化签约的模板配置信息
     *
     * @param settledTemplateObjEntity
     * @param templateObjEntityList
     * @param metadataEntityList
     * @return
     */
    Either<String, Boolean> initSettledTemplateConfig(CfgTemplateSettledObjEntity settledTemplateObjEntity, List<CfgTemplateObjEntity> templateObjEntityList, List<CfgTemplateObjMetadataEntity> metadataEntityList);

    /**
     * 请求实体转换为数据库实体
     *
     * @param request
     * @param userInfo
     * @return
     */
    CfgTemplateSettledObjEntity convertSettledObjEntity(InitSettledTemplateConfigRequest request, UserInfo userInfo);

    /**
     * 根据条件分页查询签约模板
     *
     * @param condition
     * @return
     */
    List<CfgTemplateSettledObjEntity> queryPageByCondition(Consumer<CfgTemplateSettledObjExample.Criteria> condition, Integer pageNo, Integer pageSize);

    /**
     * 统计总数
     *
     * @param condition
     * @return
     */
    Long countTotalByCondition(Consumer<CfgTemplateSettledObjExample.Criteria> condition);

    /**
     * 查询签约类型一般只有一个
     *
     * @param status
     * @param settledId
     * @param name
     * @return
     */
    CfgTemplateSettledObjEntity queryOneSettledTemplate(Integer status, Long settledId, String name);

    /**
     * 查询具体模板配置项目
     *
     * @param id
     * @param isFull 是不是查询全量
     * @return
     */
    Either<String, SettledTemplateConifgVo> querySettledTemplateConfigItem(Long id, Boolean isFull);

    /**
     * 根据条件查询签约模板数据项
     *
     * @param condition
     * @return
     */
    List<CfgTemplateSettledObjEntity> queryByCondition(Consumer<CfgTemplateSettledObjExample.Criteria> condition);

    /**
     * 根据条件删除
     *
     * @param ids
     * @param tenantId
     * @param updateUseId
     * @return
     */
    int deleteByCondition(List<Long> ids, Long tenantId, String updateUseId);

    /**
     * 转换数据到模板配置信息
     *
     * @param cfgTemplateObjs
     * @param tenantId
     * @return
     */
    Tuple2<List<CfgTemplateObjEntity>, List<CfgTemplateObjMetadataEntity>> convertSettledTemplateInfo(List<List<InitSettledTemplateConfigRequest.CfgTemplateObj>> cfgTemplateObjs, Long tenantId);

    /**
     * 参数校验
     * @return
     */
    Either<String, Tuple6<List<CfgTemplateObjEntity>, List<CfgTemplateObjMetadataEntity>, List<Long>, List<CfgTemplateObjEntity>, List<CfgTemplateObjMetadataEntity>, List<CfgTemplateObjMetadataEntity>>> checkEditTemplateInfoParam (SettledTemplateEditRequest settledTemplateEditRequest);

    /**
     * 编辑模板配置
     * @param updateObjEntities
     * @param updateMetadataEntities
     * @param deleteIds
     * @param editTemplateInfoTuple
     * @param deleteMetadataEntities
     * @return
     */
    Either<String, Boolean> editTemplateInfo(List<CfgTemplateObjEntity> updateObjEntities, List<CfgTemplateObjMetadataEntity> updateMetadataEntities, List<Long> deleteIds,
                                    Tuple2<List<CfgTemplateObjEntity>, List<CfgTemplateObjMetadataEntity>> editTemplateInfoTuple,List<CfgTemplateObjMetadataEntity> deleteMetadataEntities);

    /**
     * Flattens nested lists of creation-request template objects for one tenant into an object
     * list and a metadata list. The pair fits createSettledTemplateConfig's two parameters in the
     * same order.
     */
    Tuple2<List<CfgTemplateObjEntity>, List<CfgTemplateObjMetadataEntity>> convertSettledTemplateConfig(List<List<CreateSettledTemplateConfigRequest.CfgTemplateObj>> templateObjs, Long tenantId);

    /**
     * Persists the object entities and metadata entities produced by convertSettledTemplateConfig.
     * Failure is reported on the Either's left as a String rather than by returning false alone.
     */
    Either<String, Boolean> createSettledTemplateConfig(List<CfgTemplateObjEntity> objEntities, List<CfgTemplateObjMetadataEntity> cfgTemplateObjEntities);
}
