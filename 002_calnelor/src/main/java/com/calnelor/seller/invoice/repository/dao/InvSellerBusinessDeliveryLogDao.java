/*
 * Declares the MyBatis mapper for InvSellerBusinessDeliveryLogEntity rows. It offers Long-id and
 * InvSellerBusinessDeliveryLogExample operations. The select, update-by-example and update-by-id
 * operations each come in a plain form and a WithBLOBs form. Each method maps to its like-named
 * statement, so both forms of a pair are distinct statements that may touch different column sets.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerBusinessDeliveryLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessDeliveryLogExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerBusinessDeliveryLogDao extends BaseDao {
    long countByExample(InvSellerBusinessDeliveryLogExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InvSellerBusinessDeliveryLogEntity record);

    int insertSelective(InvSellerBusinessDeliveryLogEntity record);

    /**
     * This select has the same signature as selectByExample but runs a separate statement. Fields
     * that the chosen statement does not map stay at their defaults on the returned entities.
     */
    List<InvSellerBusinessDeliveryLogEntity> selectByExampleWithBLOBs(InvSellerBusinessDeliveryLogExample example);

    List<InvSellerBusinessDeliveryLogEntity> selectByExample(InvSellerBusinessDeliveryLogExample example);

    InvSellerBusinessDeliveryLogEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InvSellerBusinessDeliveryLogEntity record, @Param("example") InvSellerBusinessDeliveryLogExample example);

    /**
     * This is a separate statement from updateByExample, with the same record/example binding.
     * Pick the variant whose column set should be written.
     */
    int updateByExampleWithBLOBs(@Param("record") InvSellerBusinessDeliveryLogEntity record, @Param("example") InvSellerBusinessDeliveryLogExample example);

    int updateByExample(@Param("record") InvSellerBusinessDeliveryLogEntity record, @Param("example") InvSellerBusinessDeliveryLogExample example);

    int updateByPrimaryKeySelective(InvSellerBusinessDeliveryLogEntity record);

    /**
     * This is the by-id counterpart of updateByExampleWithBLOBs, and the row is again located from
     * the record.
     */
    int updateByPrimaryKeyWithBLOBs(InvSellerBusinessDeliveryLogEntity record);

    int updateByPrimaryKey(InvSellerBusinessDeliveryLogEntity record);

    InvSellerBusinessDeliveryLogEntity selectOneByExample(InvSellerBusinessDeliveryLogExample example);

}
