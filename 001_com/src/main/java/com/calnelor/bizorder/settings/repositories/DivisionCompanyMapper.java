/*
 * Mapper for DivisionCompany link rows that extends MPJBaseMapper, so join queries can start from
 * the link table as well as plain CRUD.
 */
package com.calnelor.bizorder.settings.repositories;

import com.github.yulichang.base.MPJBaseMapper;
import com.calnelor.bizorder.entities.settings.DivisionCompany;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DivisionCompanyMapper extends MPJBaseMapper<DivisionCompany> {
}
