/*
 * Builds one pre-invoice in memory from a batch bill and a split rule, then takes settlement items
 * one at a time through join. Each joined item becomes an invoice item line plus a sales-detail
 * link, and it uses up part of the remaining amount and the line budget. The constructor sets
 * those budgets by invoice type and mode. The intended order is: construct, optionally validate
 * each item, join it, then call save once. Save totals the lines, renders the remark, may switch
 * to sales-list printing and hands header, items, details and extension to the service in one
 * batch insert.
 */
package com.calnelor.seller.invoice.split.join;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.invoice.client.model.BatchBill;
import com.calnelor.seller.invoice.client.model.BatchItem;
import com.calnelor.seller.invoice.common.util.InvoiceUtils;
import com.calnelor.seller.invoice.common.util.UUIDUtils;
import com.calnelor.seller.invoice.common.util.UserHolderHelper;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatus;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceTemplateVersionStatus;
import com.calnelor.seller.invoice.constant.enums.PreSalesDetailStatus;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtExtend;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailExt;
import com.calnelor.seller.invoice.split.exception.BusinessException;
import com.calnelor.seller.invoice.split.rule.RemarkDefaultGenerator;
import com.calnelor.seller.invoice.split.rule.RemarkGenerator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives each container lookup its own instance, since every instance carries the
 * mutable counters and lists of a single pre-invoice.
 */
@Service
@Scope("prototype")
public class CurrentPreInvoice {

  private Logger myLogger = LoggerFactory.getLogger(CurrentPreInvoice.class);
  /**
   * Used only in join, after the amounts are filled, to apply the rule's print-content handling to
   * the new item line.
   */
  @Autowired
  private InvoiceUtils invoiceUtils;
  /**
   * Supplies the create-user id stamped on every item line in createPreInvoiceItem.
   */
  @Autowired
  private UserHolderHelper userHolderHelper;
  /**
   * 税收分类简称连接符
   */
  public static final String TAX_CODE_SHORT_NAME_JOINER_PREFIX = "*";
  /**
   * Used together with the prefix to wrap the tax-category short name in front of the item name,
   * so short name A and item name B give the cargo name *A*B.
   */
  public static final String TAX_CODE_SHORT_NAME_JOINER_SUFFIX = "*";
  /**
   * Static, so one counter is shared by every instance in the JVM. Item ids keep rising across
   * pre-invoices instead of restarting at 1 for each one, and addAndGet keeps concurrent
   * increments distinct.
   */
  public static AtomicLong atomicLong = new AtomicLong(); //预制发票商品行ID
  /**
   * Used by save to splice the remark and to persist everything in one batch.
   */
  protected PreInvoiceService preInvoiceService;
  /**
   * Built once in the constructor and replaced only through setPreInvoice; save totals and remarks
   * this object.
   */
  private InvSellerPreInvoiceExt preInvoice = null;
  private InvSellerPreInvoiceExtExtend extend = null;
  /**
   * Assigned a short UUID in createPreInvoice; the header, the extension and every item line share
   * it as their linked id.
   */
  private String preInvoiceId = "";
  /**
   * Items are appended in createPreInvoiceItem before their amounts are filled. Save iterates this
   * list, and the getter hands out the live list.
   */
  private List<InvSellerPreInvoiceItemExt> preInvoiceItems = new CopyOnWriteArrayList<InvSellerPreInvoiceItemExt>();
  /**
   * One entry per successful join, linking a settlement item to its invoice line; persisted only
   * in save.
   */
  private List<InvSellerPreSalesDetailExt> preSalesDetails = new CopyOnWriteArrayList<InvSellerPreSalesDetailExt>();
  /**
   * Starts at the rule's invoice limit. Join rejects an item whose net amount exceeds it, then
   * subtracts that net amount.
   */
  protected BigDecimal amountWithoutTaxLeft;        //剩余金额
  /**
   * Line budget chosen in the constructor by invoice type and mode; join subtracts one or two
   * lines per item.
   */
  protected int lineCountLeft; //发票明细剩余行
  /**
   * Snapshot of the starting line budget, so save can compute lines used as lineCountInit minus
   * lineCountLeft.
   */
  private int lineCountInit;
  /**
   * Starts equal to lineCountLeft; join subtracts needSumLineNum from it.
   */
  protected int sumLineCountLeft; //发票明细剩余行-对折叠明细来说，没有达到最大行，依然记录剩余行数
  /**
   * Keyed by tax rate; this class only creates the map and exposes it through a getter.
   */
  protected Map<BigDecimal, InvSellerPreInvoiceItemExt> discountSumLineMap = new ConcurrentHashMap<BigDecimal, InvSellerPreInvoiceItemExt>();   //记录不同税率对应的行
  /**
   * Keyed by tax rate like the map above, and likewise only exposed through its getter here.
   */
  protected Map<BigDecimal, InvSellerPreInvoiceItemExt> itemSumMap = new ConcurrentHashMap<BigDecimal, InvSellerPreInvoiceItemExt>();   //记录不同税率对应的行
  /**
   * Copied from the rule's sale-list option and forced to "2" for roll invoices. Join and save
   * branch on the values "1" and "2".
   */
  protected String invoiceItemMode = "";
  /**
   * Exposed through getNegativeRateControl; nothing in this class reads it.
   */
  protected BigDecimal negativeRateControl = BigDecimal.valueOf(0.5);
  protected String virtualFlag = "1";
  /**
   * Goods-name text written to the extension whenever the sales list is printed.
   */
  protected String listGoodsName = "(详见销货清单)";
  /**
   * Copied from the batch bill in the constructor and used to derive importFlag.
   */
  protected String businessBillType = "";

  /**
   * Separate from the extRemark constructor argument, which createPreInvoice writes onto the
   * header.
   */
  protected String extRemark = "";
  /**
   * Recomputed in the constructor: true only for business bill type AR or AP.
   */
  protected boolean importFlag = true;
  //最大行限制
  protected final int PAPER_INVOICE_MAX_ROW_NUMBER = 8;
  /**
   * Upper bound on the detail-mode line budget for electronic invoices.
   */
  protected final int C_ELEC_INVOICE_MAX_ROW_NUMBER = 5;
  protected final int C_ELEC_INVOICE_NEWMAX_ROW_NUMBER = 8;
  /**
   * For electronic invoices in sales-list mode, this is both the default when the rule gives none
   * and the ceiling on the rule's value.
   */
  protected final int SALE_LIST_C_ELEC_INVOICE_MAX_ROW_NUMBER = 100;
  /**
   * S:普票、专票
   */
  private final int SALE_LIST_C_S_INVOICE_MAX_ROW_NUMBER_MOREN = 3000;


  /**
   * Split rule kept for the whole life of the instance; join and save read its mode and row
   * settings again.
   */
  private InvoiceSplitrRuleDTO rule;
  /**
   * Chosen by invoice type and spec. Besides rendering the remark in save, it computes the line
   * budget for roll and other invoice types.
   */
  private RemarkGenerator remarkGenerator;

  private boolean ddh = false;

  //存放发票的备注内容-字符串重置
  private String preInvoiceRemark = "";
  private int itemCount = 0;
  /**
   * Supplies numeric ids for the header and for each item line.
   */
  private IDGenerator idGenerator;

  /**
   * Field order matters here. idGenerator must be set before createPreInvoice, which calls nextId.
   * The header must exist before createPreInvoiceExt reads its linked id. The line budget is
   * computed from the original sale-list option before roll invoices are forced to mode "2".
   */
  public CurrentPreInvoice(BatchBill batchBill, InvoiceSplitrRuleDTO rule, PreInvoiceService preInvoiceService,
                           String invoiceMakeUser, IDGenerator idGenerator, String extRemark) {
    this.rule = rule;
    this.idGenerator = idGenerator;
    this.preInvoiceService = preInvoiceService;
    // Also sets preInvoiceId and clears preInvoiceRemark as side effects, so this call must come
    // before any item is created.
    this.preInvoice = createPreInvoice(batchBill, rule, invoiceMakeUser, extRemark);
    this.extend = createPreInvoiceExt(this.preInvoice, rule);
    // The whole invoice limit is available at first; join subtracts the net amount of each item.
    this.amountWithoutTaxLeft = rule.getInvoiceLimit();
    this.remarkGenerator = RemarkDefaultGenerator.getGenerator(batchBill.getInvoiceType(), rule.getInvoiceSpec());

    // 电票
    invoiceItemMode = rule.getSaleListOption();
    // Electronic invoices: the budget comes from the sales-list row setting in mode "1", and from
    // the detail row setting otherwise.
    if (InvoiceType.ELECTRONIC.value().equals(batchBill.getInvoiceType())) {
      //计算剩余行数
      if ("1".equals(invoiceItemMode)) {
        //电票选择销货清单模式时，如果配置的行数大于100，自动替换成100
        int maxInvoiceItemCount = (rule.getSalesListMaxRow() == null || rule.getSalesListMaxRow().intValue() == 0) ? SALE_LIST_C_ELEC_INVOICE_MAX_ROW_NUMBER : rule.getSalesListMaxRow().intValue();

        // Examples: a rule value of 150 becomes 100, a null or 0 becomes 100, and 40 stays 40.
        if (maxInvoiceItemCount > SALE_LIST_C_ELEC_INVOICE_MAX_ROW_NUMBER) {
          //SALE_LIST_C_ELEC_INVOICE_MAX_ROW_NUMBER = 100
          maxInvoiceItemCount = SALE_LIST_C_ELEC_INVOICE_MAX_ROW_NUMBER;
        }
        myLogger.info("更改销货清单配置invoicemode为:{},limintline为：{}", invoiceItemMode, rule.getInvoiceItemMaxRow());
        // In sales-list mode both budgets start at the same capped row count.
        this.lineCountLeft = maxInvoiceItemCount;
        this.sumLineCountLeft = maxInvoiceItemCount;  // 依然记录
      } else {
        //明细模式下的电票最大行数赋值，此处C_ELEC_INVOICE_MAX_ROW_NUMBER=5
        this.lineCountLeft = rule.getInvoiceItemMaxRow().intValue() > C_ELEC_INVOICE_MAX_ROW_NUMBER ? C_ELEC_INVOICE_MAX_ROW_NUMBER : rule.getInvoiceItemMaxRow().intValue();
        // The detail-mode budget above is the rule's invoice item max row capped at 5, so 8
        // becomes 5 and 3 stays 3. Here that rule value must be non-null, because intValue is
        // called on it directly.
        this.sumLineCountLeft = this.lineCountLeft;   //依然记录
      }
    } else if (InvoiceType.NORMAL.value().equals(batchBill.getInvoiceType()) || InvoiceType.SPECIAL.value().equals(batchBill.getInvoiceType())) {
      //纸票
      myLogger.info("预制发票剩余行数：{}", rule.getSalesListMaxRow());
      // Paper normal and special invoices in sales-list mode: a null or 0 row setting defaults to
      // 3000, and no ceiling applies, so 5000 stays 5000.
      if ("1".equals(invoiceItemMode)) {
        int maxInvoiceItemCount = (rule.getSalesListMaxRow() == null || rule.getSalesListMaxRow().intValue() == 0) ? SALE_LIST_C_S_INVOICE_MAX_ROW_NUMBER_MOREN : rule.getSalesListMaxRow().intValue();
        myLogger.info("预制发票剩余行数1：{}", rule.getSalesListMaxRow());
        this.lineCountLeft = maxInvoiceItemCount;
        myLogger.info("预制发票剩余行数2：{}", this.lineCountLeft);
        this.sumLineCountLeft = maxInvoiceItemCount;  // 依然记录
      } else {
        // A null value, or one above 8, becomes 8. So 12 becomes 8, while 6 stays 6, and any value
        // of 8 or less is taken as given.
        this.lineCountLeft = (null != rule.getInvoiceItemMaxRow() && rule.getInvoiceItemMaxRow().intValue() <= PAPER_INVOICE_MAX_ROW_NUMBER) ? rule.getInvoiceItemMaxRow().intValue() : PAPER_INVOICE_MAX_ROW_NUMBER;
        this.sumLineCountLeft = this.lineCountLeft;   //依然记录
      }

    } else if (InvoiceType.NORMAL_ROLL.value().equals(batchBill.getInvoiceType())) {
      //卷票
      int maxInvoiceItemCount = remarkGenerator.getDetailsLine(rule.getSalesListMaxRow());
      // Roll invoices get their budget from the remark generator, based on the sales-list row
      // setting.
      this.lineCountLeft = maxInvoiceItemCount;
      this.sumLineCountLeft = maxInvoiceItemCount;   //依然记录
    } else {
      //其他票种按备注生成器计算明细行数
      myLogger.info("预制发票剩余行数else：{}", rule.getInvoiceItemMaxRow());
      // Any other invoice type gets its budget from the remark generator, based on the detail row
      // setting.
      int invoiceLimitLine = remarkGenerator.getDetailsLine(rule.getInvoiceItemMaxRow());
      myLogger.info("预制发票剩余行数else1：{}", invoiceLimitLine);
      this.lineCountLeft = invoiceLimitLine;
      this.sumLineCountLeft = invoiceLimitLine;   //依然记录
    }

    // Taken after all branches and before any join, so it equals the full starting budget.
    this.lineCountInit = this.lineCountLeft;
    // Applied after the budget is set, so roll invoices go through the mode "2" paths in join from
    // here on.
    invoiceItemMode = InvoiceType.NORMAL_ROLL.value().equals(batchBill.getInvoiceType()) ? "2" : invoiceItemMode;
    this.businessBillType = batchBill.getBusinessBillType();
    // Calling equals on the literals makes a null bill type yield false rather than throw.
    this.importFlag = "AR".equals(businessBillType) ? true : "AP".equals(businessBillType) ? true : false;
    this.rule = rule;

  }


  public RemarkGenerator getRemarkGenerator() {
    return remarkGenerator;
  }

  /**
   * The extension is flagged for sales-list printing up front only when the option is "1" and the
   * detail max row is exactly 0. Save may set the same flag later once line usage is known.
   */
  private InvSellerPreInvoiceExtExtend createPreInvoiceExt(InvSellerPreInvoiceExt preInvoice, InvoiceSplitrRuleDTO rule) {
    //选择销货清单且明细最大行为0时，打印销货清单
    boolean printSalesListFlag = (StringUtils.equals(rule.getSaleListOption(),"1") && rule.getInvoiceItemMaxRow() == 0) ? true : false;
    InvSellerPreInvoiceExtExtend extend = new InvSellerPreInvoiceExtExtend();
    extend.setLinkedPreInvoiceId(preInvoice.getLinkedPreInvoiceId());
    // new Byte parses the rule's display option text, so a non-numeric or out-of-range value
    // throws NumberFormatException.
    extend.setDisplayPriceQuality(new Byte(rule.getUnitPriceAmountOps()));
    extend.setSaleListFileFlag(new Byte(printSalesListFlag ? "1" : "0"));
    // A max row above 5 picks the eight-row template; 5 or less, or null, picks the five-row one.
    // For example, 8 gives EIGHT and 5 gives FIVE.
    extend.setTemplateVersion((null != rule.getInvoiceItemMaxRow() && rule.getInvoiceItemMaxRow().intValue() > 5) ? PreInvoiceTemplateVersionStatus.EIGHT.getValue() : PreInvoiceTemplateVersionStatus.FIVE.getValue());
    // When not printing a sales list, the goods name is an empty string rather than null.
    extend.setListGoodsName(printSalesListFlag ? listGoodsName : "");
    return extend;
  }


  /**
   * Not a pure factory: it also resets preInvoiceRemark and assigns preInvoiceId, which every
   * later item line links to.
   */
  private InvSellerPreInvoiceExt createPreInvoice(BatchBill batchBill, InvoiceSplitrRuleDTO rule, String invoiceMakeUser, String extRemark) {
    this.preInvoiceRemark = "";
    this.preInvoiceId = UUIDUtils.shortUUID();
    InvSellerPreInvoiceExt preInvoice = new InvSellerPreInvoiceExt();
    // This numeric id is separate from the string linked id; both are set on the same header.
    preInvoice.setId(idGenerator.nextId());

    preInvoice.setBatchNo(batchBill.getBatchNo());
    // The out batch number takes the same value as the batch number.
    preInvoice.setOutBatchNo(batchBill.getBatchNo());
    preInvoice.setRuleId(rule.getRuldId());
    // The extension and every item line copy this same short UUID, which ties them to the header.
    preInvoice.setLinkedPreInvoiceId(preInvoiceId);
    // 类型
    preInvoice.setInvoiceType(batchBill.getInvoiceType());
    preInvoice.setBusinessBillType(batchBill.getBusinessBillType());
    preInvoice.setSalesbillType(batchBill.getSalesbillType());
    //销方信息
    preInvoice.setSellerTenantId(batchBill.getSellerTenantId());
    preInvoice.setSellerNo(batchBill.getSellerNo());
    preInvoice.setSellerName(batchBill.getSellerName());
    preInvoice.setSellerTaxNo(batchBill.getSellerTaxNo());
    preInvoice.setSellerAddress(batchBill.getSellerAddress());
    preInvoice.setSellerTel(batchBill.getSellerTel());
    preInvoice.setSellerBankName(batchBill.getSellerBankName());
    preInvoice.setSellerBankAccount(batchBill.getSellerBankAccount());
    preInvoice.setSellerId(batchBill.getSellerId());
    preInvoice.setSellerGroupId(batchBill.getSellerGroupId());
    // 结算单信息
    preInvoice.setSalesbillNo(batchBill.getSalesbillNo());
    preInvoice.setSalesbillId(batchBill.getSalesbillId());
    preInvoice.setPriceMethod(batchBill.getPriceMethod());
    //购方信息
    preInvoice.setPurchaserNo(batchBill.getPurchaserNo());
    preInvoice.setPurchaserId(batchBill.getPurchaserId());
    preInvoice.setPurchaserName(batchBill.getPurchaserName());
    preInvoice.setPurchaserTaxNo(batchBill.getPurchaserTaxNo());
    preInvoice.setPurchaserAddress(batchBill.getPurchaserAddress());
    preInvoice.setPurchaserTel(batchBill.getPurchaserTel());
    preInvoice.setPurchaserBankName(batchBill.getPurchaserBankName());
    preInvoice.setPurchaserBankAccount(batchBill.getPurchaserBankAccount());
    preInvoice.setPurchaserTenantId(batchBill.getPurchaserTenantId());
    preInvoice.setPurchaserGroupId(batchBill.getPurchaserGroupId());
    // 红字相关
    preInvoice.setOriginInvoiceNo(batchBill.getOriginInvoiceNo());
    preInvoice.setOriginInvoiceCode(batchBill.getOriginInvoiceCode());
    // Red-invoice references are copied as given; nothing here checks them.
    preInvoice.setRedNotificationNo(batchBill.getRedNotification());
    //收票人邮箱
    preInvoice.setReceiveUserEmail(batchBill.getReceiveUserEmail());
    //收票人电话
    preInvoice.setReceiveUserTel(batchBill.getReceiveUserTel());
    // 签章信息
    preInvoice.setCashierName(batchBill.getCashierName());
    preInvoice.setInvoicerName(batchBill.getInvoicerName());
    preInvoice.setCheckerName(batchBill.getCheckerName());
    //组织机构
    if (StringUtils.equalsIgnoreCase(preInvoice.getBusinessBillType(), "AP")) {
      preInvoice.setSysOrgId(preInvoice.getSellerId());   //默认为销方代码
    } else {
      preInvoice.setSysOrgId(batchBill.getSysOrgId());
    }
    //客户编号
    preInvoice.setCustomerNo(batchBill.getCustomerNo());
    // 系统来源
    preInvoice.setSystemOrig(batchBill.getSystemOrig());
    // 备注
    preInvoice.setRemark(extRemark);
    //设置一些默认值
    // 状态-待开票
    preInvoice.setStatus(PreInvoiceStatus.PENDING_INVOICE.getValue());
    // 扩展字段
    preInvoice.setExt1(batchBill.getExt1());
    preInvoice.setExt2(batchBill.getExt2());
    preInvoice.setExt3(batchBill.getExt3());
    preInvoice.setExt4(batchBill.getExt4());
    preInvoice.setExt5(batchBill.getExt5());
    preInvoice.setExt6(batchBill.getExt6());
    preInvoice.setExt7(batchBill.getExt7());
    preInvoice.setExt8(batchBill.getExt8());
    // Ext9 may later be overwritten by setCanMakeOut.
    preInvoice.setExt9(batchBill.getExt9());
    preInvoice.setExt10(batchBill.getExt10());
    preInvoice.setExt11(batchBill.getExt11());
    preInvoice.setExt12(batchBill.getExt12());
    preInvoice.setExt13(batchBill.getExt13());
    preInvoice.setExt14(batchBill.getExt14());
    preInvoice.setExt15(batchBill.getExt15());
    preInvoice.setExt16(batchBill.getExt16());
    preInvoice.setExt17(batchBill.getExt17());
    preInvoice.setExt18(batchBill.getExt18());
    preInvoice.setExt19(batchBill.getExt19());
    preInvoice.setExt20(batchBill.getExt20());
    preInvoice.setExt21(batchBill.getExt21());
    preInvoice.setExt22(batchBill.getExt22());
    preInvoice.setExt23(batchBill.getExt23());
    preInvoice.setExt24(batchBill.getExt24());
    preInvoice.setExt25(batchBill.getExt25());
    return preInvoice;
  }


  /**
   * Adds one settlement item to this invoice. All rejections (amount, line budget, deduction)
   * happen before createPreInvoiceItem, so a rejected item leaves no line behind. After that,
   * amounts are filled by mode, the budgets are consumed, a sales detail is recorded, and the
   * caller's item has its already-made totals advanced. The same item object is returned.
   */
  public BatchItem join(BatchBill batchBill, BatchItem settlementItem, Boolean serverType) throws Exception {

    myLogger.info("join结算单：{}结算单明细：{}", batchBill.getSalesbillNo(), settlementItem.getSalesbillId());
    myLogger.info("打印销货清单方式：{}", invoiceItemMode);
    BigDecimal rate = settlementItem.getTaxRate();
    //金额检查 - 超额抛错
    if (actualAmount(settlementItem.getLeftAmountWithoutTax(), settlementItem.getLeftDiscountWithoutTax()).compareTo(amountWithoutTaxLeft) > 0) {
      throw new BusinessException("当前结算明细金额超过预制发票剩余额度");
    }
    int needLineNum = 0;
    int needSumLineNum = 0;
    Integer quantity = 0;
    needLineNum = 1;
    //判断外部折扣金额大于0则折扣行需要加1
    if (settlementItem.getLeftDiscountWithoutTax().compareTo(BigDecimal.ZERO) > 0
            && (settlementItem.getLeftOutterDiscountWithoutTax().compareTo(BigDecimal.ZERO) > 0 || settlementItem.getLeftOutterPrepayAmountWithoutTax().compareTo(BigDecimal.ZERO) > 0)) {
      needLineNum++;
    }
    // Mode "2" checks the budget for every invoice type. Mode "1" checks only electronic, normal
    // and special types, and other modes are not checked at all.
    if ("2".equals(invoiceItemMode)) { //汇总后，肯定只需要一行，但是优惠的金额与详单列表是有区别的，这个区别的处理在下面的方法会处理完毕
      if (lineCountLeft < needLineNum) { //检查详单行数
        throw new BusinessException("当前预制发票剩余行数不足");
      }
    } else if ("1".equals(invoiceItemMode)) {  //检查明细行数
      if (InvoiceType.ELECTRONIC.value().equals(batchBill.getInvoiceType())
              || InvoiceType.NORMAL.value().equals(batchBill.getInvoiceType())
              || InvoiceType.SPECIAL.value().equals(batchBill.getInvoiceType())) {
        if (lineCountLeft < needLineNum) {
          throw new BusinessException("当前电子预制发票剩余行数不足");
        }
      }
    }
    // A positive deduction is accepted only as the first line of the invoice; any earlier line
    // causes a rejection.
    if (null != settlementItem.getDeduction() && settlementItem.getDeduction().compareTo(BigDecimal.ZERO) > 0 && preInvoiceItems.size() > 0) {
      throw new BusinessException("当前预制发票剩余行数不够");
    }
    //生成新的商品明细行-商品
    InvSellerPreInvoiceItemExt preInvoiceItem = createPreInvoiceItem(settlementItem);

    // Because && binds tighter than ||, this means mode "2", or mode "1" with a positive detail
    // max row.
    if ("2".equals(invoiceItemMode) || "1".equals(invoiceItemMode) && rule.getInvoiceItemMaxRow() > 0) {
      //检查当前行是否有折扣，如有折扣，则需要特殊处理
      if (settlementItem.getLeftDiscountWithoutTax().compareTo(BigDecimal.ZERO) > 0) {
        // Any left discount sends the item to the inner/outer split, which also sets unit price
        // and deduction.
        preInvoiceItem = processWhen01WithDiscount(settlementItem, needLineNum , preInvoiceItem);
      } else {
        // When the left amount differs from the original amount, the item is being invoiced in
        // part. The unit price is then re-derived from the left amount at 15 decimals, for example
        // 100.00 / 3 = 33.333333333333333. A zero quantity keeps the settlement unit price instead,
        // because BigDecimal.divide throws ArithmeticException on zero.
        if (settlementItem.getLeftAmountWithoutTax().compareTo(settlementItem.getAmountWithoutTax()) != 0
            && BigDecimal.ZERO.compareTo(preInvoiceItem.getQuantity()) != 0) {
          //是否为部分开票处理
          BigDecimal tempUnitPrice = settlementItem.getLeftAmountWithoutTax().divide(
              preInvoiceItem.getQuantity(), 15, BigDecimal.ROUND_HALF_UP);
          preInvoiceItem.setUnitPrice(tempUnitPrice);
        } else {
          // Fully uninvoiced item: the settlement unit price is kept as is.
          preInvoiceItem.setUnitPrice(settlementItem.getUnitPrice());
        }
        // This item has no left discount, so amounts come straight from the left values and every
        // discount field stays zero.
        preInvoiceItem.setAmountWithoutTax(settlementItem.getLeftAmountWithoutTax());
        preInvoiceItem.setTaxAmount(settlementItem.getLeftTaxAmount());
        preInvoiceItem.setAmountWithTax(settlementItem.getLeftAmountWithTax());
        preInvoiceItem.setDeduction(settlementItem.getLeftTaxDeduction());
        preInvoiceItem.setDiscountTax(BigDecimal.ZERO);
        preInvoiceItem.setDiscountWithoutTax(BigDecimal.ZERO);
        preInvoiceItem.setDiscountWithTax(BigDecimal.ZERO);
        preInvoiceItem.setInnerDiscountTax(BigDecimal.ZERO);
        preInvoiceItem.setInnerDiscountWithoutTax(BigDecimal.ZERO);
        preInvoiceItem.setInnerDiscountWithTax(BigDecimal.ZERO);
        preInvoiceItem.setInnerPrepayAmountTax(BigDecimal.ZERO);
        preInvoiceItem.setInnerPrepayAmountWithoutTax(BigDecimal.ZERO);
        preInvoiceItem.setInnerPrepayAmountWithTax(BigDecimal.ZERO);
        preInvoiceItem.setOutterDiscountTax(BigDecimal.ZERO);
        preInvoiceItem.setOutterDiscountWithoutTax(BigDecimal.ZERO);
        preInvoiceItem.setOutterDiscountWithTax(BigDecimal.ZERO);
        preInvoiceItem.setOutterPrepayAmountTax(BigDecimal.ZERO);
        preInvoiceItem.setOutterPrepayAmountWithoutTax(BigDecimal.ZERO);
        preInvoiceItem.setOutterPrepayAmountWithTax(BigDecimal.ZERO);
      }
    } else {
      // Reached for mode "1" with a detail max row of 0. For any other mode, the item keeps the
      // zero amounts set in createPreInvoiceItem.
      if ("1".equals(invoiceItemMode) && rule.getInvoiceItemMaxRow() == 0) {
        if (settlementItem.getLeftDiscountWithoutTax().compareTo(BigDecimal.ZERO) > 0) {
          // 有优惠, 和折叠的处理方式一样
          preInvoiceItem = processWhen3WithDiscount(settlementItem, preInvoiceItem);
        } else {
          // Partial invoicing re-derives the unit price from the left amount at 15 decimals. The
          // quantity must be non-zero here, or divide throws ArithmeticException.
          if (settlementItem.getLeftAmountWithoutTax().compareTo(settlementItem.getAmountWithoutTax()) != 0) {
            //是否为部分开票处理
            BigDecimal tempUnitPrice = settlementItem.getLeftAmountWithoutTax().divide(
                preInvoiceItem.getQuantity(), 15, BigDecimal.ROUND_HALF_UP);
            preInvoiceItem.setUnitPrice(tempUnitPrice);
          } else {
            preInvoiceItem.setUnitPrice(settlementItem.getUnitPrice());
          }
          // No left discount here, so the amounts are the left values and all discount fields are
          // zero.
          preInvoiceItem.setAmountWithoutTax(settlementItem.getLeftAmountWithoutTax());
          preInvoiceItem.setTaxAmount(settlementItem.getLeftTaxAmount());
          preInvoiceItem.setAmountWithTax(settlementItem.getLeftAmountWithTax());
          preInvoiceItem.setDeduction(settlementItem.getLeftTaxDeduction());
          preInvoiceItem.setDiscountTax(BigDecimal.ZERO);
          preInvoiceItem.setDiscountWithoutTax(BigDecimal.ZERO);
          preInvoiceItem.setDiscountWithTax(BigDecimal.ZERO);
          preInvoiceItem.setInnerDiscountTax(BigDecimal.ZERO);
          preInvoiceItem.setInnerDiscountWithoutTax(BigDecimal.ZERO);
          preInvoiceItem.setInnerDiscountWithTax(BigDecimal.ZERO);
          preInvoiceItem.setInnerPrepayAmountTax(BigDecimal.ZERO);
          preInvoiceItem.setInnerPrepayAmountWithoutTax(BigDecimal.ZERO);
          preInvoiceItem.setInnerPrepayAmountWithTax(BigDecimal.ZERO);
          preInvoiceItem.setOutterDiscountTax(BigDecimal.ZERO);
          preInvoiceItem.setOutterDiscountWithoutTax(BigDecimal.ZERO);
          preInvoiceItem.setOutterDiscountWithTax(BigDecimal.ZERO);
          preInvoiceItem.setOutterPrepayAmountTax(BigDecimal.ZERO);
          preInvoiceItem.setOutterPrepayAmountWithoutTax(BigDecimal.ZERO);
          preInvoiceItem.setOutterPrepayAmountWithTax(BigDecimal.ZERO);
        }
      }
    }
    //根据规则配置转义商品前的*商品*名称的生成署名
    invoiceUtils.transferPrintContentFlag(settlementItem, preInvoiceItem, rule);
    // The budgets are consumed only after the line is built, so the earlier checks compare against
    // the remaining count before this item.
    this.lineCountLeft -= needLineNum;
    this.sumLineCountLeft -= needSumLineNum;
    //金额相关处理-抬头 - 金额处理可以在规则调整完成后进行。
    this.amountWithoutTaxLeft = this.amountWithoutTaxLeft.subtract(actualAmount(settlementItem.getLeftAmountWithoutTax(), settlementItem.getLeftDiscountWithoutTax()));

    //结算单与发票对应关系
    InvSellerPreSalesDetailExt detail = new InvSellerPreSalesDetailExt();
    // The detail copies its amounts from the finished item line, so they reflect any inner
    // deductions made above.
    detail.setBatchNo(batchBill.getBatchNo());
    detail.setLinkedPreInvoiceId(preInvoiceItem.getLinkedPreInvoiceId());
    detail.setLinkedPreInvoiceItemId(preInvoiceItem.getLinkedPreInvoiceItemId());
    detail.setSalesbillId(settlementItem.getSalesbillId());
    detail.setSalesbillItemId(settlementItem.getSalesbillItemId());
    detail.setSalesbillNo(batchBill.getSalesbillNo());
    detail.setBusinessBillType(batchBill.getBusinessBillType());
    detail.setAmountWithoutTax(preInvoiceItem.getAmountWithoutTax());
    detail.setAmountWithTax(preInvoiceItem.getAmountWithTax());
    detail.setTaxAmount(preInvoiceItem.getTaxAmount());
    detail.setDeduction(preInvoiceItem.getDeduction());
    detail.setInnerDiscountTax(preInvoiceItem.getInnerDiscountTax());
    detail.setInnerDiscountWithoutTax(preInvoiceItem.getInnerDiscountWithoutTax());
    detail.setInnerDiscountWithTax(preInvoiceItem.getInnerDiscountWithTax());
    detail.setInnerPrepayAmountTax(preInvoiceItem.getInnerPrepayAmountTax());
    detail.setInnerPrepayAmountWithoutTax(preInvoiceItem.getInnerPrepayAmountWithoutTax());
    detail.setInnerPrepayAmountWithTax(preInvoiceItem.getInnerPrepayAmountWithTax());
    detail.setOutterDiscountTax(preInvoiceItem.getOutterDiscountTax());
    detail.setOutterDiscountWithoutTax(preInvoiceItem.getOutterDiscountWithoutTax());
    detail.setOutterDiscountWithTax(preInvoiceItem.getOutterDiscountWithTax());
    detail.setOutterPrepayAmountTax(preInvoiceItem.getOutterPrepayAmountTax());
    detail.setOutterPrepayAmountWithoutTax(preInvoiceItem.getOutterPrepayAmountWithoutTax());
    detail.setOutterPrepayAmountWithTax(preInvoiceItem.getOutterPrepayAmountWithTax());
    // Each detail starts in the normal status and is persisted only in save.
    detail.setStatus(PreSalesDetailStatus.NORMAL.getValue());
    preSalesDetails.add(detail);

    // The already-made totals grow by the full left values, marking all remaining quantity as
    // invoiced. Amount and discount are added separately, not netted. For example, 30 already made
    // plus 70 left gives 100. This changes the caller's object.
    settlementItem.setAlreadyMakeQuantity(settlementItem.getAlreadyMakeQuantity().add(settlementItem.getLeftQuantity()));
    settlementItem.setAlreadyMakeAmountWithoutTax(settlementItem.getAlreadyMakeAmountWithoutTax().add(settlementItem.getLeftAmountWithoutTax()));
    settlementItem.setAlreadyMakeTaxAmount(settlementItem.getAlreadyMakeTaxAmount().add(settlementItem.getLeftTaxAmount()));
    settlementItem.setAlreadyMakeAmountWithTax(settlementItem.getAlreadyMakeAmountWithTax().add(settlementItem.getLeftAmountWithTax()));
    settlementItem.setAlreadyMakeDiscountWithoutTax(settlementItem.getAlreadyMakeDiscountWithoutTax().add(settlementItem.getLeftDiscountWithoutTax()));
    settlementItem.setAlreadyMakeDiscountTax(settlementItem.getAlreadyMakeDiscountTax().add(settlementItem.getLeftDiscountTax()));
    settlementItem.setAlreadyMakeDiscountWithTax(settlementItem.getAlreadyMakeDiscountWithTax().add(settlementItem.getLeftDiscountWithTax()));
    settlementItem.setAlreadyMakeTaxDeduction(settlementItem.getAlreadyMakeTaxDeduction().add(settlementItem.getLeftTaxDeduction()));

    return settlementItem;
  }

  /**
   * Public and side-effecting: each call appends a new line to preInvoiceItems but consumes no
   * line or amount budget; only join does that.
   */
  public InvSellerPreInvoiceItemExt createPreInvoiceItem(BatchItem settlementItem) {
    InvSellerPreInvoiceItemExt preInvoiceItem = new InvSellerPreInvoiceItemExt();
    //生成
    preInvoiceItem.setId(idGenerator.nextId());
    preInvoiceItem.setLinkedPreInvoiceId(this.preInvoiceId);
    //预制发票明细ID(预制发票号-商品行顺序)
    preInvoiceItem.setLinkedPreInvoiceItemId(this.preInvoiceId + "-" + atomicLong.addAndGet(1));    //发票明细ID
    preInvoiceItem.setCargoCode(settlementItem.getItemCode()); //商品代码
    // isEmpty treats both null and "" as missing, in which case the plain item name is used
    // without the short-name wrapper.
    if (StringUtils.isEmpty(settlementItem.getItemShortName())) {
      preInvoiceItem.setCargoName(settlementItem.getItemName());  //商品名
    } else {
      preInvoiceItem.setCargoName(TAX_CODE_SHORT_NAME_JOINER_PREFIX + settlementItem.getItemShortName() +
              TAX_CODE_SHORT_NAME_JOINER_SUFFIX + settlementItem.getItemName());  //商品名
    }
    preInvoiceItem.setItemSpec(settlementItem.getItemSpec());   //规格型号
    preInvoiceItem.setQuantityUnit(settlementItem.getQuantityUnit());   //计量单位
    preInvoiceItem.setQuantity(settlementItem.getLeftQuantity());    //数量
    preInvoiceItem.setTaxRate(settlementItem.getTaxRate());  //税率
    // A null or empty tax number is stored as "" rather than null.
    preInvoiceItem.setGoodsTaxNo(StringUtils.isEmpty(settlementItem.getGoodsTaxNo()) ? "" : settlementItem.getGoodsTaxNo());    //商品税号
    preInvoiceItem.setGoodsNoVer(settlementItem.getGoodsNoVer());    //商品编码版本号
    // Defaults to "0" when the preference flag is missing.
    preInvoiceItem.setTaxPre(StringUtils.isEmpty(settlementItem.getTaxPre()) ? "0" : settlementItem.getTaxPre());    //0表示无税收优惠政策，1表示使用税收优惠政策
    preInvoiceItem.setTaxPreCon(settlementItem.getTaxPreCon());    //优惠政策内容
    // Stored as "" when empty, mirroring the goods tax number.
    preInvoiceItem.setZeroTax(StringUtils.isEmpty(settlementItem.getZeroTax()) ? "" : settlementItem.getZeroTax());    //1-0税率，2-简易征收，3-免税，不征税（分别显示值：零税率，简易征收，免税，不征税）
    preInvoiceItem.setCreateUserId(userHolderHelper.getCreateUserId());
    // 初始化折扣、金额默认值
    preInvoiceItem.setAmountWithoutTax(BigDecimal.ZERO);
    preInvoiceItem.setAmountWithTax(BigDecimal.ZERO);
    preInvoiceItem.setDiscountTax(BigDecimal.ZERO);
    preInvoiceItem.setDiscountWithoutTax(BigDecimal.ZERO);
    preInvoiceItem.setDiscountWithTax(BigDecimal.ZERO);
    preInvoiceItem.setInnerDiscountTax(BigDecimal.ZERO);
    preInvoiceItem.setInnerDiscountWithoutTax(BigDecimal.ZERO);
    preInvoiceItem.setInnerDiscountWithTax(BigDecimal.ZERO);
    preInvoiceItem.setInnerPrepayAmountTax(BigDecimal.ZERO);
    preInvoiceItem.setInnerPrepayAmountWithoutTax(BigDecimal.ZERO);
    preInvoiceItem.setInnerPrepayAmountWithTax(BigDecimal.ZERO);
    preInvoiceItem.setOutterDiscountTax(BigDecimal.ZERO);
    preInvoiceItem.setOutterDiscountWithoutTax(BigDecimal.ZERO);
    preInvoiceItem.setOutterDiscountWithTax(BigDecimal.ZERO);
    preInvoiceItem.setOutterPrepayAmountTax(BigDecimal.ZERO);
    preInvoiceItem.setOutterPrepayAmountWithoutTax(BigDecimal.ZERO);
    preInvoiceItem.setOutterPrepayAmountWithTax(BigDecimal.ZERO);
    preInvoiceItem.setTaxAmount(BigDecimal.ZERO);
    preInvoiceItem.setDeduction(BigDecimal.ZERO);
    preInvoiceItem.setExt1(settlementItem.getExt1());
    preInvoiceItem.setExt2(settlementItem.getExt2());
    preInvoiceItem.setExt3(settlementItem.getExt3());
    preInvoiceItem.setExt4(settlementItem.getExt4());
    preInvoiceItem.setExt5(settlementItem.getExt5());
    preInvoiceItem.setExt6(settlementItem.getExt6());
    preInvoiceItem.setExt7(settlementItem.getExt7());
    preInvoiceItem.setExt8(settlementItem.getExt8());
    preInvoiceItem.setExt9(settlementItem.getExt9());
    preInvoiceItem.setExt10(settlementItem.getExt10());
    preInvoiceItem.setExt11(settlementItem.getExt11());
    preInvoiceItem.setExt12(settlementItem.getExt12());
    preInvoiceItem.setExt13(settlementItem.getExt13());
    preInvoiceItem.setExt14(settlementItem.getExt14());
    preInvoiceItem.setExt15(settlementItem.getExt15());
    preInvoiceItem.setExt16(settlementItem.getExt16());
    preInvoiceItem.setExt17(settlementItem.getExt17());
    preInvoiceItem.setExt18(settlementItem.getExt18());
    preInvoiceItem.setExt19(settlementItem.getExt19());
    preInvoiceItem.setExt20(settlementItem.getExt20());
    // The settlement split code is stored as the item type code.
    preInvoiceItem.setItemTypeCode(settlementItem.getSplitCode());  //商品分会
    // The line is appended before join fills its amounts, so the list already holds it when the
    // amount branches run.
    preInvoiceItems.add(preInvoiceItem);
    return preInvoiceItem;
  }

  /**
   * 保存
   *
   * @throws Exception
   */
  public void save() throws Exception {
    // The header totals are computed only here, from the item lines. Each total is the sum of line
    // amounts minus the sum of line discounts.
    BigDecimal tempAmountWithoutTax = BigDecimal.ZERO;
    BigDecimal tempTaxAmount = BigDecimal.ZERO;
    BigDecimal tempAmountWithTax = BigDecimal.ZERO;
    BigDecimal tempDiscountWithoutTax = BigDecimal.ZERO;
    BigDecimal tempDiscountTax = BigDecimal.ZERO;
    BigDecimal tempDiscountWithTax = BigDecimal.ZERO;

    //汇总明细金额、税额及折扣
    for (InvSellerPreInvoiceItemExt pii : preInvoiceItems) {
      tempAmountWithoutTax = tempAmountWithoutTax.add(pii.getAmountWithoutTax());
      tempTaxAmount = tempTaxAmount.add(pii.getTaxAmount());
      tempAmountWithTax = tempAmountWithTax.add(pii.getAmountWithTax());
      tempDiscountWithoutTax = tempDiscountWithoutTax.add(pii.getDiscountWithoutTax());
      tempDiscountTax = tempDiscountTax.add(pii.getDiscountTax());
      tempDiscountWithTax = tempDiscountWithTax.add(pii.getDiscountWithTax());
    }
    // For example, lines of 100 and 50 without tax, with line discounts of 10 and 0, give a header
    // amount of 140.
    preInvoice.setAmountWithoutTax(tempAmountWithoutTax.subtract(tempDiscountWithoutTax));
    preInvoice.setTaxAmount(tempTaxAmount.subtract(tempDiscountTax));
    preInvoice.setAmountWithTax(tempAmountWithTax.subtract(tempDiscountWithTax));

    //备注生成
    //基础内容
    String extRemark = preInvoice.getRemark();
    //规则处理
    String spliceRemark = preInvoiceService.splice(preInvoice, preInvoiceItems, extRemark, rule);
    // The local extRemark above is the header's own remark, set in createPreInvoice, not the
    // extRemark field. The generator writes the final remark back onto the header, which the log
    // line then reads.
    remarkGenerator.generate(preInvoice, spliceRemark);
    myLogger.info("批次号[{}]最终渲染出来的备注为: {}", preInvoice.getBatchNo(), preInvoice.getRemark());
    //判断是否需要开销货清单
    if ("1".equals(invoiceItemMode) && rule.getInvoiceItemMaxRow() > 0 && ((this.lineCountInit - this.lineCountLeft) > rule.getInvoiceItemMaxRow())) {
      //已用行数超过发票明细最大行数时，改为打印销货清单
      extend.setSaleListFileFlag(new Byte("1"));
      // Lines used is lineCountInit minus lineCountLeft. With an initial 100 and 91 left, 9 lines
      // are used; that exceeds a detail max row of 8, so the sales list is printed instead.
      extend.setListGoodsName(listGoodsName);
    }
    // Nothing is persisted before this point. Header, items, details and extension all go in one
    // batch keyed by the batch number.
    preInvoiceService.batchInsertPreInvoice(
            Lists.newArrayList(preInvoice),
            preInvoiceItems,
            preSalesDetails,
            Lists.newArrayList(extend),
            preInvoice.getBatchNo()
    );
  }


  /**
   * 处理带折扣的明细：内部折扣/预付款从金额中扣减，外部折扣/预付款计入折扣金额
   * @param settlementItem
   * @param needLineNum 需要占用的行数
   * @param preInvoiceItem
   * @return
   */
  protected InvSellerPreInvoiceItemExt processWhen01WithDiscount(BatchItem settlementItem, int needLineNum, InvSellerPreInvoiceItemExt preInvoiceItem) {
    // The line starts from the gross left amounts with zero discount; the amount with tax is
    // rebuilt as amount plus tax, not copied.
    preInvoiceItem.setAmountWithoutTax(settlementItem.getLeftAmountWithoutTax());
    preInvoiceItem.setTaxAmount(settlementItem.getLeftTaxAmount());
    preInvoiceItem.setAmountWithTax(preInvoiceItem.getAmountWithoutTax().add(preInvoiceItem.getTaxAmount()));
    preInvoiceItem.setDiscountWithoutTax(BigDecimal.ZERO);
    preInvoiceItem.setDiscountTax(BigDecimal.ZERO);
    preInvoiceItem.setDiscountWithTax(BigDecimal.ZERO);
    preInvoiceItem.setInnerDiscountTax(settlementItem.getLeftInnerDiscountTax());
    preInvoiceItem.setInnerDiscountWithoutTax(settlementItem.getLeftInnerDiscountWithoutTax());
    preInvoiceItem.setInnerDiscountWithTax(settlementItem.getLeftInnerDiscountWithTax());
    preInvoiceItem.setInnerPrepayAmountTax(settlementItem.getLeftInnerPrepayAmountTax());
    preInvoiceItem.setInnerPrepayAmountWithoutTax(settlementItem.getLeftInnerPrepayAmountWithoutTax());
    preInvoiceItem.setInnerPrepayAmountWithTax(settlementItem.getLeftInnerPrepayAmountWithTax());
    preInvoiceItem.setOutterDiscountTax(settlementItem.getLeftOutterDiscountTax());
    preInvoiceItem.setOutterDiscountWithoutTax(settlementItem.getLeftOutterDiscountWithoutTax());
    preInvoiceItem.setOutterDiscountWithTax(settlementItem.getLeftOutterDiscountWithTax());
    preInvoiceItem.setOutterPrepayAmountTax(settlementItem.getLeftOutterPrepayAmountTax());
    preInvoiceItem.setOutterPrepayAmountWithoutTax(settlementItem.getLeftOutterPrepayAmountWithoutTax());
    preInvoiceItem.setOutterPrepayAmountWithTax(settlementItem.getLeftOutterPrepayAmountWithTax());
    // Inner discount and prepay are deducted from the line itself. For example, left 100 minus
    // inner discount 10 minus inner prepay 5 gives 85, and with quantity 4 the unit price becomes
    // 21.25.
    if (settlementItem.getLeftInnerDiscountWithoutTax().compareTo(BigDecimal.ZERO) > 0 || settlementItem.getLeftInnerPrepayAmountWithoutTax().compareTo(BigDecimal.ZERO) > 0) {
      preInvoiceItem.setAmountWithoutTax(settlementItem.getLeftAmountWithoutTax().subtract(settlementItem.getLeftInnerDiscountWithoutTax()).subtract(settlementItem.getLeftInnerPrepayAmountWithoutTax()));
      preInvoiceItem.setTaxAmount(settlementItem.getLeftTaxAmount().subtract(settlementItem.getLeftInnerDiscountTax()).subtract(settlementItem.getLeftInnerPrepayAmountTax()));
      preInvoiceItem.setAmountWithTax(preInvoiceItem.getAmountWithoutTax().add(preInvoiceItem.getTaxAmount()));
      //金额更改时，如果数量存在，则修改单价
      if (BigDecimal.ZERO.compareTo(preInvoiceItem.getQuantity()) != 0) {
        preInvoiceItem.setUnitPrice(preInvoiceItem.getAmountWithoutTax().divide(preInvoiceItem.getQuantity(), 15, BigDecimal.ROUND_HALF_UP));
      }
    }
    //预付款也是外部折扣，所以这里直接相加
    if (settlementItem.getLeftOutterDiscountWithoutTax().compareTo(BigDecimal.ZERO) > 0 || settlementItem.getLeftOutterPrepayAmountWithoutTax().compareTo(BigDecimal.ZERO) > 0) {
      // Outer parts become the line's discount. Outer discount 10 plus outer prepay 5 gives a
      // discount of 15, and the unit price is reset to the settlement price first.
      preInvoiceItem.setUnitPrice(settlementItem.getUnitPrice());
      preInvoiceItem.setDiscountWithoutTax(settlementItem.getLeftOutterDiscountWithoutTax().add(settlementItem.getLeftOutterPrepayAmountWithoutTax()));
      preInvoiceItem.setDiscountTax(settlementItem.getLeftOutterDiscountTax().add(settlementItem.getLeftOutterPrepayAmountTax()));
      preInvoiceItem.setDiscountWithTax(settlementItem.getLeftOutterDiscountWithTax().add(settlementItem.getLeftOutterPrepayAmountWithTax()));

      //判断金额是否相等，如果相等则不修改单价，否则修改之
      BigDecimal expectAmountWithoutTax = preInvoiceItem.getQuantity().multiply(preInvoiceItem.getUnitPrice()).setScale(2, BigDecimal.ROUND_HALF_UP);
      // If quantity times price, rounded to 2 places, misses the amount, the price is re-derived.
      // For example, quantity 3 at 33.33 expects 99.99, but an amount of 100 gives 100 / 3 =
      // 33.333333333333333.
      if (preInvoiceItem.getAmountWithoutTax().compareTo(expectAmountWithoutTax) != 0 && BigDecimal.ZERO.compareTo(preInvoiceItem.getQuantity()) != 0) {
        preInvoiceItem.setUnitPrice(preInvoiceItem.getAmountWithoutTax().divide(preInvoiceItem.getQuantity(), 15, BigDecimal.ROUND_HALF_UP));
      }
    }
    // Deduction is set last, so it applies whichever discount paths ran.
    preInvoiceItem.setDeduction(settlementItem.getLeftTaxDeduction());

    return preInvoiceItem;
  }
  /**
   * Same inner/outer split as processWhen01WithDiscount, but the unit price is set to the line's
   * net amount itself. For example, after inner deductions leave 85, the unit price is 85.
   */
  protected InvSellerPreInvoiceItemExt processWhen2WithDiscount(BatchItem settlementItem, InvSellerPreInvoiceItemExt preInvoiceItem) {
    preInvoiceItem.setAmountWithoutTax(settlementItem.getLeftAmountWithoutTax());
    preInvoiceItem.setTaxAmount(settlementItem.getLeftTaxAmount());
    preInvoiceItem.setAmountWithTax(preInvoiceItem.getAmountWithoutTax().add(preInvoiceItem.getTaxAmount()));
    preInvoiceItem.setDiscountWithoutTax(BigDecimal.ZERO);
    preInvoiceItem.setDiscountTax(BigDecimal.ZERO);
    preInvoiceItem.setDiscountWithTax(BigDecimal.ZERO);
    preInvoiceItem.setInnerDiscountTax(settlementItem.getLeftInnerDiscountTax());
    preInvoiceItem.setInnerDiscountWithoutTax(settlementItem.getLeftInnerDiscountWithoutTax());
    preInvoiceItem.setInnerDiscountWithTax(settlementItem.getLeftInnerDiscountWithTax());
    preInvoiceItem.setInnerPrepayAmountTax(settlementItem.getLeftInnerPrepayAmountTax());
    preInvoiceItem.setInnerPrepayAmountWithoutTax(settlementItem.getLeftInnerPrepayAmountWithoutTax());
    preInvoiceItem.setInnerPrepayAmountWithTax(settlementItem.getLeftInnerPrepayAmountWithTax());
    preInvoiceItem.setOutterDiscountTax(settlementItem.getLeftOutterDiscountTax());
    preInvoiceItem.setOutterDiscountWithoutTax(settlementItem.getLeftOutterDiscountWithoutTax());
    preInvoiceItem.setOutterDiscountWithTax(settlementItem.getLeftOutterDiscountWithTax());
    preInvoiceItem.setOutterPrepayAmountTax(settlementItem.getLeftOutterPrepayAmountTax());
    preInvoiceItem.setOutterPrepayAmountWithoutTax(settlementItem.getLeftOutterPrepayAmountWithoutTax());
    preInvoiceItem.setOutterPrepayAmountWithTax(settlementItem.getLeftOutterPrepayAmountWithTax());
    if (settlementItem.getLeftInnerDiscountWithoutTax().compareTo(BigDecimal.ZERO) > 0 || settlementItem.getLeftInnerPrepayAmountWithoutTax().compareTo(BigDecimal.ZERO) > 0) {
      preInvoiceItem.setAmountWithoutTax(settlementItem.getLeftAmountWithoutTax().subtract(settlementItem.getLeftInnerDiscountWithoutTax()).subtract(settlementItem.getLeftInnerPrepayAmountWithoutTax()));
      preInvoiceItem.setTaxAmount(settlementItem.getLeftTaxAmount().subtract(settlementItem.getLeftInnerDiscountTax()).subtract(settlementItem.getLeftInnerPrepayAmountTax()));
      preInvoiceItem.setAmountWithTax(preInvoiceItem.getAmountWithoutTax().add(preInvoiceItem.getTaxAmount()));
      preInvoiceItem.setUnitPrice(preInvoiceItem.getAmountWithoutTax());
    }
    //预付款也是外部折扣，所以这里直接相加
    if (settlementItem.getLeftOutterDiscountWithoutTax().compareTo(BigDecimal.ZERO) > 0 || settlementItem.getLeftOutterPrepayAmountWithoutTax().compareTo(BigDecimal.ZERO) > 0) {
      preInvoiceItem.setDiscountWithoutTax(settlementItem.getLeftOutterDiscountWithoutTax().add(settlementItem.getLeftOutterPrepayAmountWithoutTax()));
      preInvoiceItem.setDiscountTax(settlementItem.getLeftOutterDiscountTax().add(settlementItem.getLeftOutterPrepayAmountTax()));
      preInvoiceItem.setDiscountWithTax(settlementItem.getLeftOutterDiscountWithTax().add(settlementItem.getLeftOutterPrepayAmountWithTax()));
      preInvoiceItem.setUnitPrice(preInvoiceItem.getAmountWithoutTax());
    }
    return preInvoiceItem;
  }

  /**
   * 销货清单模式且明细最大行为0时处理折扣：
   * 有内部折扣/预付款时，金额扣减后单价取金额/数量；有外部折扣/预付款时，计入折扣金额，单价取结算明细单价
   * @param settlementItem
   * @param preInvoiceItem
   * @return
   */
  protected InvSellerPreInvoiceItemExt processWhen3WithDiscount(BatchItem settlementItem, InvSellerPreInvoiceItemExt preInvoiceItem) {
    // Same split, with the unit price derived at 6 decimals. If both inner and outer parts exist,
    // the outer branch runs last and its settlement unit price wins.
    preInvoiceItem.setAmountWithoutTax(settlementItem.getLeftAmountWithoutTax());
    preInvoiceItem.setTaxAmount(settlementItem.getLeftTaxAmount());
    preInvoiceItem.setAmountWithTax(preInvoiceItem.getAmountWithoutTax().add(preInvoiceItem.getTaxAmount()));
    preInvoiceItem.setDiscountWithoutTax(BigDecimal.ZERO);
    preInvoiceItem.setDiscountTax(BigDecimal.ZERO);
    preInvoiceItem.setDiscountWithTax(BigDecimal.ZERO);
    preInvoiceItem.setInnerDiscountTax(settlementItem.getLeftInnerDiscountTax());
    preInvoiceItem.setInnerDiscountWithoutTax(settlementItem.getLeftInnerDiscountWithoutTax());
    preInvoiceItem.setInnerDiscountWithTax(settlementItem.getLeftInnerDiscountWithTax());
    preInvoiceItem.setInnerPrepayAmountTax(settlementItem.getLeftInnerPrepayAmountTax());
    preInvoiceItem.setInnerPrepayAmountWithoutTax(settlementItem.getLeftInnerPrepayAmountWithoutTax());
    preInvoiceItem.setInnerPrepayAmountWithTax(settlementItem.getLeftInnerPrepayAmountWithTax());
    preInvoiceItem.setOutterDiscountTax(settlementItem.getLeftOutterDiscountTax());
    preInvoiceItem.setOutterDiscountWithoutTax(settlementItem.getLeftOutterDiscountWithoutTax());
    preInvoiceItem.setOutterDiscountWithTax(settlementItem.getLeftOutterDiscountWithTax());
    preInvoiceItem.setOutterPrepayAmountTax(settlementItem.getLeftOutterPrepayAmountTax());
    preInvoiceItem.setOutterPrepayAmountWithoutTax(settlementItem.getLeftOutterPrepayAmountWithoutTax());
    preInvoiceItem.setOutterPrepayAmountWithTax(settlementItem.getLeftOutterPrepayAmountWithTax());
    if (settlementItem.getLeftInnerDiscountWithoutTax().compareTo(BigDecimal.ZERO) > 0 || settlementItem.getLeftInnerPrepayAmountWithoutTax().compareTo(BigDecimal.ZERO) > 0) {
      preInvoiceItem.setAmountWithoutTax(settlementItem.getLeftAmountWithoutTax().subtract(settlementItem.getLeftInnerDiscountWithoutTax()).subtract(settlementItem.getLeftInnerPrepayAmountWithoutTax()));
      preInvoiceItem.setTaxAmount(settlementItem.getLeftTaxAmount().subtract(settlementItem.getLeftInnerDiscountTax()).subtract(settlementItem.getLeftInnerPrepayAmountTax()));
      preInvoiceItem.setAmountWithTax(preInvoiceItem.getAmountWithoutTax().add(preInvoiceItem.getTaxAmount()));
      // For example, 85 / 3 gives 28.333333. The quantity must be non-zero when inner parts are
      // present, or divide throws.
      preInvoiceItem.setUnitPrice(preInvoiceItem.getAmountWithoutTax().divide(preInvoiceItem.getQuantity(), 6, BigDecimal.ROUND_HALF_UP));
    }
    if (settlementItem.getLeftOutterDiscountWithoutTax().compareTo(BigDecimal.ZERO) > 0 || settlementItem.getLeftOutterPrepayAmountWithoutTax().compareTo(BigDecimal.ZERO) > 0) {
      preInvoiceItem.setDiscountWithoutTax(settlementItem.getLeftOutterDiscountWithoutTax().add(settlementItem.getLeftOutterPrepayAmountWithoutTax()));
      preInvoiceItem.setDiscountTax(settlementItem.getLeftOutterDiscountTax().add(settlementItem.getLeftOutterPrepayAmountTax()));
      preInvoiceItem.setDiscountWithTax(settlementItem.getLeftOutterDiscountWithTax().add(settlementItem.getLeftOutterPrepayAmountWithTax()));
      // Overrides any unit price derived above with the settlement unit price.
      preInvoiceItem.setUnitPrice(settlementItem.getUnitPrice());
    }
    return preInvoiceItem;
  }

  /**
   * 校验加入当前明细后，逐行四舍五入的税额与未四舍五入税额的误差不超过1.26
   * @return
   * @throws Exception
   */
  public boolean validateCurrentPreInvoiceRateFor1dot27(BatchItem settlementItem) throws Exception {
    // 重新造一组数据组装发票明细
    InvSellerPreInvoiceItemExt preInvoiceItem = new InvSellerPreInvoiceItemExt();
    // The candidate is measured at its net amount, left minus discount. Call this before joining
    // the same item, because afterwards its line is already in preInvoiceItems and would be
    // counted twice.
    preInvoiceItem.setAmountWithoutTax(settlementItem.getLeftAmountWithoutTax().subtract(settlementItem.getLeftDiscountWithoutTax()));
    preInvoiceItem.setTaxRate(settlementItem.getTaxRate());

    BigDecimal sum1 = new BigDecimal(0);
    BigDecimal sum2 = new BigDecimal(0);
    // For each line, sum1 collects the exact tax and sum2 the tax rounded to 2 places. For
    // example, 100.03 × 0.13 is 13.0039 exactly and 13.00 rounded, a gap of 0.0039.
    for(InvSellerPreInvoiceItemExt pwo : this.preInvoiceItems){
      // 如果有负数行, 计算有误
      // 未四舍五入前计算金额是：((金额-折扣)*税率)
      sum1 = sum1.add(pwo.getAmountWithoutTax().multiply(pwo.getTaxRate()));
      // intemAmount = （明细金额*税率).setScale(2)
      sum2 = sum2.add(pwo.getAmountWithoutTax().multiply(pwo.getTaxRate()).setScale(2, RoundingMode.HALF_UP));
    }

    // The candidate line is added to both sums in the same way as the existing lines.
    sum1 = sum1.add(preInvoiceItem.getAmountWithoutTax().multiply(preInvoiceItem.getTaxRate()));
    sum2 = sum2.add(preInvoiceItem.getAmountWithoutTax().multiply(preInvoiceItem.getTaxRate()).setScale(2, RoundingMode.HALF_UP));

    // Each line can differ by at most 0.005, so about 252 lines at the maximum would reach the
    // 1.26 bound. Beyond the bound it throws instead of returning false, so a normal return is
    // always true.
    if(sum1.subtract(sum2).abs().compareTo(BigDecimal.valueOf(1.26)) <= 0){
      return true;
    }else{
      throw new Exception("该发票的税额的误差超过了1.27");
    }
  }

  /**
   * Overwrites ext9, which was copied from the batch bill. It does nothing only if the header has
   * been set to null through setPreInvoice.
   */
  public void setCanMakeOut(String canMakeOut){
    if(null!=this.preInvoice) {
      this.preInvoice.setExt9(canMakeOut);
    }

  }

  /**
   * Net amount used by the join check and budget update. For example, 100 - 20 gives 80; a
   * discount larger than the amount gives a negative result.
   */
  protected BigDecimal actualAmount(BigDecimal amount, BigDecimal discountAmount) {
    return amount.subtract(discountAmount);
  }

  public InvSellerPreInvoiceExt getPreInvoice() {
    return preInvoice;
  }

  /**
   * Replaces only the header. preInvoiceId, the item lines and the extension keep the linked id of
   * the header built in the constructor.
   */
  public void setPreInvoice(InvSellerPreInvoiceExt preInvoice) {
    this.preInvoice = preInvoice;
  }

  public String getPreInvoiceId() {
    return preInvoiceId;
  }

  /**
   * The live list is returned, so a caller's changes affect what save totals and inserts.
   */
  public List<InvSellerPreInvoiceItemExt> getPreInvoiceItems() {
    return preInvoiceItems;
  }

  /**
   * Reflects every join so far: the invoice limit minus the net amounts joined.
   */
  public BigDecimal getAmountWithoutTaxLeft() {
    return amountWithoutTaxLeft;
  }

  public int getLineCountLeft() {
    return lineCountLeft;
  }

  public int getSumLineCountLeft() {
    return sumLineCountLeft;
  }

  public Map<BigDecimal, InvSellerPreInvoiceItemExt> getDiscountSumLineMap() {
    return discountSumLineMap;
  }

  public Map<BigDecimal, InvSellerPreInvoiceItemExt> getItemSumMap() {
    return itemSumMap;
  }

  /**
   * Returns the mode after the roll override, so roll invoices report "2" whatever the rule's
   * option was.
   */
  public String getSalesListOps() {
    return invoiceItemMode;
  }

  public BigDecimal getNegativeRateControl() {
    return negativeRateControl;
  }

  public String getVirtualFlag() {
    return virtualFlag;
  }

  public String getListGoodsName() {
    return listGoodsName;
  }

  public String getExtRemark() {
    return extRemark;
  }

  public void setExtRemark(String extRemark) {
    this.extRemark = extRemark;
  }

}
