/*
 * Gives MyBatis access to CfgUserIssuerRelationInterfaceEntity rows, matched by primary key or by
 * CfgUserIssuerRelationInterfaceExample criteria. Selects and updates come as plain and WithBLOBs
 * pairs, and each method is bound to its own mapped statement of the same name. A caller picks
 * which statement runs by picking the method. Because the members of a pair are separate
 * statements, a change to one does not reach the other.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgUserIssuerRelationInterfaceEntity;
import com.calnelor.seller.config.repository.model.CfgUserIssuerRelationInterfaceExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgUserIssuerRelationInterfaceDao extends BaseDao {
    long countByExample(CfgUserIssuerRelationInterfaceExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CfgUserIssuerRelationInterfaceEntity record);

    int insertSelective(CfgUserIssuerRelationInterfaceEntity record);

    /**
     * Runs a separate statement from selectByExample over the same criteria object, returning an
     * empty list when no row matches.
     */
    List<CfgUserIssuerRelationInterfaceEntity> selectByExampleWithBLOBs(CfgUserIssuerRelationInterfaceExample example);

    List<CfgUserIssuerRelationInterfaceEntity> selectByExample(CfgUserIssuerRelationInterfaceExample example);

    CfgUserIssuerRelationInterfaceEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CfgUserIssuerRelationInterfaceEntity record, @Param("example") CfgUserIssuerRelationInterfaceExample example);

    /**
     * Uses the same record and example parameter names as the other example-based updates. It
     * returns the number of rows updated.
     */
    int updateByExampleWithBLOBs(@Param("record") CfgUserIssuerRelationInterfaceEntity record, @Param("example") CfgUserIssuerRelationInterfaceExample example);

    int updateByExample(@Param("record") CfgUserIssuerRelationInterfaceEntity record, @Param("example") CfgUserIssuerRelationInterfaceExample example);

    int updateByPrimaryKeySelective(CfgUserIssuerRelationInterfaceEntity record);

    int updateByPrimaryKeyWithBLOBs(CfgUserIssuerRelationInterfaceEntity record);

    int updateByPrimaryKey(CfgUserIssuerRelationInterfaceEntity record);

    /**
     * MyBatis yields null for no match and throws when the criteria select more than one row.
     */
    CfgUserIssuerRelationInterfaceEntity selectOneByExample(CfgUserIssuerRelationInterfaceExample example);
}
