/*
 * Makes out invoices on the server path by splitting one request into single-pre-invoice requests
 * that reuse the superclass's sending logic. A batch of serial numbers is drawn up front, one per
 * pre-invoice, and each sub-request takes the one at its own index. Amounts are passed through
 * from the stored pre-invoice rather than calculated, and normal and special invoices get an
 * explicit request mode.
 */
package com.calnelor.seller.invoice.service.makeoutinvoice.impl;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.MakeOutType;
import com.calnelor.seller.invoice.exception.InvokerThirdPartySystemException;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceAmountInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.MakeInvoiceRequest4;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServerMakeOutInvoiceService extends ClientMakeOutInvoiceService {

    private Logger logger = LoggerFactory.getLogger(ServerMakeOutInvoiceService.class);

    @Autowired
    private IDGenerator idGenerator;

    /**
     * 把预制发票拆分成单张预制发票，逐张走客户端开票通道
     */
    @Override
    public Long sendMakeOutRequest(MakeOutPreInvoiceDomain preInvoiceDomain) {
        List<InvSellerPreInvoiceEntity> preInvoiceEntities = preInvoiceDomain.getPreInvoiceEntityList();
        // Serial numbers are drawn before the loop so that serialNos[i] belongs to
        // preInvoiceEntities.get(i); for three pre-invoices the generator is asked for three ids
        // in one call.
        long serialNos[] = this.getSerialNos(preInvoiceDomain);
        logger.info("get serialNos = {}",serialNos);
        for(int i = 0; i < preInvoiceEntities.size(); i++){
            MakeOutPreInvoiceDomain serverMakeOutPreInvoiceDomain = new MakeOutPreInvoiceDomain();
            InvSellerPreInvoiceEntity preInvoiceEntity = preInvoiceEntities.get(i);
            // All properties of the original domain are copied first; then the list, ids and
            // serial number are replaced, so each sub-request names exactly one pre-invoice.
            BeanUtils.copyProperties(preInvoiceDomain, serverMakeOutPreInvoiceDomain);
            serverMakeOutPreInvoiceDomain.setPreInvoiceEntityList(Lists.newArrayList(preInvoiceEntity));
            serverMakeOutPreInvoiceDomain.setPreInvoiceIds(Lists.newArrayList(preInvoiceEntity.getId()));
            serverMakeOutPreInvoiceDomain.setSerialNo(serialNos[i]);
            // A failed send is only logged, so the remaining pre-invoices are still sent and the
            // caller sees no error.
            try {
                super.sendMakeOutRequest(serverMakeOutPreInvoiceDomain);
            } catch (Exception e) {
                logger.warn("preInvoice Id = [{}] server make out fail!", preInvoiceEntity.getId(), e);
            }
        }
        // Returns the transaction id of the original domain, not a per-invoice result.
        return preInvoiceDomain.getTxId();
    }

    private long[] getSerialNos(MakeOutPreInvoiceDomain makeOutPreInvoiceDomain){
        try {
            return idGenerator.nextId(makeOutPreInvoiceDomain.getPreInvoiceEntityList().size());
        } catch (Exception e) {
            // The pre-invoices of the whole request are unlocked through the superclass's
            // preInvoiceManager before the error is rethrown, because none of them has been sent
            // yet.
            preInvoiceManager.unLockPreInvoice(makeOutPreInvoiceDomain.getPreInvoiceIds());
            throw new InvokerThirdPartySystemException(e);
        }
    }

    @Override
    protected InvoiceAmountInfo calculateAmount(InvSellerPreInvoiceEntity invoiceEntity) {

        // Each of the three amounts is taken straight from the pre-invoice and formatted with
        // amount2String, with no recalculation.
        InvoiceAmountInfo invoiceAmountInfo = new InvoiceAmountInfo();
        invoiceAmountInfo.setAmountWithoutTax(amount2String(invoiceEntity.getAmountWithoutTax()));
        invoiceAmountInfo.setAmountWithTax(amount2String(invoiceEntity.getAmountWithTax()));
        invoiceAmountInfo.setTaxAmount(amount2String(invoiceEntity.getTaxAmount()));
        return invoiceAmountInfo;
    }

    @Override
    protected MakeInvoiceRequest4 fitMakeInvoiceRequest(MakeOutPreInvoiceDomain preInvoiceDomain) {
        InvoiceType invoiceType = InvoiceType.fromValue(preInvoiceDomain.getInvoiceType());
        MakeInvoiceRequest4 makeInvoiceRequest4 = super.fitMakeInvoiceRequest(preInvoiceDomain);
        // For normal and special invoices the mode becomes "make", the lowercase name of MAKE;
        // other invoice types keep whatever mode the superclass request set.
        if (invoiceType == InvoiceType.NORMAL ||
                invoiceType == InvoiceType.SPECIAL) {

            makeInvoiceRequest4.setMode(MakeOutType.MAKE.name().toLowerCase());
        }
        return makeInvoiceRequest4;
    }
}
