/*
 * MyBatis implements this mapper for CfgThirdPartySecretEntity rows. Each method runs the mapped
 * statement of the same name, selecting or changing rows by primary key or by
 * CfgThirdPartySecretExample criteria.
 */
package com.calnelor.seller.config.repository.dao;

import com.calnelor.seller.config.repository.model.CfgThirdPartySecretEntity;
import com.calnelor.seller.config.repository.model.CfgThirdPartySecretExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CfgThirdPartySecretDao extends BaseDao {
    long countByExample(CfgThirdPartySecretExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CfgThirdPartySecretEntity record);

    /**
     * The int result is the number of rows MyBatis reports as inserted.
     */
    int insertSelective(CfgThirdPartySecretEntity record);

    List<CfgThirdPartySecretEntity> selectByExample(CfgThirdPartySecretExample example);

    CfgThirdPartySecretEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CfgThirdPartySecretEntity record, @Param("example") CfgThirdPartySecretExample example);

    int updateByExample(@Param("record") CfgThirdPartySecretEntity record, @Param("example") CfgThirdPartySecretExample example);

    int updateByPrimaryKeySelective(CfgThirdPartySecretEntity record);

    int updateByPrimaryKey(CfgThirdPartySecretEntity record);

    /**
     * MyBatis returns null when nothing matches and throws when more than one row matches.
     */
    CfgThirdPartySecretEntity selectOneByExample(CfgThirdPartySecretExample example);
}
