/*
 * MyBatis-Plus mapper that gives Configuration rows the CRUD methods inherited from BaseMapper,
 * with no queries of its own.
 */
package com.calnelor.bizorder.settings.repositories;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.bizorder.entities.settings.Configuration;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ConfigurationMapper extends BaseMapper<Configuration> {
}
