/*
 * Maps short invoice type codes to invoice types, each pairing an InvoiceKind with a
 * TaxInvoiceSource. Types can be found four ways: by code (fromValue throws on a miss,
 * getEnumByValue returns an Optional), by kind plus source, by guessing from the invoice number
 * and code formats, or by testing whether a code is all-electric. Every lookup scans constants in
 * declaration order, so when two constants share the same fields, the earlier one is returned.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Optional;
import java.util.stream.Stream;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;

public enum InvoiceType {
  // 普通
  NORMAL("c", "纸质发票（增值税普通发票）", InvoiceKind.NORMAL, TaxInvoiceSource.TAX_CONTROL),
  // 专用
  SPECIAL("s", "纸质发票（增值税专用发票）", InvoiceKind.SPECIAL, TaxInvoiceSource.TAX_CONTROL),
  // 电子专票
  SPECIAL_ELECTRONIC("se", "电子发票（增值税专用发票）", InvoiceKind.SPECIAL_ELECTRONIC, TaxInvoiceSource.TAX_CONTROL),
  // 机动车销售发票
  VEHICLE("v", "机动车销售发票", InvoiceKind.VEHICLE, TaxInvoiceSource.TAX_CONTROL),
  // 通用机打发票
  UNIVERSAL("t", "通用机打发票", InvoiceKind.UNIVERSAL, TaxInvoiceSource.TAX_CONTROL),
  // 电子普通发票
  ELECTRONIC("ce", "电子发票（增值税普通发票）", InvoiceKind.ELECTRONIC, TaxInvoiceSource.TAX_CONTROL),
  // 增值税普通发票(卷票)
  NORMAL_ROLL("ju", " 增值税普通发票(卷票)", InvoiceKind.ROLL, TaxInvoiceSource.TAX_CONTROL),

  /**
   * Shares ELECTRONIC and TAX_CONTROL with ELECTRONIC. Because ELECTRONIC is declared first, the
   * kind-and-source lookup returns ELECTRONIC for that pair.
   */
  ELEC_BLOCKCHAIN("ceb", "电子普通发票（区块链）", InvoiceKind.ELECTRONIC, TaxInvoiceSource.TAX_CONTROL),

  // 全电专票
  QS("qs", "电子发票（增值税专用发票）", InvoiceKind.SPECIAL_ELECTRONIC, TaxInvoiceSource.ALL_ELECTRIC),
  // 全电普票
  QC("qc", "电子发票（增值税普通发票）", InvoiceKind.ELECTRONIC, TaxInvoiceSource.ALL_ELECTRIC),
  // 纸质专票
  SZ("sz", "纸质发票（增值税专用发票）", InvoiceKind.SPECIAL, TaxInvoiceSource.ALL_ELECTRIC),
  // 纸质普票
  CZ("cz", "纸质发票（增值税普通发票）", InvoiceKind.NORMAL, TaxInvoiceSource.ALL_ELECTRIC),
  ;

  /**
   * Short external code, for example "ce" or "qs", matched by value, fromValue, getEnumByValue and
   * isAllElectric.
   */
  private final String type;

  private final String desc;

  private final InvoiceKind invoiceKind;

  private final TaxInvoiceSource taxInvoiceSource;

  public String value() {
    return type;
  }

  /**
   * Calls equals on each constant's code, so a null argument matches nothing and ends in the
   * RuntimeException, not a NullPointerException. For example, "se" gives SPECIAL_ELECTRONIC.
   */
  public static InvoiceType fromValue(String value) throws RuntimeException {
    return  Stream.of(InvoiceType.values())
        .filter(t -> t.value().equals(value))
        .findFirst()
        .orElseThrow(()->new RuntimeException("不存在对应类型的票"));
  }

  /**
   * 根据发票种类和税票来源获取发票类型，来源无法识别时按税控处理
   */
  public static InvoiceType getByInvoiceKindAndTaxInvoiceSource(String invoiceKind, String taxInvoiceSource){
    // The kind must resolve or the method throws, while the source may fail to resolve. A kind of
    // SPECIAL_ELECTRONIC with source ALL_ELECTRIC gives QS; the same kind with an unresolvable
    // source gives SPECIAL_ELECTRONIC.
    Optional<InvoiceKind> invoiceKindOptional = ValueEnum.getEnumByValue(InvoiceKind.class, invoiceKind);
    if(!invoiceKindOptional.isPresent()) {
      throw new RuntimeException("非法的invoiceKind");
    }
    InvoiceKind kind = invoiceKindOptional.get();
    TaxInvoiceSource source = ValueEnum.getEnumByValue(TaxInvoiceSource.class, taxInvoiceSource).orElse(TaxInvoiceSource.TAX_CONTROL);

    // Enum identity comparison is enough here. A pair with no constant, such as ROLL with
    // ALL_ELECTRIC, throws.
    return EnumUtils.getEnumList(InvoiceType.class).stream().filter(r -> kind == r.getInvoiceKind() && source == r.getTaxInvoiceSource()).findFirst().
        orElseThrow(() -> new RuntimeException("非法的发票类型"));
  }
  public TaxInvoiceSource getTaxInvoiceSource(){
    return taxInvoiceSource;
  }

  /**
   * 发票类型
   * @param value 发票类型
   */
  public static Optional<InvoiceType> getEnumByValue(String value) {
    // Unlike fromValue, equals is called on the argument, so a null value throws
    // NullPointerException. An unknown code gives an empty Optional.
    return EnumUtils.getEnumList(InvoiceType.class).stream().filter(r ->
        value.equals(r.value())
    ).findFirst();
  }

  /**
   * 根据发票号码和发票代码推测发票类型
   * @param invoiceNo
   * @param invoiceCode
   */
  public static Optional<InvoiceType> speculateInvoiceType(String invoiceNo, String invoiceCode) {
    // A guess is made only for an 8-character number with a non-blank code. A 10-character code is
    // judged by its eighth character (index 7), so "1234567150" gives SPECIAL.
    if(StringUtils.isNotBlank(invoiceNo) && invoiceNo.length() == 8 && StringUtils.isNotBlank(invoiceCode)) {
      if(invoiceCode.length() == 10) {
        if(invoiceCode.charAt(7) == '1' || invoiceCode.charAt(7) == '5') {
          // 十位代码第八位为1或5的为增值税专用发票
          return Optional.of(SPECIAL);
        } else if(invoiceCode.charAt(7) == '3' || invoiceCode.charAt(7) == '6'){
            // An eighth character of '3' or '6' gives NORMAL; any other character gives empty.
            return Optional.of(NORMAL);
        } else
            return Optional.empty();
      } else if(invoiceCode.length() == 12) {
          // substring(10) is the last two characters, so "100000000011" gives ELECTRONIC.
          if(invoiceCode.charAt(0) == '1' && invoiceCode.substring(10).equals("11")) {
            return Optional.of(ELECTRONIC);
          } else
            return Optional.empty();
      } else
        return Optional.empty();
    } else
      return Optional.empty();
  }

  /**
   * Null-safe and case-sensitive, and the four codes are exactly the ALL_ELECTRIC constants, so
   * null or "QC" gives false.
   */
  public static boolean isAllElectric(String invoiceType){
    return StringUtils.equalsAny(invoiceType, QC.value(),QS.value(), CZ.value(), SZ.value());
  }

  InvoiceType(final String type,final String desc,final InvoiceKind invoiceKind,final TaxInvoiceSource taxInvoiceSource) {
    this.type = type;
    this.desc = desc;
    this.invoiceKind = invoiceKind;
    this.taxInvoiceSource = taxInvoiceSource;
  }

  public String getDesc() {
    return desc;
  }



  public InvoiceKind getInvoiceKind() {
    return this.invoiceKind;
  }
}
