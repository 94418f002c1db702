/*
 * Rejects a batch of invoice ids for printing if any element is null. The loop stops at the first
 * null and records one batch-print error. An empty list passes, since there is nothing to check.
 */
package com.calnelor.seller.invoice.validator;

import com.baidu.unbiz.fluentvalidator.ValidationError;
import com.baidu.unbiz.fluentvalidator.Validator;
import com.baidu.unbiz.fluentvalidator.ValidatorContext;
import com.baidu.unbiz.fluentvalidator.ValidatorHandler;
import com.calnelor.seller.invoice.service.SellerInvoiceService;
import com.calnelor.seller.invoice.validator.error.SellerInvoiceOperationError;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SellerInvoicePrintValidator extends ValidatorHandler<List<Long>> implements Validator<List<Long>> {

    @Autowired
    private SellerInvoiceService sellerInvoiceService;

    @Override
    public boolean accept(ValidatorContext validatorContext, List<Long> invoiceIdList) {
        return true;
    }

    @Override
    public boolean validate(ValidatorContext context, List<Long> invoiceIdList) {
        // The result stays true unless the loop exits early, so the value returned at the end is
        // always true.
        Boolean result = true;
        // Only null elements are detected. Whether an id exists or is repeated is not checked
        // here.
        for(Long invoiceId:invoiceIdList){
            if(null == invoiceId){
                context.addError(ValidationError.create(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_PRINT_ERROR.getMessage())
                        .setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_PRINT_ERROR.getCode()));
                return false;
            }
        }
        return result;
    }

    @Override
    public void onException(Exception e, ValidatorContext validatorContext, List<Long> invoiceIdList) {
    }

}
