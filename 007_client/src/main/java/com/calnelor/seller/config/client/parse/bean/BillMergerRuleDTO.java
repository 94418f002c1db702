/*
 * Holds one bill-merge rule configuration as a Lombok-generated bean extending BaseRuleBean, with
 * merge and association conditions, first- and second-pass merge rules, invoice-type bounds and
 * flags. It carries data only, and field initializers give a fresh instance empty condition lists
 * and FALSE flags, except autoMergeFlag.
 */
package com.calnelor.seller.config.client.parse.bean;

import static java.lang.Boolean.FALSE;

import com.calnelor.seller.config.client.constant.MergeRuleEnum;
import com.calnelor.seller.config.client.constant.NagertiveRuleEnum;
import com.calnelor.seller.config.client.constant.SecondMergeRuleEnum;
import com.calnelor.seller.config.client.model.CombinationFieldBean;
import com.calnelor.seller.config.client.parse.BaseRuleBean;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@EqualsAndHashCode
@ToString
public class BillMergerRuleDTO extends BaseRuleBean {

  @ApiModelProperty("是否自动合并")
  private Boolean autoMergeFlag;
  @ApiModelProperty("是否自动组合")
  private String autoAssociationFlag;
  @ApiModelProperty("组合条件")
  private List<CombinationFieldBean> associationCondition = new ArrayList<>();
  @ApiModelProperty("合并条件")
  private List<CombinationFieldBean> mergerCondition = new ArrayList<>();
  @ApiModelProperty("合并规则")
  private MergeRuleEnum mergeRule;
  @ApiModelProperty("正负合并规则")
  private NagertiveRuleEnum nagertiveRule;
  @ApiModelProperty("是否二次合并")
  private Boolean secondMergeFlag = FALSE;
  @ApiModelProperty("二次合并条件")
  private List<CombinationFieldBean> secondMergeCondition = new ArrayList<>();
  @ApiModelProperty("二次正负合并规则")
  private SecondMergeRuleEnum secondNagertiveRule;
  @ApiModelProperty("二次合并规则")
  private MergeRuleEnum secondMergeRule = MergeRuleEnum.no_quantity_no_Price;
  /**
   * Kept as a raw string, and nothing in this class parses or checks it.
   */
  private String invoiceLimit;
  private String extStr;
  private String commonInvoiceTypeBound;
  private String commonElectronicInvoiceTypeBound;
  private String specialInvoiceTypeBound;
  private String specialElectronicInvoiceTypeBound;
  @ApiModelProperty("是否合并赠品")
  private Boolean presentMergeFlag = FALSE;
  @ApiModelProperty("是否限制拼接后备注长度 默认不限制")
  private Boolean remarkJoinLimitFlag = FALSE;
  @ApiModelProperty("合并后三金额（含税金额、不含税金额、税额）与合并前金额累计保持一致")
  private Boolean enableAccAmountConsistent = FALSE;
}
