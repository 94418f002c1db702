/*
 * Maps extra invoice-line fields to and from JSON through fastjson, each property bound to a
 * snake_case key by @JSONField, while Lombok supplies getters, setters and toString. Beyond the
 * goods fields it carries vehicle details, business codes and a discount row type.
 */
package com.calnelor.seller.invoice.models.entity;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * invoicePool发票明细主要内容实体
 */
@ToString
@Getter @Setter
public class InvoicePoolInvoiceItemExtendVO {

  /**
   * 除商品明细之外的扩展字段
   */
  @JSONField(name = "manufacturer_name")
  private String manufacturerName;
  @JSONField(name = "vehicle_type")
  private String vehicleType;
  @JSONField(name = "vehicle_brand")
  private String vehicleBrand;
  @JSONField(name = "production_area")
  private String productionArea;
  @JSONField(name = "certification_no")
  private String certificationNo;
  @JSONField(name = "import_certification_no")
  private String importCertificationNo;
  @JSONField(name = "commodity_inspection_no")
  private String commodityInspectionNo;
  @JSONField(name = "engine_no")
  private String engineNo;
  @JSONField(name = "vehicle_no")
  private String vehicleNo;
  @JSONField(name = "tax_paid_proof_no")
  private String taxPaidProofNo;
  /**
   * Tonnage and capacity are held as strings rather than numbers.
   */
  @JSONField(name = "tonnage")
  private String tonnage;
  @JSONField(name = "max_capacity")
  private String maxCapacity;

  /**
   * 货物或应税劳务、服务业务标准编码
   */
  @JSONField(name = "business_id")
  private String businessId;

  /**
   * 货物或应税劳务、服务名称业务标记
   */
  @JSONField(name = "business_item_id")
  private String businessItemId;

  /**
   * A boxed Integer, so a missing discount_row_type key leaves it null instead of 0.
   */
  @JSONField(name = "discount_row_type")
  private Integer discountRowType ;

}
