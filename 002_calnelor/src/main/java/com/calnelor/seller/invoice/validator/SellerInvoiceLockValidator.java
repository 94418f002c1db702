/*
 * Confirms that every id in a batch refers to an existing invoice before a lock operation. The ids
 * are looked up once through SellerInvoiceService. A null result and a result whose size differs
 * from the id count each produce their own error, and any other result passes.
 */
package com.calnelor.seller.invoice.validator;

import com.baidu.unbiz.fluentvalidator.ValidationError;
import com.baidu.unbiz.fluentvalidator.Validator;
import com.baidu.unbiz.fluentvalidator.ValidatorContext;
import com.baidu.unbiz.fluentvalidator.ValidatorHandler;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.SellerInvoiceService;
import com.calnelor.seller.invoice.validator.error.SellerInvoiceOperationError;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SellerInvoiceLockValidator extends ValidatorHandler<List<Long>> implements Validator<List<Long>> {

    @Autowired
    private SellerInvoiceService sellerInvoiceService;

    @Override
    public boolean accept(ValidatorContext validatorContext, List<Long> invoiceIdList) {
        return true;
    }

    @Override
    public boolean validate(ValidatorContext context, List<Long> invoiceIdList) {
        // The rows themselves are not inspected; only whether the lookup returned anything and how
        // many rows it returned are used.
        List<InvSellerInvoiceEntity> invSellerInvoiceList = sellerInvoiceService.getSellerInvoiceByIdList(invoiceIdList);
        // A null result is reported as not found. An empty list is not null, so it falls through
        // to the size check below.
        if(null == invSellerInvoiceList){
            context.addError(ValidationError.create(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR .getMessage())
                    .setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getCode()));
            return false;
        }

        // Three ids with two rows found fail here with the batch-status error. An empty id list
        // with an empty result has equal sizes and passes.
        if(invSellerInvoiceList.size() != invoiceIdList.size()){
                context.addError(ValidationError.create(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_STATUS_ABNORMAL_ERROR.getMessage())
                        .setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_STATUS_ABNORMAL_ERROR.getCode()));
            return false;
        }
        return true;
    }

    @Override
    public void onException(Exception e, ValidatorContext validatorContext, List<Long> invoiceIdList) {
    }

}
