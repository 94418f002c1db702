/*
 * Persists workflow point log rows through MyBatis, which implements this @Mapper and runs the
 * mapped statement named after each method. The Example class builds the criteria, and the Long id
 * picks one row.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSynchWorkflowPointLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSynchWorkflowPointLogExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSynchWorkflowPointLogDao extends BaseDao{

    /**
     * Declared long, so large counts are not narrowed to int.
     */
    long countByExample(InvSynchWorkflowPointLogExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InvSynchWorkflowPointLogEntity record);

    int insertSelective(InvSynchWorkflowPointLogEntity record);

    List<InvSynchWorkflowPointLogEntity> selectByExample(InvSynchWorkflowPointLogExample example);

    InvSynchWorkflowPointLogEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InvSynchWorkflowPointLogEntity record, @Param("example") InvSynchWorkflowPointLogExample example);

    int updateByExample(@Param("record") InvSynchWorkflowPointLogEntity record, @Param("example") InvSynchWorkflowPointLogExample example);

    int updateByPrimaryKeySelective(InvSynchWorkflowPointLogEntity record);

    int updateByPrimaryKey(InvSynchWorkflowPointLogEntity record);

    /**
     * Single-row read: MyBatis throws when the criteria match several rows and returns null when
     * they match none.
     */
    InvSynchWorkflowPointLogEntity selectOneByExample(InvSynchWorkflowPointLogExample example);

}
