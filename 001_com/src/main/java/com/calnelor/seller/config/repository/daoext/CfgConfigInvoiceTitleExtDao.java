package com.calnelor.seller.config.repository.daoext;

import com.calnelor.seller.config.repository.model.modelext.CfgConfigTitleCountExample;
import com.calnelor.seller.config.repository.model.modelext.CfgConfigTitleDeleteExample;
import com.calnelor.xplatdata.base.BaseDao;

import org.apache.ibatis.annotations.Mapper;

/**
 * @Title: CfgConfigInvoiceTitleExtDao
 */
@Mapper
public interface CfgConfigInvoiceTitleExtDao extends BaseDao {

    /**
     * 根据条件删除titleId
     * @param cfgConfigTitleExtExample 条件查询id
     * @return 影响个数
     */
    int deleteCfgConfigTitleByIds(CfgConfigTitleDeleteExample cfgConfigTitleExtExample);

    /**
     * 根据条件查询数量
     * @param cfgConfigExtExample 配置条件
     * @return 数量
     */
    long countByExample(CfgConfigTitleCountExample cfgConfigExtExample);
}
