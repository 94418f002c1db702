package com.calnelor.seller.config.repository.daoext;

import com.calnelor.seller.config.client.model.CfgConfigItemModel;
import com.calnelor.seller.config.repository.model.CfgConfigItemEntity;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * Batch writes of config items, and the discount-rate items of a purchaser group joined with their
 * config (seller and purchaser), paged.
 */
@Mapper
public interface ConfigItemExtDao extends BaseDao {

    int batchInsert(@Param("list") List<CfgConfigItemEntity> list);

    /**
     * Writes the non-null fields of each item to the row with its configItemId.
     */
    int batchUpdateSelective(@Param("list") List<CfgConfigItemEntity> list);

    int deleteByConfigIds(@Param("list") List<Long> configIds);

    int deleteConfigItemByConfigId(@Param("configId") Long configId);

    /**
     * Blank tax numbers and a null configId match any; status is the item status.
     */
    List<CfgConfigItemModel> queryCfgConfigItemModel(@Param("groupId") Long groupId,
                                                     @Param("sellerTaxNumber") String sellerTaxNumber,
                                                     @Param("buyerTaxNumber") String buyerTaxNumber,
                                                     @Param("status") Integer status,
                                                     @Param("configId") Long configId,
                                                     @Param("offset") Integer offset,
                                                     @Param("limit") Integer limit);

    /**
     * Same rows as queryCfgConfigItemModel; here the page size comes before the offset.
     */
    List<CfgConfigItemModel> selectCfgConfigItemModel(@Param("groupId") Long groupId,
                                                      @Param("sellerTaxNumber") String sellerTaxNumber,
                                                      @Param("buyerTaxNumber") String buyerTaxNumber,
                                                      @Param("status") Integer status,
                                                      @Param("configId") Long configId,
                                                      @Param("limit") Integer limit,
                                                      @Param("offset") Integer offset);

    Long countCfgConfigItemModel(@Param("groupId") Long groupId,
                                 @Param("sellerTaxNumber") String sellerTaxNumber,
                                 @Param("buyerTaxNumber") String buyerTaxNumber,
                                 @Param("status") Integer status,
                                 @Param("configId") Long configId);
}
