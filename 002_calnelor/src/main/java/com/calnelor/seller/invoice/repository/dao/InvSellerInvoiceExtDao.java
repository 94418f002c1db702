package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExtEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExtExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 销方发票关联的其他保存类信息(InvSellerInvoiceExt)数据Dao
 */
@Mapper
public interface InvSellerInvoiceExtDao extends BaseDao {
	/**
	 * 统计总行数
	 *
	 * @param example 查询条件
	 * @return 总行数
	 */
	long countByExample(InvSellerInvoiceExtExample example);

	/**
	 * 根据主键删除数据库的记录
	 *
	 * @param id
	 */
	int deleteByPrimaryKey(Long id);

	/**
	 * 新写入数据库记录
	 *
	 * @param record
	 */
	int insert(InvSellerInvoiceExtEntity record);

	/**
	 * 动态字段,写入数据库记录
	 *
	 * @param record
	 */
	int insertSelective(InvSellerInvoiceExtEntity record);

	/**
	 * 根据指定的条件获取数据库记录
	 *
	 * @param example 条件
	 * @return 数据库记录
	 */
	List<InvSellerInvoiceExtEntity> selectByExample(InvSellerInvoiceExtExample example);

	/**
	 * 根据主键来获取唯一一条数据库记录
	 *
	 * @param id 主键
	 * @return 数据库记录
	 */
	InvSellerInvoiceExtEntity selectByPrimaryKey(Long id);

	/**
	 * 动态根据指定的条件来更新符合条件的数据库记录
	 *
	 * @param record  数据库记录
	 * @param example 条件
	 * @return 行数
	 */
	int updateByExampleSelective(@Param("record") InvSellerInvoiceExtEntity record,
	                             @Param("example") InvSellerInvoiceExtExample example);

	/**
	 * 根据指定的条件来更新符合条件的数据库记录
	 *
	 * @param record  数据库记录
	 * @param example 条件
	 * @return 行数
	 */
	int updateByExample(@Param("record") InvSellerInvoiceExtEntity record,
	                    @Param("example") InvSellerInvoiceExtExample example);

	/**
	 * 根据主键来更新符合条件的数据库记录
	 *
	 * @param record 数据库记录
	 * @return 行数
	 */
	int updateByPrimaryKeySelective(InvSellerInvoiceExtEntity record);

	/**
	 * 根据主键来更新符合条件的数据库记录
	 *
	 * @param record 数据库记录
	 * @return 行数
	 */
	int updateByPrimaryKey(InvSellerInvoiceExtEntity record);

	InvSellerInvoiceExtEntity selectOneByExample(InvSellerInvoiceExtExample example);
}
