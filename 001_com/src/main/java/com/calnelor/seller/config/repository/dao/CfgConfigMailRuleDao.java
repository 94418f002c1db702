/*
 * MyBatis backs this interface at runtime and binds each method to the mapped statement of the
 * same name, giving reads, counts, inserts, updates and deletes on CfgConfigMailRuleEntity rows by
 * primary key or by CfgConfigMailRuleExample criteria.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgConfigMailRuleEntity;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgConfigMailRuleDao extends BaseDao {
    long countByExample(CfgConfigMailRuleExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CfgConfigMailRuleEntity record);

    int insertSelective(CfgConfigMailRuleEntity record);

    List<CfgConfigMailRuleEntity> selectByExample(CfgConfigMailRuleExample example);

    CfgConfigMailRuleEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CfgConfigMailRuleEntity record, @Param("example") CfgConfigMailRuleExample example);

    int updateByExample(@Param("record") CfgConfigMailRuleEntity record, @Param("example") CfgConfigMailRuleExample example);

    int updateByPrimaryKeySelective(CfgConfigMailRuleEntity record);

    int updateByPrimaryKey(CfgConfigMailRuleEntity record);

    /**
     * With a single-entity return, MyBatis gives null when no row matches and throws when more
     * than one row matches.
     */
    CfgConfigMailRuleEntity selectOneByExample(CfgConfigMailRuleExample example);
}
