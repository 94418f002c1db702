/*
 * Turns one bill (a header plus its items) into a single pre-invoice: a header copied from the
 * bill, one pre-invoice item per bill item, a sales-list flag, and header totals summed from the
 * items. createPreInvoice refuses sales-list options "1" and "2" on the roll invoice type, calls
 * generatePreInvoice, and then sets the remark through RemarkService with a length cap.
 * generatePreInvoice may rewrite the bill's invoice type before the header is built. It then
 * builds the items, which rounds the bill's own amounts and negates every item when the first is
 * red. The sales-list decision comes only after that, because it depends on the item count and on
 * header fields.
 */
package com.calnelor.phoenix.split.service.impl;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.split.constant.InvoiceType;
import com.calnelor.phoenix.split.constant.PreInvoiceTemplateVersionStatus;
import com.calnelor.phoenix.split.exception.SplitBizException;
import com.calnelor.phoenix.split.model.BillInfo;
import com.calnelor.phoenix.split.model.BillItem;
import com.calnelor.phoenix.split.model.PreInvoiceExt;
import com.calnelor.phoenix.split.model.PreInvoiceItem;
import com.calnelor.phoenix.split.model.PreInvoiceMain;
import com.calnelor.phoenix.split.model.SplitPreInvoiceInfo;
import com.calnelor.phoenix.split.model.SplitRule;
import com.calnelor.phoenix.split.model.ZeroTaxOption;
import com.calnelor.phoenix.split.service.PreInvoiceGenerateService;
import com.calnelor.phoenix.split.service.RemarkService;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * @description: 预发票生成服务
 */
@Service
public class PreInvoiceGenerateServiceImpl implements PreInvoiceGenerateService {

  private static final Logger logger = LoggerFactory.getLogger(PreInvoiceGenerateServiceImpl.class);

  /**
   * Builds the raw remark text, which toLegalRemark then limits by size.
   */
  @Autowired
  protected RemarkService remarkService;

  /**
   * 生成预发票拆分结果
   *
   * @param billInfo 蓝字或红字票
   * @param rule     拆分规则
   */
  @Override
  public List<SplitPreInvoiceInfo> createPreInvoice(BillInfo billInfo, SplitRule rule) {
    List<BillItem> billItemList = billInfo.getBillItems();

    // A null or empty item list returns an empty result before the rule is read, so no pre-invoice
    // is built and no remark is requested.
    if (CollectionUtils.isEmpty(billItemList)) {
      return Lists.newArrayList();
    }

    //卷票不支持清单
    if( ("1".equals(rule.getSaleListOption()) || "2".equals(rule.getSaleListOption()))
            && billInfo.getInvoiceType().equals(InvoiceType.NORMAL_ROLL.value())){
      // Options "1" and "2" are the two values getPrintSalesListFlag can turn into a sales list,
      // so both are refused for the roll type before anything is built.
      throw new SplitBizException("卷票不支持销货清单");
    }


    // The result always holds exactly one pre-invoice.
    SplitPreInvoiceInfo splitPreInvoiceInfo = generatePreInvoice(billInfo, rule);
    // The remark is set after generation, so the default size limit in toLegalRemark is chosen
    // from the invoice type after any zero-rate rewrite.
    splitPreInvoiceInfo.getPreInvoiceMain().setRemark(toLegalRemark(billInfo, rule));
    return Lists.newArrayList(splitPreInvoiceInfo);
  }

  /**
   * 判断是否红字预发票
   *
   * @param preInvoiceMain
   * @return
   */
  boolean isRedInvoice(PreInvoiceMain preInvoiceMain) {
    return StringUtils.isNotBlank(preInvoiceMain.getOriginInvoiceNo())
            || StringUtils.isNotBlank(preInvoiceMain.getOriginInvoiceCode())
            || StringUtils.isNotBlank(preInvoiceMain.getRedNotificationNo());
  }

  /**
   * 生成预发票
   *
   * @param billInfo 蓝字或红字票
   * @param rule     拆分规则
   * @return 预发票
   */
  private SplitPreInvoiceInfo generatePreInvoice(BillInfo billInfo, SplitRule rule) {
    // Only the first item decides zero-rate handling, the special flag and red negation for the
    // whole invoice; later items are not checked for these.
    BillItem billItem0 = billInfo.getBillItems().get(0);
    //首行明细行为红字，要对明细的所有数字字段进行取负
    boolean isRedItem = billInfo.getBillItems().get(0).isRedItem();

    // compareTo ignores scale, so a zero rate of any scale, such as 0 or 0.00, matches here.
    // This must run before createPreInvoiceMain, which copies the invoice type from
    // billInfo.
    if (rule.getZeroTaxOption().equals(ZeroTaxOption.PROCESS)
            && billItem0.getTaxRate().compareTo(BigDecimal.ZERO) == 0) {
      //零税率处理，
      billInfo.setInvoiceType(InvoiceType.NORMAL.value());
    }

    // "0" is the default; "2" is set when the first item's goods tax number is in HBBM_SET, and
    // getPrintSalesListFlag then never turns on a sales list.
    String specialInvoiceFlag = "0";

    //商品税收编码属于成品油编码时，标记为成品油发票
    if (HBBM_SET.contains(billItem0.getGoodsTaxNo())) {
      specialInvoiceFlag = "2";
    }

    SplitPreInvoiceInfo splitPreInvoiceInfo = new SplitPreInvoiceInfo();
    splitPreInvoiceInfo.setRuleId(String.valueOf(rule.getRuleId()));

    splitPreInvoiceInfo.setPreInvoiceMain(createPreInvoiceMain(billInfo, rule, specialInvoiceFlag));
    splitPreInvoiceInfo
            .setPreInvoiceItems(createPreInvoiceItems(billInfo.getBillItems(), rule, isRedItem));

    //判断是否需要打印销货清单
    splitPreInvoiceInfo.getPreInvoiceMain().setSaleListFileFlag(
            Byte.valueOf(getPrintSalesListFlag(splitPreInvoiceInfo, rule) ? "1" : "0"));

    // The row limit only applies when a sales list is printed; with SalesListMaxRow 100, 101 items
    // throw while 100 pass.
    if (splitPreInvoiceInfo.getPreInvoiceMain().getSaleListFileFlag().equals(Byte.valueOf("1"))
            && splitPreInvoiceInfo.getPreInvoiceItems().size() > rule.getSalesListMaxRow()) {
      throw new SplitBizException("明细行数超过销货清单行数！");
    }

    // The placeholder goods name is set only when the list flag is 1; otherwise the header gets an
    // empty string.
    splitPreInvoiceInfo.getPreInvoiceMain().setListGoodsName(Byte.valueOf("1")
            .equals(splitPreInvoiceInfo.getPreInvoiceMain().getSaleListFileFlag()) ? "(详见销货清单)"
            : "");

    // distinct relies on BigDecimal.equals, which compares scale, so 0.13 and 0.130 would both be
    // listed; rates 0.13, 0.13, 0.09 give "0.13,0.09".
    List<String> taxRateList = splitPreInvoiceInfo.getPreInvoiceItems().stream()
            .map(PreInvoiceItem::getTaxRate)
            .distinct()
            .map(BigDecimal::toPlainString)
            .collect(Collectors.toList());
    splitPreInvoiceInfo.getPreInvoiceMain().setTaxRate(Joiner.on(",").skipNulls().join(taxRateList));

    // Each header total is the item sum minus the item discount sum; items of 100.00 and 50.00
    // with a 10.00 discount give 140.00. Item amounts were already rounded to two places in
    // createPreInvoiceItems.
    BigDecimal amountWithTax = splitPreInvoiceInfo.getPreInvoiceItems().stream()
            .map(PreInvoiceItem::getAmountWithTax)
            .reduce(BigDecimal.ZERO, BigDecimal::add);
    BigDecimal discountWithTax = splitPreInvoiceInfo.getPreInvoiceItems().stream()
            .map(PreInvoiceItem::getDiscountWithTax)
            .reduce(BigDecimal.ZERO, BigDecimal::add);
    splitPreInvoiceInfo.getPreInvoiceMain()
            .setAmountWithTax(amountWithTax.subtract(discountWithTax).setScale(2, RoundingMode.HALF_UP));

    BigDecimal amountWithoutTax = splitPreInvoiceInfo.getPreInvoiceItems().stream()
            .map(PreInvoiceItem::getAmountWithoutTax)
            .reduce(BigDecimal.ZERO, BigDecimal::add);
    BigDecimal discountWithoutTax = splitPreInvoiceInfo.getPreInvoiceItems().stream()
            .map(PreInvoiceItem::getDiscountWithoutTax)
            .reduce(BigDecimal.ZERO, BigDecimal::add);
    splitPreInvoiceInfo.getPreInvoiceMain().setAmountWithoutTax(
            amountWithoutTax.subtract(discountWithoutTax).setScale(2, RoundingMode.HALF_UP));

    // Tax follows the same rule: summed item tax minus summed discount tax.
    BigDecimal taxAmount = splitPreInvoiceInfo.getPreInvoiceItems().stream()
            .map(PreInvoiceItem::getTaxAmount)
            .reduce(BigDecimal.ZERO, BigDecimal::add);
    BigDecimal discountTax = splitPreInvoiceInfo.getPreInvoiceItems().stream()
            .map(PreInvoiceItem::getDiscountTax)
            .reduce(BigDecimal.ZERO, BigDecimal::add);
    splitPreInvoiceInfo.getPreInvoiceMain().setTaxAmount(taxAmount.subtract(discountTax).setScale(2, RoundingMode.HALF_UP));
    return splitPreInvoiceInfo;
  }

  /**
   * Checks run in a fixed order: special flag "2" never prints, then a red invoice over the row
   * limit always prints, then option "2" always prints, then option "1" prints when the limit is
   * null or exceeded. For example, option "1" with limit 8 prints for 9 items and not for 8.
   */
  private boolean getPrintSalesListFlag(SplitPreInvoiceInfo splitPreInvoiceInfo, SplitRule rule) {
    int itemSize = splitPreInvoiceInfo.getPreInvoiceItems().size();
    if ("2".equals(splitPreInvoiceInfo.getPreInvoiceMain().getSpecialInvoiceFlag())) {
      //成品油发票，不打印销货清单
      return false;
    }
    // This check comes before the option checks, so a red invoice over the limit gets a list even
    // when the option is "0" or null.
    if (isRedInvoice(splitPreInvoiceInfo.getPreInvoiceMain())
            && rule.getInvoiceItemMaxRow() != null
            && itemSize > rule.getInvoiceItemMaxRow()) {
      //红字发票行数超过最大行数时打印销货清单
      return true;
    }

    if ("2".equals(rule.getSaleListOption())) {
      //无论如何都要打印销货清单
      return true;
    }

    if ("1".equals(rule.getSaleListOption())) {
      //要求打印销货清单，需要判断行数
      if (rule.getInvoiceItemMaxRow() == null) {
        // 最大行数为空时打印销货清单
        return true;
      }
      if (itemSize > rule.getInvoiceItemMaxRow()) {
        //行数大于最大行数
        return true;
      }
    }

    return false;
  }

  /**
   * 创建预发票扩展信息
   *
   * @param
   * @return
   */
  private PreInvoiceExt createPreInvoiceExt() {
    return null;
  }

  /**
   * 创建预发票头
   *
   * @param rule 拆分规则
   * @return 预发票头
   */
  private PreInvoiceMain createPreInvoiceMain(BillInfo billInfo, SplitRule rule,
      String specialInvoiceFlag) {
    PreInvoiceMain preInvoiceMain = new PreInvoiceMain();
    // Copies same-named properties from the bill, including the invoice type and the
    // origin-invoice fields that isRedInvoice later reads.
    BeanUtils.copyProperties(billInfo, preInvoiceMain);
    preInvoiceMain.setRuleId(rule.getRuleId());
    // Byte.valueOf throws NumberFormatException when the option is null or is not a numeral that
    // fits in a byte.
    preInvoiceMain.setDisplayPriceQuality(Byte.valueOf(rule.getUnitPriceAmountOps()));
    //特殊业务类型：2-成品油发票
    preInvoiceMain.setSpecialInvoiceFlag(specialInvoiceFlag);
    // A limit above 5 selects EIGHT and anything else, including null, selects FIVE; limit 8 gives
    // EIGHT and limit 5 gives FIVE.
    preInvoiceMain.setTemplateVersion(
        null != rule.getInvoiceItemMaxRow() && rule.getInvoiceItemMaxRow() > 5 ?
            PreInvoiceTemplateVersionStatus.EIGHT.getValue() : PreInvoiceTemplateVersionStatus.FIVE.getValue());
    return preInvoiceMain;
  }

  /**
   * 对对象的所有BigDecimal字段取负
   *
   * @param object 需要取负的对象
   */
  public static void negateBigDecimalField(Object object) {
    // Only fields declared on the object's own class are visited, not inherited ones. Only fields
    // whose declared type is exactly BigDecimal are negated, and null values are left alone. An
    // access failure is logged and rethrown unchecked.
    try {
      // 获取对象的所有字段
      Field[] fields = object.getClass().getDeclaredFields();

      // 遍历所有字段
      for (Field field : fields) {
        if (field.getType() == BigDecimal.class) {
          field.setAccessible(true); // 设置可访问私有字段
          BigDecimal value = (BigDecimal) field.get(object); // 获取字段值
          if (Objects.nonNull(value)) {
            field.set(object, value.negate()); // 取负值并设置
          }
        }
      }
    } catch (IllegalAccessException e) {
      logger.error("negateBigDecimalField error:{}", e);
      throw new RuntimeException(e);
    }
  }

  /**
   * 创建预发票明细
   *
   * @param list 蓝字或红字票明细
   * @param rule 拆分规则
   * @return 预发票明细
   */
  private List<PreInvoiceItem> createPreInvoiceItems(List<BillItem> list, SplitRule rule,
      boolean isRedItem) {
    // Produces one item per bill item in the same order.
    List<PreInvoiceItem> preInvoiceItems = new ArrayList<>(list.size());

    for (BillItem billItem : list) {
      PreInvoiceItem preInvoiceItem = new PreInvoiceItem();
      preInvoiceItems.add(preInvoiceItem);

      //设置4舍5入
      billItem.setAmountWithoutTax(billItem.getAmountWithoutTax().setScale(2, RoundingMode.HALF_UP));
      billItem.setAmountWithTax(billItem.getAmountWithTax().setScale(2, RoundingMode.HALF_UP));
      billItem.setTaxAmount(billItem.getTaxAmount().setScale(2, RoundingMode.HALF_UP));
      //折扣额
      billItem.setDiscountWithoutTax(
          billItem.getDiscountWithoutTax().setScale(2, RoundingMode.HALF_UP));
      billItem.setDiscountWithTax(billItem.getDiscountWithTax().setScale(2, RoundingMode.HALF_UP));
      billItem.setDiscountTax(billItem.getDiscountTax().setScale(2, RoundingMode.HALF_UP));
      BeanUtils.copyProperties(billItem, preInvoiceItem);

      // Negation covers every BigDecimal field of the item, including quantity, unit price and tax
      // rate.
      if (isRedItem) {
        //首行是红字，则对明细的值要取负
        negateBigDecimalField(preInvoiceItem);
      }

      // Unit price and rate are made positive again after negation, so a red item keeps -5.00 as
      // its amount but shows 5.00 as its price.
      preInvoiceItem.setUnitPrice(preInvoiceItem.getUnitPrice().abs());
      preInvoiceItem.setTaxRate(preInvoiceItem.getTaxRate().abs());
      preInvoiceItem.setCargoCode(billItem.getItemCode());
      //货物行名称
      if(StringUtils.isNotBlank(billItem.getJoinName())){
        preInvoiceItem.setCargoName(billItem.getJoinName());
      }else if (StringUtils.isEmpty(billItem.getItemShortName())) {
        preInvoiceItem.setCargoName(billItem.getItemName());
      } else {
        // 如果有简称，将简称置于 *简称* 后全称之前
        preInvoiceItem.setCargoName("*" + billItem.getItemShortName() + "*" + billItem.getItemName());
      }
      //打印内容
      preInvoiceItem.setPrintContentFlag(
          BigDecimal.ZERO.compareTo(billItem.getQuantity()) == 0 &&
              BigDecimal.ZERO.compareTo(billItem.getUnitPrice()) == 0 ?
              "1" :
              StringUtils.isNotEmpty(rule.getUnitPriceAmountOps()) ? rule.getUnitPriceAmountOps()
                  : "0");
      preInvoiceItem.setTaxItem("");

      preInvoiceItem.setDeduction(billItem.getDeductions());

      preInvoiceItem.setGoodsTaxNo(
          StringUtils.isEmpty(billItem.getGoodsTaxNo()) ? "" : billItem.getGoodsTaxNo());
      preInvoiceItem.setTaxPre(StringUtils.isEmpty(billItem.getTaxPre()) ? "0" : billItem.getTaxPre());
      preInvoiceItem.setZeroTax(StringUtils.isEmpty(billItem.getZeroTax()) ? "" : billItem.getZeroTax());
      preInvoiceItem.setPriceMethod(String.valueOf(rule.getPriceMethod().value()));

      //成品油发票，数量、单位必填
      if (HBBM_SET.contains(preInvoiceItem.getGoodsTaxNo())) {
        Objects.requireNonNull(preInvoiceItem.getQuantity(), "成品油发票数量，单位为必填");
        Objects.requireNonNull(preInvoiceItem.getQuantityUnit(), "成品油发票数量，单位为必填");
        if (preInvoiceItem.getQuantity().compareTo(BigDecimal.ZERO) == 0) {
          throw new SplitBizException("成品油发票数量，单位为必填");
        }
      }

    }
    return preInvoiceItems;
  }

  /**
   * 生成合法的备注
   *
   * @param billInfo 票头
   * @param rule     拆分规则
   * @return 合法的备注
   */
  private String toLegalRemark(BillInfo billInfo, SplitRule rule) {
    // A custom size from the rule wins; otherwise ELECTRONIC invoices get 130 and every other type
    // gets 168, and the static RemarkService.toLegalRemark applies that limit.
    String remark = remarkService.splice(billInfo, rule);

    Integer remarkSizeLimit = rule.getCustomRemarkSize();
    if (Objects.isNull(remarkSizeLimit)) {
      if (InvoiceType.ELECTRONIC.value().equals(billInfo.getInvoiceType())) {
        remarkSizeLimit = 130;
      } else {
        remarkSizeLimit = 168;
      }
    }

    return RemarkService.toLegalRemark(remark,
        remarkSizeLimit);
  }

}
