/*
 * Carries the input for initializing a settled template configuration: product and tenant
 * identifiers, plus groups of template objects that each hold their field metadata entries. Lombok
 * generates the accessors and constructors.
 */
package com.calnelor.seller.config.client.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok's all-arguments constructor takes the fields in declaration order, so reordering or
 * adding fields changes its parameter list for every caller.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class InitSettledTemplateConfigRequest {
	/**
	 * An explicit null is the same as the default, so the no-argument constructor leaves every
	 * field null.
	 */
	private Integer settledType = null;
	private String productCode = null;
	private String productName = null;
	private String salesbillType = null;

	/**
	 * To C标识
	 */
	private Boolean toCFlag = null;

	/**
	 * 租户id
	 */
	private Long tenantId = null;

	/**
	 * 租户名称
	 */
	private String tenantName = null;

	/**
	 * Each inner list is one group of template objects. This field has no initializer, so it stays
	 * null until set.
	 */
	private List<List<CfgTemplateObj>> templateGroupList;

	/**
	 * Because it is static, it can be built without an enclosing request.
	 */
	@Data
	@AllArgsConstructor
	@NoArgsConstructor
	public static class CfgTemplateObj {

		/**
		 * 业务对象编码
		 */
		private String templateObjCode;

		/***
		 * 对象扩展编码
		 */
		private String objCodeExt;

		/**
		 * 开票来源
		 */
		private String taxInvoiceSource;

		/**
		 * 字段配置项
		 */
		private List<CfgTemplateObjMetadata> cfgTemplateObjMetadataList;
	}


	/**
	 * Each instance describes one configured field. Its flag-like settings are Integer, so they
	 * are null when unset.
	 */
	@Data
	@AllArgsConstructor
	@NoArgsConstructor
	public static class CfgTemplateObjMetadata {

		private String fieldName;
		private String fieldDisplayName;

		/***
		 * 字段组
		 */
		private String fieldGroup;
		/**
		 * 字段组名称
		 */
		private String fieldGroupName;
		/**
		 * 字段组内排列序号
		 */
		private Integer fieldGroupIndex;
		/**
		 * 字段是否必填
		 */
		private Integer fieldRequired;
		/**
		 * 字段类型
		 */
		private String fieldType;
		/**
		 * 字段查询类型
		 */
		private String fieldQueryType;
		/**
		 * 字段枚举值
		 */
		private String fieldEnumValue;

		/**
		 * 默认值
		 */
		private String fieldDefaultValue;
		/**
		 * 字段长度
		 */
		private Integer fieldLength;
		/**
		 * 字段排序
		 */
		private Integer fieldSort;
		/**
		 * 网格行
		 */
		private Integer fieldGridRow;
		/**
		 * 网格列
		 */
		private Integer fieldGridColumn;
		/**
		 * 字段是否可见
		 */
		private Integer fieldVisible;

		/**
		 * 字段是否只读
		 */
		private Integer fieldReadonly;
		/**
		 * 字段显示类型
		 */
		private String displayType;
		/**
		 * 字段关联url
		 */
		private String associativeUrl;

		/**
		 * 是否虚拟字段
		 */
		private Integer virtual;

		/**
		 * 是否固定字段
		 */
		private Integer fixed;

		/**
		 * 是否字段更新不可编辑字段
		 */
		private Integer fixedUpdate;

		/**
		 * 是否是通用字段
		 */
		private Integer commonUsed;
	}

}
