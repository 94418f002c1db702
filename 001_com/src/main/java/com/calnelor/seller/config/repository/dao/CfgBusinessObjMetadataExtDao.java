/*
 * Reads and writes CfgBusinessObjMetadataExtEntity rows through MyBatis, which builds the
 * implementation at runtime from this @Mapper interface; @Component also marks it as a Spring
 * bean. A row can be deleted or selectively updated by its Long id, but reading goes only through
 * CfgBusinessObjMetadataExtExample queries.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataExtEntity;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataExtExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface CfgBusinessObjMetadataExtDao extends BaseDao{
    long countByExample(CfgBusinessObjMetadataExtExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CfgBusinessObjMetadataExtEntity record);

    int insertSelective(CfgBusinessObjMetadataExtEntity record);

    List<CfgBusinessObjMetadataExtEntity> selectByExample(CfgBusinessObjMetadataExtExample example);

    int updateByExampleSelective(@Param("record") CfgBusinessObjMetadataExtEntity record, @Param("example") CfgBusinessObjMetadataExtExample example);

    int updateByExample(@Param("record") CfgBusinessObjMetadataExtEntity record, @Param("example") CfgBusinessObjMetadataExtExample example);

    int updateByPrimaryKeySelective(CfgBusinessObjMetadataExtEntity record);

    CfgBusinessObjMetadataExtEntity selectOneByExample(CfgBusinessObjMetadataExtExample example);
}
