package com.calnelor.seller.config.bizconfig.service;

import com.calnelor.phoenix.casm.model.MsCasInfo;
import com.calnelor.phoenix.casm.model.MsCasInfoModel;
import com.calnelor.phoenix.casm.model.MsListCasRequest;
import com.calnelor.phoenix.casm.model.MsListCasResult;
import com.calnelor.phoenix.infrastructure.usercenter.controllers.UserCenterController;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyTenant;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.seller.config.client.CasmClient;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.constant.CasmTypeEnum;
import com.calnelor.seller.config.client.constant.SalesListPrintEnum;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigItemTempBean;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.config.client.parse.impl.InvoiceSplitParser;
import com.calnelor.seller.config.common.ConstantValue;
import com.calnelor.seller.config.config.TaxWareInvoiceRemarkLengthProperties;
import com.calnelor.seller.config.constants.InvoiceTypeEnum;
import com.calnelor.seller.config.constants.TaxWareRemarkDeviceType;
import com.calnelor.seller.config.constants.TaxWareRemarkIssueType;
import com.calnelor.seller.config.constants.ValueEnum;
import com.calnelor.seller.config.exception.CompanyQueryException;
import com.calnelor.seller.config.exception.InvoiceSplitConfigException;
import com.calnelor.seller.config.exception.ThridPartyInvokeException;
import com.calnelor.seller.config.repository.daoext.CfgConfigBillAttributeExtDao;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeEntity;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeExample;
import com.calnelor.seller.config.translater.ConfigItemEntityTranslator;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ConfigBizConfigService {
    private static final Logger logger = LoggerFactory.getLogger(ConfigBizConfigService.class);
    /**
     * Exclusive lower bound for sales list rows; the default of 0 makes 1 the smallest accepted
     * value.
     */
    @Value("${default.sales.list.max.row:0}")
    private int DEFAULT_SALES_LOW_LIST_MAX_ROW;
    /**
     * Inclusive upper bound for sales list rows on electronic invoice types.
     */
    @Value("${elec.sales.list.max.row:2000}")
    private int ELEC_SALES_UP_LIST_MAX_ROW;
    /**
     * Inclusive upper bound for sales list rows on normal and special invoice types.
     */
    @Value("${hx.bw.sales.list.max.row:2000}")
    private int HX_BW_SALES_UP_LIST_MAX_ROW;

    private final CfgConfigBillAttributeExtDao cfgConfigBillAttributeExtDao;
    private final CasmClient casmClient;
    private final UserCenterController userCenterController;
    private final TaxWareInvoiceRemarkLengthProperties taxWareInvoiceRemarkLengthProperties;

    /**
     * 查询配置下有效的单据属性
     */
    private List<CfgConfigBillAttributeEntity> selectCfgBillAttribute(Long configId) {
        CfgConfigBillAttributeExample example = new CfgConfigBillAttributeExample();
        // Inactive attributes are excluded, so only active rows of the config are returned.
        example.createCriteria().andConfigIdEqualTo(configId).andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
        return cfgConfigBillAttributeExtDao.selectByExample(example);
    }

    /**
     * 计算分页偏移量,页码默认1,每页条数默认10
     */
    private Integer getOffset(MsConfigQueryRequest msConfigBean) {
        Integer pageNo = msConfigBean.getPageNo();
        Integer pageSize = msConfigBean.getPageSize();
        // Only null or 0 fall back to the defaults; negative values pass through. For example,
        // page 3 of size 20 gives offset 40.
        if (pageNo == null || pageNo == 0) {
            pageNo = 1;
        }
        if (pageSize == null || pageSize == 0) {
            pageSize = 10;
        }
        return (pageNo - 1) * pageSize;
    }

    /**
     * 填充销方和购方的公司信息
     */
    private MsConfigBean fillCompanyInfo(MsConfigBean msConfigBean, MsCommonUserInfo userInfo) {
        Long groupId = userInfo.getGroupId();
        //fill sellerInfo
        String sellerTaxNo = msConfigBean.getSellerTaxNo();
        if (!StringUtils.isEmpty(sellerTaxNo)) {
            // For AR the seller must be a user-center company in the caller's group. For any other
            // bill type it is looked up as a casm supplier, and the user-center data is optional.
            if (BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType())) {
                CompanyData companyData = companyInfoQuery(groupId, sellerTaxNo);
                msConfigBean.setSellerNo(String.valueOf(companyData.getCompanyId()));
                msConfigBean.setSellerName(companyData.getCompanyName());
                List<CompanyTenant> tenants = companyData.getTenants();
                //租户有返回时,判断其中是否包含当前登录的集团
                if (!CollectionUtils.isEmpty(tenants) && tenants.stream().noneMatch(r -> Long.valueOf(r.getTenantId()).equals(groupId))) {
                    logger.error("查询公司,税号:{}对应的集团id为【{}】与当前登录的集团【{}】不一致", sellerTaxNo, tenants.get(0).getTenantId(), groupId);
                    throw new ThridPartyInvokeException("创建方是AR时,税号:" + sellerTaxNo + "对应的集团id为【" + tenants.get(0).getTenantId() + "】与当前登录人的集团【" + groupId + "】不一致");
                }
            } else {
                List<MsCasInfo> casInfos = queryCompanyInfoFromCasm(sellerTaxNo, CasmTypeEnum.SUPPLIER, userInfo);
                if (CollectionUtils.isEmpty(casInfos)) {
                    String msg = "当前税号:【" + sellerTaxNo + "】没有查询到供应商信息";
                    logger.error(msg);
                    throw new CompanyQueryException(msg);
                }
                MsCasInfo casInfo = casInfos.get(0);
                // Defaults are set before the user-center lookup. If that lookup throws, the bean
                // keeps group id 0, an empty seller no and the casm enterprise name.
                msConfigBean.setSellerGroupId(0L);
                msConfigBean.setSellerName(casInfo.getEnterpriseName());
                msConfigBean.setSellerNo("");
                // The group id takes hostTenantId unless it is null or 0, then the first tenant's
                // id, then 0. For example, hostTenantId 0 with tenants [88, 99] gives 88, and a
                // null hostTenantId with null tenants gives 0.
                try {
                    CompanyData companyData = companyInfoQuery(groupId, sellerTaxNo);
                    msConfigBean.setSellerNo(String.valueOf(companyData.getCompanyId()));
                    //hostTenantId->tenant id->0
                    msConfigBean.setSellerGroupId(Optional.ofNullable(companyData.getHostTenantId()).filter(r -> r != 0L).orElse(Optional.ofNullable(companyData.getTenants()).flatMap(tenants1 -> tenants1.stream().findFirst().map(CompanyTenant::getTenantId)).orElse(0L)));
                } catch (Exception e) {
                    logger.error("查询公司信息失败", e);
                }
            }

        }
        //fill purchaserInfo
        String purchaserTaxNo = msConfigBean.getPurchaserTaxNo();
        if (!StringUtils.isEmpty(purchaserTaxNo)) {
            // This mirrors the seller branch: AP purchasers come from the user center and must
            // match the group, and other bill types use the casm customer list.
            if (BusinessSalesBillTypeEnum.AP.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType())) {
                CompanyData companyData = companyInfoQuery(groupId, purchaserTaxNo);
                msConfigBean.setPurchaserNo(String.valueOf(companyData.getCompanyId()));
                msConfigBean.setPurchaserName(companyData.getCompanyName());
                List<CompanyTenant> tenants = companyData.getTenants();
                if (!CollectionUtils.isEmpty(tenants) && tenants.stream().noneMatch(r -> Long.valueOf(r.getTenantId()).equals(groupId))) {
                    logger.error("创建方是AP时,查询公司,税号:{}对应的集团id为【{}】与当前登录的集团【{}】不一致", purchaserTaxNo, tenants.get(0).getTenantId(), groupId);
                    throw new ThridPartyInvokeException("创建方是AP时,税号:" + purchaserTaxNo + "对应的集团id为【" + tenants.get(0).getTenantId() + "】与当前登录人的集团【" + groupId + "】不一致");
                }
            } else {
                List<MsCasInfo> casInfos = queryCompanyInfoFromCasm(purchaserTaxNo, CasmTypeEnum.CUSTOMER, userInfo);
                if (CollectionUtils.isEmpty(casInfos)) {
                    String msg = "当前税号:【" + purchaserTaxNo + "】没有查询到客户信息";
                    logger.error(msg);
                    throw new CompanyQueryException(msg);
                }
                MsCasInfo casInfo = casInfos.get(0);
                msConfigBean.setPurchaserGroupId(0L);
                msConfigBean.setPurchaserName(casInfo.getEnterpriseName());
                msConfigBean.setPurchaserNo("");
                try {
                    CompanyData companyData = companyInfoQuery(groupId, purchaserTaxNo);
                    msConfigBean.setPurchaserNo(String.valueOf(companyData.getCompanyId()));
                    msConfigBean.setPurchaserGroupId(Optional.ofNullable(companyData.getHostTenantId()).filter(r -> r != 0L).orElse(Optional.ofNullable(companyData.getTenants()).flatMap(tenants1 -> tenants1.stream().findFirst().map(CompanyTenant::getTenantId)).orElse(0L)));
                } catch (Exception e) {
                    logger.error("查询公司信息失败", e);
                }
            }
        }
        return msConfigBean;
    }



    /**
     * cc查询公司接口
     */
    public CompanyData companyInfoQuery(Long tenantId, String taxNo) {
        UserCenterResponse<CompanyData> reply = userCenterController.getCompanyByTaxNo(tenantId, taxNo);
        // Only code "1" with a non-null result counts as success. Anything else, including code
        // "1" with no result, throws CompanyQueryException.
        if ("1".equals(reply.getCode()) && reply.getResult() != null) {
            logger.info("companyInfoQuery:{}", JsonUtils.writeObjectToJson(reply.getResult()));
            return reply.getResult();
        } else {
            String msg = "当前税号:【" + taxNo + "】没有查询到公司信息";
            logger.error(msg);
            throw new CompanyQueryException(msg);
        }
    }

    /**
     * casm查询客商信息的接口
     */
    private List<MsCasInfo> queryCompanyInfoFromCasm(String taxNo, CasmTypeEnum type, MsCommonUserInfo userInfo) {
        MsListCasRequest casRequest = new MsListCasRequest();
        casRequest.setCurrentPage(1);
        // Only the first page of up to 1000 matches is read, and callers use only the first entry.
        casRequest.setPageSize(1000);
        casRequest.setParam(taxNo);
        casRequest.setGroupid(userInfo.getGroupId());
        casRequest.setOperatorId(userInfo.getUserId());
        casRequest.setCasType(type.getTypeValue());
        MsListCasResult casResult = casmClient.listCas(casRequest);
        logger.info("查询客商信息返回结果:{}", JsonUtils.writeObjectToJson(casResult));
        // A null reply, a non-OK code or a null result all give an empty list. The callers above
        // turn an empty list into CompanyQueryException.
        if (casResult != null && casResult.getCode() == Response.OK) {
            MsCasInfoModel casInfoModel = casResult.getResult();
            if (casInfoModel != null) {
                return casInfoModel.getCasInfos();
            }
        }
        return new ArrayList<>();
    }



    /**
     * 将临时配置项转换后校验拆票规则
     */
    private boolean checkTmpInvoiceInfo(List<MsConfigItemTempBean> list, String invoiceType, String sellerTaxNo, Integer configType, String businessBillType) {


        // Null temp items are dropped before translation, so they never reach the parser.
        List<MsConfigItemBean> msConfigItemBeans = list.stream().filter(Objects::nonNull)
                .map(entry -> ConfigItemEntityTranslator.convertFromMsConfigItemTempBean(entry))
                .collect(Collectors.toList());
        return checkConfigItem(msConfigItemBeans, invoiceType, sellerTaxNo, configType, businessBillType);

    }

    /**
     * This builds a bean from the arguments only to check the limit. It then validates the parsed
     * split rule: discount rate, row counts per invoice type and sales list option, device type,
     * and custom remark length. It throws on the first rule that fails.
     */
    private boolean checkConfigItem(List<MsConfigItemBean> msConfigItemBeans, String invoiceTypeStr, String sellerTaxNo, Integer configType, String businessBillType) {

        logger.debug("checkConfigItem msConfigItemBeans ======{},invoiceTypeStr:{},sellerTaxNo:{}", JsonUtils.writeObjectToFastJson(msConfigItemBeans), invoiceTypeStr, sellerTaxNo);

        InvoiceSplitrRuleDTO invoiceSplitrRuleDTO = new InvoiceSplitParser().parse(msConfigItemBeans);
        MsConfigBean msConfigBean = new MsConfigBean();
        msConfigBean.setConfigType(configType);
        msConfigBean.setInvoiceType(invoiceTypeStr);
        msConfigBean.setSellerTaxNo(sellerTaxNo);
        msConfigBean.setBusinessBillType(businessBillType);
        //限额
        if (null == invoiceSplitrRuleDTO.getInvoiceLimit()) {
            throw new InvoiceSplitConfigException("限额不能为空");
        }
        checkLimitAmt(msConfigBean, invoiceSplitrRuleDTO.getInvoiceLimit().toString());

        Integer invoiceMaxRow = invoiceSplitrRuleDTO.getInvoiceItemMaxRow();
        Integer salesListMaxRow = invoiceSplitrRuleDTO.getSalesListMaxRow();
        String saleListOpt = invoiceSplitrRuleDTO.getSaleListOption();
        String taxDeviceType = invoiceSplitrRuleDTO.getTaxDeviceType();

        BigDecimal discountRate = invoiceSplitrRuleDTO.getBizBillDiscountRate();
        BigDecimal maxDiscountRate = new BigDecimal(1);
        // Both ends are inclusive and the value is compared as a fraction. So 0.85 passes and 1.2
        // fails, even though the message also mentions percent.
        if (discountRate.compareTo(maxDiscountRate) > 0 || discountRate.compareTo(BigDecimal.ZERO) < 0) {
            throw new InvoiceSplitConfigException("折扣率配置值合理范围 0% ~ 100% 或者 0 ~ 1");
        }


        // An unknown type fails here with a plain RuntimeException, not
        // InvoiceSplitConfigException.
        InvoiceTypeEnum invoiceType = ValueEnum.getEnumByValue(InvoiceTypeEnum.class, invoiceTypeStr).orElseThrow(() -> new RuntimeException("不存在对应类型的票"));
        logger.info("checkConfigItem invoiceType:{}, saleListOpt:{}, invoiceMaxRow:{}, salesListMaxRow:{}", invoiceType.getValue(), saleListOpt, invoiceMaxRow, salesListMaxRow);
        // For electronic types the invoice row count must be 0 or 5 whether or not a sales list is
        // printed. Only the print option adds a sales list row range.
        if (invoiceType == InvoiceTypeEnum.ELECTRONIC || invoiceType == InvoiceTypeEnum.ELECTRIC_SPECIAL_INVOICE) {

            if (SalesListPrintEnum.NOT_PRINT_SALES_LIST.getSalesListOpt().equals(saleListOpt)) {
                //电子发票行数只能是0或者是5
                if (invoiceMaxRow != 5 && invoiceMaxRow != 0) {
                    throw new InvoiceSplitConfigException("电子发票，票面最大行数只允许填写 0或5");
                }
            } else {
                //电子发票行数只能是0或者是5
                if (invoiceMaxRow != 0 && invoiceMaxRow != 5) {
                    throw new InvoiceSplitConfigException("电票拆票规则，票面最大行数只能是 0或5 ");

                }
                // 打印销货清单选项，销货清单最大行数范围由配置决定，默认1至2000
                if (salesListMaxRow <= DEFAULT_SALES_LOW_LIST_MAX_ROW || salesListMaxRow > ELEC_SALES_UP_LIST_MAX_ROW) {
                    throw new InvoiceSplitConfigException("电票拆票规则，打印销货清单选项，销货清单最大行数只能是 1至2000行");
                }
            }
        } else if (invoiceType == InvoiceTypeEnum.NORMAL || invoiceType == InvoiceTypeEnum.SPECIAL) {

            if (SalesListPrintEnum.NOT_PRINT_SALES_LIST.getSalesListOpt().equals(saleListOpt)) {
                // Without a sales list only the invoice rows are checked, within 1 to 8 inclusive.
                if (invoiceMaxRow < 1 || invoiceMaxRow > 8) {
                    throw new InvoiceSplitConfigException("普票/专票拆票规则，不打印销货清单选项，票面最大行数只能是 1 至8");
                }
            } else {
                // 票面最大行数范围[1,8], 销货清单最大行数范围由配置决定
                if (invoiceMaxRow <= 0 || invoiceMaxRow > 8) {
                    throw new InvoiceSplitConfigException("普票/专票拆票规则，打印销货清单选项，票面最大行数只能是 1至8");
                }
                // The range is the same as the electronic branch, but the upper bound comes from a
                // separate property. With the defaults (0 exclusive, 2000 inclusive), 1 to 2000
                // rows pass.
                if (salesListMaxRow <= DEFAULT_SALES_LOW_LIST_MAX_ROW || salesListMaxRow > HX_BW_SALES_UP_LIST_MAX_ROW) {
                    throw new InvoiceSplitConfigException("普票/专票拆票规则，销货清单最大行数只能是 1 至 2000.");
                }
            }

        }
        // Blank or non-numeric text becomes -1 before the ordinal lookup. Any value without a
        // matching device type is rejected as missing.
        Integer taxDeviceTypeOrdinal = NumberUtils.toInt(taxDeviceType, -1);
        Optional<TaxWareRemarkDeviceType> deviceTypeOptional = ValueEnum.getEnumByOrdinal(TaxWareRemarkDeviceType.class, taxDeviceTypeOrdinal);
        if (!deviceTypeOptional.isPresent()) {
            throw new InvoiceSplitConfigException("税控设备类型为必填项");
        }
        TaxWareRemarkDeviceType deviceTypeEnum = deviceTypeOptional.get();

        // The byte limit is looked up for blue issue, this invoice type and this device type. When
        // customRemarkSize is null, no custom check is made; otherwise it must lie between 1 and
        // this limit.
        Integer limitRemarkLength = taxWareInvoiceRemarkLengthProperties.getRemarkLength(invoiceType, TaxWareRemarkIssueType.BLUE, deviceTypeEnum);
        Integer customRemarkSize = invoiceSplitrRuleDTO.getCustomRemarkSize();
        if (customRemarkSize != null) {
            if (customRemarkSize <= 0) {
                throw new InvoiceSplitConfigException("自定义备注长度必须为大于0的整数");
            }
            if (customRemarkSize > limitRemarkLength) {
                throw new InvoiceSplitConfigException(String.format("发票类型为%s,设备类型为%s,自定义备注长度不能超过%d个字节",invoiceType.getDescription(), deviceTypeEnum.getDescription(),limitRemarkLength));
            }
        }

        // This is reached only when every rule passed; any failure throws, so the result is never
        // false.
        return true;
    }
}
