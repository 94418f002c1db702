/*
 * Declares the MyBatis mapper for CfgConfigTempEntity rows, with lookup, count, insert, update and
 * delete by primary key or by CfgConfigTempExample criteria, each run by the mapped statement of
 * the same name.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgConfigTempEntity;
import com.calnelor.seller.config.repository.model.CfgConfigTempExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgConfigTempDao extends BaseDao {
    long countByExample(CfgConfigTempExample example);

    /**
     * MyBatis returns the affected row count, so 0 means no row had this id.
     */
    int deleteByPrimaryKey(Long id);

    int insert(CfgConfigTempEntity record);

    int insertSelective(CfgConfigTempEntity record);

    /**
     * MyBatis returns an empty list, not null, when nothing matches.
     */
    List<CfgConfigTempEntity> selectByExample(CfgConfigTempExample example);

    CfgConfigTempEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CfgConfigTempEntity record, @Param("example") CfgConfigTempExample example);

    int updateByExample(@Param("record") CfgConfigTempEntity record, @Param("example") CfgConfigTempExample example);

    int updateByPrimaryKeySelective(CfgConfigTempEntity record);

    int updateByPrimaryKey(CfgConfigTempEntity record);

    CfgConfigTempEntity selectOneByExample(CfgConfigTempExample example);
}
