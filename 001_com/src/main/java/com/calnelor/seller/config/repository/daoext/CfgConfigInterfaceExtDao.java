/*
 * MyBatis mapper for the cfg_config_interface temporary rows, each tagged with a batch_no and a
 * process_flag. Rows are inserted singly or in bulk. queryByBatchNo reads a batch back through its
 * inline @Select, returning the listed columns for every row with that batch number.
 */
package com.calnelor.seller.config.repository.daoext;

import com.calnelor.seller.config.repository.model.CfgConfigInterfaceEntity;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultType;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface CfgConfigInterfaceExtDao extends BaseDao {

    int insertWithDefaultValue(CfgConfigInterfaceEntity cfgConfigInterfaceEntity);

    /**
     * The list reaches the statement as cfgConfigInterfaceEntities, not under the name list that
     * the other bulk inserts here use.
     */
    int batchInsertWithDefaultValue(@Param("cfgConfigInterfaceEntities") List<CfgConfigInterfaceEntity> cfgConfigInterfaceEntityList);

    /**
     * Each result row comes back as a map from column label to value, one map per row.
     */
    List<Map<String, Object>> queryGroupByProcessFlagAndBatchNo(@Param("batchNo") Long batchNo);

    /**
     * 根据batch_no查询配置接口临时表数据
     *
     * @param batchNo
     * @return
     */
    @ResultType(CfgConfigInterfaceEntity.class)
    @Select("select config_interface_id, batch_no, process_flag,\n" +
            "process_remark, orig_data, config_type,\n" +
            "business_bill_type, invoice_type, salesbill_type,\n" +
            "seller_name, seller_tax_no, purchaser_name,\n" +
            "purchaser_tax_no, config_name, create_user,\n" +
            "status, create_time, update_time from cfg_config_interface where batch_no=#{batchNo}")
    List<CfgConfigInterfaceEntity> queryByBatchNo(@Param("batchNo") Long batchNo);
}
