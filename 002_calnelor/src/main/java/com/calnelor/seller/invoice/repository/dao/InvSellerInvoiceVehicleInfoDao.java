package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVehicleInfoExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 车辆销售专用信息(InvSellerInvoiceVehicleInfo)数据Dao
 */
@Mapper
public interface InvSellerInvoiceVehicleInfoDao extends BaseDao {
	/**
	 * 统计总行数
	 *
	 * @param example 查询条件
	 * @return 总行数
	 */
	long countByExample(InvSellerInvoiceVehicleInfoExample example);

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
	int insert(InvSellerInvoiceVehicleInfoEntity record);

	/**
	 * 动态字段,写入数据库记录
	 *
	 * @param record
	 */
	int insertSelective(InvSellerInvoiceVehicleInfoEntity record);

	/**
	 * 根据指定的条件获取数据库记录
	 *
	 * @param example 条件
	 * @return 数据库记录
	 */
	List<InvSellerInvoiceVehicleInfoEntity> selectByExampleWithBLOBs(InvSellerInvoiceVehicleInfoExample example);

	/**
	 * 根据指定的条件获取数据库记录
	 *
	 * @param example 条件
	 * @return 数据库记录
	 */
	List<InvSellerInvoiceVehicleInfoEntity> selectByExample(InvSellerInvoiceVehicleInfoExample example);

	/**
	 * 根据主键来获取唯一一条数据库记录
	 *
	 * @param id 主键
	 * @return 数据库记录
	 */
	InvSellerInvoiceVehicleInfoEntity selectByPrimaryKey(Long id);

	/**
	 * 动态根据指定的条件来更新符合条件的数据库记录
	 *
	 * @param record  数据库记录
	 * @param example 条件
	 * @return 行数
	 */
	int updateByExampleSelective(@Param("record") InvSellerInvoiceVehicleInfoEntity record,
	                             @Param("example") InvSellerInvoiceVehicleInfoExample example);

	/**
	 * 根据指定的条件来更新符合条件的数据库记录
	 *
	 * @param record  数据库记录
	 * @param example 条件
	 * @return 行数
	 */
	int updateByExampleWithBLOBs(@Param("record") InvSellerInvoiceVehicleInfoEntity record,
	                             @Param("example") InvSellerInvoiceVehicleInfoExample example);

	/**
	 * 根据指定的条件来更新符合条件的数据库记录
	 *
	 * @param record  数据库记录
	 * @param example 条件
	 * @return 行数
	 */
	int updateByExample(@Param("record") InvSellerInvoiceVehicleInfoEntity record,
	                    @Param("example") InvSellerInvoiceVehicleInfoExample example);

	/**
	 * 根据主键来更新符合条件的数据库记录
	 *
	 * @param record 数据库记录
	 * @return 行数
	 */
	int updateByPrimaryKeySelective(InvSellerInvoiceVehicleInfoEntity record);

	/**
	 * 根据主键来更新符合条件的数据库记录
	 *
	 * @param record 数据库记录
	 * @return 行数
	 */
	int updateByPrimaryKeyWithBLOBs(InvSellerInvoiceVehicleInfoEntity record);

	/**
	 * 根据主键来更新符合条件的数据库记录
	 *
	 * @param record 数据库记录
	 * @return 行数
	 */
	int updateByPrimaryKey(InvSellerInvoiceVehicleInfoEntity record);

	/**
	 * 根据查询条件获取一条数据库记录
	 *
	 * @param example 条件
	 * @return 数据库记录
	 */
	InvSellerInvoiceVehicleInfoEntity selectOneByExample(InvSellerInvoiceVehicleInfoExample example);
}
