package com.calnelor.seller.config.services;
import com.calnelor.phoenix.casm.model.MsCasInfo;
import com.calnelor.phoenix.casm.model.MsCasInfoModel;
import com.calnelor.phoenix.casm.model.MsListCasRequest;
import com.calnelor.phoenix.casm.model.MsListCasResult;
import com.calnelor.seller.config.client.constant.CasmTypeEnum;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.SalesListPrintEnum;
import com.calnelor.seller.config.client.constant.redconfirmmatch.MainMatchFieldType;
import com.calnelor.seller.config.client.constant.redconfirmmatch.MatchOp;
import com.calnelor.seller.config.client.constant.redconfirmmatch.MatchTimeMode;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigItemTempBean;
import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.config.client.parse.bean.RedConfirmMatchRuleDTO;
import com.calnelor.seller.config.client.parse.impl.InvoiceSplitParser;
import com.calnelor.seller.config.config.SellerConfigProperties;
import com.calnelor.seller.config.config.TaxWareInvoiceRemarkLengthProperties;
import com.calnelor.seller.config.converters.ConfigItemEntityTranslator;
import com.calnelor.seller.config.core.enums.InvoiceTypeEnum;
import com.calnelor.seller.config.core.enums.TaxInvoiceSource;
import com.calnelor.seller.config.core.enums.TaxWareRemarkDeviceType;
import com.calnelor.seller.config.core.enums.TaxWareRemarkIssueType;
import com.calnelor.seller.config.core.enums.ValueEnum;
import com.calnelor.seller.config.exception.ConfigCreateException;
import com.calnelor.seller.config.exception.InvoiceSplitConfigException;
import com.calnelor.seller.config.infrastructure.client.CasmClient;
import com.calnelor.xplatframework.model.Response;

import io.geewit.web.utils.JsonUtils;
import java.math.BigDecimal;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import lombok.RequiredArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class ConfigBizConfigService {

    private final static Logger logger = LoggerFactory.getLogger(ConfigBizConfigService.class);

    private final CasmClient casmClient;
    private final TaxWareInvoiceRemarkLengthProperties taxWareInvoiceRemarkLengthProperties;
    private final SellerConfigProperties sellerConfigProperties;


    /**
     * 查询客户信息
     */
    private List<MsCasInfo> queryCompanyInfoFromCasm(String taxNo, CasmTypeEnum type, MsCommonUserInfo userInfo) {
        MsListCasRequest casRequest = new MsListCasRequest();
        casRequest.setCurrentPage(1);
        casRequest.setPageSize(1000);
        casRequest.setParam(taxNo);
        //查询参数类型
        casRequest.setParamType(3);
        //分组ID
        casRequest.setGroupid(userInfo.getGroupId());
        casRequest.setOperatorId(userInfo.getUserId());
        casRequest.setCasType(type.getTypeValue());
        logger.info("sellerconfig查询客商信息:{}",
                com.calnelor.xplatframework.utils.JsonUtils.writeObjectToJson(casRequest));
        MsListCasResult casResult = casmClient.listCas(casRequest);
        logger.info("查询客商信息返回结果:{}",
                com.calnelor.xplatframework.utils.JsonUtils.writeObjectToJson(casResult));

        // The code is compared with Response.OK, so any other code is treated as no data.
        if (casResult != null && casResult.getCode().equals(Response.OK)) {
            MsCasInfoModel casInfoModel = casResult.getResult();
            if (casInfoModel != null) {
                return casInfoModel.getCasInfos();
            }
        }
        return new ArrayList<>();
    }

    private boolean checkTmpInvoiceInfo(List<MsConfigItemTempBean> list,
                                        MsConfigBean msConfigBean) {

        // Null temp items are dropped before conversion, so they never reach the split checks.
        List<MsConfigItemBean> msConfigItemBeans =
                list.stream()
                        .filter(Objects::nonNull)
                        .map(ConfigItemEntityTranslator::convertFromMsConfigItemTempBean)
                        .collect(Collectors.toList());

        return this.checkConfigItem(msConfigItemBeans, msConfigBean);
    }

    /**
     * 检查拆票
     */
    private boolean checkConfigItem(List<MsConfigItemBean> msConfigItemBeans,
                                    MsConfigBean msConfigBean, String... channels) {

        logger.debug("checkConfigItem msConfigItemBeans ======{},invoiceTypeStr:{},sellerTaxNo:{}",
                com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(msConfigItemBeans),
                msConfigBean.getInvoiceType(),
                msConfigBean.getSellerTaxNo()
        );

        // All the checks below read the parsed rule rather than the raw items.
        InvoiceSplitrRuleDTO invoiceSplitrRuleDTO = new InvoiceSplitParser().parse(msConfigItemBeans);
        // The bean's item list is overwritten with the items being checked.
        msConfigBean.setItemList(msConfigItemBeans);

        //普票限额
        if ((StringUtils.isEmpty(msConfigBean.getTaxInvoiceSource())
                || TaxInvoiceSource.SK.getValue().equals(msConfigBean.getTaxInvoiceSource()))
                && null == invoiceSplitrRuleDTO.getInvoiceLimit()
                && sellerConfigProperties.getCheckLimitRequired()) {
            // The normal-invoice limit is required only for a blank or SK source, and only when
            // the property flag is on.
            throw new InvoiceSplitConfigException("限额不能为空");
        }
        // 发票行数
        if ((StringUtils.isEmpty(msConfigBean.getTaxInvoiceSource())
                || TaxInvoiceSource.SK.getValue().equals(msConfigBean.getTaxInvoiceSource()))
                && null == invoiceSplitrRuleDTO.getInvoiceItemMaxRow()) {
            // The maximum invoice rows are required for a blank or SK source, whatever the flag
            // says.
            throw new InvoiceSplitConfigException("发票最大行数不能为空");
        }
        boolean checkAmountLimit = true;
        // An empty varargs array is not null, and noneMatch on it returns true, so calls without
        // channels still check the amount limit. Only the "qianniu" channel skips it.
        if (Objects.nonNull(channels)) {
            checkAmountLimit = Arrays.stream(channels).noneMatch(channel -> "qianniu".equals(channel));
        }
        //限额
        if (invoiceSplitrRuleDTO.getInvoiceLimit() != null && checkAmountLimit) {
            this.checkLimitAmt(msConfigBean, invoiceSplitrRuleDTO.getInvoiceLimit().toString());
        }

        //发票行数
        Integer invoiceMaxRow = invoiceSplitrRuleDTO.getInvoiceItemMaxRow();
        //销货清单行数
        Integer salesListMaxRow = invoiceSplitrRuleDTO.getSalesListMaxRow();
        //销货清单选项
        String saleListOpt = invoiceSplitrRuleDTO.getSaleListOption();
        //税控设备类型
        String taxDeviceType = invoiceSplitrRuleDTO.getTaxDeviceType();

        BigDecimal taxAmountAllowMax = invoiceSplitrRuleDTO.getTaxAmountAllowMax();

        BigDecimal discountRate = invoiceSplitrRuleDTO.getBizBillDiscountRate();
        BigDecimal maxDiscountRate = new BigDecimal(1);

        // The discount rate must lie in 0 to 1 inclusive, so 0.85 passes and 1.2 is rejected. Only
        // the upper bound of 1.26 is enforced on the tax tolerance.
        if (discountRate.compareTo(maxDiscountRate) > 0 || discountRate.compareTo(BigDecimal.ZERO) < 0) {
            throw new InvoiceSplitConfigException("折扣率配置值合理范围 0% ~ 100% 或者 0 ~ 1");
        } else if (taxAmountAllowMax != null && taxAmountAllowMax.compareTo(new BigDecimal("1.26")) > 0) {
            throw new InvoiceSplitConfigException("最大税额容差合理范围为0.01-1.26之间的两位小数");
        }

        //发票类型
        InvoiceTypeEnum invoiceType = ValueEnum.getEnumByValue(InvoiceTypeEnum.class, msConfigBean.getInvoiceType())
                .orElseThrow(() -> new RuntimeException("不存在对应类型的票"));

        logger.info("checkConfigItem invoiceType:{}, saleListOpt:{}, invoiceMaxRow:{}, salesListMaxRow:{}", invoiceType.getValue(), saleListOpt, invoiceMaxRow, salesListMaxRow);
        // Any source other than QD counts as tax-control here, including a blank source. The null
        // checks above apply only to a blank source or SK, so other non-QD sources reach the row
        // checks without them.
        boolean isSk = StringUtils.isBlank(msConfigBean.getTaxInvoiceSource()) ||
                !TaxInvoiceSource.QD.getValue().equals(msConfigBean.getTaxInvoiceSource());
        //判断发票类型
        if (isSk && (invoiceType == InvoiceTypeEnum.ELECTRONIC
                || invoiceType == InvoiceTypeEnum.ELECTRIC_SPECIAL_INVOICE)) {
            //电子/全电
            if (invoiceMaxRow < 1 || invoiceMaxRow > 8) {
                throw new InvoiceSplitConfigException("电票拆票规则，票面最大行数只能是 1 至8");
            }
            // When a sales list is printed, its row count must be above the configured low bound
            // and at most the electronic upper bound.
            if (!SalesListPrintEnum.NOT_PRINT_SALES_LIST.getSalesListOpt().equals(saleListOpt)
                    && (salesListMaxRow <= sellerConfigProperties.getDEFAULT_SALES_LOW_LIST_MAX_ROW()
                            || salesListMaxRow > sellerConfigProperties.getELEC_SALES_UP_LIST_MAX_ROW())) {
                throw new InvoiceSplitConfigException("电票拆票规则，打印销货清单选项，销货清单最大行数只能是 1至2000行");
            }
        } else if (isSk && (invoiceType == InvoiceTypeEnum.NORMAL || invoiceType == InvoiceTypeEnum.SPECIAL)) {
            //普票/专票
            if (SalesListPrintEnum.NOT_PRINT_SALES_LIST.getSalesListOpt().equals(saleListOpt)) {
                // Both sales list options allow the same range of 1 to 8 invoice rows.
                if (invoiceMaxRow < 1 || invoiceMaxRow > 8) {
                    throw new InvoiceSplitConfigException("普票/专票拆票规则，不打印销货清单选项，票面最大行数只能是 1 至8");
                }
            } else {
                if (invoiceMaxRow <= 0 || invoiceMaxRow > 8) {
                    throw new InvoiceSplitConfigException("普票/专票拆票规则，打印销货清单选项，票面最大行数只能是 1至8");
                }

                // For normal and special invoices the sales list upper bound comes from a separate
                // property than for electronic ones.
                if (salesListMaxRow <= sellerConfigProperties.getDEFAULT_SALES_LOW_LIST_MAX_ROW()
                        || salesListMaxRow > sellerConfigProperties.getHX_BW_SALES_UP_LIST_MAX_ROW()) {
                    throw new InvoiceSplitConfigException("普票/专票拆票规则，销货清单最大行数只能是 1 至 2000.");
                }
            }
        }

        //备注长度
        Integer taxDeviceTypeOrdinal = NumberUtils.toInt(taxDeviceType, -1);
        Optional<TaxWareRemarkDeviceType> deviceTypeOptional = ValueEnum.getEnumByOrdinal(TaxWareRemarkDeviceType.class, taxDeviceTypeOrdinal);

        // The device type is required only for tax-control sources.
        if (!deviceTypeOptional.isPresent() && isSk) {
            throw new InvoiceSplitConfigException("税控设备类型为必填项");
        }

        // This is the remark byte limit. Tax-control sources take it from properties by invoice
        // type, blue issue and device type. For QD, normal and special invoices use 230, and all
        // other types keep 200.
        Integer limitRemarkLength = 200;
        TaxWareRemarkDeviceType deviceTypeEnum = TaxWareRemarkDeviceType.DEFAULT;
        if (isSk) {
            // The value is present here because the check above throws for tax-control sources
            // when no device type matched.
            deviceTypeEnum = deviceTypeOptional.get();
            limitRemarkLength = taxWareInvoiceRemarkLengthProperties.getRemarkLength(invoiceType, TaxWareRemarkIssueType.BLUE, deviceTypeEnum);
        } else if (invoiceType == InvoiceTypeEnum.NORMAL || invoiceType == InvoiceTypeEnum.SPECIAL) {
            limitRemarkLength = 230;
        }
        Integer customRemarkSize = invoiceSplitrRuleDTO.getCustomRemarkSize();
        // A missing custom remark size skips the check. When it is set, it must be from 1 up to
        // the limit above.
        if (customRemarkSize != null) {
            if (customRemarkSize <= 0) {
                throw new InvoiceSplitConfigException("自定义备注长度必须为大于0的整数");
            } else if (customRemarkSize > limitRemarkLength) {
                // For non-tax-control sources the message shows the DEFAULT device type, because
                // no device type is resolved for them.
                throw new InvoiceSplitConfigException(
                        String.format("发票类型为%s,设备类型为%s,自定义备注长度不能超过%d个字节",
                                invoiceType.getDescription(),
                                deviceTypeEnum.getDescription(),
                                limitRemarkLength
                        ));
            }
        }

        return true;
    }

    private boolean checkBusinessConfig(MsConfigBean msConfigBean, String... channels) {
        ConfigTypeEnum configTypeEnum = ConfigTypeEnum.of(msConfigBean.getConfigType());
        switch (configTypeEnum) {
            case SPLIT_CONFIG_TYPE:
                return checkInvoiceSplitConfig(msConfigBean, channels);
            case BILL_MERGE_TYPE:
                // Bill merge configs are accepted without any check.
                return true;
            case INVOICE_USER_CONFIG_TYPE:
                return this.checkInvoiceUserConfig(msConfigBean);
            case SYS_CONFIG_TYPE:
                return this.checkSysConfig(msConfigBean);
            case RED_CONFIRM_MATCH_CONFIG_TYPE:
                return checkRedMatchConfig(msConfigBean);
            case SMART_MATCH_CONFIG_TYPE:
                return checkSmartMatchConfig(msConfigBean);
            case DISCOUNT_RATE_CONFIG_TYPE:
                return checkDiscountRateConfig(msConfigBean);
            case VIRTUAL_INVOICE_AUTO_TYPE:
                return checkVirtualIssueConfig(msConfigBean);
            // Unlisted config types return false rather than throwing.
            default:
                return false;
        }
    }

    private boolean checkRedMatchConfig(MsConfigBean msConfigBean) {
        List<MsConfigItemBean> msConfigItemBeanList = msConfigBean.getItemList();
        // Only unit price tolerance and main match strategy items are validated. All other items
        // pass.
        for (MsConfigItemBean msConfigItemBean : msConfigItemBeanList) {
            List<String> configItemValue = msConfigItemBean.getConfigItemValue();
            if ("unitPriceDiff".equals(msConfigItemBean.getConfigItemName())) {
                if (CollectionUtils.isEmpty(configItemValue)) {
                    throw new ConfigCreateException("单价容差不能为空");
                }
                // Any exception in this block is replaced by the message below, including the
                // range rejection thrown inside it.
                try {
                    BigDecimal unitPriceDiff = new BigDecimal(configItemValue.get(0));
                    // Zero is accepted. A value such as 0.1234567890123456 has scale 16 and is
                    // rejected.
                    if (unitPriceDiff.compareTo(BigDecimal.ZERO) < 0 || unitPriceDiff.scale() > 15) {
                        throw new ConfigCreateException("单价容差不能小于0，最多支持15位小数");
                    }
                } catch (Exception e) {
                    throw new ConfigCreateException("单价容差必须为数字,最多支持15位小数");
                }
            }
            if ("mainMatchStrategy".equals(msConfigItemBean.getConfigItemName())) {
                // A blank or missing strategy is accepted without parsing.
                if (CollectionUtils.isNotEmpty(configItemValue)
                        && StringUtils.isNotBlank(configItemValue.get(0))) {
                    List<RedConfirmMatchRuleDTO.MainMatchCondition> list = JsonUtils.toList(configItemValue.get(0), RedConfirmMatchRuleDTO.MainMatchCondition.class);
                    for (RedConfirmMatchRuleDTO.MainMatchCondition mainMatchCondition : list) {

                        MatchOp op = mainMatchCondition.getOp();
                        if (Objects.isNull(op)) {
                            throw new ConfigCreateException("匹配策略字段的操作符不能为空");
                        }

                        // These five operators take a single value. Every other operator needs a
                        // non-empty value list.
                        if (MatchOp.eq == op || MatchOp.not_eq == op || MatchOp.like == op || MatchOp.gt == op || MatchOp.lt == op) {
                            if (StringUtils.isBlank(mainMatchCondition.getValue())) {
                                throw new ConfigCreateException("匹配策略字段的值不能为空");
                            }
                        } else {
                            if (CollectionUtils.isEmpty(mainMatchCondition.getValueList())) {
                                throw new ConfigCreateException("匹配策略字段的值不能为空");
                            }
                        }

                        // An unknown or missing time mode becomes null and falls through to the
                        // selector type error.
                        if (MainMatchFieldType.Month.getValue().equals(mainMatchCondition.getType())) {
                            MatchTimeMode matchTimeMode = com.calnelor.seller.config.client.constant.ValueEnum.getEnumByValue(MatchTimeMode.class, mainMatchCondition.getTimeMode()).orElse(null);
                            if (MatchTimeMode.TIME == matchTimeMode) {
                                // The month format comes from the condition's field, so the same
                                // text can parse for one field and fail for another.
                                DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(mainMatchCondition.getField().getMonthPattern());
                                // Entries that do not match the field's month pattern are dropped
                                // rather than rejected, so the size check below counts only
                                // parsable months. Three values with one unparseable still pass as
                                // two.
                                List<YearMonth> monthList = mainMatchCondition.getValueList().stream()
                                        .map(r -> {
                                            try {
                                                return YearMonth.parse(r, dateTimeFormatter);
                                            } catch (DateTimeParseException e) {
                                                return null;
                                            }
                                        })
                                        .filter(Objects::nonNull)
                                        .collect(Collectors.toList());
                                if (monthList.size() != 2) {
                                    throw new ConfigCreateException("匹配策略字段的时间选择器值有误");
                                }
                                // The months must be in ascending order, and two equal months are
                                // accepted.
                                if (monthList.get(0).compareTo(monthList.get(1)) > 0) {
                                    throw new ConfigCreateException("匹配策略字段的时间选择器值有误");
                                }
                            } else if (MatchTimeMode.RANGE == matchTimeMode) {
                                List<Integer> rangeList = mainMatchCondition.getValueList().stream()
                                        .map(r -> {
                                            try {
                                                return Integer.parseInt(r);
                                            } catch (NumberFormatException e) {
                                                return null;
                                            }
                                        })
                                        .filter(Objects::nonNull)
                                        .collect(Collectors.toList());
                                if (rangeList.size() != 2) {
                                    throw new ConfigCreateException("匹配策略字段的范围选择器值有误");
                                }
                                // The first range value must be strictly greater than the second,
                                // so 6 then 3 passes, while 3 then 6 and 4 then 4 are both
                                // rejected.
                                if (rangeList.get(0) <= rangeList.get(1)) {
                                    throw new ConfigCreateException("匹配策略字段的范围选择器值有误");
                                }
                            } else {
                                throw new ConfigCreateException("匹配策略字段的选择器类型有误");
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

}
