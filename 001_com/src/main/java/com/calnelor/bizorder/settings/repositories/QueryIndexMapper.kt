/*
 * Gives QueryIndex entities the BaseMapper CRUD operations, and @Mapper lets MyBatis register the
 * interface.
 */
package com.calnelor.bizorder.settings.repositories

import com.baomidou.mybatisplus.core.mapper.BaseMapper
import com.calnelor.bizorder.entities.settings.QueryIndex

import org.apache.ibatis.annotations.Mapper

@Mapper
interface QueryIndexMapper: BaseMapper<QueryIndex>
