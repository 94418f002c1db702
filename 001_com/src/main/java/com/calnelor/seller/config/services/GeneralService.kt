/*
 * Declares lookups of the companies the current user may act for and of the devices under a tax
 * number, each giving an error message on the left or data on the right.
 */
package com.calnelor.seller.config.services

import com.calnelor.seller.config.models.CompanyData
import com.calnelor.seller.config.models.DeviceData

import io.vavr.control.Either

interface GeneralService {

    /**
     * 根据用户信息获取用户可授权企业信息
     *  @return 用户权限内公司信息
     * */
    fun queryPermittedCompanies(): Either<String, MutableList<CompanyData>>

    /**
     * 根据企业税号查找终端信息
     *  @param taxNo 企业税号
     *  @return 授权的终端设备数据
     *
     * */
    fun queryPermittedDevices(taxNo: String): Either<String, List<DeviceData>>
}
