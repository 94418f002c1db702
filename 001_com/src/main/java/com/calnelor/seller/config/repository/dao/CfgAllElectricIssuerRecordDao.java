/*
 * MyBatis mapper for all-electric issuer record rows, taking criteria as
 * CfgAllElectricIssuerRecordExample and rows as CfgAllElectricIssuerRecordEntity. MyBatis matches
 * each method to a mapped statement by its name.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgAllElectricIssuerRecordEntity;
import com.calnelor.seller.config.repository.model.CfgAllElectricIssuerRecordExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgAllElectricIssuerRecordDao extends BaseDao {
    /**
     * The count is returned as a long, not an int.
     */
    long countByExample(CfgAllElectricIssuerRecordExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CfgAllElectricIssuerRecordEntity record);

    int insertSelective(CfgAllElectricIssuerRecordEntity record);

    List<CfgAllElectricIssuerRecordEntity> selectByExample(CfgAllElectricIssuerRecordExample example);

    CfgAllElectricIssuerRecordEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CfgAllElectricIssuerRecordEntity record, @Param("example") CfgAllElectricIssuerRecordExample example);

    int updateByExample(@Param("record") CfgAllElectricIssuerRecordEntity record, @Param("example") CfgAllElectricIssuerRecordExample example);

    int updateByPrimaryKeySelective(CfgAllElectricIssuerRecordEntity record);

    int updateByPrimaryKey(CfgAllElectricIssuerRecordEntity record);

    /**
     * Null on no match, and TooManyResultsException if more than one row matches.
     */
    CfgAllElectricIssuerRecordEntity selectOneByExample(CfgAllElectricIssuerRecordExample example);
}
