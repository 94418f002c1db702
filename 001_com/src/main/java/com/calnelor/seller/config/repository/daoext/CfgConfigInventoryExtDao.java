/*
 * MyBatis mapper for paged inventory config queries filtered by seller and purchaser tax number
 * lists. selectByExample returns one page ordered by the sort info. countByExample takes the same
 * two lists under the same @Param names but no page or sort, so it gives the total that the pages
 * divide.
 */
package com.calnelor.seller.config.repository.daoext;

import com.calnelor.seller.config.models.ConditionQueryInfo;
import com.calnelor.seller.config.models.InventoryPageInfo;
import com.calnelor.seller.config.models.InventorySortInfo;
import com.calnelor.seller.config.repository.model.CfgConfigInventoryEntity;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * Keep the filters of both methods in step; a filter applied in one call but not the other makes
 * the total disagree with the pages.
 */
@Mapper
public interface CfgConfigInventoryExtDao extends BaseDao {

    /**
     * 按条件分页、排序查询
     * @param sellerTaxNos
     * @param purchaserTaxNos
     * @param pageInfo
     * @param sortInfo
     * @return
     */
    List<CfgConfigInventoryEntity> selectByExample(@Param("list") final List<ConditionQueryInfo> sellerTaxNos,
                                                   @Param("receiverList") final List<ConditionQueryInfo> purchaserTaxNos,
                                                   @Param("pageInfo") final InventoryPageInfo pageInfo,
                                                   @Param("sortInfo") final InventorySortInfo sortInfo);

    /**
     * 按条件查询数量
     * @param sellerTaxNos
     * @param purchaserTaxNos
     * @return
     */
    int countByExample(@Param("list") final List<ConditionQueryInfo> sellerTaxNos,
                       @Param("receiverList") final List<ConditionQueryInfo> purchaserTaxNos);
}
