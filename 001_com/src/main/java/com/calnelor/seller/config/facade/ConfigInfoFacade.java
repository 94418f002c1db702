package com.calnelor.seller.config.facade;

import com.calnelor.seller.config.client.model.ConfigIssueInfoEditRequest;
import com.calnelor.seller.config.client.model.ConfigIssueUserInfoDTO;
import com.calnelor.seller.config.client.model.CopyOrUpdateConfigRequest;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigItemQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigPageDTO;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.RedConfirmMatchStrategyDto;
import com.calnelor.seller.config.client.model.SmartMatchConfigStrategyDto;

import io.vavr.control.Either;

import java.util.List;

/**
 * 配置信息管理
 */
public interface ConfigInfoFacade {

    /**
     * 更新或保存配置信息
     *
     * @param editRequestInfo
     * @return left 错误信息  right 处理结果
     */
    Either<String, String> editOrAdd(ConfigIssueInfoEditRequest editRequestInfo);

    /**
     * 根据companyId/税号查询签发人信息
     *
     * @param companyId
     * @param type
     */
    ConfigIssueUserInfoDTO queryOwnerIssueInfo(String companyId, Long type);

    /**
     * 查询配置list
     *
     * @param request
     * @param tenantId
     */
    MsConfigPageDTO queryConfigList(MsConfigQueryRequest request, Long tenantId);


    /**
     * 根据公司id、配置类型 查询list配置信息
     *
     * @param request
     */
    List<MsConfigItemBean> queryConfigItemList(MsConfigItemQueryRequest request);

    /**
     * 修改配置信息
     *
     * @param configId
     * @param itemList
     */
    int updateConfigItemInfo(Long configId, List<String> itemList);
    /**
     * 批量修改配置信息
     *
     * @param configIdList
     * @param itemList
     */
    int batchUpdateConfigItemInfo(List<Long>configIdList, List<String> itemList);

    /**
     * 查询配置项id列表
     *
     * @param configIds
     * @param configType
     * @return left 错误信息  right 配置项id列表
     */
    Either<String, List<Long>> queryConfigItemIdList(List<String> configIds, Integer configType, Long tenantId);


    /**
     * 根据租户，渠道查询销售单类型可选项
     *
     * @param tenantId
     */
    Either<String, List<String>> queryChannelSalesbillType(Integer tenantId);

    /**
     * 拷贝 或者 更新配置信息
     *
     * @param request
     * @return left 错误信息  right 配置id列表
     */
    Either<String, List<Long>> copyOrUpdateConfig(CopyOrUpdateConfigRequest request);

    /**
     * 获取冲红确认单匹配策略
     */
    List<RedConfirmMatchStrategyDto> getRedConfirmMatchStrategy();

    /**
     * 根据租户号查询智能匹配配置策略
     */
    List<SmartMatchConfigStrategyDto> getSmartMatchConfigStrategy(Long user,String tenantCode);


    /**
     * 查询查询方式： 以租户还是 账户为区分
     *
     * @param configType
     */
    String queryQueryMode(Long configType);
}
