/*
 * Decides whether an invoice-issuing outcome can be retried. needRetry reads the sub-code from a
 * MakeInvoiceResponse4 head, or the code from a RestMakeOutInvoiceResponse. If that code is in the
 * retry map, it throws TaxwareCanRetryException with "code#message". needRollBackRedFlush takes
 * that exception, or a connection or parameter-validation failure, possibly wrapped in a
 * TipsException. It writes a Fail result with a "retry later" message onto the async response and
 * returns true.
 */
package com.calnelor.seller.invoice.helper;

import com.calnelor.seller.invoice.constant.exception.MakeOutParamValidException;
import com.calnelor.seller.invoice.constant.exception.TaxwareCanRetryException;
import com.calnelor.seller.invoice.constant.exception.TipsException;
import com.calnelor.seller.invoice.service.proxy.model.RestMakeOutInvoiceResponse;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.MakeInvoiceResponse4;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.BaseResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NoHttpResponseException;

public class TaxwareRetryHelper {

    //税件接口出票返回结果错误码为retry时需要进行重试
    public final static Map<String, String> TAXWARE_MAKE_INVOICE_RESPONSE4_RETRY_CODE_MAP = Collections
            .unmodifiableMap(new HashMap<String, String>() {{
                // Only the keys matter: needRetry tests them with containsKey, and the descriptive
                // values are never read in this class.
                put("TXWR000002", "传参错误，请检查设备的连线状态");
            }});

    /**
     * Returns normally for an unrecognised type, a missing head, or a code outside the map; a null
     * code never matches because no null key is stored.
     */
    public static void needRetry(Object object) throws TaxwareCanRetryException {
        String code = null;
        String message = null;

        if (object instanceof MakeInvoiceResponse4) {
            MakeInvoiceResponse4 response = (MakeInvoiceResponse4) object;
            if (null == response || null == response.getHead()) {
                return;
            }
            code = response.getHead().getSubCode();
            message = response.getHead().getMessage();
        } else if (object instanceof RestMakeOutInvoiceResponse) {
            RestMakeOutInvoiceResponse response = (RestMakeOutInvoiceResponse) object;
            if (null == response) {
                return;
            }
            code = response.getCode();
            message = response.getMessage();
        }

        if (TAXWARE_MAKE_INVOICE_RESPONSE4_RETRY_CODE_MAP.containsKey(code)) {
            // The text is reused as is by needRollBackRedFlush, e.g. "TXWR000002#<head message>".
            throw new TaxwareCanRetryException(code + "#" + message);
        }
    }

    /**
     * 出现连接异常、参数校验异常或税件可重试异常时，设置失败信息并返回true
     */
    public static boolean needRollBackRedFlush(Exception e, BaseAsyncResponse resultResponse) {
        Exception source = e;
        String message = e.getMessage();
        String sourceMessage = null;
        // Unwraps a TipsException so the type checks below apply to its source, keeping both
        // messages for the text search.
        if (e instanceof TipsException) {
            TipsException tipsException = (TipsException) e;
            source = tipsException.getSource();
            sourceMessage = source.getMessage();
        }
        String rollback = "";
        // 连接异常
        if (source instanceof NoHttpResponseException
                || source instanceof MakeOutParamValidException
                || source instanceof TaxwareCanRetryException) {
            rollback = source.getClass().getName() + " 请稍后重试";
            if (source instanceof TaxwareCanRetryException) {
                // A retry exception's message already carries the taxware code and text, so it
                // replaces the class name.
                rollback = source.getMessage() + " 请稍后重试";
            }
        }
        String rollStr = NoHttpResponseException.class.getName();
        // Fallback for a connection loss wrapped in another exception type: the fully qualified
        // name org.apache.http.NoHttpResponseException appearing in either message still counts.
        if (CommonTools.isEmpty(rollback)) {
            if (contains(message, rollStr)
                    || contains(sourceMessage, rollStr)) {
                rollback = rollStr + " 请稍后重试";
            }
        }
        if (CommonTools.isEmpty(rollback)) {
            return false;
        }
        // resultResponse is changed only on this true path; a false return leaves it untouched.
        resultResponse.setCode(BaseResponse.Fail);
        resultResponse.setMessage(rollback);
        return true;
    }

    public static boolean contains(String str, String sub) {
        if (CommonTools.isEmpty(str) || CommonTools.isEmpty(sub)) {
            return false;
        }
        return str.contains(sub);
    }
}
