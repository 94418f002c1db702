package com.calnelor.seller.config.repository.daoext;

import com.calnelor.seller.config.client.model.ConfigApiModel;
import com.calnelor.seller.config.client.model.MsConfigQueryRequestWithUserInfo;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.repository.model.CompanyInfoEntity;
import com.calnelor.seller.config.repository.model.modelext.CfgConfigExtExample;
import com.calnelor.seller.config.repository.model.modelext.ConfigOperatorAndTtitleAndCompanyNameExtExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * @Title: CfgConfigExtDao
 */
@Mapper
public interface CfgConfigExtDao extends BaseDao {

    /**
     * 根据条件删除ids
     * @param cfgConfigExtExample  配置条件
     * @return 删除个数
     */
    int deleteCfgConfigEntityByIds(CfgConfigExtExample cfgConfigExtExample);

    /**
     * 通过抬头+公司名+操作员 查询其是否在配置表中存在的配置id.
     *
     * @param exampleExt 看例子里面的条件
     * @return
     */
    List<Long> queryOperatorAndTtitleAndCompanyConfig(ConfigOperatorAndTtitleAndCompanyNameExtExample exampleExt);
    /**
     * 通过配置id 配置类型 业务单据类型 查询配置模板
     *
     * @param configApiModel 配置
     * @return
     */
    int selectConfigItem(ConfigApiModel configApiModel);
    /**
     * query config list
     *
     * @param request          request MsConfigQueryRequestWithUserInfo
     * @return List<CfgConfigEntity>
     */
    List<CfgConfigEntity> queryConfigRuleItemListByItemName(MsConfigQueryRequestWithUserInfo request);

    /**
     * 批量新增
     *
     * @param list CompanyInfoEntity
     */
    void batchInsertCompanyInfo(@Param("list") List<CompanyInfoEntity> list);

    /**
     * 批量删除
     *
     * @param ids ids
     */
    void deleteCompanyInfo(@Param("list") List<Long> ids);

    /**
     * selectFieldsByExample
     *
     * @param cfgConfigExample CfgConfigExample
     * @param fields           fields
     * @return List<CfgConfigEntity>
     */
    List<CfgConfigEntity> selectFieldsByExample(@Param("example") CfgConfigExample cfgConfigExample, @Param("fields") List<String> fields);

    /**
     * 邮件查询匹配配置
     *
     * @param configEntity      configEntity
     * @param salesbillTypeList salesbillTypeList
     * @param invoiceTypeList   invoiceTypeList
     * @return List<CfgConfigEntity>
     */
    List<CfgConfigEntity> innerJoinMailQueryConfigByTaxNo(@Param("configEntity") CfgConfigEntity configEntity,
                                                          @Param("salesbillTypeList") List<String> salesbillTypeList,
                                                          @Param("invoiceTypeList") List<String> invoiceTypeList);

    /**
     * 批量插入配置
     *
     * @param sourceList sourceList
     */
    int batchInsert(@Param("list") List<CfgConfigEntity> sourceList);

    /**
     * 批量更新配置
     *
     * @param sourceList sourceList
     */
    int batchUpdateSelective(@Param("list") List<CfgConfigEntity> sourceList);
}
