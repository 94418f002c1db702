/*
 * Extends the CfgConfigBillAttributeDao mapper with one bulk insert, whose list the mapped
 * statement reaches under the @Param name list.
 */
package com.calnelor.seller.config.repository.daoext;

import com.calnelor.seller.config.repository.dao.CfgConfigBillAttributeDao;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgConfigBillAttributeExtDao extends CfgConfigBillAttributeDao {
    int insertBatch(@Param("list") List<CfgConfigBillAttributeEntity> list);
}
