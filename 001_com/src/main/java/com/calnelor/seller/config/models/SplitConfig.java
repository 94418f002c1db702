package com.calnelor.seller.config.models;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 拆分规则-拆分配置
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class SplitConfig extends ConfigBase {

  /**
   * 行合计含税金额拆分规则
   */
  private String amountSplitRule;

  /**
   * 发票明细最大行
   */
  private String invoiceItemMaxRow;

  /**
   * 发票张数限制
   */
  private String invoiceLimit;

  /**
   * 明细排序
   */
  private String itemSort;

  /**
   * 销售清单选项
   */
  private String saleListOption;

  /**
   * 销售清单最大行
   */
  private String salesListMaxRow;

  /**
   * 开票设备类型
   */
  private String taxDeviceType;

  /**
   * 明细含税单价金额位数
   */
  private String unitPriceAmountOps;

  /**
   * 拆分字段
   */
  private String splitFiledList;

  /**
   * 发票备注
   */
  private String invoiceRemarkFiledList;

  /**
   * 自定义备注合计大小
   */
  private String customRemarkSize;

  /**
   * 满千单价留三位
   */
  private String priceMethod;

  /**
   * 按拆分字段合并
   */
  private String mergeBySplitField;

  /**
   * 折扣率范围
   */
  private String discountRateLimit;

  /**
   * 是否打印规格型号
   */
  private String printItemSpecFlag;

  /**
   * 税额计算方式
   */
  private String ruleStrategy;

  /**
   * 金额小数位数
   */
  private String priceScale;

  /**
   * 税额横向误差
   */
  private String taxAmountAllowMax;

  /**
   * 外层折扣开明细折扣
   */
  private String outerToInnerDiscount;

  /**
   * 发票备注字段值去重展示
   */
  private String invoiceRemarkDistinctFlag;

  /**
   * 隐藏备注字段名称
   */
  private String hideRemarkFieldName;

  /**
   * 备注key-value对展示和隐藏
   */
  private String remarkKeyValueShowType;

  /**
   * 主头备注展示字段
   */
  private String mainRemarkFieldList;

  /**
   * 主头备注字段分隔符
   */
  private String mainRemarkSeparator;

  /**
   * 明细备注展示字段
   */
  private String itemRemarkFieldList;

  /**
   * 明细备注字段分隔符
   */
  private String itemRemarkSeparator;


  /**
   * 设备开票额度时同步
   */
  private String syncDeviceAmountLimitFlag;

  /**
   * 货物或应税劳务、服务名称 主头字段
   */
  private String goodsServicesNameMainFieldsList;

  /**
   * 规格型号主头字段
   */
  private String itemSpecMainFieldsList;

  /**
   * 货物或应税劳务、服务名称字段
   */
  private String goodsServicesNameFieldsList;

  /**
   * 规格型号字段
   */
  private String itemSpecFieldsList;
}
