package com.calnelor.seller.config.services;

import com.google.common.collect.Maps;
import com.calnelor.seller.config.client.constant.ArFindGoodsPriority;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.SysConfigItem;
import com.calnelor.seller.config.client.constant.redconfirmmatch.MainMatchFieldType;
import com.calnelor.seller.config.client.constant.redconfirmmatch.MatchOp;
import com.calnelor.seller.config.client.constant.redconfirmmatch.MatchTimeMode;
import com.calnelor.seller.config.client.constant.smartmatch.SmartMatchField;
import com.calnelor.seller.config.client.constant.smartmatch.SmartMatchValueMode;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsMataDataQueryRequest;
import com.calnelor.seller.config.client.parse.bean.SmartMatchRuleDTO;
import com.calnelor.seller.config.config.SmartMatchSpecialProperties;
import com.calnelor.seller.config.core.enums.InvoiceTypeEnum;
import com.calnelor.seller.config.core.enums.TaxInvoiceSource;
import com.calnelor.seller.config.core.enums.ValueEnum;
import com.calnelor.seller.config.exception.ConfigCreateException;
import com.calnelor.seller.config.exception.ConfigItemRequiredException;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.geewit.web.utils.JsonUtils;
import java.math.BigDecimal;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 对于MsConfigBean，不同的配置项有不同的各种校验规则，需要针对各自规则进行校验
 */
@Service
public class ConfigBizConfigService {

    private static final Logger logger = LoggerFactory.getLogger(ConfigBizConfigService.class);
    private final ConfigMetaDataService configMetaDataService;
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final SmartMatchSpecialProperties smartMatchSpecialProperties;

    private boolean checkSmartMatchConfig(MsConfigBean msConfigBean) {
        //获取匹配条件配置项
        List<MsConfigItemBean> msConfigItemBeanList = msConfigBean.getItemList();
        // itemList must be non-null here.
        for (MsConfigItemBean msConfigItemBean : msConfigItemBeanList) {
            List<String> configItemValue = msConfigItemBean.getConfigItemValue();
            // Only the matchCondition item with a non-blank first value is parsed. If there is no
            // such item, the method returns true without checking anything.
            if ("matchCondition".equals(msConfigItemBean.getConfigItemName())
                    && CollectionUtils.isNotEmpty(configItemValue)
                    && StringUtils.isNotBlank(configItemValue.get(0))) {
                //转换为对象
                List<SmartMatchRuleDTO.SmartMatchCondition> list = JsonUtils.toList(configItemValue.get(0), SmartMatchRuleDTO.SmartMatchCondition.class);
                //校验开票时间与税率必填
                if (list.stream().noneMatch(r -> SmartMatchField.paperDrawDate == r.getField())
                    || list.stream().noneMatch(r -> SmartMatchField.taxRate == r.getField())) {
                    throw new ConfigCreateException(String.format("匹配字段必须包含%s和%s", SmartMatchField.paperDrawDate.getDescription(), SmartMatchField.taxRate.getDescription()));
                }
                //校验字段参数
                for (SmartMatchRuleDTO.SmartMatchCondition matchCondition : list) {
                    MatchOp op = matchCondition.getOp();
                    if (Objects.isNull(op)) {
                        throw new ConfigCreateException(String.format("匹配字段：%s的操作符不能为空", matchCondition.getField().getDescription()));
                    }

                    // When a String or BigDecimal field takes its value from the blue invoice, no
                    // value is required. Only a BigDecimal tolerance is checked, and a null
                    // tolerance passes.
                    if (StringUtils.equalsAny(matchCondition.getType(), MainMatchFieldType.String.getValue(), MainMatchFieldType.BigDecimal.getValue())
                        && SmartMatchValueMode.SAME_WITH_BLUE_INVOICE.getValue().equals(matchCondition.getValueMode())) {
                        if (MainMatchFieldType.BigDecimal.getValue().equals(matchCondition.getType())
                            && (matchCondition.getTolerance() != null && matchCondition.getTolerance().compareTo(BigDecimal.ZERO) < 0)) {
                            throw new ConfigCreateException(String.format("匹配字段：%s的容差不能小于0", matchCondition.getField().getDescription()));
                        }

                    } else if (MatchOp.eq == op || MatchOp.not_eq == op
                        || MatchOp.like == op
                        || MatchOp.gt == op || MatchOp.lt == op || MatchOp.ge == op || MatchOp.le == op) {
                        if (!SmartMatchValueMode.SAME_WITH_BLUE_INVOICE.getValue().equals(matchCondition.getValueMode())
                                && StringUtils.isBlank(matchCondition.getValue())) {
                            throw new ConfigCreateException(String.format("匹配字段：%s的值不能为空", matchCondition.getField().getDescription()));
                        }
                    } else if (CollectionUtils.isEmpty(matchCondition.getValueList())) {
                        throw new ConfigCreateException(String.format("匹配字段：%s的值不能为空", matchCondition.getField().getDescription()));
                    }
                    //校验月份参数
                    if (MainMatchFieldType.Month.getValue().equals(matchCondition.getType())) {
                        MatchTimeMode matchTimeMode = com.calnelor.seller.config.client.constant.ValueEnum.getEnumByValue(MatchTimeMode.class, matchCondition.getTimeMode()).orElse(null);
                        if (MatchTimeMode.TIME == matchTimeMode) {
                            DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(matchCondition.getField().getMonthPattern());
                            List<YearMonth> monthList = matchCondition.getValueList().stream().map(r -> {
                                try {
                                    // Months that fail to parse with the field's pattern are
                                    // dropped instead of thrown, so a bad entry shows up as a list
                                    // shorter than two.
                                    return YearMonth.parse(r, dateTimeFormatter);
                                } catch (Exception e) {
                                    return null;
                                }
                            }).filter(Objects::nonNull).collect(Collectors.toList());
                            if (monthList.size() != 2) {
                                throw new ConfigCreateException(String.format("匹配字段：%s的时间选择器值有误", matchCondition.getField().getDescription()));
                            }
                            // The start month may equal the end month but must not come after it.
                            if (monthList.get(0).compareTo(monthList.get(1)) > 0) {
                                throw new ConfigCreateException(String.format("匹配字段：%s的时间选择器值有误", matchCondition.getField().getDescription()));
                            }
                        } else if (MatchTimeMode.RANGE == matchTimeMode) {
                            List<Integer> rangeList = matchCondition.getValueList().stream().map(r -> {
                                try {
                                    // Entries that are not integers are dropped, so the size check
                                    // below rejects them. For example ["5","x"] leaves [5], and
                                    // one entry is not two.
                                    return Integer.parseInt(r);
                                } catch (NumberFormatException e) {
                                    return null;
                                }
                            }).filter(Objects::nonNull).collect(Collectors.toList());
                            if (rangeList.size() != 2) {
                                throw new ConfigCreateException(String.format("匹配字段：%s的范围选择器值有误", matchCondition.getField().getDescription()));
                            }
                            // Both entries must parse, and the first must be strictly greater than
                            // the second. For example ["5","3"] passes, while ["3","5"] and
                            // ["4","4"] are rejected.
                            if (rangeList.get(0) <= rangeList.get(1)) {
                                throw new ConfigCreateException(String.format("匹配字段：%s的范围选择器值有误", matchCondition.getField().getDescription()));
                            }
                        } else {
                            throw new ConfigCreateException(String.format("匹配字段：%s的选择器类型有误", matchCondition.getField().getDescription()));
                        }
                    }
                    //时间戳
                    if (MainMatchFieldType.Timestamp.getValue().equals(matchCondition.getType())) {
                        List<Integer> timeRange;
                        if (SmartMatchField.paperDrawDate == matchCondition.getField()) {
                            // For paperDrawDate, a range configured for the current user's group
                            // overrides the field's default range. This needs a user in the
                            // holder.
                            timeRange = smartMatchSpecialProperties.getSpecialConfigForSmartMatchPaperDrawDateTimeRange(userInfoHolder.get().getGroupId()).orElse(matchCondition.getField().getTimeRange());
                        } else {
                            timeRange = matchCondition.getField().getTimeRange();
                        }
                        Optional<String> checkTimestampFieldResult = SmartMatchField.checkTimestampFieldTypeValue(matchCondition.getField(), matchCondition.getTimeMode(), matchCondition.getValueList(), timeRange);
                        // A present result is the error message to report.
                        if (checkTimestampFieldResult.isPresent()) {
                            throw new ConfigCreateException(checkTimestampFieldResult.get());
                        }
                    }
                }
            }
        }
        return true;
    }

    private boolean checkVirtualIssueConfig(MsConfigBean msConfigBean) {
        if (StringUtils.isBlank(msConfigBean.getSellerTaxNo())) {
            throw new ConfigCreateException("自动开票规则配置， 销方税号不能为空.");
        }
        return true;
    }

    private boolean checkDiscountRateConfig(MsConfigBean msConfigBean) {
        List<MsConfigItemBean> msConfigItemBeanList = msConfigBean.getItemList();
        logger.info("checkDiscountRateConfig---msConfigItemBeanList:{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(msConfigItemBeanList));
        if(CollectionUtils.isEmpty(msConfigItemBeanList)) {
            throw new ConfigCreateException("折扣率信息不能为空,回款周期和折扣率必填");
        } else {
            //判断数组长度
            if(msConfigItemBeanList.stream().map(MsConfigItemBean::getConfigItemValue).anyMatch(it -> {
                // Each item must hold at least two values: index 0 is the payment period in days,
                // index 1 is the discount rate.
                return CollectionUtils.isEmpty(it) || it.size() <2;
            })) {
                throw new ConfigCreateException("折扣率信息不能为空,回款周期和折扣率必填");
            }
            /**
             * 规则:
             * 1: 回款周期天数：必填，大于0的整数。
             * 2: 折扣率：必填，0到100之间的数字，最多2位小数。
             * 同个配置时，回款周期和折扣率的组合，不能重复
             * 最多支持10条
             */
            if(msConfigItemBeanList.size() > 10) {
                throw new ConfigCreateException("同个购销对的折扣率配置不能超过10条");
            }
            msConfigItemBeanList.stream().map(it -> it.getConfigItemValue().get(0)).forEach(it -> {
                try {
                    // "0", "-3" and "7.5" are all rejected here.
                    int days = Integer.parseInt(it);
                    if(days <= 0) {
                        // This NumberFormatException is caught just below, so a non-positive value
                        // gets the same message as unparseable text.
                        throw new NumberFormatException();
                    }
                } catch (Exception e) {
                    throw new ConfigCreateException("回款周期必须为大于0的整数");
                }
            });
            msConfigItemBeanList.stream().map(it -> it.getConfigItemValue().get(1)).forEach(it -> {
                try {
                    BigDecimal discount = new BigDecimal(it);
                    // Zero and 100 are both accepted. Scale counts written decimals, so "12.50"
                    // passes and "12.345" is rejected.
                    if(discount.compareTo(BigDecimal.ZERO) <0 || discount.compareTo(new BigDecimal(100)) >0 || discount.scale() > 2) {
                        throw new NumberFormatException();
                    }
                } catch (Exception e) {
                    throw new ConfigCreateException("折扣率必须为大于0小于100的数字,最多支持两位小数");
                }
            });
            //判断唯一性
            if(msConfigItemBeanList.stream().map(MsConfigItemBean::getConfigItemValue).map(it ->{

                // Pairs are compared as joined strings, so "30"/"5" and "30"/"5.0" count as
                // different combinations.
                return it.get(0) + "-" + it.get(1);

            }).distinct().count() < msConfigItemBeanList.size()){

                throw new ConfigCreateException("唯一性校验,回款周期和折扣率的组合不能重复");
            }
        }
        return true;
    }

    private boolean checkInvoiceSplitConfig(MsConfigBean msConfigBean, String... channels) {
        Integer configType = msConfigBean.getConfigType();
        msConfigBean.getInvoiceType();
        ConfigTypeEnum configTypeEnum = ConfigTypeEnum.getConfigTypeByValue(configType);
        List<MsConfigItemBean> msConfigItemBeans = msConfigBean.getItemList();
        // Config types other than SPLIT_CONFIG_TYPE pass without item checks here.
        if (configTypeEnum == ConfigTypeEnum.SPLIT_CONFIG_TYPE) {
            return checkConfigItem(msConfigItemBeans, msConfigBean,  channels);
        }
        return true;
    }

    private boolean checkInvoiceUserConfig(MsConfigBean msConfigBean) {
        List<MsConfigItemBean> msConfigItemBeanList = msConfigBean.getItemList();
        logger.info("checkInvoiceUserConfig---msConfigItemBeanList:{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(msConfigItemBeanList));
        if(CollectionUtils.isEmpty(msConfigItemBeanList)) {
             throw new ConfigCreateException("票面人员信息不能为空.");
        } else {
            MsMataDataQueryRequest msMataDataQueryRequest = new MsMataDataQueryRequest();
            msMataDataQueryRequest.setObjCode("invoiceMemberInfoConfig");
            msMataDataQueryRequest.setObjType(msConfigBean.getSalesbillType());
            List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = configMetaDataService.queryTemplateMetaDataList(msMataDataQueryRequest);
            if(CollectionUtils.isEmpty(msBusinessObjMetadataBeanList)) {
                throw new ConfigCreateException("票面人员校验信息加载失败.");
            }
            // If two metadata entries share a field name, the later one wins.
            Map<String, MsBusinessObjMetadataBean> validateFieldLengthMap = Maps.newHashMap();
            msBusinessObjMetadataBeanList.forEach(item -> {
                MsBusinessObjMetadataBean item2 = validateFieldLengthMap.put(item.getFieldName(), item);
            });
            logger.info("checkInvoiceUserConfig---validateFieldLengthMap:{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(validateFieldLengthMap));
            int flag = 0;
            for(MsConfigItemBean msConfigItemBean : msConfigItemBeanList) {
                //校验字段长度的
                MsBusinessObjMetadataBean item = validateFieldLengthMap.get(msConfigItemBean.getConfigItemName());
                // Missing metadata or a null length becomes 0, which means no length limit.
                Integer fieldLength = item==null?0:item.getFieldLength();
                fieldLength = fieldLength==null?0:fieldLength;
                if(CollectionUtils.isEmpty(msConfigItemBean.getConfigItemValue())){
                    throw new ConfigCreateException("票面人员信息不能为空.");
                }

                String fieldValue = msConfigItemBean.getConfigItemValue().get(0);
                logger.info("checkInvoiceUserConfig---fieldName:{},fieldValue:{}, length:{}, validateLength:{}", msConfigItemBean.getConfigItemName(), fieldValue.length(), fieldValue, fieldLength);
                // The required check uses isEmpty, so a whitespace-only value passes it. The
                // non-empty count below uses isNotBlank, so that value is not counted.
                if(item != null && item.getFieldRequired() != null && item.getFieldRequired() == 1 && StringUtils.isEmpty(fieldValue)){
                    throw new ConfigCreateException("票面人员信息【" + item.getFieldDisplayName() + "】不能为空");
                }
                if(StringUtils.isNotBlank(fieldValue)){
                    flag++;
                    // fieldLength is only above 0 when metadata was found, so item is non-null on
                    // this path.
                    if(fieldLength > 0 && fieldValue.length() > fieldLength) {
                        throw new ConfigCreateException("票面人员信息【" + item.getFieldDisplayName() + "】长度不能大于" + fieldLength);
                    }
                }
            }
            // At least one field across all items must have a non-blank value.
            if(flag==0){
                throw new ConfigCreateException("票面人员信息所有字段不可都为空");
            }
        }
        return true;
    }

    private boolean checkSysConfig(MsConfigBean msConfigBean) {
        List<MsConfigItemBean> itemList = msConfigBean.getItemList();
        if (CollectionUtils.isEmpty(itemList)) {
            throw new ConfigCreateException("配置项不能为空.");
        }
        itemList.forEach(item -> {
            if (SysConfigItem.ArFindGoodsPriority.getValue().equals(item.getConfigItemName())) {
                List<String> configItemValue = item.getConfigItemValue();
                // An empty value list is rejected, as is any value that is not a valid
                // ArFindGoodsPriority. Other item names are not checked.
                if (CollectionUtils.isEmpty(configItemValue) || configItemValue.stream().anyMatch(t -> !com.calnelor.seller.config.client.constant.ValueEnum.isValid(ArFindGoodsPriority.class, t))) {
                    throw new ConfigCreateException(String.format("【%s】配置不合法", SysConfigItem.ArFindGoodsPriority.getDescription()));
                }
            }
        });
        return true;
    }

    private boolean checkConfigItemRequired(MsConfigBean msConfigBean) {
        List<String> unRequiredFiledList = unRequiredFiledList();
        logger.info("unRequiredFiledList {}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(unRequiredFiledList));
        List<MsConfigItemBean> msConfigItemBeanList = msConfigBean.getItemList();
        for(MsConfigItemBean msConfigItemBean : msConfigItemBeanList){
            String fieldName = msConfigItemBean.getConfigItemName();
            List<String> itemValue = msConfigItemBean.getConfigItemValue();
            /** 配置是否必填 */
            if (StringUtils.isNotEmpty(msConfigBean.getTaxInvoiceSource())
                    && TaxInvoiceSource.QD.getValue().equals(msConfigBean.getTaxInvoiceSource())) {
                // These additions go into the same list for every remaining item, so entries pile
                // up and repeat as the loop runs. The list has to accept adds.
                unRequiredFiledList.add("invoiceLimit");
                unRequiredFiledList.add("invoiceItemMaxRow");
                // For a QD source, an unknown invoice type throws on the first item, before any
                // field is checked.
                InvoiceTypeEnum invoiceType = ValueEnum.getEnumByValue(InvoiceTypeEnum.class, msConfigBean.getInvoiceType()).
                        orElseThrow(() -> new RuntimeException("不存在对应类型的票"));
                if (invoiceType == InvoiceTypeEnum.ELECTRONIC || invoiceType == InvoiceTypeEnum.ELECTRIC_SPECIAL_INVOICE) {
                    unRequiredFiledList.add("saleListOption");
                    unRequiredFiledList.add("salesListMaxRow");
                }
                if (fieldName.equals("invoiceLimit")) {
                    if(CollectionUtils.isEmpty(itemValue)||StringUtils.isEmpty(itemValue.get(0))){
                        // A blank QD invoiceLimit is replaced in place with the default value.
                        // This changes the caller's bean and may clear the caller's existing list.
                        if (itemValue == null) {
                            itemValue = new ArrayList<>();
                        }
                        itemValue.clear();
                        itemValue.add("99999999999.99");
                        msConfigItemBean.setConfigItemValue(itemValue);
                    }
                }
            }
            if(!unRequiredFiledList.contains(fieldName)){ /** 非可以为空过滤 */
                // Only a null or empty value list counts as missing; a list holding a blank string
                // passes.
                if(CollectionUtils.isEmpty(itemValue)){
                    String configItemDisplayName = msConfigItemBean.getConfigItemDisplayName();
                    // The display name falls back to a fixed label for the two known list fields,
                    // then to a generic label.
                    if(StringUtils.isEmpty(configItemDisplayName)){
                        if("splitFiledList".equals(fieldName)){
                            configItemDisplayName = "拆分字段";
                        } else if("invoiceRemarkFiledList".equals(fieldName)){
                            configItemDisplayName = "备注字段";
                        }
                    }
                    if(StringUtils.isEmpty(configItemDisplayName)){
                        configItemDisplayName = "配置";
                    }

                    logger.info("not empty check fieldName {} itemValue {}", fieldName, itemValue);
                    final ConfigItemRequiredException configItemRequiredException = new ConfigItemRequiredException();
                    // The message of a no-argument ConfigItemRequiredException is used as a format
                    // template and filled with the display name.
                    String message = String.format(configItemRequiredException.getMessage(), configItemDisplayName );
                    throw new ConfigItemRequiredException(message);
                }
            }
        }
        return true;
    }
}
