/*
 * Handles CfgConfigHistoryEntity rows through a MyBatis mapper that can only insert, count, read
 * and update them by CfgConfigHistoryExample criteria, with no id-based access and no delete.
 * Reads and example updates come in two forms: one that includes the large-object columns and one
 * that leaves them out.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgConfigHistoryEntity;
import com.calnelor.seller.config.repository.model.CfgConfigHistoryExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface CfgConfigHistoryDao extends BaseDao{
    long countByExample(CfgConfigHistoryExample example);

    int insert(CfgConfigHistoryEntity record);

    int insertSelective(CfgConfigHistoryEntity record);

    /**
     * Use this variant when the large-object columns are needed, since by MyBatis Generator naming
     * selectByExample leaves them out of the result.
     */
    List<CfgConfigHistoryEntity> selectByExampleWithBLOBs(CfgConfigHistoryExample example);

    List<CfgConfigHistoryEntity> selectByExample(CfgConfigHistoryExample example);

    int updateByExampleSelective(@Param("record") CfgConfigHistoryEntity record, @Param("example") CfgConfigHistoryExample example);

    int updateByExampleWithBLOBs(@Param("record") CfgConfigHistoryEntity record, @Param("example") CfgConfigHistoryExample example);

    int updateByExample(@Param("record") CfgConfigHistoryEntity record, @Param("example") CfgConfigHistoryExample example);

    CfgConfigHistoryEntity selectOneByExample(CfgConfigHistoryExample example);
}
