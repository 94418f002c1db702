/*
 * Maps short invoice type codes such as "c" or "qs" to a description, an InvoiceKind, a
 * TaxInvoiceSource and a canMakeType string, and offers lookups and yes/no checks over those
 * codes. The code lookups scan the constants in declaration order.
 * getByInvoiceKindAndTaxInvoiceSource returns the first constant that matches a kind and source
 * pair, so declaration order decides the winner when two constants share a pair. Most predicates
 * take raw code strings and test them against fixed constant lists. getAllElectricByTaxControl
 * converts a tax-control code to its all-electric counterpart.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Optional;
import java.util.stream.Stream;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 发票类型.
 *
 */
public enum InvoiceType {

  /**
   * 增值税普通发票.
   */

  NORMAL("c", "纸质发票（增值税普通发票）", InvoiceKind.NORMAL, TaxInvoiceSource.TAX_CONTROL, "PAPER"),

  /**
   * 增值税专用发票.
   */
  SPECIAL("s", "纸质发票（增值税专用发票）", InvoiceKind.SPECIAL, TaxInvoiceSource.TAX_CONTROL, "PAPER"),
  /**
   * 增值税电子专用发票.
   */
  SPECIAL_ELECTRONIC("se", "电子发票（增值税专用发票）", InvoiceKind.SPECIAL_ELECTRONIC, TaxInvoiceSource.TAX_CONTROL, "PAPER"),
  /**
   * 机动车销售发票.
   */
  VEHICLE("v", "机动车销售发票", InvoiceKind.VEHICLE, TaxInvoiceSource.TAX_CONTROL, ""),
  /**
   * 通用机打发票.
   */
  UNIVERSAL("t", "通用机打发票", InvoiceKind.UNIVERSAL,  TaxInvoiceSource.TAX_CONTROL, ""),
  /**
   * 增值税电子发票(普通发票).
   */
  ELECTRONIC("ce", "电子发票（增值税普通发票）", InvoiceKind.ELECTRONIC, TaxInvoiceSource.TAX_CONTROL, "ELECTRONIC"),
  /**
   * 卷票
   */
  NORMAL_ROLL("ju", " 增值税普通发票(卷票)", InvoiceKind.ROLL,  TaxInvoiceSource.TAX_CONTROL, ""),
  /**
   * 电子普通发票（区块链）
   */
  ELEC_BLOCKCHAIN("ceb", "电子普通发票（区块链）", InvoiceKind.ELECTRONIC,  TaxInvoiceSource.TAX_CONTROL, ""),
  /**
   * 全电专票
   */
  QS("qs", "电子发票（增值税专用发票）", InvoiceKind.SPECIAL_ELECTRONIC, TaxInvoiceSource.ALL_ELECTRIC, "PAPER"),
  /**
   * 全电普票
   */
  QC("qc", "电子发票（增值税普通发票）", InvoiceKind.ELECTRONIC, TaxInvoiceSource.ALL_ELECTRIC, "PAPER"),
  /***
   * 全电纸票
   */
  SZ("sz", "纸质发票（增值税专用发票）", InvoiceKind.SPECIAL, TaxInvoiceSource.ALL_ELECTRIC, "PAPER"),
  /**
   * CZ and VZ, like SZ, use the ALL_ELECTRIC source; these three are exactly the codes that
   * isAllElectricPaper accepts.
   */
  CZ("cz", "纸质发票（增值税普通发票）", InvoiceKind.NORMAL, TaxInvoiceSource.ALL_ELECTRIC, "PAPER"),
  VZ("vz", "机动车销售发票", InvoiceKind.VEHICLE, TaxInvoiceSource.ALL_ELECTRIC, "PAPER"),
;

  private final String type;
  private final String desc;
  private final InvoiceKind invoiceKind;
  private final TaxInvoiceSource taxInvoiceSource;
  /**
   * Holds "PAPER", "ELECTRONIC" or an empty string, and is exposed only through getCanMakeType.
   */
  private final String canMakeType;


  public String value() {
    return type;
  }

  /**
   * No match, including a null value, ends in a RuntimeException. Compare getEnumByValue, which
   * returns an Optional instead.
   */
  public static InvoiceType fromValue(String value) throws RuntimeException {
    return Stream.of(InvoiceType.values()).filter(t -> t.value().equals(value)).findFirst()
        .orElseThrow(() -> new RuntimeException("不存在对应类型的票"));
  }


  /**
   * An unresolvable invoiceKind throws, while an unresolvable taxInvoiceSource silently falls back
   * to TAX_CONTROL. For example, kind ELECTRONIC with an unknown source yields ELECTRONIC ("ce")
   * rather than ELEC_BLOCKCHAIN, because ELECTRONIC is declared first.
   */
  public static InvoiceType getByInvoiceKindAndTaxInvoiceSource(String invoiceKind, String taxInvoiceSource) {
    Optional<InvoiceKind> invoiceKindOptional = ValueEnum.getEnumByValue(InvoiceKind.class, invoiceKind);

    if (!invoiceKindOptional.isPresent()) {
      throw new RuntimeException("非法的invoiceKind");
    }

    InvoiceKind kind = invoiceKindOptional.get();
    TaxInvoiceSource source = ValueEnum.getEnumByValue(TaxInvoiceSource.class, taxInvoiceSource).orElse(TaxInvoiceSource.TAX_CONTROL);

    return EnumUtils.getEnumList(InvoiceType.class)
            .stream()
            .filter(r -> kind == r.getInvoiceKind() && source == r.getTaxInvoiceSource())
            .findFirst()
            .orElseThrow(() -> new RuntimeException("非法的发票类型"));
  }

  public TaxInvoiceSource getTaxInvoiceSource() {
    return taxInvoiceSource;
  }

  /**
   * Returns empty for an unknown code, but a null value throws NullPointerException because
   * value.equals is called on it.
   */
  public static Optional<InvoiceType> getEnumByValue(String value) {
    return EnumUtils.getEnumList(InvoiceType.class).stream().filter(r -> value.equals(r.value())).findFirst();
  }
  /**
   * 根据发票号码和发票代码猜测发票类型
   *
   * @param invoiceNo:
   * @param invoiceCode:
   * @return 猜测出的发票类型，无法判断时为空
   */
  public static Optional<InvoiceType> speculateInvoiceType(String invoiceNo, String invoiceCode) {
    // Requires an 8-character invoiceNo and a non-blank code. For a 10-character code only the
    // eighth character (index 7) matters: "12345673xx" gives NORMAL because that character is '3'.
    // A 12-character code needs '1' first and "11" as its last two characters.
    if (StringUtils.isNotBlank(invoiceNo) && invoiceNo.length() == 8 && StringUtils.isNotBlank(invoiceCode)) {
      if (invoiceCode.length() == 10) {
        if (invoiceCode.charAt(7) == '1' || invoiceCode.charAt(7) == '5') {
          //第八位为5的是增值税专用发票；
          return Optional.of(InvoiceType.SPECIAL);
        } else if (invoiceCode.charAt(7) == '3' || invoiceCode.charAt(7) == '6') {
          //第八位为6的是增值税普通发票；
          return Optional.of(InvoiceType.NORMAL);
        }
      } else if (invoiceCode.length() == 12 && invoiceCode.charAt(0) == '1' && invoiceCode.substring(10).equals("11")) {
        //一位用1表示代表发票种类代码11表示电子增值税普通发票；
        return Optional.of(InvoiceType.ELECTRONIC);
      }
    }
    // Also reached when a 10-character code has any other eighth character, or when the code has
    // any other length.
    return Optional.empty();
  }

  /**
   * Covers all five ALL_ELECTRIC constants; a null argument gives false.
   */
  public static boolean isAllElectric(String invoiceType) {
    return StringUtils.equalsAny(invoiceType, InvoiceType.QC.value(), InvoiceType.QS.value(), InvoiceType.CZ.value(),
            InvoiceType.SZ.value(), InvoiceType.VZ.value());
  }

  /**
   * NORMAL and ELECTRONIC become QC, SPECIAL and SPECIAL_ELECTRONIC become QS, and VEHICLE becomes
   * VZ; for example "ce" returns QC. An unknown code throws, and a null code throws
   * NullPointerException inside getEnumByValue.
   */
  public static InvoiceType getAllElectricByTaxControl(String invoiceType) {
    Optional<InvoiceType> optional = getEnumByValue(invoiceType);
    if (!optional.isPresent()) {
      throw new RuntimeException("非法的invoiceType");
    }

    if (StringUtils.equalsAny(invoiceType, InvoiceType.NORMAL.value(), InvoiceType.ELECTRONIC.value())) {
      return InvoiceType.QC;
    }

    if (StringUtils.equalsAny(invoiceType, InvoiceType.SPECIAL.value(), InvoiceType.SPECIAL_ELECTRONIC.value())) {
      return InvoiceType.QS;
    }

    if (StringUtils.equals(invoiceType, InvoiceType.VEHICLE.value())) {
      return InvoiceType.VZ;
    }

    // UNIVERSAL, NORMAL_ROLL, ELEC_BLOCKCHAIN and every all-electric code come back unchanged.
    return optional.get();
  }

  /**
   * Spans both sources: paper and electronic normal invoices, whether tax-control or all-electric.
   */
  public static boolean isNormal(String invoiceType) {
    return StringUtils.equalsAny(invoiceType, NORMAL.value(), ELECTRONIC.value(), QC.value(), CZ.value());
  }

  public static boolean isSpecial(String invoiceType) {
    return StringUtils.equalsAny(invoiceType, SPECIAL.value(), SPECIAL_ELECTRONIC.value(), QS.value(), SZ.value());
  }

  /**
   * Works from a fixed list rather than from invoiceKind, so "ceb" (ELEC_BLOCKCHAIN) returns
   * false.
   */
  public static boolean isElectric(String invoiceType) {
    return StringUtils.equalsAny(invoiceType, ELECTRONIC.value(), SPECIAL_ELECTRONIC.value(), QS.value(), QC.value());
  }

  /**
   * Reads the taxInvoiceSource field, so a newly declared TAX_CONTROL constant is included
   * automatically; null returns false.
   */
  public static boolean isTaxControl(String invoiceType) {
    return EnumUtils.getEnumList(InvoiceType.class).stream().anyMatch(r -> r.value().equals(invoiceType)
            && TaxInvoiceSource.TAX_CONTROL == r.getTaxInvoiceSource());
  }

  public static boolean isVehicle(String invoiceType) {
    return StringUtils.equalsAny(invoiceType, InvoiceType.VEHICLE.value(), InvoiceType.VZ.value());
  }

  /**
   * Is a subset of isAllElectric that leaves out QC and QS.
   */
  public static boolean isAllElectricPaper(String invoiceType) {
    return StringUtils.equalsAny(invoiceType, InvoiceType.CZ.value(), InvoiceType.SZ.value(), InvoiceType.VZ.value());
  }

  InvoiceType(final String type, final String desc, final InvoiceKind invoiceKind, final TaxInvoiceSource taxInvoiceSource, final String canMakeType) {
    this.type = type;
    this.desc = desc;
    this.invoiceKind = invoiceKind;
    this.taxInvoiceSource = taxInvoiceSource;
    this.canMakeType = canMakeType;
  }

  public String getDesc() {
    return desc;
  }

  public InvoiceKind getInvoiceKind() {
    return invoiceKind;
  }

  public String getCanMakeType() {
    return canMakeType;
  }
}
