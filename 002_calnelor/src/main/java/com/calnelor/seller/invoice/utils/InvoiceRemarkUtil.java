/*
 * Builds and trims invoice remark text. prependRemark and afterRedFlushRemark put either a red
 * notification number or the original invoice code and number in front of a remark, then cut the
 * result to a GBK byte limit through truncateRemark. prependQdRemark instead returns a
 * space-joined list of filled label templates. getRemarkMaxLength derives a byte limit from split
 * rules, and updateRemarkCheck checks whether a batch may have its remarks edited together. Every
 * member is static and none keeps mutable state.
 */
package com.calnelor.seller.invoice.utils;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * 发票备注处理
 */
public class InvoiceRemarkUtil {

    private static final Logger logger = LoggerFactory.getLogger(InvoiceRemarkUtil.class);

    /**
     * 正则匹配:开头是:对应正数发票代码:XXXXX号码XXXXX
     */
    public static final String REGEX_NORMAL_ORIGIN_INVOICE_INFO = "^对应正数发票代码:[0-9]{10,12}号码:[0-9]{8,12}";
    /**
     * Filled with String.replace on the literal {0} and {1} markers, so the invoice code goes
     * first and the invoice number second.
     */
    private static final String NORMAL_ORIGIN_INVOICE_INFO = "对应正数发票代码:{0}号码:{1}";

    /**
     * 备注模板:被红冲蓝字全电发票号码：XXX 红字发票信息确认单编号：XXX
     */
    public static final String REGEX_QD_ORIGIN_INVOICE_INFO_SUB1 = "被红冲蓝字全电发票号码：{0}";
    public static final String REGEX_QD_ORIGIN_INVOICE_INFO_SUB2 = "红字发票信息确认单编号：{1}";

    /**
     * Patterns for the two labels above; each expects exactly 20 digits after the full-width
     * colon.
     */
    public static final String REPLACE_REGEX_QD_ORIGIN_INVOICE_INFO_SUB1 = "被红冲蓝字全电发票号码：[0-9]{20}";
    public static final String REPLACE_REGEX_QD_ORIGIN_INVOICE_INFO_SUB2 = "红字发票信息确认单编号：[0-9]{20}";

    /**
     * 备注模板:被红冲蓝字全电发票号码：XXX 被红冲蓝字发票号码：XXX 被红冲蓝字发票代码：XXX 红字发票信息确认单编号：XXX
     */
    public static final String REGEX_QD_PAPER_ORIGIN_INVOICE_INFO_SUB1 = "被红冲蓝字全电发票号码：{0}";
    /**
     * Each template carries its own marker, {1}, {2} or {3}, and replaceRemark fills only that
     * marker.
     */
    public static final String REGEX_QD_PAPER_ORIGIN_INVOICE_INFO_SUB2 = "被红冲蓝字发票号码：{1}";
    public static final String REGEX_QD_PAPER_ORIGIN_INVOICE_INFO_SUB3 = "被红冲蓝字发票代码：{2}";
    public static final String REGEX_QD_PAPER_ORIGIN_INVOICE_INFO_SUB4 = "红字发票信息确认单编号：{3}";

    public static final String REPLACE_REGEX_QD_PAPER_ORIGIN_INVOICE_INFO_SUB1 = "被红冲蓝字全电发票号码：[0-9]{20}";
    public static final String REPLACE_REGEX_QD_PAPER_ORIGIN_INVOICE_INFO_SUB2 = "被红冲蓝字发票号码：[0-9]{8,12}";
    public static final String REPLACE_REGEX_QD_PAPER_ORIGIN_INVOICE_INFO_SUB3 = "被红冲蓝字发票代码：[0-9]{10,12}";
    public static final String REPLACE_REGEX_QD_PAPER_ORIGIN_INVOICE_INFO_SUB4 = "红字发票信息确认单编号：[0-9]{20}";

    /**
     * 正则匹配:开头是:开具红字增值税专用发票信息表编号XXXXXXXXXXXXXXX
     */
    public static final String REGEX_RED_NOTIFICATION_NO = "^开具红字增值税专用发票信息表编号[0-9]{16}";
    /**
     * Same label with an ASCII colon before the 16 digits; prependRemark strips only the form
     * without the colon.
     */
    public static final String REGEX_RED_NOTIFICATION_NO_OLD = "^开具红字增值税专用发票信息表编号:[0-9]{16}";
    private static final String RED_NOTIFICATION_NO = "开具红字增值税专用发票信息表编号{0}";


    /**
     * 在备注前拼接红字信息表编号或对应正数发票代码号码，并按长度截取
     *
     * @param remark 备注
     * @param redNotification 红字通知单号
     * @param invoiceCode 正数发票代码
     * @param invoiceNo 正数发票号码
     * @param length 备注长度
     * @return 备注
     */
    public static String prependRemark(String remark ,String redNotification ,String invoiceCode ,String invoiceNo, int length) {
        // Null becomes empty so the replaceAll calls below cannot throw.
        remark = remark == null?"":remark;

        //去掉对应正数发票发票代码号码
        remark = remark.replaceAll(REGEX_NORMAL_ORIGIN_INVOICE_INFO, "");
        // Both patterns are anchored with ^, so each removes only a prefix at the very start. The
        // origin-info prefix is removed first, so a remark that starts with origin info followed
        // by a notification number loses both.
        remark = remark.replaceAll(REGEX_RED_NOTIFICATION_NO, "");

        StringBuffer buf = new StringBuffer();

        //正常发票获取红字发票的开具红字增值税专用发票信息表编号
        if(StringUtils.isNotBlank(redNotification)){
            // A non-blank notification number wins. The code and number are used only when the
            // notification is blank and both of them are non-blank; otherwise nothing is
            // prepended.
            buf.append(InvoiceRemarkUtil.RED_NOTIFICATION_NO.replace("{0}",redNotification));
        }else if(StringUtils.isNotBlank(invoiceCode) && StringUtils.isNotBlank(invoiceNo)){
            //获取正常发票的原发票代码号码
            buf.append(InvoiceRemarkUtil.NORMAL_ORIGIN_INVOICE_INFO.replace("{0}",invoiceCode).replace("{1}",invoiceNo));
        }
        // The stripped remark follows the prefix directly, with no separator.
        buf.append(remark);

        // Truncation covers prefix plus remark, so a long remark loses its tail while the prefix
        // is kept.
        return truncateRemark(buf.toString(), length);
    }

    /**
     * 专票/数电发票的正数负数红冲被红冲信息
     */
    public static String prependQdRemark(String remark ,String redNotification ,String invoiceNo,String paperInvoiceNo,String paperInvoiceCode,String invoiceType) {
        remark = remark == null?"":remark;

        List<String> remarkList = Lists.newArrayList();

        // CZ/SZ类型额外拼接被红冲蓝字发票号码和代码
        if(StringUtils.equalsAny(invoiceType, InvoiceType.CZ.value(),InvoiceType.SZ.value())){

            // 都为空，返回原备注
            if(StringUtils.isAllBlank(invoiceNo, paperInvoiceNo, paperInvoiceCode, redNotification)){
                // The remark comes back unchanged only when all four values are blank. Otherwise
                // the remark is not part of the result, which holds only the filled templates.
                return remark;
            }

            //被红冲蓝字全电发票号码
            replaceRemark(REGEX_QD_PAPER_ORIGIN_INVOICE_INFO_SUB1, "{0}", invoiceNo).ifPresent(remarkList::add);

            //被红冲蓝字发票号码
            replaceRemark(REGEX_QD_PAPER_ORIGIN_INVOICE_INFO_SUB2, "{1}", paperInvoiceNo).ifPresent(remarkList::add);

            //被红冲蓝字发票代码
            replaceRemark(REGEX_QD_PAPER_ORIGIN_INVOICE_INFO_SUB3, "{2}", paperInvoiceCode).ifPresent(remarkList::add);

            //红字发票信息确认单编号
            replaceRemark(REGEX_QD_PAPER_ORIGIN_INVOICE_INFO_SUB4, "{3}", redNotification).ifPresent(remarkList::add);

            //使用空格拼接
            return String.join(" ", remarkList);

        }else {

            // 两个都为空，返回原备注
            if(StringUtils.isAllBlank(redNotification, invoiceNo)){
                // Same rule with two values: if either one is set, the original remark is dropped
                // from the result.
                return remark;
            }

            //被红冲蓝字全电发票号码
            replaceRemark(REGEX_QD_ORIGIN_INVOICE_INFO_SUB1, "{0}", invoiceNo).ifPresent(remarkList::add);

            //红字发票信息确认单编号
            replaceRemark(REGEX_QD_ORIGIN_INVOICE_INFO_SUB2, "{1}", redNotification).ifPresent(remarkList::add);

            //使用空格拼接
            return String.join(" ", remarkList);

        }
    }

    /**
     * A blank value gives empty, so its label is left out of the joined text. For example, if only
     * invoiceNo is set, the result is just the first label followed by that number.
     */
    private static Optional<String> replaceRemark(String template, String replaceStr, String str){

        if(StringUtils.isNotBlank(str)){
            return Optional.of(template.replace(replaceStr,str));
        }

        return Optional.empty();
    }

    /**
     * 红冲税件返回的备注信息,判断系统不存在的前缀,进行补充
     * @param length 截取长度
     */
    public static String afterRedFlushRemark(String remark,String redNotification,String invoiceCode,String invoiceNo,String invoiceType,int length){
        remark = remark == null? "" : remark;
        logger.info("红冲税件返回备注:{}", remark);
        StringBuffer buf = new StringBuffer();

        //专票获取红字发票的开具红字增值税专用发票信息表编号
        if(StringUtils.equalsAny(invoiceType,InvoiceType.SPECIAL.value(),InvoiceType.SPECIAL_ELECTRONIC.value()) && StringUtils.isNotBlank(redNotification) && !remark.contains("开具红字增值税专用发票信息表编号")){
            // Unlike prependRemark, nothing is stripped first. The prefix is added only for
            // special or special-electronic types with a notification number, and only when the
            // label text appears nowhere in the remark.
            buf.append(InvoiceRemarkUtil.RED_NOTIFICATION_NO.replace("{0}",redNotification));
        }else if((InvoiceType.NORMAL.value().equals(invoiceType) || InvoiceType.ELECTRONIC.value().equals(invoiceType)) && StringUtils.isNotBlank(invoiceCode) && StringUtils.isNotBlank(invoiceNo) && !remark.contains("对应正数发票代码")){
            //获取正常发票的原发票代码号码
            buf.append(InvoiceRemarkUtil.NORMAL_ORIGIN_INVOICE_INFO.replace("{0}",invoiceCode).replace("{1}",invoiceNo));
        }
        buf.append(remark);
        logger.info("红冲税件返回备注处理后:{}", buf.toString());
        // For other types the same no-duplicate check applies to the origin-info label, and no
        // prefix is added when type or values do not fit.
        return truncateRemark(buf.toString(), length);
    }

    /**
     * 截取备注长度
     */
    public static String truncateRemark(String remark, int length) {
        return subString(remark, length);
    }

    /**
     * 不足len字节(GBK)返回原字符串，反之返回截取长度的字符串
     */
    private static String subString(String source, int len) {
        // CRLF is first collapsed to LF so that existing pairs are not doubled; every break then
        // becomes CRLF and counts as two bytes.
        source = source.replace("\r\n", "\n");
        source = source.replace("\n", "\r\n");
        if (StringUtils.isBlank(source)) {
            return source;
        }
        try {
            byte[] bytes = source.getBytes("gbk");
            // Strictly fewer bytes than len returns the text whole. Exactly len bytes falls
            // through and is cut to the same content.
            if (bytes.length < len) {
                return source;
            }
            // Equal char and byte counts mean every character is one GBK byte, so a substring of
            // len chars is exactly len bytes.
            if (source.length() == bytes.length) {
                return source.substring(0, len);
            }
            byte[] newByte = Arrays.copyOf(bytes, len);
            //为避免截取的字符串最后一个字符为半个中文字符，统计负字节数，偶数则末尾完整
            int chinese = 0;
            // Negative bytes are counted to find a split character. For example, len 5 over "ab"
            // followed by two Chinese characters keeps a, b, both bytes of the first character and
            // the first byte of the second. That gives three negative bytes, an odd count, so the
            // last byte is dropped.
            for (byte b : newByte) {
                if (b < 0) {
                    chinese++;
                }
            }
            if (chinese % 2 == 0) {
                //末尾字符完整，返回截取的字符串
                return new String(newByte, "gbk").trim();
            }
            return new String(newByte, 0, newByte.length - 1, "gbk").trim();
        }catch (Exception e){
            // If GBK encoding fails, the untruncated text is returned.
            logger.error("截取备注发生异常:{}", source, e);
            return source;
        }
    }

    /**
     * 获取发票备注最大长度
     */
    public static int getRemarkMaxLength(List<InvoiceSplitrRuleDTO> invoiceSplitrRuleDTOS, String invoiceType) {
        // 0 means no rule has been seen yet. If every rule gives the same size, that size is kept;
        // the first mismatch sets -1 and stops the loop. An empty list leaves 0.
        int customRemarkSize = 0;
        for (InvoiceSplitrRuleDTO splitrRuleDTO : invoiceSplitrRuleDTOS) {
            // 数据库配置的备注最大长度>0，优先使用配置的备注最大长度
            int currentCustomRemarkSize;
            if (null != splitrRuleDTO.getCustomRemarkSize() && splitrRuleDTO.getCustomRemarkSize() > 0) {
                currentCustomRemarkSize = splitrRuleDTO.getCustomRemarkSize();
            } else {
                // A rule without a positive configured size defaults to 130 for the ELECTRONIC
                // type and 168 otherwise.
                currentCustomRemarkSize = InvoiceType.ELECTRONIC.value().equals(splitrRuleDTO.getInvoiceType()) ? 130 : 168;
            }

            if (customRemarkSize == 0) {
                customRemarkSize = currentCustomRemarkSize;
                continue;
            }
            if (customRemarkSize != currentCustomRemarkSize) {
                // 说明选择的规则包含多个长度不一致的规则，需要返回-1
                customRemarkSize = -1;
                break;
            }
        }

        //不同的发票类型取不同的备注最大长度
        if (InvoiceType.ELECTRONIC.value().equals(invoiceType)) {
            // The caps are 250 for ELECTRONIC, 200 for QC and QS, and 230 for any other type. They
            // only lower the value, so -1 and 0 pass through unchanged. For example, rules all
            // sized 300 with type QC give 200.
            if (customRemarkSize > 250) {
                customRemarkSize = 250;
            }
        } else if (InvoiceType.QC.value().equals(invoiceType) || InvoiceType.QS.value().equals(invoiceType)) {
            customRemarkSize = NumberUtils.min(customRemarkSize, 200);
        } else {
            if (customRemarkSize > 230) {
                customRemarkSize = 230;
            }
        }
        return customRemarkSize;
    }

    /**
     * 批量修改备注校验
     */
    public static<T> String updateRemarkCheck(List<T> preInvoiceList,Function<T,String> getInvoiceTypeFunc,Function<T, BigDecimal> getAmountWithTaxFunc) {
        // Returns an error message, or an empty string when the whole batch may be edited
        // together.
        if (CollectionUtils.isEmpty(preInvoiceList)) {
            return "预制发票信息为空";
        }

        String invoiceType = "";
        String invoiceColor = "";

        for (T preInvoice : preInvoiceList) {
            // The first element's type becomes the reference, and every element must match it.
            if ("".equals(invoiceType)) {
                invoiceType = getInvoiceTypeFunc.apply(preInvoice);
            }

            if (!invoiceType.equals(getInvoiceTypeFunc.apply(preInvoice))) {
                return "发票类型不一致，无法批量修改备注";
            }

            // The vehicle check runs on each element after its type match.
            if(org.apache.commons.lang3.StringUtils.equals(InvoiceType.VEHICLE.value(),getInvoiceTypeFunc.apply(preInvoice))){
                return "校验预制发票类型失败,机动车类型预制发票备注不能修改.";
            }

            String currentInvoiceColor = "blue";
            // A negative amount with tax marks an element red; zero or positive marks it blue. The
            // first element sets the colour that every later element must share.
            if(getAmountWithTaxFunc.apply(preInvoice).compareTo(BigDecimal.ZERO) < 0){
                currentInvoiceColor = "red";
            }

            if ("".equals(invoiceColor)) {
                invoiceColor = currentInvoiceColor;
                continue;
            }

            if (!invoiceColor.equals(currentInvoiceColor)) {
                return "蓝票和红票无法同时修改备注";
            }
        }

        return "";
    }

}
