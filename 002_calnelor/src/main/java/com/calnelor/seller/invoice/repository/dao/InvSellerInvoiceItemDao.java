package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 销方发票明细(InvSellerInvoiceItem)数据Dao
 */
@Mapper
public interface InvSellerInvoiceItemDao extends BaseDao {
	/**
	 * 统计总行数
	 *
	 * @param example  查询条件
	 * @return 总行数
	 */
	long countByExample(InvSellerInvoiceItemExample example);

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
	int insert(InvSellerInvoiceItemEntity record);

    /**
     * 动态字段,写入数据库记录
     *
     * @param record
     */
	int insertSelective(InvSellerInvoiceItemEntity record);

	/**
	 * 根据指定的条件获取数据库记录
	 *
	 * @param example  条件
	 * @return 数据库记录
	 */
	List<InvSellerInvoiceItemEntity> selectByExample(InvSellerInvoiceItemExample example);

    /**
     * 根据主键来获取唯一一条数据库记录
     *
     * @param id 主键
     * @return 数据库记录
     */
	InvSellerInvoiceItemEntity selectByPrimaryKey(Long id);

    /**
	 * 动态根据指定的条件来更新符合条件的数据库记录
	 *
	 * @param record  数据库记录
	 * @param example  条件
	 * @return 行数
	 */
	int updateByExampleSelective(@Param("record") InvSellerInvoiceItemEntity record, @Param("example") InvSellerInvoiceItemExample example);

	/**
	 * 根据指定的条件来更新符合条件的数据库记录
	 *
	 * @param record  数据库记录
	 * @param example  条件
	 * @return 行数
	 */
	int updateByExample(@Param("record") InvSellerInvoiceItemEntity record, @Param("example") InvSellerInvoiceItemExample example);

    /**
     * 根据主键来更新符合条件的数据库记录
     *
     * @param record 数据库记录
     */
	int updateByPrimaryKeySelective(InvSellerInvoiceItemEntity record);

    /**
     * 根据主键来更新符合条件的数据库记录
     *
     * @param record 数据库记录
     */
	int updateByPrimaryKey(InvSellerInvoiceItemEntity record);

	InvSellerInvoiceItemEntity selectOneByExample(InvSellerInvoiceItemExample example);
}
