package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * (InvSellerMakeOutRequest)数据Dao
 */
@Mapper
public interface InvSellerMakeOutRequestDao extends BaseDao {
	/**
	 * 统计总行数
	 *
	 * @param example 查询条件
	 * @return 总行数
	 */
	long countByExample(InvSellerMakeOutRequestExample example);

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
	int insert(InvSellerMakeOutRequestEntity record);

	/**
	 * 动态字段,写入数据库记录
	 *
	 * @param record
	 */
	int insertSelective(InvSellerMakeOutRequestEntity record);

	/**
	 * 根据指定的条件获取数据库记录
	 *
	 * @param example 条件
	 * @return 数据库记录
	 */
	List<InvSellerMakeOutRequestEntity> selectByExample(InvSellerMakeOutRequestExample example);

	/**
	 * 根据主键来获取唯一一条数据库记录
	 *
	 * @param id 主键
	 * @return 数据库记录
	 */
	InvSellerMakeOutRequestEntity selectByPrimaryKey(Long id);

	/**
	 * 动态根据指定的条件来更新符合条件的数据库记录
	 *
	 * @param record  数据库记录
	 * @param example 条件
	 * @return 行数
	 */
	int updateByExampleSelective(@Param("record") InvSellerMakeOutRequestEntity record,
	                             @Param("example") InvSellerMakeOutRequestExample example);

	/**
	 * 根据指定的条件来更新符合条件的数据库记录
	 *
	 * @param record  数据库记录
	 * @param example 条件
	 * @return 行数
	 */
	int updateByExample(@Param("record") InvSellerMakeOutRequestEntity record,
	                    @Param("example") InvSellerMakeOutRequestExample example);

	/**
	 * 根据主键来更新符合条件的数据库记录
	 *
	 * @param record 数据库记录
	 */
	int updateByPrimaryKeySelective(InvSellerMakeOutRequestEntity record);

	/**
	 * 根据主键来更新符合条件的数据库记录
	 *
	 * @param record 数据库记录
	 */
	int updateByPrimaryKey(InvSellerMakeOutRequestEntity record);

	/**
	 * Returns one request record that matches the example, or null when no row matches. The
	 * example must narrow the result to at most one row. A second row makes MyBatis throw
	 * TooManyResultsException, because the return type is a single entity. With one unannotated
	 * parameter, the SQL reads the example's properties directly. The update methods instead bind
	 * "record" and "example" by name.
	 */
	InvSellerMakeOutRequestEntity selectOneByExample(InvSellerMakeOutRequestExample example);
}
