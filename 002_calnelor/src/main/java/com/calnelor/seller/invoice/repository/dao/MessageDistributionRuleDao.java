/*
 * Reads and writes message distribution rule rows via MyBatis. The mapper interface is implemented
 * at runtime, each method is bound by name to a mapped statement, and lookups go either by Long id
 * or by MessageDistributionRuleExample criteria.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.MessageDistributionRuleEntity;
import com.calnelor.seller.invoice.repository.model.MessageDistributionRuleExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MessageDistributionRuleDao extends BaseDao{

    long countByExample(MessageDistributionRuleExample example);

    int deleteByPrimaryKey(Long id);

    int insert(MessageDistributionRuleEntity record);

    int insertSelective(MessageDistributionRuleEntity record);

    /**
     * MyBatis returns an empty list, never null, when no rule matches.
     */
    List<MessageDistributionRuleEntity> selectByExample(MessageDistributionRuleExample example);

    MessageDistributionRuleEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") MessageDistributionRuleEntity record, @Param("example") MessageDistributionRuleExample example);

    int updateByExample(@Param("record") MessageDistributionRuleEntity record, @Param("example") MessageDistributionRuleExample example);

    int updateByPrimaryKeySelective(MessageDistributionRuleEntity record);

    int updateByPrimaryKey(MessageDistributionRuleEntity record);

    /**
     * If several rows match, MyBatis throws instead of choosing one.
     */
    MessageDistributionRuleEntity selectOneByExample(MessageDistributionRuleExample example);

}
