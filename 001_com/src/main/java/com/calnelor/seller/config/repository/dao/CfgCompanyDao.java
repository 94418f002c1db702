/*
 * MyBatis mapper for CfgCompanyEntity rows, reached by Long id or by CfgCompanyExample criteria.
 * It carries only @Mapper, not the @Component marker that some sibling mappers add.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgCompanyEntity;
import com.calnelor.seller.config.repository.model.CfgCompanyExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgCompanyDao extends BaseDao{
    /**
     * The count is a long, while the write methods return the int row counts that MyBatis reports.
     */
    long countByExample(CfgCompanyExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CfgCompanyEntity record);

    int insertSelective(CfgCompanyEntity record);

    List<CfgCompanyEntity> selectByExample(CfgCompanyExample example);

    CfgCompanyEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CfgCompanyEntity record, @Param("example") CfgCompanyExample example);

    int updateByExample(@Param("record") CfgCompanyEntity record, @Param("example") CfgCompanyExample example);

    int updateByPrimaryKeySelective(CfgCompanyEntity record);

    /**
     * Unlike updateByPrimaryKeySelective, by MyBatis Generator naming this writes every mapped
     * column, so null fields in record overwrite the stored values.
     */
    int updateByPrimaryKey(CfgCompanyEntity record);

    CfgCompanyEntity selectOneByExample(CfgCompanyExample example);
}
