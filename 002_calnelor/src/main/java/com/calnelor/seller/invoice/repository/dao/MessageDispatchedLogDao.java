/*
 * Maps dispatched message log rows through MyBatis, and each method runs the mapped statement with
 * its name. Besides the usual set, it has WithBLOBs variants of the select and update calls.
 * MyBatis binds these to statements separate from their plain counterparts, so the caller chooses
 * which one runs.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.MessageDispatchedLogEntity;
import com.calnelor.seller.invoice.repository.model.MessageDispatchedLogExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MessageDispatchedLogDao extends BaseDao{

    long countByExample(MessageDispatchedLogExample example);

    int deleteByPrimaryKey(Long id);

    int insert(MessageDispatchedLogEntity record);

    int insertSelective(MessageDispatchedLogEntity record);

    /**
     * Choosing this or selectByExample decides which mapped statement runs, so switching a call
     * site between them can change which fields the returned entities carry.
     */
    List<MessageDispatchedLogEntity> selectByExampleWithBLOBs(MessageDispatchedLogExample example);

    List<MessageDispatchedLogEntity> selectByExample(MessageDispatchedLogExample example);

    MessageDispatchedLogEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") MessageDispatchedLogEntity record, @Param("example") MessageDispatchedLogExample example);

    int updateByExampleWithBLOBs(@Param("record") MessageDispatchedLogEntity record, @Param("example") MessageDispatchedLogExample example);

    int updateByExample(@Param("record") MessageDispatchedLogEntity record, @Param("example") MessageDispatchedLogExample example);

    int updateByPrimaryKeySelective(MessageDispatchedLogEntity record);

    int updateByPrimaryKeyWithBLOBs(MessageDispatchedLogEntity record);

    int updateByPrimaryKey(MessageDispatchedLogEntity record);

    MessageDispatchedLogEntity selectOneByExample(MessageDispatchedLogExample example);

}
