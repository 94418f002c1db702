/*
 * Declares the terminal, device and invoice-issuing permission operations: terminal and device
 * lists, invoice inventory, issuer permission queries, edits and change records, and certificate
 * generation. It also covers paging, validation, saving and import of user-to-tax-number
 * relations, and a tenant Boolean check named queryTenantQdAbility. Eighteen of the thirty methods
 * return a vavr Either whose right side carries the result and whose left side carries a String.
 * The rest return plain values, an Optional, a Tuple2 of savable and erroneous rows, or nothing
 * for the two import methods.
 */
package com.calnelor.seller.config.facade;

import com.calnelor.phoenix.casm.model.relation.UserCasmRelationData;
import com.calnelor.seller.config.client.model.AllElectricIssuerInfoData;
import com.calnelor.seller.config.client.model.AllElectricIssuerInfoRecord;
import com.calnelor.seller.config.client.model.AllElectricIssuerInfoResult;
import com.calnelor.seller.config.client.model.AllElectricIssuerRecordRequest;
import com.calnelor.seller.config.client.model.AllElectricIssuerRequest;
import com.calnelor.seller.config.client.model.CfgAllElectricIssuerRecord;
import com.calnelor.seller.config.client.model.ConfigAddElectricIssuerInfoRequest;
import com.calnelor.seller.config.client.model.ConfigDeleteElectricIssuerInfoRequest;
import com.calnelor.seller.config.client.model.MsConfigUserIssuerRelationData;
import com.calnelor.seller.config.client.model.MsQueryTerminalRequest;
import com.calnelor.seller.config.client.model.MsQueryTerminalResponse;
import com.calnelor.seller.config.client.model.QueryInventoryRequest;
import com.calnelor.seller.config.client.model.QueryInventoryResult;
import com.calnelor.seller.config.client.model.UserRelationData;
import com.calnelor.seller.config.models.CertificateResult;
import com.calnelor.seller.config.models.GenerateCertificateRequest;
import com.calnelor.seller.config.models.RestQueryDeviceResponse;
import com.calnelor.xplatframework.apimodel.file.ImportResponse;

import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * The four queryAllElectricIssuerInfo overloads differ in shape. One taxNos String with a list of
 * issuer codes yields a single AllElectricIssuerInfoData, while a list of tax numbers with one
 * issuer code yields a list. Each shape also has a variant that takes querySource. Because
 * saveUserRelationList expects only savable rows, input should first be split with
 * groupUserRelationList, passing on the first list of its Tuple2. The count and list methods for
 * user-issuer relations take the same condition request. GoodsFacadeImpl calls getTerminalList,
 * expecting an Integer code of 1 and reading the first terminal's online flag.
 */
public interface TerminalDeviceFacade {


    /**
     * 查询终端列表
     */
    MsQueryTerminalResponse getTerminalList(MsQueryTerminalRequest request);

    /**
     * 查询发票库存信息
     */
    Either<String, List<QueryInventoryResult>> queryInventory(QueryInventoryRequest request);

    /**
     * 根据查询条件查询设备列表
     */
    RestQueryDeviceResponse getDeviceListByQueryInfo(List<String> queryList, boolean onlineOnly);

    /**
     * 查询全量发票开具权限
     */
    Either<String, AllElectricIssuerInfoData> queryAllElectricIssuerInfo(Long tenantId, String taxNos, List<String> issuerCode);

    /**
     * 查询全量发票开具权限
     *
     * @param querySource 查询来源
     */
    Either<String, AllElectricIssuerInfoData> queryAllElectricIssuerInfo(Long tenantId, String taxNos, List<String> issuerCode, String querySource);

    /**
     * 查询全量发票开具权限
     */
    Either<String, List<AllElectricIssuerInfoData>> queryAllElectricIssuerInfo(Long tenantId, List<String> taxNos, String issuerCode);

    /**
     * 查询全量发票开具权限
     *
     * @param querySource 查询来源
     */
    Either<String, List<AllElectricIssuerInfoData>> queryAllElectricIssuerInfo(Long tenantId, List<String> taxNos, String issuerCode, String querySource);

    /**
     * 查询全量发票委托开票权限
     */
    Either<String, List<AllElectricIssuerInfoRecord>> queryAllElectricIssuerInfoList(AllElectricIssuerRequest request);

    /**
     * 查询多个税号的委托开票权限，不需要过滤是否授权
     * @param taxNos : 查询税号
     * @param issuerCode: 开票类型代码
     */
    Either<String, List<AllElectricIssuerInfoRecord>>  queryAllElectricIssuerInfosNoFilter(final List<String> taxNos,
                                                                                           final String issuerCode);

    /**
     * 对委托开具进行过滤，只返回有委托权限的数据
     * @param infoList: 数据列表
     * @param authFlag: 过滤字段
     */
    List<AllElectricIssuerInfoRecord> filterAuthIssuerInfoList(final List<AllElectricIssuerInfoRecord> infoList,
                                                               final Boolean authFlag);

    /**
     * 分页查询委托开票权限
     */
    Either<String, AllElectricIssuerInfoResult> queryElectricIssuerInfoByPage(AllElectricIssuerRequest request);

    /**
     * 生成证书
     */
    Either<String,CertificateResult> generateCertificatePost(GenerateCertificateRequest request);

    /**
     * 批量查询全电资格
     */
    Either<String, List<String>> batchQueryAllElectricQualification(Long tenantId, List<String> taxNoList);

    /**
     * 配置全量电子/纸制蓝红字发票开具权限
     */
    Either<String, String> addElectricIssuerInfo(ConfigAddElectricIssuerInfoRequest request);

    /**
     * 更新发票开具权限
     */
    Either<String, String> updateElectricIssuerInfo(ConfigAddElectricIssuerInfoRequest request);

    /**
     * 删除发票开具权限
     */
    Either<String, String> deleteElectricIssuerInfoList(ConfigDeleteElectricIssuerInfoRequest request);

    /**
     * 查询发票开具权限配置的操作记录
     */
    Either<String, List<CfgAllElectricIssuerRecord>> queryAllElectricIssuerRecord(AllElectricIssuerRecordRequest request);

    /**
     * 分页查询用户关联关系
     */
    Either<String, AllElectricIssuerInfoResult> queryUserRelationByPage(UserRelationData.UserRelationRequest request);

    /**
     * 查询全部用户关联关系
     */
    List<AllElectricIssuerInfoRecord> queryAllUserRelation(UserRelationData.UserRelationRequest request);

    /**
     * 查询用户关联关系列表
     */
    Either<String, List<UserRelationData.UserRelationInfo>> queryUserRelationList(UserRelationData.UserRelationRequest request);

    /**
     * 修改关联关系
     */
    Optional<String> updateUserinfoRelation(UserRelationData.UpdateUserRelationRequest request);

    /**
     * 校验用户关联关系，分为可保存和有错误的两组
     */
    Tuple2<List<UserRelationData.UserRelationInfo>, List<UserRelationData.UserRelationErrorInfo>> groupUserRelationList(List<UserRelationData.UserRelationInfo> userRelationInfos, Long tenantId);

    /**
     * 保存用户和税号的关系数据
     * 要求这里的数据都是可以保存的数据
     */
    Either<String, Tuple2<Integer,Integer>> saveUserRelationList(List<UserRelationData.UserRelationInfo> userRelationInfos);

    /**
     * 导入数据
     * 要求这里的数据可以保存
     */
    void importUserRelationList(List<UserRelationData.ImportUserRelationInfo> userRelationInfos,
                                Map<String, Object> params);

    /**
     * 按条件统计用户开票员关联关系数量
     */
    long countUserIssuerRelationByCondition(MsConfigUserIssuerRelationData.MsConfigUserIssuerRelationConditionRequest conditionRequest);

    /**
     * 按条件查询用户开票员关联关系
     */
    List<MsConfigUserIssuerRelationData.UserIssuerRelationVo> queryUserIssuerRelationList(MsConfigUserIssuerRelationData.MsConfigUserIssuerRelationConditionRequest conditionRequest);

    /**
     * 根据用户和租户查询用户对应的税号
     */
    List<String> queryTaxNoListByUserId(final  Long userId, final Long tenantId);

    /**
     * 查询用户开票员关联关系导入结果
     */
    ImportResponse queryUserIssuerRelationImportResult(Long id);

    /**
     * 导入客户关联关系数据
     */
    void importUserCasmRelationList(List<UserCasmRelationData.RelationResult> relationResults,
                                    Map<String, Object> params, String importType);

    /**
     * 查询租户是否具备全电能力
     */
    Either<String, Boolean> queryTenantQdAbility(Long tenantId);


}
