/*
 * Defines the status codes used in business-order handling. Each one pairs a machine-readable code
 * with a message text, mostly in Chinese. Entries given only a message take their constant name as
 * their code. OK and ERROR carry numeric codes with no message, and the SBO entries carry a
 * separate SALEBO-prefixed code. Messages may hold {} or indexed {0}/{1} placeholders, and nothing
 * here fills them in, so whatever formats a message must use the style that entry uses.
 */
package com.calnelor.bizorder.common

import kotlinx.serialization.Serializable

/**
 * Serialization goes through StatusCodeSerializer rather than the default enum handling, so the
 * serialized form of an entry is decided there, not by its constant name here.
 */
@Serializable(with = StatusCodeSerializer::class)
enum class StatusCode(code: String?, override val description: String?) : TypeEnum<String> {
  /**
   * ERROR and OK are the only entries with numeric codes, "0" and "1", and both have a null
   * description.
   */
  ERROR("0", null),
  OK("1", null),

  // ------------------- BIZORD0xxx Start
  BIZORD0001("业务单号已存在"),
  /**
   * These five messages list every constant of the named enum, joined with ", ". They are built
   * once, when StatusCode is first initialized, so adding a constant to one of those enums changes
   * the message text here without any edit to this file.
   */
  BIZORD0100("账户类型错误，正确的范围是[${AccountType.values().joinToString(", ")}]"),
  BIZORD0101("发票类型错误，正确的范围是[${InvoiceType.values().joinToString(", ")}]"),
  BIZORD0102("计价方式错误，正确的范围是[${PricingMethod.values().joinToString(", ")}]"),
  BIZORD0103("红冲原因错误，正确的范围是[${InvoiceIssuanceReason.values().joinToString(", ")}]"),
  BIZORD0104("税率类型错误，正确的范围是[${TaxRateType.values().joinToString(", ")}]"),
  BIZORD0131("业务单号不能为空"),
  BIZORD0132("计价方式不能为空"),
  BIZORD0133("账户类型不能为空"),
  BIZORD0134("税收分类编码不能为空"),
  BIZORD0135("发票类型主信息和明细至少填写一个"),
  BIZORD0150("业务单备注长度不能超过250"),
  BIZORD0151("业务单号长度不能超过100"),
  BIZORD0152("销方税号不能超过20"),
  BIZORD0153("销方名称不能超过100"),
  BIZORD0154("销方银行帐号不能超过100"),
  BIZORD0155("销方银行名称不能超过100"),
  BIZORD0156("销方电话不能超过30"),
  BIZORD0157("购方税号不能超过20"),
  BIZORD0158("购方名称不能超过100"),
  BIZORD0159("购方地址不能超过100"),
  BIZORD0160("购方银行帐号不能超过100"),
  BIZORD0161("购方银行名称不能超过100"),
  BIZORD0162("购方电话不能超过30"),
  BIZORD0163("收件人不能超过100"),
  BIZORD0164("收件人城市不能超过100"),
  BIZORD0165("收件人所在县区不能超过50"),
  BIZORD0166("收件人地址100"),
  BIZORD0167("收件人电话不能超过20"),
  BIZORD0168("物流备注不能超过200"),
  BIZORD0169("原始发票号码不能超过20"),
  BIZORD0170("原始发票代码不能超过12"),
  BIZORD0171("红字信息编号40"),
  BIZORD0172("接收方电话不能超过15"),
  BIZORD0173("接收方邮箱不能超过80"),
  BIZORD0174("系统来源不能超过20"),
  BIZORD0175("收款人不能超过20"),
  BIZORD0176("开票人不能超过20"),
  BIZORD0177("复核人不能超过20"),
  BIZORD0178("数量单位不能超过22"),
  BIZORD0179("税编转换代码不能超过30"),
  BIZORD0180("税收分类编码不能超过30"),
  BIZORD0181("简称不能超过30"),
  BIZORD0182("规格型号40"),
  BIZORD0183("业务单明细号50"),
  BIZORD0184("享受税收优惠政策内容50"),
  BIZORD0185("收件人省份不能超过30"),
  /**
   * BIZORD0200 and BIZORD0248 carry identical text, as do BIZORD0251 and BIZORD0253, so a caller
   * that must tell them apart has to compare the code, not the description.
   */
  BIZORD0200("业务单数据为空"),
  BIZORD0201("销方编号和税号至少填写一项"),
  BIZORD0202("业务单类型不能为空"),
  BIZORD0203("未查询到组织机构"),
  BIZORD0204("未查询到销方公司信息"),
  BIZORD0205("未查询到购方公司信息"),
  BIZORD0206("购方名称必须填写"),
  BIZORD0207("发票类型为专票、购方税号必须填写"),
  BIZORD0208("购方银行地址电话不能超过100"),
  BIZORD0209("发票类型为专票时、购方地址，电话，银行名称，银行账号信息需全部填写"),
  BIZORD0210("销方银行地址电话不能超过100"),
  /**
   * BIZORD0211 uses the unindexed {} placeholder, unlike the {0}-style entries further down, so
   * the code that formats it must follow that style.
   */
  BIZORD0211("{}不合法"),
  BIZORD0212("价格不能小于0"),
  BIZORD0213("税率不能小于0"),
  BIZORD0214("含税金额精度不能大于2"),
  BIZORD0215("含税金额不能等于0"),
  BIZORD0216("不含税金额精度不能大于2"),
  BIZORD0217("不含税金额不能等于0"),
  BIZORD0218("税编转换代码未在平台维护，因此无法补全税收分类编码"),
  BIZORD0219("发票类型为专票时、税收分类编码不能以6开头"),
  BIZORD0220("单据明细中货物及服务名称[{}]长度超过46个汉字或92个字符"),
  BIZORD0221("未找到有效的税编{}"),
  BIZORD0222("税编没有达到末级{}"),
  BIZORD0223("税编填写不正确{}"),
  BIZORD0224("计价方式为不含税,不含税金额不能为空"),
  BIZORD0225("计价方式为不含税,税额与含税金额，要么都填写，要么都不填写"),
  BIZORD0226("计价方式为不含税,没有填写【税率】时，税额与含税金额都不能填写"),
  BIZORD0227("计价方式为不含税,【不含税金额*税率=税额】或者【（不含税金额-扣除额）*税率=税额】 不符合"),
  BIZORD0228("计价方式为含税,含税金额不能为空"),
  BIZORD0229("计价方式为含税,税额与不含税金额，要么都填写，要么都不填写"),
  BIZORD0230("计价方式为含税,没有填写【税率】时，税额与不含税金额都不能填写"),
  BIZORD0231("【含税金额*税率/(1+税率)=税额】或者【（含税金额-扣除额）*税率/(1+税率)=税额】 不符合"),
  BIZORD0232("价内折扣税额 + 价内不含税折扣 不等于价内含税折扣"),
  BIZORD0233("价外折扣税额 + 价外不含税折扣 不等于价外含税折扣"),
  BIZORD0234("计价方式为不含税，价内不含税折扣*税率 不等于 价内折扣税额"),
  BIZORD0235("计价方式为不含税,价内折扣含税金额/(1+税率)*税率 不等于 价内折扣税额"),
  BIZORD0236("计价方式为不含税,价内含税折扣金额、价内折扣税额，要么全部填写、要么都不填写"),
  BIZORD0237("计价方式为不含税,价外含税折扣金额、价外折扣税额，要么全部填写、要么都不填写"),
  BIZORD0238("计价方式为含税,价内不含税折扣金额、价内折扣税额，要么全部填写、要么都不填写"),
  BIZORD0239("计价方式为含税,价外不含税折扣金额、价外折扣税额，要么全部填写、要么都不填写"),
  BIZORD0240("[数量*单价=不含税金额]不满足"),
  BIZORD0241("不含税金额+税额=含税金额误差大于0.01"),
  BIZORD0242("数量、不含税金额、含税金额,应同为正或同为负"),
  BIZORD0243("价内折扣、不含税金额、含税金额,应同为正或同为负"),
  BIZORD0244("价外折扣、不含税金额、含税金额,应同为正或同为负"),
  BIZORD0245("系统配置的抬头{}和单据传递的抬头{}不一致"),
  BIZORD0248("业务单数据为空"),
  BIZORD0249("公司名称和系统维护的公司名称不一致"),
  BIZORD0250("扣除额单据只能有一条明细"),
  BIZORD0251("扣除额只能是正数"),
  BIZORD0253("扣除额只能是正数"),
  BIZORD0254("业务单类型不存在"),
  BIZORD0255("转换localDate失败"),
  BIZORD0500("业务单拆票失败"),
  BIZORD0501("业务单拆分失败"),
  BIZORD0502("业务单明细转换失败"),
  BIZORD0600("未匹配到规则"),
  // ------------------- BIZORD0xxx End

  BIZORD0002("{0}不能为空"),
  /**
   * In BIZORD0003, {0} is the order number and {1} the length limit, in the order they appear in
   * the message.
   */
  BIZORD0003("业务单号[{0}]长度不能超过{1}"),
  BIZORD0004("业务单号[{0}]已经存在"),

  // ------------------- UCENTER0xxx Start
  UCENTER001("用户中心获取token失败"),
  UCENTER002("用户中心接口调用失败"),
  // ------------------- UCENTER0xxx End

  // ------------------- SEARCH0xxx Start
  SEARCH0001("批量查询业务单号不能超过{0}个"),
  SEARCH0002("只有开票待提交的业务单号才可以修改抬头"),
  SEARCH0003("销方公司名称不一致"),
  SEARCH0004("查询条件的组个数不能超过10个"),
  SEARCH0005("只有开票待提交状态的业务单才可以修改销方抬头"),
  SEARCH0006("查询条件参数不能为空"),
  SEARCH0007("查询不支持1万以上的深度分页"),
  // ------------------- SEARCH0xxx End

  // ------------------- SETTING0xxx Start
  SETTING0001("业务单类型代码已存在"),
  SETTING0002("业务单类型的字段属性发生改变,无法直接修改,请尝试删除之后重建."),
  SETTING0003("根据业务单类型创建ES索引失败,请重新尝试."),
  // ------------------- SETTING0xxx End

  // ------------------- SBOxxxx Start
  SBO5000("SALEBO5000", "作废参数{}非法."),
  SBO5002("SALEBO5002", "无法发起对非AR单据的作废操作;"),
  SBO5003("SALEBO5003", "业务单号{}非正常状态，不可作废;"),
  SBO5004("SALEBO5004", "业务单在审批申请或取消审批中! 无法作废！"),
  SBO5005("SALEBO5005", "业务单号{}存在已开金额，不可作废;"),
  SBO5006("SALEBO5006", "业务单号{},SAP锁单处理中!"),
  SBO5007("SALEBO5007", "业务单号'{}'已经和发票匹配，需要先解除匹配关系;"),
  SBO5008("SALEBO5008", "业务单号'{}'组合业务单,组合单子需要一起作废"),
  SBO5011("SALEBO5011", "业务单号'{}'，业务单存在待开或已开发票，不可作废;"),
  SBO5012("SALEBO5012", "作废业务单前检验预制发票状态异常:{}"),
  SBO5013("SALEBO5013", "业务单Id不存在"),
  SBO5014("SALEBO5014", "根据参数查询不到符合条件的业务单数据."),
  SBO5018("SALEBO5018", "暂不支持协同单据作废."),
  SBO5019("SALEBO5019", "部分单号不存在"),
  SBO5020("SALEBO5020", "来源为系统传入的业务单不可在页面直接作废"),
  SBO5021("SALEBO5021", "校验预制发票是否可作废操作失败，请稍后再试"),
  SBO5022("SALEBO5022", "预制发票问题导致不能作废"),
  SBO5023("SALEBO5023", "业务单作废失败"),
  SBO5035("SALEBO5035", "业务单批量作废数量不能超过1000条"),
  // ------------------- SBOxxxx End

  // ------------------- SALERLxxxx Start
  SALERL0070("找不到业务单，关联失败"),
  SALERL0071("红字确认单找不到，关联失败"),
  SALERL0072("业务单匹配金额出超，关联失败"),
  // ------------------- SALERLxxxx End

  // ------------------- SYSTEMxxxx Start
  SYSTEM0006("请求参数校验失败"),
  // ------------------- SYSTEMxxxx End

  TAIL("")
  /**
   * The semicolon closes the constant list and is required because member declarations follow.
   * TAIL lets every real entry above it end with a comma.
   */
  ;

  // Falls back to the constant's name when no explicit code is given
  override val code: String = code ?: name

  /**
   * Every message-only entry goes through this constructor. It passes a null code, which the code
   * property replaces with the constant's name, so BIZORD0001 reports the code "BIZORD0001".
   */
  constructor(description: String): this(null, description)
}
