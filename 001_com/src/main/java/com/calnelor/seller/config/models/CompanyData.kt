/*
 * Mutable record of a company's name, tax number and ids, each defaulting to empty or zero.
 */
package com.calnelor.seller.config.models

import com.fasterxml.jackson.annotation.JsonFormat

/**
 * Jackson writes the three Long ids as JSON strings.
 */
data class CompanyData (
        var name: String ="",
        var taxNo: String ="",

        @JsonFormat(shape = JsonFormat.Shape.STRING)
        var companyId: Long =0,

        @JsonFormat(shape = JsonFormat.Shape.STRING)
        var organizationId: Long=0,

        @JsonFormat(shape = JsonFormat.Shape.STRING)
        var groupId: Long=0
        )
