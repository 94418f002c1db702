package com.calnelor.seller.config.facade;

import com.calnelor.seller.config.client.model.ConfigOperatorInfo;
import com.calnelor.seller.config.client.model.ConfigTitleAndIssueInfoAddRequest;
import com.calnelor.seller.config.client.model.ConfigTitleAndIssueInfoBatchAddRequest;
import com.calnelor.seller.config.client.model.ConfigTitleAndIssueInfoQueryRequest;
import com.calnelor.seller.config.client.model.ConfigTtitleInfo;
import com.calnelor.seller.config.client.model.InitSettledTemplateConfigRequest;
import com.calnelor.seller.config.client.model.QueryManualInitConfigRequest;
import com.calnelor.seller.config.client.model.QuerySettledTemplateRequest;
import com.calnelor.seller.config.client.model.SettledSalesbillTypeInfoVo;
import com.calnelor.seller.config.client.model.SettledTemplateConifgVo;
import com.calnelor.seller.config.client.model.SettledTemplateDataVo;
import com.calnelor.seller.config.client.model.SettledTemplateDeleteRequest;
import com.calnelor.seller.config.client.model.SettledTemplateEditRequest;
import com.calnelor.seller.config.client.model.SettledTemplateQueryRequest;
import com.calnelor.seller.config.core.enums.ErrorCodeEnum;
import com.calnelor.xplatframework.model.Response;

import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.util.List;

/**
 * 所有配置管理，其中包括 发票、模板 Config
 */
public interface ConfigInfoAllInOneFacade {

    /**
     * 添加或者更新配置信息
     *
     * @param config
     * @param tenantName
     * @return 处理结果
     */
    Response addOrUpdateTitleAndIssueInfo(ConfigTitleAndIssueInfoAddRequest config, String tenantName);

    /**
     * 添加或者更新配置信息
     *
     * @param config
     * @param tenantName
     * @return 处理结果
     */
    Response addOrUpdateTitleAndIssueInfoV2(ConfigTitleAndIssueInfoAddRequest config, String tenantName);

    /**
     * 批量添加配置信息
     *
     * @param config
     * @return 错误
     */
    Either<List<String>,Boolean> batchAddTitleAndIssueInfo(ConfigTitleAndIssueInfoBatchAddRequest config);

    /**
     * 查询配置信息
     *
     * @param request
     * @return  Tuple2  {_1 配置信息  _2 操作相关信息 }
     */
    Tuple2<ConfigTtitleInfo, ConfigOperatorInfo> queryTitleAndIssueInfo(ConfigTitleAndIssueInfoQueryRequest request);


    /**
     * 初始化配置信息、历史所有模板解析配置信息
     *
     * @param request 请求信息
     * @return left 初始化失败的错误信息  right 初始化结果
     */
    Either<String,Boolean> initSettledTemplateConfig(InitSettledTemplateConfigRequest request);

    /**
     * 根据查询条件，查询分页数据
     *
     * @param request
     * @return left 错误信息  right 数据条数与当页数据对象
     */
    Either<Tuple2<ErrorCodeEnum,String>, Tuple2<Long, List<SettledTemplateDataVo>>> querySettledTemplateList(SettledTemplateQueryRequest request);


    /**
     * 批量删除
     *
     * @param request
     * @return  left 失败信息  right 删除结果
     */
    Either<String,Boolean> batchDeleteSettledTemplate(SettledTemplateDeleteRequest request, Long userId, String userName);

    /**
     * 编辑Ocr Template Config中的配置节点
     *
     * @param request
     */
    Either<String,String> editSettledTemplate(SettledTemplateEditRequest request);

    /**
     * 查询结算模板解析配置
     * @param request
     * @return  left 失败信息  right 配置信息
     */
    Either<String, SettledTemplateConifgVo> querySettledTemplateConfigItem(QuerySettledTemplateRequest request);

    /**
     * 根据公司刷选条件，查询配置信息
     */
    Either<String,List<SettledSalesbillTypeInfoVo>> queryInitConfigInfo(QueryManualInitConfigRequest request);

    /**
     * 发送结算单模版数据完成消息
     * @param request
     * @param success 配置信息创建初始化是否成功
     */
    void sendSettledDataFinishData(Boolean success,ConfigTitleAndIssueInfoAddRequest request);

}
