/*
 * Checks that every invoice id in a batch to be unlocked matches a stored invoice. It loads all
 * the ids with one SellerInvoiceService call and compares the counts. A null result adds the
 * not-found error, and a count mismatch adds the status-abnormal error; both cases return false.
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
public class SellerInvoiceUnlockValidator extends ValidatorHandler<List<Long>> implements Validator<List<Long>> {

	@Autowired
	private SellerInvoiceService sellerInvoiceService;

	@Override
	public boolean accept(ValidatorContext validatorContext, List<Long> invoiceIdList) {
		// Always true, so validate runs for every id list passed in.
		return true;
	}

	@Override
	public boolean validate(ValidatorContext context, List<Long> invoiceIdList) {
		List<InvSellerInvoiceEntity> invSellerInvoiceList = sellerInvoiceService.getSellerInvoiceByIdList(invoiceIdList);
		if (null == invSellerInvoiceList) {
			context.addError(ValidationError
					.create(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage())
					.setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getCode()));
			return false;
		}
		// For example, ids [5, 8, 9] with only two rows returned fails. Only the counts are
		// compared, not which ids came back.
		if (invSellerInvoiceList.size() != invoiceIdList.size()) {
			context.addError(ValidationError
					.create(SellerInvoiceOperationError.SELLER_INVOICE_STATUS_ABNORMAL_ERROR.getMessage())
					.setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_STATUS_ABNORMAL_ERROR.getCode()));
			return false;
		}
		return true;
	}

	/**
	 * Left empty, so exceptions from the lookup add no error to the context.
	 */
	@Override
	public void onException(Exception e, ValidatorContext validatorContext, List<Long> invoiceIdList) {

	}

}
