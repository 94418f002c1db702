/*
 * Looks up invoicing and print terminals, issuer details and qualification for a seller tax number
 * by calling the remote config terminal API. setSkTerminalInfo takes the seller from the first
 * pre-invoice, calls getTerminalInfo, and writes its two lists into the caller's ResponseData.
 * getTerminalInfo builds one request, turns a thrown exception or a result code other than 1 into
 * a TipsException, and keeps only the terminals whose company tax number equals the one requested.
 * The two electric-invoice queries reuse the same API client and wrap call failures in a
 * TipsException too.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.api.ConfigTerminalApi;
import com.calnelor.seller.config.client.model.AllElectricIssuerInfoData;
import com.calnelor.seller.config.client.model.AllElectricQualificationData;
import com.calnelor.seller.config.client.model.MsCompanyInfo;
import com.calnelor.seller.config.client.model.MsConfigTemialQueryMakeOutRequest;
import com.calnelor.seller.config.client.model.MsQueryMakeOutTerminalResponse;
import com.calnelor.seller.config.client.model.MsTerminalQueryInfo;
import com.calnelor.seller.config.client.model.QueryAllElectricIssuerInfoRequest;
import com.calnelor.seller.config.client.model.QueryAllElectricQualificationRequest;
import com.calnelor.seller.invoice.client.model.PrintTerminalInfo;
import com.calnelor.seller.invoice.client.model.ResponseData;
import com.calnelor.seller.invoice.client.model.TerminalInfo;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.exception.TipsException;
import com.calnelor.seller.invoice.converters.MsConfigQueryRequestMapper;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.SellerPreInvoiceTerminalService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Spring singleton whose constructor takes the three final fields below, through Lombok's
 * RequiredArgsConstructor; none of its methods change instance state after construction.
 */
@Service
@Slf4j
@RequiredArgsConstructor
public class SellerPreInvoiceTerminalServiceImpl implements SellerPreInvoiceTerminalService {

    /**
     * Read only for log lines, so the current user shows next to each terminal query.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final ConfigTerminalApi configTerminalApi;

    private final MsConfigQueryRequestMapper msConfigQueryRequestMapper;

    @Override
    public TaxInvoiceSource getTaxInvoiceSourceBy(String invoiceType) {
        // The enum lookup turns the raw invoice type string into its tax invoice source; an
        // unknown value is handled however InvoiceType.fromValue handles it.
        InvoiceType invoiceTypeEnum = InvoiceType.fromValue(invoiceType);
        return invoiceTypeEnum.getTaxInvoiceSource();
    }

    @Override
    public void setSkTerminalInfo(ResponseData responseData, MakeOutPreInvoiceDomain makeOutPreInvoiceDomain) {
        // Only the first pre-invoice is read, so all entities in the domain are assumed to share
        // one seller; an empty list makes get(0) throw IndexOutOfBoundsException.
        InvSellerPreInvoiceEntity preInvoice = makeOutPreInvoiceDomain.getPreInvoiceEntityList().get(0);
        String taxNo = preInvoice.getSellerTaxNo();
        Tuple2<List<TerminalInfo>, List<PrintTerminalInfo>> terminalResult = getTerminalInfo(makeOutPreInvoiceDomain.getInvoiceType(),
                preInvoice.getSellerGroupId(), preInvoice.getSellerId(), taxNo);
        // The first tuple element holds the invoicing terminals and the second holds the print
        // terminals, matching the order built in getTerminalInfo.
        responseData.setTerminalList(terminalResult._1());
        responseData.setPrinterTerminalList(terminalResult._2());

    }

    @Override
    public void setQdTerminalInfo(ResponseData responseData, MakeOutPreInvoiceDomain makeOutPreInvoiceDomain) {

    }

    @Override
    public Tuple2<List<TerminalInfo>, List<PrintTerminalInfo>> getTerminalInfo(String invoiceType, Long groupId, Long companyId, String taxNo) {
        MsConfigTemialQueryMakeOutRequest requestParams = new MsConfigTemialQueryMakeOutRequest();
        MsTerminalQueryInfo msTerminalQueryInfo = new MsTerminalQueryInfo();
        // The request carries a list with just the one invoice type, and that same type is passed
        // to each converted TerminalInfo further down.
        msTerminalQueryInfo.setInvoiceType(Lists.newArrayList(invoiceType));
        MsCompanyInfo companyInfo = new MsCompanyInfo();
        companyInfo.setTenantId(groupId);
        companyInfo.setCompanyId(companyId);
        companyInfo.setTaxNo(taxNo);
        msTerminalQueryInfo.setCompanyInfo(companyInfo);
        requestParams.setTerminalInfo(msTerminalQueryInfo);
        MsQueryMakeOutTerminalResponse response;
        log.info("invoker configTerminalApi.getMakeOutTerminalList, userInfo {}", JSON.toJSONString(userInfoHolder.get()));
        // Any failure of the remote call is logged and rethrown as a TipsException asking the user
        // to link a terminal device, so the caller never sees the raw exception.
        try {
            response = configTerminalApi.getMakeOutTerminalList(requestParams);
        } catch (Exception e) {
            log.error("查询终端信息失败", e);
            throw new TipsException("请关联终端设备");
        }
        log.info("invoker configTerminalApi.getMakeOutTerminalList, params {} result = {} userInfo {} ", JSON.toJSONString(requestParams), JSON.toJSONString(response), JSON.toJSONString(userInfoHolder.get()));
        // Only code 1 counts as success; a null code or any other value, for example 0, leads to
        // the same TipsException as a failed call.
        if (response.getCode() == null || response.getCode() != 1) {
            log.error("查询终端信息失败 msg = {}", response.getMessage());
            throw new TipsException("请关联终端设备");
        }
        // The response can include terminals for other companies, so both lists keep only entries
        // whose tax number equals taxNo; for instance, terminals for tax numbers A and B with a
        // query for A leave only A's. Because taxNo.equals is called, taxNo must not be null.
        List<TerminalInfo> terminalInfoList = response.getResult().getMakeOutTerminals().stream()
                .filter(r -> taxNo.equals(r.getCompanyInfo().getTaxNo()))
                .map(r -> msConfigQueryRequestMapper.convertToTerminalInfo(r, invoiceType))
                .collect(Collectors.toList());
        // Print terminals go through the same tax-number filter but are converted without the
        // invoice type.
        List<PrintTerminalInfo> printTerminalInfoList = response.getResult().getPrintTerminals().stream()
                .filter(r -> taxNo.equals(r.getCompanyInfo().getTaxNo()))
                .map(msConfigQueryRequestMapper::convertToPrintTerminal)
                .collect(Collectors.toList());
        return Tuple.of(terminalInfoList, printTerminalInfoList);
    }

    @Override
    public AllElectricIssuerInfoData queryAllElectricIssuerInfo(String taxNo) {
        QueryAllElectricIssuerInfoRequest queryAllElectricIssuerInfo = new QueryAllElectricIssuerInfoRequest();
        queryAllElectricIssuerInfo.setTaxNo(taxNo);
        Response<AllElectricIssuerInfoData> response;
        try {
            response = configTerminalApi.queryAllElectricIssuerInfo(queryAllElectricIssuerInfo);
        } catch (Exception e) {
            log.error("queryAllElectricIssuerInfo invoke", e);
            throw new TipsException("税号[" + taxNo + "]开票人信息查询失败");
        }
        // On a success code the result is returned as is, which may itself be null.
        if (response.getCode().intValue() == Response.OK.intValue()) {
            return response.getResult();
        }
        // A non-OK code gives null rather than an exception, so callers must check for null.
        return null;
    }

    @Override
    public Boolean checkAllElectricQualification(String taxNo) {
        // A blank tax number skips the remote check and counts as qualified.
        if(StringUtils.isBlank(taxNo)){
            return true;
        }
        QueryAllElectricQualificationRequest queryAllElectricQualificationRequest = new QueryAllElectricQualificationRequest();
        queryAllElectricQualificationRequest.setTaxNoList(Lists.newArrayList(taxNo));
        Response<AllElectricQualificationData> response;
        try {
            response = configTerminalApi.queryAllElectricQualification(queryAllElectricQualificationRequest);
        } catch (Exception e) {
            log.error("queryAllElectricIssuerInfo invoke", e);
            throw new TipsException("税号[" + taxNo + "]开票人资质查询失败");
        }
        // True only when the call succeeds, a result is present, and its qualified list contains
        // this exact tax number; a non-OK code or an empty result gives false.
        if (response.getCode().intValue() == Response.OK.intValue() && Optional.ofNullable(response.getResult()).isPresent()) {
            return response.getResult().getWithQualification().contains(taxNo);
        }
        return false;
    }
}
