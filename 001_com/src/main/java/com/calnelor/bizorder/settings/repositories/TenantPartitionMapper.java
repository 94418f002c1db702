/*
 * MyBatis-Plus mapper that gives TenantPartition rows the CRUD methods inherited from BaseMapper,
 * with no queries of its own.
 */
package com.calnelor.bizorder.settings.repositories;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.bizorder.entities.settings.TenantPartition;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface TenantPartitionMapper extends BaseMapper<TenantPartition> {
}
