/*
 * Holds a company's name, tax number and ids; Jackson writes the three Long ids as JSON strings.
 */
package com.calnelor.seller.config.model

import com.fasterxml.jackson.annotation.JsonFormat

/**
 * Strings keep ids above 2^53 exact for readers parsing numbers as doubles.
 */
data class CompanyData(
    var name: String = "",
    var taxNo: String = "",
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    var companyId: Long = 0L,
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    var organizationId: Long = 0L,
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    var groupId: Long = 0L
)
