/*
 * Inserts, counts, reads and updates CfgCompanyEmailConfigEntity rows through a MyBatis mapper.
 * There are no id-based methods and no delete, so every read and update must be expressed as
 * CfgCompanyEmailConfigExample criteria.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgCompanyEmailConfigEntity;
import com.calnelor.seller.config.repository.model.CfgCompanyEmailConfigExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgCompanyEmailConfigDao extends BaseDao{
    long countByExample(CfgCompanyEmailConfigExample example);

    int insert(CfgCompanyEmailConfigEntity record);

    int insertSelective(CfgCompanyEmailConfigEntity record);

    List<CfgCompanyEmailConfigEntity> selectByExample(CfgCompanyEmailConfigExample example);

    int updateByExampleSelective(@Param("record") CfgCompanyEmailConfigEntity record, @Param("example") CfgCompanyEmailConfigExample example);

    int updateByExample(@Param("record") CfgCompanyEmailConfigEntity record, @Param("example") CfgCompanyEmailConfigExample example);

    /**
     * With a single-entity return, MyBatis gives null when nothing matches and throws when several
     * rows match, so the example should narrow the result to one row.
     */
    CfgCompanyEmailConfigEntity selectOneByExample(CfgCompanyEmailConfigExample example);
}
