package com.calnelor.seller.config.repository.daoext;

import com.calnelor.seller.config.repository.model.CfgUserIssuerRelationInterfaceEntity;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgUserIssuerRelationInterfaceExtDao extends BaseDao {

    int batchInsertUserIssuerRelationInterfaceList(@Param("list") List<CfgUserIssuerRelationInterfaceEntity> list);

    /**
     * One map per process flag of the import batch, with the keys "processFlag" and "total".
     */
    List<Map<String, Object>> queryProcessFlagResult(@Param("batchNo") Long importBatchNo);
}
