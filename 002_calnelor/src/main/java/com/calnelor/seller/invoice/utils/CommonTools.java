/*
 * Static helpers for the invoice module: blank and length checks, GBK byte measurement, SHA-1 hex
 * hashing, list slicing and de-duplication, zero-padded invoice-number ranges, telephone and
 * bank-account format checks, and unit-price division limited to 16 characters. The only shared
 * state is the set of precompiled regex patterns, which are immutable and usable from any thread.
 * The private constructor prevents instances. The methods do not call each other in any required
 * order. checkQDTelNoNeedReplace detects bracket and plus characters, and dealForAllElectricTelNo
 * removes all of them.
 */
package com.calnelor.seller.invoice.utils;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.MessageFormatter;

/**
 * CommonTools.
 */
public class CommonTools {

  private static final Logger log = LoggerFactory.getLogger(CommonTools.class);

  private static final Pattern emailRegex = Pattern.compile("^[a-z0-9A-Z](?:[_\\-|\\.]?[a-z0-9A-Z])+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$");

  /**
   * 手机号码
   */
  private final static Pattern TELEPHONE_REGEX= Pattern.compile("^[1]["
    + "34578]"+"[0-9]{9}$");

  /**
   * 千电电话校验
   */
  private static final Pattern QD_TEL_REGEX = Pattern.compile("^[0-9()+\\s（）-]+");
  /**
   * Used with matches(), so the whole account must be letters, digits, whitespace or hyphens.
   */
  private static final Pattern QD_BANK_ACCOUNT_REGEX = Pattern.compile("^[A-Za-z0-9\\s-]+");

  /**
   * Cap applied by truncateString, counted in chars, not bytes.
   */
  public static final int DEFAULT_STRING_LENGTH_LIMIT = 10000;

  public static final char UNDERLINE_CHAR = '_';

  private CommonTools() {

  }

  /**
   * "SHA" resolves to SHA-1 in the JDK, so the result is 20 digest bytes rendered as 40 lowercase
   * hex chars. Any exception, including a null input, yields "" rather than propagating.
   */
  public static String sha1Encode(String inStr) {
    MessageDigest sha = null;
    try {
      sha = MessageDigest.getInstance("SHA");
      byte[] byteArray = inStr.getBytes("UTF-8");
      byte[] md5Bytes = sha.digest(byteArray);
      StringBuffer hexValue = new StringBuffer();
      for (int i = 0;i < md5Bytes.length;i++) {
        // Masking turns the signed byte into 0..255. Values below 16 get a leading zero so each
        // byte is always two chars, e.g. 0x0a becomes "0a".
        int val = md5Bytes[i] & 0xff;
        if (val < 16) {
          hexValue.append("0");
        }
        hexValue.append(Integer.toHexString(val));
      }
      return hexValue.toString();
    } catch (Exception e) {
      return "";
    }
  }

  public static String valueOrNullToString(Object value) {

    if (null == value) {
      return "";
    }

    return value.toString();
  }

  /*
   * id大于0认为是编辑
   */
  public static boolean isEdit(Long id) {

    // Null, zero and negative ids all count as new records.
    return (id != null && id > 0);
  }

  /**
   * Chinese characters take two bytes in GBK, so "发票a" measures 5. A null input throws inside the
   * try and returns 0.
   */
  public static int getGBKStringLength(String str) {
    try {
      return str.getBytes("gbk").length;
    } catch (Exception e) {
      e.printStackTrace();
      return 0;
    }
  }

  public static boolean isEmpty(String s) {

    // Spring's hasText is false for null, "" and whitespace-only strings, so "  " counts as empty
    // here.
    return !org.springframework.util.StringUtils.hasText(s);
  }

  public static boolean isEmpty(List list) {
    if (list == null) {
      return true;
    }
    if (list.size() == 0) {
      return true;
    }
    return false;
  }

  /**
   * Uses SLF4J {} placeholders, e.g. format("no={}", 7) gives "no=7"; surplus arguments are
   * ignored.
   */
  public static String format(String forrmat, Object... args) {
    return MessageFormatter.arrayFormat(forrmat, args).getMessage();
  }

  /**
   * Null becomes "null". Trimming runs only when a dot appears after the first char: "12.500"
   * becomes "12.5", and "3.00" becomes "3." then "3". "100" has no dot and keeps its zeros.
   */
  public static String subZeroAndDot(Object obj) {
    String result = obj + "";
    if (result.indexOf(".") > 0) {
      result = result.replaceAll("0+?$", "");
      result = result.replaceAll("[.]$", "");
    }
    return result;
  }

  public static String truncateString(String s) {

    // Commons substring returns null for null and the whole string when it is shorter than the
    // limit.
    return org.apache.commons.lang3.StringUtils.substring(s, 0, DEFAULT_STRING_LENGTH_LIMIT);
  }

  public static boolean validateEmail(String email) {
    if (isEmpty(email)) {
      return false;
    }
    Matcher matcher = emailRegex.matcher(email);
    // The pattern is anchored with ^ and $, so find() here behaves as a full match.
    return matcher.find();
  }


  /**
   * Both indices are clamped into [0, size] and fromIndex is lowered to toIndex, so bad bounds
   * give an empty or shorter view instead of throwing. For example, size 5 with (7, 2) becomes (2,
   * 2). The result is List.subList, a view backed by the argument.
   */
  public static <T> List<T> subList(List<T> list, int fromIndex, int toIndex) {
    if (fromIndex < 0) {
      fromIndex = 0;
    }
    if (fromIndex > list.size()) {
      fromIndex = list.size();
    }
    if (toIndex < 0) {
      toIndex = 0;
    }
    if (toIndex > list.size()) {
      toIndex = list.size();
    }
    if (fromIndex > toIndex) {
      fromIndex = toIndex;
    }
    return list.subList(fromIndex, toIndex);
  }

  /**
   * Each call creates a fresh map, so the returned predicate keeps only the first element per key
   * and remembers keys for its lifetime. Reusing it in a second stream filters out keys already
   * seen. ConcurrentHashMap lets parallel streams share it, but it rejects null keys, so a
   * selector returning null throws.
   */
  public static <T> Predicate<T> distinctBy(Function<? super T, ?> selector) {
    Map<Object, Boolean> seen = new ConcurrentHashMap<>();
    return t -> seen.putIfAbsent(selector.apply(t), Boolean.TRUE) == null;
  }

  /**
   * 驼峰转换为下划线
   */
  public static String camelToUnderline(String camelStr) {
    if (org.apache.commons.lang3.StringUtils.isEmpty(camelStr)) {
      return "";
    }
    int len = camelStr.length();
    StringBuilder strb = new StringBuilder(len + len >> 1);
    char c;
    // Each uppercase char becomes '_' plus its lowercase form: "invoiceNo" gives "invoice_no", and
    // a leading capital gives a leading underscore ("Abc" gives "_abc").
    for (int i = 0; i < len; i++) {
      c = camelStr.charAt(i);
      if (Character.isUpperCase(c)) {
        strb.append(UNDERLINE_CHAR);
        strb.append(Character.toLowerCase(c));
      } else {
        strb.append(c);
      }
    }

    return strb.toString();
  }

  /**
   * An existing list is mutated in place. For a new key the fresh list is not yet in the map,
   * which is why the put is needed.
   */
  public static <K, V> void mapPutValue(Map<K, List<V>> map, K key, V value) {
    List<V> valueList = map.getOrDefault(key, Lists.newArrayList());
    valueList.add(value);
    map.put(key, valueList);
  }

  /**
   * Cuts str to at most end bytes in the given charset without splitting a character. A partial
   * trailing sequence decodes to a replacement char, so the decoded text no longer equals the
   * same-length prefix of str and its last char is dropped. For example, GBK "发票" with end 3 gives
   * "发". end < 0 gives "", end beyond the byte length returns str, and an unsupported charset is
   * logged and yields null.
   */
  public static String substringByByte(String str, String charsetName, int end) {
    if (str == null) {
      return null;
    }
    try {
      byte[] bytes = str.getBytes(charsetName);
      int start = 0;
      if (end < 0) {
        return "";
      }
      if (end > bytes.length) {
        return str;
      }
      String newStr = new String(bytes, start, end, charsetName);
      String subStr = org.apache.commons.lang3.StringUtils.substring(str, start, newStr.length());
      if (subStr.equals(newStr)) {
        return newStr;
      } else {
        return org.apache.commons.lang3.StringUtils.substring(newStr, 0, (newStr.length() - 1));
      }
    } catch (Exception e) {
      log.error("substringByByte charset exception:{}, {}", charsetName, e.getMessage(), e);
    }
    return null;
  }

  /**
   * 校验手机号码合法
   */
  public static boolean validateTelephone(String telephoneNumber){
    // Requires exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits.
    return TELEPHONE_REGEX.matcher(telephoneNumber).find();
  }

  /**
   * Removes only one trailing occurrence, e.g. ("a,b,,", ",") gives "a,b,". Blank input is
   * returned unchanged.
   */
  public static String trimLastStr(String str, String lastStr) {
    if (org.apache.commons.lang3.StringUtils.isBlank(str)) {
      return str;
    }
    if (str.endsWith(lastStr)) {
      return str.substring(0, str.length()-lastStr.length());
    }
    return str;
  }


  /**
   * Builds the inclusive range start..end, padded with zeros to the length of startNo, e.g.
   * "00098" to "00101" gives four entries from "00098" to "00101". A number longer than the
   * pattern keeps all its digits. start > end gives an empty list, and non-numeric input throws
   * NumberFormatException.
   */
  public static List<String> getInvoiceNoList(String startNo, String endNo) {
    int length = startNo.length();
    StringBuilder strBuilder = new StringBuilder();
    for(int i = 0;i < length; i++) {
      strBuilder.append("0");
    }
    NumberFormat nf = new DecimalFormat(strBuilder.toString());
    BigInteger startLongNum = new BigInteger(startNo);
    BigInteger endLongNum = new BigInteger(endNo);
    List<String> resultList = Lists.newArrayList();
    for (BigInteger i = startLongNum; i.compareTo(endLongNum) <= 0; i = i.add(BigInteger.ONE)) {
      resultList.add(nf.format(i));
    }
    return resultList;
  }


  /**
   * 校验千电的固定电话和手机号
   */
  public static boolean checkQDTelNoIllegal(String telNo) {
    // Returns true for blank input, otherwise true only if every char is a digit, a half- or
    // full-width parenthesis, a plus, whitespace or a hyphen.
    if (org.apache.commons.lang3.StringUtils.isBlank(telNo)) {
      return true;
    } else {
      return QD_TEL_REGEX.matcher(telNo).matches();
    }
  }

  /**
   * 校验千电的银行账号
   */
  public static boolean checkQDBankAccountIllegal(String bankAccount) {
    if (org.apache.commons.lang3.StringUtils.isBlank(bankAccount)) {
      return true;
    } else {
      return QD_BANK_ACCOUNT_REGEX.matcher(bankAccount).matches();
    }
  }

  public static boolean checkQDTelNoNeedReplace(String telNo) {
    if (StringUtils.isBlank(telNo)) {
      return false;
    } else {
      return telNo.contains("(") || telNo.contains("（") || telNo.contains(")") || telNo.contains("）") || telNo.contains("+");
    }
  }

  public static String dealForAllElectricTelNo(String telNo) {
    // Removes whitespace, both kinds of parentheses and plus signs but keeps hyphens, e.g. "(010)
    // 1234-5678" gives "0101234-5678".
    return telNo.replaceAll("[\\s（）\u0020()+]", "");
  }


  /**
   * 千电发票单价，字符长度超过16位时缩减小数位
   *
   * @param amount: 金额
   * @param quantity: 数量
   */
  public static BigDecimal dealAllElectricUnitPrice(BigDecimal amount, BigDecimal quantity) {
    // Zero quantity returns 0 instead of letting divide throw ArithmeticException.
    if (quantity.compareTo(BigDecimal.ZERO) == 0) {
      return BigDecimal.ZERO;
    }
    BigDecimal unitPrice = amount.divide(quantity, 13, RoundingMode.HALF_UP);
    // Length counts the plain digits, any sign and the dot after trailing zeros are removed.
    // Anything over 16 chars is re-divided with the scale cut by the excess. For example, 1234567
    // / 3 gives 411522.3333333333333 (20 chars), so the new scale is 13 - 4 = 9, giving
    // 411522.333333333.
    int unitPriceLength = unitPrice.stripTrailingZeros().toPlainString().length();
    if (unitPriceLength > 16) {
      int decimalLength = unitPrice.stripTrailingZeros().scale() - (unitPriceLength - 16);
      unitPrice = amount.divide(quantity, decimalLength, RoundingMode.HALF_UP);
    }
    return unitPrice;
  }

  /**
   * 千电根据含税金额和税率计算不含税单价，字符长度超过16位时缩减小数位
   *
   * @param amountWithTax: 含税金额
   * @param taxRate: 税率
   * @param quantity: 数量
   */
  public static BigDecimal qdAmountWithTaxCalQdUnitPriceWithoutTax(BigDecimal amountWithTax, BigDecimal taxRate, BigDecimal quantity) {
    if (quantity.compareTo(BigDecimal.ZERO) == 0) {
      return BigDecimal.ZERO;
    }
    // Same 13-place division and 16-char cap as dealAllElectricUnitPrice, but the divisor is (1 +
    // taxRate) × quantity, so 113 at rate 0.13 with quantity 1 gives 100.
    BigDecimal unitPrice = amountWithTax.divide(BigDecimal.ONE.add(taxRate).multiply(quantity), 13, RoundingMode.HALF_UP);
    int unitPriceLength = unitPrice.stripTrailingZeros().toPlainString().length();
    if (unitPriceLength > 16) {
      int decimalLength = unitPrice.stripTrailingZeros().scale() - (unitPriceLength - 16);
      unitPrice = amountWithTax.divide(BigDecimal.ONE.add(taxRate).multiply(quantity), decimalLength, RoundingMode.HALF_UP);
    }
    return unitPrice;
  }

  /**
   * 根据含税金额和税率算不含税单价：
   * 不含税单价 = 含税金额 / ((1+税率) * 发票数量)，保留15位小数
   *
   * @param amountWithTax 含税金额
   * @param taxRate       原始税率
   * @param quantity      发票数量
   */
  public static BigDecimal skAmountWithTaxCalUnitPriceWithoutTax(BigDecimal amountWithTax, BigDecimal taxRate, BigDecimal quantity) {
    if (quantity.compareTo(BigDecimal.ZERO) == 0) {
      return BigDecimal.ZERO;
    }
    // Fixed 15 decimal places with no length cap, unlike the 13-place capped variant above.
    return amountWithTax.divide(BigDecimal.ONE.add(taxRate).multiply(quantity), 15, RoundingMode.HALF_UP);
  }

  /**
   * 计算GBK长度，判断字符串是否超出指定长度
   *
   * @param str 需要校验的字符串
   * @param maxLength 需要指定的最大byte长度
   * @return 是否超出指定byte长度
   */
  public static boolean exceedMaxLength(String str, int maxLength) {
    // Blank strings never exceed. If GBK encoding fails, the string is reported as exceeding.
    if (StringUtils.isBlank(str)) {
      return false;
    } else {
      try {
        int len = str.getBytes("GBK").length;
        return len > maxLength;
      } catch (Exception e) {
        e.printStackTrace();
        return true;
      }
    }
  }

}
