package com.calnelor.seller.config.facade.settled;

import com.calnelor.seller.config.client.model.CreateSettledTemplateConfigRequest;
import com.calnelor.seller.config.client.model.GetSettledTemplateConfigRequest;
import com.calnelor.seller.config.client.model.SettledConfigResult;
import com.calnelor.seller.config.client.model.SettledTemplateConifgVo;
import com.calnelor.seller.config.repository.model.CfgTemplateSettledObjEntity;

import io.vavr.control.Either;

import java.util.List;

/**
 * 入驻配置接口
 */
public interface SettledConfigFacade {

    /**
     * 维护入驻模版配置
     */
    Either<String,Boolean> createSettledTemplateConfig(CreateSettledTemplateConfigRequest request);

    /**
     * 获取入驻配置
     */
    Either<String,SettledTemplateConifgVo> getSettledTemplateConfig(GetSettledTemplateConfigRequest request);


    /**
     * 查询入驻模版配置，优先从入驻工程查询，查不到时回退到销项配置表
     * @return CfgTemplateSettledObjEntity
     */
    CfgTemplateSettledObjEntity queryOneSettledTemplate(Integer settledType, Long tenantId, String productCode);


    /**
     * 查询入驻模版配置，仅从入驻工程查询
     * @return SettledConfigResult
     */
    SettledConfigResult queryOneSettledTemplateV2(Integer settledType, Long tenantId, String productCode);

    /**
     * 新版配置工程同步调用，查询有效的入驻配置模版
     */
    List<CfgTemplateSettledObjEntity> listAllSettledObj(List<Long> idList);

    /**
     * 新版配置工程同步调用，存在则更新，否则新增
     */
    void syncNewSettledObj(List<CfgTemplateSettledObjEntity> list);

}
