/*
 * Holds one set of system-level rule settings as a plain bean extending BaseRuleBean, with no
 * logic of its own. Lombok's @Getter and @Setter generate an accessor pair for every field, so
 * values enter only through setters and leave through getters. The swagger annotations describe
 * each field for API documentation. Most settings use wrapper or collection types, so an unset
 * value is null rather than false, zero or empty. Only four fields start with a value.
 */
package com.calnelor.seller.config.client.parse.bean;

import com.calnelor.seller.config.client.parse.BaseRuleBean;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;

import java.math.BigDecimal;
import java.util.List;

/**
 * @Operation: 系统级规则
 * 
 */
@ApiModel
@Getter
@Setter
public class SysInfoRuleDTO extends BaseRuleBean {

	/**
	 * Like the other Boolean fields, this is null until set, so unboxing it into a boolean throws
	 * NullPointerException. Boolean.TRUE.equals(value) treats null as false instead.
	 */
	@ApiModelProperty(value = "上传是否校验红字信息")
	private Boolean checkRedBillFalg;
	
	@ApiModelProperty(value = "是否校验原蓝字信息")
	private Boolean checkRedBillOriginInvoiceFalg;
	
	@ApiModelProperty(value = "AR业务单是否查查验购方信息")
	private Boolean checkARBillPurchaseInfoFalg;
	
	@ApiModelProperty(value = "AP业务单是否查验销方信息")
	private Boolean checkAPBillSellerInfoFalg;
	
	@ApiModelProperty(value = "是否自动补全正确的税编")
	private Boolean autoUpdateTaxCodeFlag;
	
	@ApiModelProperty(value = "普通发票是否需要简称")
	private Boolean comInvoiceNeedShortNameFlag;
	
	@ApiModelProperty(value = "拆票规则 成品油是否可以混开")
	private Boolean reffiendOilMixOpenFlag;
	
	@ApiModelProperty(value = "是否通过转换代码校验税率")
	private Boolean checkTaxRateByConvertCodeFlag;
	
	@ApiModelProperty(value = "预付卡金额支付是否自动补一分钱商品")
	private Boolean prePayCardAutoOneGoodFlag;
	
	@ApiModelProperty(value = "普票是否允许相同的购销方")
	private Boolean comInvoiceAllowSameSellerOrPurcherFlg;
	
	@ApiModelProperty(value = "纸票开具后是否自动发送pdf")
	private Boolean paperInvoiceMakeAutosendPdfFlag;
	
	@ApiModelProperty(value = "发票开具是否提示打印业务单封面")
	private Boolean invoiceMakeRemindPrintBillBackGroundFlag;
	
	@ApiModelProperty(value = "是否自动分摊预付卡")
	private Boolean autoSplitPreCardFlag;
	
	@ApiModelProperty(value = "专票是否允许相同的购销方")
	private Boolean speInvoiceAllowSameSellerOrPurcharseFlag;
	
	@ApiModelProperty(value = "发票锁控制")
	private Boolean invoiceLock;
	
	@ApiModelProperty(value = "电票是否需要简称")
	private Boolean elecInvoiceNeedShortNameFlag;
	
	@ApiModelProperty(value = "电票开具后是否自动发送邮件")
	private Boolean elecInvoiceMakeAutoSendEmailFlag;
	
	@ApiModelProperty(value = "专票是否需要简称")
	private Boolean speInvoiceNeedShortNameFlag;
	
	@ApiModelProperty(value = "是否自动拆分折扣")
	private Boolean autoSplitDiscountFlag;
	
	@ApiModelProperty(value = "是否允许上传正负明细混合上传")
	private Boolean uploadNagertiveMixBillFlag;
	
	@ApiModelProperty(value = "是否发送协同产品线")
	private Boolean sendToAntFlag;
	
	/**
	 * This is an Integer rather than a Boolean, so the setting is numeric. Nothing in this class
	 * limits which numbers are accepted.
	 */
	@ApiModelProperty(value = "单据生成预制发票是否跳过弹窗(目的是提供修改机会)")
	private Integer bill2PreviewInvoiceSkipFlag;
	
	/**
	 * This is held as a String, not a Boolean, and this class never parses or checks it.
	 */
	@ApiModelProperty(value = "是否发送邮件")
	private String sendMailFlag;
	
	@ApiModelProperty(value = "AR单据上传是否自动确认 默认是true 保持原有逻辑 false 进入待确认状态")
	private Boolean uploadBillAutoConfirm;
	
	/**
	 * No scale or sign is enforced here. Compare these BigDecimal tolerances with compareTo,
	 * because equals also checks scale and treats 0.1 and 0.10 as different.
	 */
	@ApiModelProperty(value = "业务单容差--在容差范围类允许修改金额")
	private BigDecimal billTolerance;
	
	@ApiModelProperty(value = "红字信息与预制发票比对容差--在容差范围类允许开票")
	private BigDecimal redNoCompareTolerance;
	
	/**
	 * This starts as the string "1", and a reader must parse it to get a number, for example new
	 * BigDecimal("1"). Calling the setter with null replaces the default with null.
	 */
	@ApiModelProperty(value = "业务单折扣率")
	private String bizBillDiscountRate = "1";
	
	@ApiModelProperty(value = "发票匹配容差")
	private BigDecimal invoiceMatchTolerance;
	
	@ApiModelProperty(value = "是否配置对账服务")
	private Boolean reconFlag;
	

    /**
     * This release list and the similar ones below are null when unset, which is not the same as
     * an empty list. Lombok's setter stores the given list reference and the getter returns it, so
     * changes made through either side are shared.
     */
    @ApiModelProperty("专纸红冲是否释放预制发票/业务单")
    private List<Integer> spePaperInoviceRedFlushReleaseFalg;

    @ApiModelProperty("普纸红冲是否释放预制发票/业务单")
    private List<Integer> comPaperInvoiceRedFlushReleaseFlag;

    @ApiModelProperty("电票红冲是否释放预制发票/业务单")
    private List<Integer> elecInvoiceRedFlushReleaseFalg;

    @ApiModelProperty("普纸作废是否释放预制发票/业务单")
    private List<Integer> comPaperInoviceDrawftReleaseFlag;

    @ApiModelProperty("专纸作废是否释放预制发票/业务单")
    private List<Integer> spePaperInoviceDrawftReleaseFlag;

    @ApiModelProperty("机动车票红冲是否释放预制发票/业务单")
    private List<Integer> vehicleInvoiceRedFlushReleaseFlag;
	
	@ApiModelProperty(value = "修改AR业务单购方抬头同时更新客户信息")
	private String updateARBillAndCasm;
	
	@ApiModelProperty(value = "修改AR业务单商品信息同时更新商品信息")
	private String updateARBillAndGoods;
	
	@ApiModelProperty(value = "默认红冲原因")
	private String redInvoiceReason;
	
	@ApiModelProperty(value = "cusomterNo")
	private String customerNo;

	@ApiModelProperty(value = "顾客提交抬头时手机号必填")
	private String invoiceTitlePhoneRequired;

	/**
	 * A null list and an empty list are different states here, and this class does not turn one
	 * into the other.
	 */
	@ApiModelProperty(value = "顾客可申请的发票类型")
	private List<String> invoiceTitleApplyInvoiceType;
	
	@ApiModelProperty(value = "扫码H5类型")
	private String followWechat;
	
	@ApiModelProperty(value = "订单查询来源")
	private String orderSearchSource;

	@ApiModelProperty(value = "订单查询条件")
	private String orderSearchCondition;

	@ApiModelProperty(value = "开票等待提示语(开票申请)")
	private String salesBillApplyInvoiceHint;

	@ApiModelProperty(value = "顾客扫码填写额外信息(扫码抬头)")
	private String invoiceTitleCustomFieldName;

	@ApiModelProperty(value = "顾客扫码额外信息是否必填(扫码抬头)")
	private String invoiceTitleCustomFieldRequired;

	@ApiModelProperty(value = "已开订单是否可重复开具")
	private String canRepeatInvoice;

	/**
	 * Despite the flag-like wording, this holds a list of strings rather than a Boolean.
	 */
	@ApiModelProperty(value = "上传是否自动【开电票】")
	private List<String> uploadBillAutoMakeElectronic;

	@ApiModelProperty(value = "自动开具开票点配置")
	private String autoMakeTerminal;


	@ApiModelProperty(value = "固定商品明细")
	private String invoiceFixedGoodsNo;

	@ApiModelProperty(value = "商品匹配规则")
	private String goodsMatch;

	@ApiModelProperty(value = "多订单添加")
	private String bulkOrderQueryFlag;

	@ApiModelProperty(value = "项目code")
	private String thirdPartyCode;

	/**
	 * This is a List<String>, not a Boolean, so any yes/no reading is done by the code that
	 * consumes it.
	 */
	@ApiModelProperty(value = "驳回后是否允许重复提交")
	private List<String> rejectApplyRepeatFlag;

    @ApiModelProperty(value = "单据手工标记")
    private Integer billManualTag;

    @ApiModelProperty(value = "单据手工标记规则")
    private Integer billManualTagRule;

    @ApiModelProperty(value = "自动开具失败是否重试")
    private Boolean checkTerminalFailIssueRetry;

    @ApiModelProperty("可开商品类型")
    private Integer recommendGoodsType;


    @ApiModelProperty("国税发票来源")
    private String taxInvoiceSource;
	
    @ApiModelProperty("是否允许修改商品税率")
    private Integer modifyTaxRateFlag;
    
    @ApiModelProperty("全电销方抬头")
    private Integer qdSellerTitle;

    @ApiModelProperty("全电开票是否强制反算税额")
    private Boolean qdForceBackCalculateTaxAmount;

	@ApiModelProperty("开票时手机/邮箱是否弹窗填写")
	private Boolean mobileEmailFillingMethod;

	/**
	 * This is initialized to false, so unlike most Boolean fields here it reads as false rather
	 * than null until it is set.
	 */
	@ApiModelProperty("发票红冲后是否允许消费者重开")
	private Boolean allowReissue = false;

	@ApiModelProperty("购方抬头库联想类型")
	private Integer purchaserTitleMatchType;

    @ApiModelProperty("手工开票页面抬头库来源")
    private String manualInvoiceTitleSource;

    @ApiModelProperty("专电红冲是否释放预制发票/业务单")
    private List<Integer> speElecInvoiceRedFlushReleaseFlag;

	@ApiModelProperty("数电发票备注展示银行信息")
	private List<String> sellerAndPurchaserControl;

	/**
	 * This also defaults to false instead of null.
	 */
	@ApiModelProperty("开具数电发票时是否支持新增开票人")
	private Boolean allowAddIssuer = false;

	/**
	 * This defaults to false. Because the type is the Boolean wrapper, Lombok keeps the "is" in
	 * the accessor names, producing getIsAutoSelectIssuerFlag and setIsAutoSelectIssuerFlag.
	 */
	@ApiModelProperty("数电自动开票是否需要负载均衡")
	private Boolean isAutoSelectIssuerFlag = false;

	@ApiModelProperty("是否校验相同门店")
	private String validSameStore;

	@ApiModelProperty("接口红冲的红票国税发票来源")
	private String taxInvoiceSourceForInterfaceRedFlush;

	@ApiModelProperty("展示组织类型")
	private Integer orgTypeView;

	@ApiModelProperty("数电票是否展示收款人、复核人")
	private Boolean checkEIvoiceDisplayOthers;

	@ApiModelProperty("红字确认单自动确认")
	private Boolean redBillAutoConfirmFlag;

	@ApiModelProperty("红字业务单关联红字确认单是否读取规则")
	private Boolean redBillMatchRedConfirmMatchConfig;

	@ApiModelProperty("AR单小规模纳税人专票自动转普票")
	private Boolean smallScaleTaxpayerChangeToCommonInvoice;

	/**
	 * This is a list of source strings, kept separate from the single taxInvoiceSource string
	 * above.
	 */
	@ApiModelProperty("单据上传允许税额容差的国税发票来源")
	private List<String> uploadCheckByQd;

	/**
	 * Like the list above, this is null until assigned, and this class neither checks nor removes
	 * duplicates.
	 */
	@ApiModelProperty("单据开票允许税额容差的国税发票来源")
	private List<String> enableAdvancedValidation;

	@ApiModelProperty("数电票是否显示收款人复核人")
	private List<String> qdCashierAndInvoicerViewConfig;

	@ApiModelProperty("是否自动生成发票商品")
	private Boolean autoGenerateInvoiceGoods;

	/**
	 * Like the other Boolean settings without an initializer, this stays null until a setter runs.
	 */
	@ApiModelProperty("合并后含税金额为0的业务单明细自动置为不开票")
	private Boolean modelACombineSetZeroToNotIssue;

	@ApiModelProperty("是否根据税编自动补充机动车标识")
	private Boolean jdcSpecialTypeFlag;

}
