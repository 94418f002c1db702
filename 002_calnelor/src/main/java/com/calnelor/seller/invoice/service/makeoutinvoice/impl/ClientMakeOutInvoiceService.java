/*
 * Sends a batch of pre-invoices to an external invoice-issuing service and records the attempt.
 * makeOut locks the pre-invoice ids and then calls sendMakeOutRequest. That method writes one
 * PROCESSING operation-log row per id, builds a MakeInvoiceRequest4 from the domain, its
 * pre-invoice entities and their ext and item rows, and posts it through the InvoiceApi client. A
 * Feign RetryableException only marks the log rows failed and leaves the lock in place. Any other
 * failure, including a null or negative response code, unlocks the ids, marks the logs failed and
 * rethrows. makeOut and the protected builders can be overridden, as the red-flush subclass does
 * for makeOut.
 */
package com.calnelor.seller.invoice.service.makeoutinvoice.impl;

import com.alibaba.fastjson.JSON;
import com.calnelor.seller.invoice.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.exception.InvokerThirdPartySystemException;
import com.calnelor.seller.invoice.exception.RecordNotFoundException;
import com.calnelor.seller.invoice.exception.TipsException;
import com.calnelor.seller.invoice.helper.manager.OperationLogManager;
import com.calnelor.seller.invoice.helper.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.service.makeoutinvoice.MakeOutInvoiceService;
import com.calnelor.taxware.microservice.outputinvoice.contract.client.InvoiceApi;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.DiscountInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceAmountInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceControlInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceDetailAmountInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceDetailInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceMakeAttrInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.MakeInvoiceRequest4;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.MakeInvoiceResponse4;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.OperatorInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.PreInvoiceInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.ProductionInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.PurchaserInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.RedInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.RequestHead;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.ResponseHead;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.SellerInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.TaxInfo;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import feign.RetryableException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class ClientMakeOutInvoiceService implements MakeOutInvoiceService {

    private Logger logger = LoggerFactory.getLogger(ClientMakeOutInvoiceService.class);

    @Autowired
    protected PreInvoiceManager preInvoiceManager;
    @Autowired
    private OperationLogManager operationLogManager;
    /**
     * Feign client for the issuing service; its RetryableException is handled apart from other
     * failures in sendMakeOutRequest.
     */
    @Autowired
    private InvoiceApi taxwareInvoice;
    /**
     * Supplies the logged-in user, whose name, id and group name are copied into the log rows and
     * the request, so get() has to return a user on every path through this class.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;


    /**
     * Entry point for a normal issue: it throws a TipsException before anything is logged or sent
     * when lockPreInvoice reports the ids cannot be locked, so a pre-invoice already being issued
     * is not sent again. The transaction rolls back on any exception, including those rethrown
     * from sendMakeOutRequest.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Long makeOut(MakeOutPreInvoiceDomain preInvoiceDomain) {
        logger.info("makeOut preInvoiceDomain = {}",preInvoiceDomain);
        List<Long> preInvoiceIds = preInvoiceDomain.getPreInvoiceIds();
        if (!preInvoiceManager.lockPreInvoice(preInvoiceIds)) {
            throw new TipsException("已有预制发票在开票中");
        }
        return sendMakeOutRequest(preInvoiceDomain);
    }

    /**
     * Shared send path, also called directly by subclasses that skip locking; it returns the
     * domain's txId both on an accepted response and after a Feign timeout, so callers get an id
     * even when no response was received.
     */
    protected Long sendMakeOutRequest(MakeOutPreInvoiceDomain preInvoiceDomain) {
        List<Long> preInvoiceIds = preInvoiceDomain.getPreInvoiceIds();
        try {
            // Log rows are written before the request is built, so a failure while building (for
            // example a missing ext or item row) still has rows for updateLogStatusFail to mark.
            insertOperationLog(preInvoiceDomain);
            MakeInvoiceRequest4 makeInvoiceRequest = fitMakeInvoiceRequest(preInvoiceDomain);
            logger.info("invoke invoiceMakePost  params = {}",JSON.toJSONString(makeInvoiceRequest));
            MakeInvoiceResponse4 makeInvoiceResponse = taxwareInvoice.invoiceMake4Post(makeInvoiceRequest);
            logger.info("invoke invoiceMakePost response = {}",JSON.toJSONString(makeInvoiceResponse));
            ResponseHead responseHead = makeInvoiceResponse.getHead();
            // A code of 0 or above counts as accepted; a null or negative code throws, and that
            // exception is caught by the generic catch below, which unlocks, marks the logs failed
            // and wraps it again.
            if (responseHead.getCode() == null || responseHead.getCode() < 0) {
                throw new InvokerThirdPartySystemException(responseHead.getMessage());
            }
        } catch (RetryableException e) {
            logger.warn("invoke invoiceMakePost time out", e);
            operationLogManager.updateLogStatusFail(preInvoiceIds, preInvoiceDomain.getSerialNo(), e.getMessage());
        } catch (Exception e) {
            // Unlocking releases the ids so they can be submitted again; the original exception is
            // then wrapped in InvokerThirdPartySystemException and propagates to the caller.
            preInvoiceManager.unLockPreInvoice(preInvoiceIds);
            operationLogManager.updateLogStatusFail(preInvoiceIds, preInvoiceDomain.getSerialNo(), e.getMessage());
            throw new InvokerThirdPartySystemException(e);
        }
        return preInvoiceDomain.getTxId();
    }


    /**
     * Builds one log row per pre-invoice id, all sharing the txId, serial number, operation type
     * and terminal type; the result parser later updates these rows by serial number. The whole
     * list is written in a single batchInsert.
     */
    private void insertOperationLog(MakeOutPreInvoiceDomain preInvoiceDomain) {
        List<Long> preInvoiceIds = preInvoiceDomain.getPreInvoiceIds();
        List<InvSellerOperationEntity> operationEntities = new ArrayList<>(preInvoiceIds.size());
        for (Long preInvoiceId : preInvoiceIds) {
            InvSellerOperationEntity operationEntity = new InvSellerOperationEntity();
            operationEntity.setTxId(preInvoiceDomain.getTxId());
            operationEntity.setOperationType(preInvoiceDomain.getOperationType().getValue());
            operationEntity.setBusinnessId(preInvoiceId);
            operationEntity.setProcessStatus(RequestLogStatus.PROCESSING.getValue());
            operationEntity.setSerialNo(preInvoiceDomain.getSerialNo());
            // Release type is optional and left unset when null; when present it is narrowed to a
            // byte.
            if (preInvoiceDomain.getReleaseType() != null) {
                operationEntity.setReleaseType(preInvoiceDomain.getReleaseType().byteValue());
            }
            operationEntity.setTerminalType(preInvoiceDomain.getTerminalType().getValue());
            operationEntity.setOperationName(userInfoHolder.get().getUserName());
            operationEntities.add(operationEntity);
        }
        operationLogManager.batchInsert(operationEntities);
    }

    /**
     * The serial number concatenated with "" becomes the text request serial number, which the
     * result parser reads back with Long.parseLong. Mode is the make-out type's enum name
     * lower-cased, so a constant named FOO_BAR would be sent as "foo_bar". nextNoConfirm is always
     * the fixed value "front_confirm".
     */
    protected MakeInvoiceRequest4 fitMakeInvoiceRequest(MakeOutPreInvoiceDomain preInvoiceDomain) {
        MakeInvoiceRequest4 makeInvoiceRequest = new MakeInvoiceRequest4();
        makeInvoiceRequest.setRequestSerialNo(preInvoiceDomain.getSerialNo() + "");
        InvoiceMakeAttrInfo attr = createInvoiceMakeAttrInfo(preInvoiceDomain);
        makeInvoiceRequest.setAttr(attr);

        List<PreInvoiceInfo> preInvoiceList = createPreInvoiceList(preInvoiceDomain);
        makeInvoiceRequest.setPreInvoiceList(preInvoiceList);

        RequestHead head = createRequestHead(preInvoiceDomain);
        makeInvoiceRequest.setHead(head);
        makeInvoiceRequest.setDeviceId(preInvoiceDomain.getDeviceId());
        makeInvoiceRequest.setMode(preInvoiceDomain.getMakeOutType().name().toLowerCase());
        makeInvoiceRequest.setNextNoConfirm("front_confirm");
        makeInvoiceRequest.setTerminalId(preInvoiceDomain.getTerminalId());
        return makeInvoiceRequest;
    }

    private InvoiceMakeAttrInfo createInvoiceMakeAttrInfo(MakeOutPreInvoiceDomain makeOutPreInvoiceDomain) {
        InvoiceMakeAttrInfo invoiceMakeAttrInfo = new InvoiceMakeAttrInfo();
        // The numeric user id is turned into text by concatenation.
        invoiceMakeAttrInfo.setFrom(userInfoHolder.get().getUserId() + "");
        invoiceMakeAttrInfo.setNextInvoiceCode(makeOutPreInvoiceDomain.getNextInvoiceCode());
        invoiceMakeAttrInfo.setNextInvoiceNo(makeOutPreInvoiceDomain.getNextInvoiceNo());
        return invoiceMakeAttrInfo;
    }

    private List<PreInvoiceInfo> createPreInvoiceList(MakeOutPreInvoiceDomain makeOutPreInvoiceDomain) {
        List<PreInvoiceInfo> preInvoiceInfoList = new ArrayList<>();
        List<InvSellerPreInvoiceEntity> preInvoiceEntityList = makeOutPreInvoiceDomain.getPreInvoiceEntityList();
        // Each entity needs an ext row; without one a RecordNotFoundException aborts the whole
        // batch, and sendMakeOutRequest then unlocks every id in it.
        for (InvSellerPreInvoiceEntity invoiceEntity : preInvoiceEntityList) {
            InvSellerPreInvoiceExtEntity preInvoiceExtEntity = preInvoiceManager
                    .queryExtByPreInvoiceId(invoiceEntity.getId());
            if (preInvoiceExtEntity == null) {
                throw new RecordNotFoundException(String.format("pre invoice id = [%s] not found record from inv_seller_pre_invoice_ext table!",invoiceEntity.getId()));
            }
            PreInvoiceInfo preInvoiceInfo = new PreInvoiceInfo();
            // Invoice-level amounts come from the overridable calculateAmount hook and are passed
            // through unchanged.
            preInvoiceInfo.setAmountInfo(calculateAmount(invoiceEntity));
            preInvoiceInfo.setListGoodsName(preInvoiceExtEntity.getListGoodsName());

            InvoiceControlInfo control = new InvoiceControlInfo();
            // Concatenating with "" turns these ext values into strings, so a null value is sent
            // as the text "null".
            control.setDisplayPriceQuality(preInvoiceExtEntity.getDisplayPriceQuality() + "");
            control.setSaleListFileFlag(preInvoiceExtEntity.getSaleListFileFlag() + "");
            control.setTemplateVersion(preInvoiceExtEntity.getTemplateVersion() + "");
            preInvoiceInfo.setControl(control);

            List<InvoiceDetailInfo> details = createInvoiceDetail(invoiceEntity);
            preInvoiceInfo.setDetails(details);

            OperatorInfo operator = new OperatorInfo();
            operator.setCashierName(invoiceEntity.getCashierName());
            operator.setCheckerName(invoiceEntity.getCheckerName());
            operator.setInvoicerName(invoiceEntity.getInvoicerName());
            preInvoiceInfo.setOperator(operator);

            PurchaserInfo purchaserInfo = new PurchaserInfo();
            purchaserInfo.setPurchaserAddress(invoiceEntity.getPurchaserAddress());
            purchaserInfo.setPurchaserBankAccount(invoiceEntity.getPurchaserBankAccount());
            purchaserInfo.setPurchaserBankName(invoiceEntity.getPurchaserBankName());
            purchaserInfo.setPurchaserName(invoiceEntity.getPurchaserName());
            purchaserInfo.setPurchaserTaxNo(invoiceEntity.getPurchaserTaxNo());
            purchaserInfo.setPurchaserTel(invoiceEntity.getPurchaserTel());
            preInvoiceInfo.setPurchaser(purchaserInfo);

            SellerInfo sellerInfo = new SellerInfo();
            sellerInfo.setSellerAddress(invoiceEntity.getSellerAddress());
            sellerInfo.setSellerBankAccount(invoiceEntity.getSellerBankAccount());
            sellerInfo.setSellerBankName(invoiceEntity.getSellerBankName());
            sellerInfo.setSellerName(invoiceEntity.getSellerName());
            sellerInfo.setSellerTaxNo(invoiceEntity.getSellerTaxNo());
            sellerInfo.setSellerTel(invoiceEntity.getSellerTel());
            preInvoiceInfo.setSeller(sellerInfo);
            preInvoiceInfo.setInvoiceType(invoiceEntity.getInvoiceType());
            // pid carries the pre-invoice id as text; DefaultParseMakeOutInvoiceService parses it
            // back with Long.parseLong to unlock failed pre-invoices.
            preInvoiceInfo.setPid(invoiceEntity.getId()+"");
            preInvoiceInfo.setRemark(invoiceEntity.getRemark());
            preInvoiceInfo.setSettlementNo(invoiceEntity.getSellerNo() + "");
            preInvoiceInfo.setRedInfo(getRedIngfo(invoiceEntity));
            preInvoiceInfoList.add(preInvoiceInfo);
        }
        return preInvoiceInfoList;
    }


    /**
     * Hook for subclasses to supply the invoice-level amount info placed in each PreInvoiceInfo.
     */
    protected InvoiceAmountInfo calculateAmount(InvSellerPreInvoiceEntity invoiceEntity) {
        return null;
    }

    /**
     * Tenant id comes from the domain's group id, while the tenant name comes from the logged-in
     * user's group name.
     */
    private RequestHead createRequestHead(MakeOutPreInvoiceDomain makeOutPreInvoiceDomain) {
        RequestHead requestHead = new RequestHead();
        requestHead.setTenantId(makeOutPreInvoiceDomain.getGroupId());
        requestHead.setTenantName(userInfoHolder.get().getGroupName());
        return requestHead;
    }

    /**
     * Builds one detail per item row; a null or empty item list throws RecordNotFoundException, so
     * every pre-invoice needs at least one item.
     */
    private List<InvoiceDetailInfo> createInvoiceDetail(InvSellerPreInvoiceEntity invoiceEntity) {
        List<InvoiceDetailInfo> result = new ArrayList<>();
        List<InvSellerPreInvoiceItemEntity> itemEntityList = preInvoiceManager
                .getInvSellerPreInvoiceItemEntities(invoiceEntity);
        if (CollectionUtils.isEmpty(itemEntityList)) {
            throw new RecordNotFoundException(String.format("pre invoice id = [%s] not found record from inv_seller_pre_invoice_item table",invoiceEntity.getId()));
        }
        for(InvSellerPreInvoiceItemEntity itemEntity : itemEntityList){
            InvoiceDetailInfo invoiceDetailInfo = new InvoiceDetailInfo();
            invoiceDetailInfo.setPid(itemEntity.getId()+"");

            InvoiceDetailAmountInfo amountInfo = new InvoiceDetailAmountInfo();
            // Money fields go through amount2String and are rounded to two decimals, while
            // quantity and unit price keep full precision via toPlainString, e.g. a quantity of
            // 1E+3 is sent as "1000". All of these getters have to return non-null values, since
            // each result is dereferenced.
            amountInfo.setAmountWithoutTax(amount2String(itemEntity.getAmountWithoutTax()));
            amountInfo.setAmountWithTax(amount2String(itemEntity.getAmountWithTax()));
            amountInfo.setTaxAmount(amount2String(itemEntity.getTaxAmount()));
            amountInfo.setTaxDedunction(amount2String(itemEntity.getDeduction()));
            amountInfo.setQuantity(itemEntity.getQuantity().toPlainString());
            amountInfo.setUnitPrice(itemEntity.getUnitPrice().toPlainString());
            invoiceDetailInfo.setAmountInfo(amountInfo);

            DiscountInfo discountInfo = new DiscountInfo();
            // Rates use toString rather than toPlainString, so some scales come out in scientific
            // notation, e.g. a zero with scale 8 prints as "0E-8".
            discountInfo.setDiscountRate(itemEntity.getDiscountRate().toString());
            discountInfo.setDiscountTax(amount2String(itemEntity.getDiscountTax()));
            discountInfo.setDiscountWithTax(amount2String(itemEntity.getDiscountWithTax()));
            discountInfo.setDiscountWithoutTax(amount2String(itemEntity.getDiscountWithoutTax()));
            invoiceDetailInfo.setDiscountInfo(discountInfo);

            ProductionInfo productionInfo = new ProductionInfo();
            productionInfo.setCargoCode(itemEntity.getCargoCode());
            productionInfo.setCargoName(itemEntity.getCargoName());
            // Fields with no source here are sent as empty strings rather than null.
            productionInfo.setCommodityCode("");
            productionInfo.setQuantityUnit(itemEntity.getQuantityUnit());
            productionInfo.setItemSpec(itemEntity.getItemSpec());
            invoiceDetailInfo.setProductionInfo(productionInfo);

            TaxInfo taxInfo = new TaxInfo();
            taxInfo.setGoodsNoVer(itemEntity.getGoodsNoVer());
            taxInfo.setGoodsTaxNo(itemEntity.getGoodsTaxNo());
            taxInfo.setTaxItem(itemEntity.getTaxItem());
            taxInfo.setTaxPre(itemEntity.getTaxPre());
            taxInfo.setTaxPreCon(itemEntity.getTaxPreCon());
            taxInfo.setTaxRate(itemEntity.getTaxRate().toString());
            taxInfo.setZeroTax(itemEntity.getZeroTax());
            invoiceDetailInfo.setTaxInfo(taxInfo);

            invoiceDetailInfo.setItemTypeCode("");
            invoiceDetailInfo.setOrderDetailNo("");
            invoiceDetailInfo.setOrderNo("");

            invoiceDetailInfo.setPid(itemEntity.getId()+"");
            invoiceDetailInfo.setPriceMethod(itemEntity.getPriceMethod());
            invoiceDetailInfo.setRemark("");
            invoiceDetailInfo.setSettlementItemNo("");
            result.add(invoiceDetailInfo);
        }
        return result;
    }

    /**
     * Copies the original invoice code and number and the red notification number into a new
     * RedInfo; protected so a subclass can supply different red-invoice data.
     */
    protected RedInfo getRedIngfo(InvSellerPreInvoiceEntity invoiceEntity) {
        RedInfo redInfo = new RedInfo();
        redInfo.setOriginalInvoiceCode(invoiceEntity.getOriginInvoiceCode());
        redInfo.setOriginalInvoiceNo(invoiceEntity.getOriginInvoiceNo());
        redInfo.setRedNotificationNo(invoiceEntity.getRedNotificationNo());
        return redInfo;
    }

    /**
     * Rounds half up to two places: 12.345 gives "12.35", 12.344 gives "12.34" and 5 gives "5.00".
     * A null amount throws NullPointerException.
     */
    protected String amount2String(BigDecimal amount){
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }
}
