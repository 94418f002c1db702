/*
 * MyBatis mapper for notice event log records, whose primary key is the Long logNoticeId rather
 * than a plain id. It offers insert, select, count, update and delete calls, either by that key or
 * by a LogNoticeEventExample filter.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.LogNoticeEventEntity;
import com.calnelor.seller.config.repository.model.LogNoticeEventExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LogNoticeEventDao extends BaseDao{
    long countByExample(LogNoticeEventExample example);

    int deleteByPrimaryKey(Long logNoticeId);

    int insert(LogNoticeEventEntity record);

    int insertSelective(LogNoticeEventEntity record);

    List<LogNoticeEventEntity> selectByExample(LogNoticeEventExample example);

    LogNoticeEventEntity selectByPrimaryKey(Long logNoticeId);

    int updateByExampleSelective(@Param("record") LogNoticeEventEntity record, @Param("example") LogNoticeEventExample example);

    int updateByExample(@Param("record") LogNoticeEventEntity record, @Param("example") LogNoticeEventExample example);

    int updateByPrimaryKeySelective(LogNoticeEventEntity record);

    int updateByPrimaryKey(LogNoticeEventEntity record);

    LogNoticeEventEntity selectOneByExample(LogNoticeEventExample example);
}
