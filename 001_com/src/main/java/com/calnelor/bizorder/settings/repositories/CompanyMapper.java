/*
 * Mapper for Company rows that extends MPJBaseMapper, so callers can run join queries such as
 * selectJoinList as well as plain CRUD.
 */
package com.calnelor.bizorder.settings.repositories;

import com.github.yulichang.base.MPJBaseMapper;
import com.calnelor.bizorder.entities.settings.Company;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CompanyMapper extends MPJBaseMapper<Company> {
}
