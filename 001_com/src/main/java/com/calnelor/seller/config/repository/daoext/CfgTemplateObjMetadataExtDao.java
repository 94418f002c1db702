/*
 * MyBatis mapper for template object metadata entities, with a bulk insert and a bulk update by
 * primary key. Both calls pass their list under the @Param name list. The interface also carries
 * Spring's @Component beside @Mapper.
 */
package com.calnelor.seller.config.repository.daoext;

import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataEntity;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface CfgTemplateObjMetadataExtDao extends BaseDao {
    int batchInsert(@Param("list") List<CfgTemplateObjMetadataEntity> list);
    /**
     * 批量更新
     *
     * @param list list
     * @return int
     */
    int batchUpdateObjMetadataByPrimaryKeySelective(@Param("list") List<CfgTemplateObjMetadataEntity> list);

}
