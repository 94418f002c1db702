/*
 * Declares the MyBatis mapper for CustomReportDataInterfaceEntity rows: count, insert, select and
 * update by CustomReportDataInterfaceExample criteria or by Long id, and delete by id. With
 * @Mapper, MyBatis supplies the implementation and binds each method to the mapped statement of
 * the same name. Renaming a method therefore needs the matching statement renamed too.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.CustomReportDataInterfaceEntity;
import com.calnelor.seller.invoice.repository.model.CustomReportDataInterfaceExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CustomReportDataInterfaceDao extends BaseDao {
    long countByExample(CustomReportDataInterfaceExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CustomReportDataInterfaceEntity record);

    int insertSelective(CustomReportDataInterfaceEntity record);

    /**
     * This is its own statement, separate from selectByExample, although both fill the same entity
     * type. A field that the chosen statement does not map keeps its default value.
     */
    List<CustomReportDataInterfaceEntity> selectByExampleWithBLOBs(CustomReportDataInterfaceExample example);

    List<CustomReportDataInterfaceEntity> selectByExample(CustomReportDataInterfaceExample example);

    CustomReportDataInterfaceEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CustomReportDataInterfaceEntity record, @Param("example") CustomReportDataInterfaceExample example);

    int updateByExampleWithBLOBs(@Param("record") CustomReportDataInterfaceEntity record, @Param("example") CustomReportDataInterfaceExample example);

    int updateByExample(@Param("record") CustomReportDataInterfaceEntity record, @Param("example") CustomReportDataInterfaceExample example);

    int updateByPrimaryKeySelective(CustomReportDataInterfaceEntity record);

    int updateByPrimaryKeyWithBLOBs(CustomReportDataInterfaceEntity record);

    int updateByPrimaryKey(CustomReportDataInterfaceEntity record);

    /**
     * MyBatis returns null when no row matches and throws when more than one matches, so the
     * example must narrow the result to one row at most.
     */
    CustomReportDataInterfaceEntity selectOneByExample(CustomReportDataInterfaceExample example);

}
