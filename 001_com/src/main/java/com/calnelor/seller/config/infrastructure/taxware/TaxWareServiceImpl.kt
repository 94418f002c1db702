/*
 * Builds a relative URI from an InvoiceLimitQueryParam and sends a GET through RestTemplateTools,
 * returning the typed response. The filter fields go into a map, UserCenterHelper turns that map
 * into query parameters on the builder, and the finished string goes to getFromTaxWare with the
 * tenant code.
 */
package com.calnelor.seller.config.infrastructure.taxware

import com.calnelor.micro.tax.device.contract.model.DeviceQualificationsResult
import com.calnelor.phoenix.infrastructure.usercenter.helper.UserCenterHelper
import com.calnelor.seller.config.infrastructure.helper.RestTemplateTools
import com.calnelor.seller.config.models.RestResponse
import org.springframework.core.ParameterizedTypeReference
import org.springframework.stereotype.Service
import org.springframework.web.util.UriComponentsBuilder

@Service
class TaxWareServiceImpl(
        private val restTemplateTools: RestTemplateTools
) : TaxWareService {

    override fun getInvoiceLimit(tenantCode: String, param: InvoiceLimitQueryParam): RestResponse<DeviceQualificationsResult> {
        // The {tenantCode} placeholder is never expanded here; tenantCode is passed separately to
        // getFromTaxWare.
        val subUrl = "/api/device/{tenantCode}/taxware/v1/device/device-qualifications"
        val builder = UriComponentsBuilder.fromPath(subUrl)
        val queryParams = this.getInvoiceLimitQueryParamMap(param)
        // dealParam must run before toUriString, or the query parameters are missing from the URI.
        UserCenterHelper.dealParam(queryParams, builder)
        println(builder.toUriString())
        val uri = builder.toUriString()
        return restTemplateTools.getFromTaxWare(uri,
                object : ParameterizedTypeReference<RestResponse<DeviceQualificationsResult>>() {

                }, tenantCode)
    }

    /**
     * Null lists stay in the map as null values; their handling is up to dealParam.
     */
    private fun getInvoiceLimitQueryParamMap(param: InvoiceLimitQueryParam): Map<String, Any?> =
         mapOf(
                 "taxCodes" to param.taxCodes,
                 "deviceNos" to param.deviceNos,
                 "mis" to param.mis
         )

}
