/*
 * Checks a batch of seller invoices before a red-flush, as one step in a fluent-validator chain.
 * The batch size is checked first, then each invoice in list order. The first invoice that fails
 * adds exactly one error to the context and makes the method return false, so later invoices are
 * never examined. The only outside call is to SellerInvoiceCheckService, which gives each
 * invoice's lock configuration; that configuration decides whether a lock blocks red-flushing.
 */
package com.calnelor.seller.invoice.validator;

import com.baidu.unbiz.fluentvalidator.ValidationError;
import com.baidu.unbiz.fluentvalidator.Validator;
import com.baidu.unbiz.fluentvalidator.ValidatorContext;
import com.baidu.unbiz.fluentvalidator.ValidatorHandler;
import com.calnelor.seller.invoice.constant.InvoiceConstants;
import com.calnelor.seller.invoice.constant.enums.InvoiceHandleStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockConfig;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceRedFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceStatus;
import com.calnelor.seller.invoice.constant.enums.SellerInvoiceCatalog;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.SellerInvoiceCheckService;
import com.calnelor.seller.invoice.validator.error.SellerInvoiceOperationError;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SellerInvoiceRedflashValidator extends ValidatorHandler<List<InvSellerInvoiceEntity>>
		implements Validator<List<InvSellerInvoiceEntity>> {

	/**
	 * Gives the lock configuration as an int, which is compared against InvoiceLockConfig values
	 * in validate.
	 */
	@Autowired
	private SellerInvoiceCheckService sellerInvoiceCheckService;


	/**
	 * Returning true means validate runs for every list. An empty list passes, because its size is
	 * within the limit and the loop has nothing to reject.
	 */
	@Override
	public boolean accept(ValidatorContext validatorContext, List<InvSellerInvoiceEntity> invoiceNoCodeList) {
		return true;
	}
	private Logger logger = LoggerFactory.getLogger(SellerInvoiceRedflashValidator.class);
	@Override
	public boolean validate(ValidatorContext context, List<InvSellerInvoiceEntity> invSellerInvoiceList) {
		// This runs before any entity is looked at, so an oversized batch fails even if every
		// invoice in it would pass. A list exactly at the limit passes this step.
		if (invSellerInvoiceList.size() > InvoiceConstants.INVOICE_BATCH_REDFLUSH_LIMIT) {
			context.addError(ValidationError
					.create(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_REDFLUSH_ERROR.getMessage())
					.setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_REDFLUSH_ERROR.getCode()));
			return false;
		}
		
		for (InvSellerInvoiceEntity invSellerInvoiceEntity : invSellerInvoiceList) {
			// A null entry in the list is reported as the not-found error.
			if (null == invSellerInvoiceEntity) {
				context.addError(ValidationError
						.create(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage())
						.setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getCode()));
				return false;
			}
			// A status equal to the red-flash catalog value means the invoice was already
			// red-flushed, so a second red-flush is refused.
			if (SellerInvoiceCatalog.REDFLASH.value().intValue() == invSellerInvoiceEntity.getStatus().intValue()) {
				context.addError(ValidationError
						.create(SellerInvoiceOperationError.SELLER_INVOICE_REFLASHED_ERROR.getMessage())
						.setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_REFLASHED_ERROR.getCode()));
				return false;
			}
			// An abandoned invoice is reported as not being in a normal state.
			if (invSellerInvoiceEntity.getStatus().intValue() == InvoiceStatus.ABANDON.value().intValue()) {
				context.addError(ValidationError
						.create(SellerInvoiceOperationError.SELLER_INVOICE_NOT_NORMAL_ERROR.getMessage())
						.setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_NOT_NORMAL_ERROR.getCode()));
				return false;
			}
			// This is fetched for every invoice, locked or not, but it only matters when the lock
			// status is LOCK.
			int lockConfig = sellerInvoiceCheckService.getInvLockConfig(invSellerInvoiceEntity);
			// A lock blocks only if its configuration covers red-flush, either alone or together
			// with abandon; a lock set up for other actions lets the invoice through. The message
			// is the configuration's description, and the code is the generic not-normal code.
			if (InvoiceLockStatus.LOCK.value().equals(invSellerInvoiceEntity.getLockStatus())
					&& (InvoiceLockConfig.LOCK_REDFLUSH.value() == lockConfig || InvoiceLockConfig.LOCK_ABANDON_REDFLUSH.value() == lockConfig)) {
				context.addError(ValidationError.create(InvoiceLockConfig.fromValue(lockConfig).getDesc())
						.setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_NOT_NORMAL_ERROR.getCode()));
				return false;
			}
			// An invoice whose handle status is HANDLING cannot be red-flushed.
			if(InvoiceHandleStatus.HANDLING.value().equals(invSellerInvoiceEntity.getHandleStatus())){
				context.addError(ValidationError.create(InvoiceHandleStatus.HANDLING.getDesc())
						.setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_NOT_NORMAL_ERROR.getCode()));
				return false;
			}
			// Any red flag other than NORMAL fails, and that flag's own description becomes the
			// message.
			if(!InvoiceRedFlag.NORMAL.value().equals(invSellerInvoiceEntity.getRedFlag())){
				context.addError(ValidationError.create(InvoiceRedFlag.fromValue(invSellerInvoiceEntity.getRedFlag()).getDesc())
						.setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_NOT_NORMAL_ERROR.getCode()));
				return false;
			}
			// an invoice referring to an origin invoice is not a blue invoice
			if (!StringUtils.isEmpty(invSellerInvoiceEntity.getOriginInvoiceCode()) || !StringUtils.isEmpty(invSellerInvoiceEntity.getOriginInvoiceNo())) {
				context.addError(ValidationError
						.create(SellerInvoiceOperationError.SELLER_INVOICE_NOT_BLUE_ERROR.getMessage())
						.setErrorCode(SellerInvoiceOperationError.SELLER_INVOICE_NOT_BLUE_ERROR.getCode()));
				return false;
			}
		}
		// Reached only when every invoice has passed every check.
		return true;
	}


	/**
	 * Exceptions thrown from validate are dropped here, and no error is added to the context for
	 * them.
	 */
	@Override
	public void onException(Exception e, ValidatorContext validatorContext,
			List<InvSellerInvoiceEntity> invSellerInvoiceList) {
	}

}
