/*
 * MyBatis mapper for CfgIssueUserInfoEntity rows: MyBatis supplies the implementation and runs the
 * mapped statement named after each method, matching rows by primary key or by
 * CfgIssueUserInfoExample criteria.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgIssueUserInfoEntity;
import com.calnelor.seller.config.repository.model.CfgIssueUserInfoExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgIssueUserInfoDao extends BaseDao {
    long countByExample(CfgIssueUserInfoExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CfgIssueUserInfoEntity record);

    int insertSelective(CfgIssueUserInfoEntity record);

    List<CfgIssueUserInfoEntity> selectByExample(CfgIssueUserInfoExample example);

    /**
     * Returns null when no row has this id, since the return is a single entity.
     */
    CfgIssueUserInfoEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CfgIssueUserInfoEntity record, @Param("example") CfgIssueUserInfoExample example);

    int updateByExample(@Param("record") CfgIssueUserInfoEntity record, @Param("example") CfgIssueUserInfoExample example);

    int updateByPrimaryKeySelective(CfgIssueUserInfoEntity record);

    /**
     * The int result is the number of rows MyBatis reports as updated; 0 means the record's key
     * matched nothing.
     */
    int updateByPrimaryKey(CfgIssueUserInfoEntity record);

    CfgIssueUserInfoEntity selectOneByExample(CfgIssueUserInfoExample example);
}
