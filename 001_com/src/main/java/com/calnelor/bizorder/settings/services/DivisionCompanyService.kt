/*
 * Creates and links companies and divisions in the "settings" data source, looks up company ids by
 * division, and dispatches bind and unbind operations. Saving builds, for each input company, a
 * hashed Company, a Division and a DivisionCompany join row, then batch-saves all three kinds. The
 * bind and unbind path hands work to the operators and then publishes fanout messages on
 * "division.change" and "company.change". The current user is read from UserInfoHolder, so it must
 * be populated before any of these methods run.
 */
package com.calnelor.bizorder.settings.services

import com.baomidou.dynamic.datasource.annotation.DS
import com.baomidou.mybatisplus.extension.kotlin.KtQueryWrapper
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl
import com.calnelor.bizorder.common.AccountType
import com.calnelor.bizorder.common.StatusCode
import com.calnelor.bizorder.common.rules.CompanyOperationType
import com.calnelor.bizorder.data.Reply
import com.calnelor.bizorder.data.settings.CompanyOperationData
import com.calnelor.bizorder.entities.settings.Company
import com.calnelor.bizorder.entities.settings.Division
import com.calnelor.bizorder.entities.settings.DivisionCompany
import com.calnelor.bizorder.rules.settings.computeSha1Key
import com.calnelor.bizorder.settings.common.BindOperator
import com.calnelor.bizorder.settings.common.UnbindOperator
import com.calnelor.bizorder.settings.common.UserInfo
import com.calnelor.bizorder.settings.common.UserInfoHolder
import com.calnelor.bizorder.settings.config.ApolloAutoRefreshConfig
import com.calnelor.bizorder.settings.config.rabbit.SettingsRabbitmqService
import com.calnelor.bizorder.settings.converters.DivisionConverter
import com.calnelor.bizorder.settings.model.BindingRequest
import com.calnelor.bizorder.settings.repositories.CompanyMapper
import com.calnelor.bizorder.settings.repositories.DivisionCompanyMapper
import com.calnelor.phoenix.generator.IDGenerator
import java.time.LocalDateTime
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service

@DS("settings")
@Service
class DivisionCompanyService(
    val userInfoHolder: UserInfoHolder,
    val idGenerator: IDGenerator,
    val companyService: CompanyService,
    val divisionService: DivisionService,
    val companyMapper: CompanyMapper,
    val apolloAutoRefreshConfig: ApolloAutoRefreshConfig,
    val rabbitmqService: SettingsRabbitmqService,
    val divisionConverter: DivisionConverter
) : ServiceImpl<DivisionCompanyMapper, DivisionCompany>() {
    private val logger: Logger = LoggerFactory.getLogger(DivisionCompanyService::class.java)
    /**
     * Returns one hash key per input company, in input order: two input companies yield two
     * companies, two divisions, two join rows and two keys. A null companyList throws on the
     * non-null assertion.
     */
    fun saveDivisionCompany(operationData: CompanyOperationData): List<String> {
        val userInfo = userInfoHolder.get()
        val companyList = ArrayList<Company>()
        val divisionCompanyList = ArrayList<DivisionCompany>()
        val divisionList = ArrayList<Division>()
        val hashKeyList = ArrayList<String>()
        operationData.companyList!!.stream().forEach {
            val company = Company(
                idGenerator.nextId(),
                tenantId = userInfo.tenantId,
                name = it.name,
                taxNumber = it.taxNumber,
                createdBy = userInfo.id,
                modifiedBy = userInfo.id,
                createdAt = LocalDateTime.now(),
                modifiedAt = LocalDateTime.now()
            )
            // The key is computed from the fully built company, then stored on it and collected
            // for the caller.
            val hash = computeSha1Key(company)
            hashKeyList.add(hash)
            company.hash = hash
            companyList.add(company)

            // The account type falls back to the AP code when none is given, and the new
            // division's parent is the division id from the operation data.
            val division = Division(
                idGenerator.nextId(),
                userInfo.tenantId,
                it.name,
                null,
                operationData.accountType ?: AccountType.AP.code,
                operationData.divisionId,
                0,
                true,
                createdBy = userInfo.id,
                createdAt = LocalDateTime.now(),
                modifiedAt = LocalDateTime.now()
            )
            divisionList.add(division)
            // The ids come from the generator above, so the join row can be built before either
            // record is saved.
            val divisionCompany =
                DivisionCompany(userInfo.tenantId, division.id, company.id)
            divisionCompanyList.add(divisionCompany)
        }

        // Join rows are written first, then companies, then divisions, each as a separate batch.
        super.saveBatch(divisionCompanyList)
        companyService.saveBatch(companyList)
        divisionService.saveBatch(divisionList)
        return hashKeyList
    }

    /**
     * Only partner type, tenant, tax numbers and the binding flag are copied onto the request.
     */
    fun buildBindRequest(
        companyOperationData: CompanyOperationData,
        taxNumberList: List<String>,
        userInfo: UserInfo,
        binding: Boolean
    ): BindingRequest {
        val bindingRequest = BindingRequest()
        bindingRequest.binding = binding;
        bindingRequest.partnerType = companyOperationData.partnerType;
        bindingRequest.tenantId = userInfo.tenantId;
        bindingRequest.taxNumbers = taxNumberList;
        return bindingRequest;
    }

    /**
     * Yields one company id per matching join row, so a company linked to several of the listed
     * divisions appears more than once. A row with a null companyId throws.
     */
    fun queryCompanyIds(list: MutableList<Long>): MutableList<Long> {
        return baseMapper.selectList(
            KtQueryWrapper(DivisionCompany()).`in`(DivisionCompany::divisionId, list)
        ).map { it.companyId!! }
            .toMutableList()
    }

    fun operationCompanyDivision(companyOperationData: CompanyOperationData): Reply<String> {
        // A missing or unhandled operation type gives an error reply, but both change messages
        // below are still sent.
        val rs: Reply<String> = when (companyOperationData.companyOperationType) {
            CompanyOperationType.BIND -> {
                BindOperator.operate(companyOperationData)
                Reply.ok("绑定成功")
            }
            CompanyOperationType.UNBIND -> {
                UnbindOperator.operate(companyOperationData)
                Reply.ok("解绑成功")
            }
            else -> Reply.error(StatusCode.ERROR, "操作类型为空")
        }
        // The message body is a JSON array holding only the current tenant id.
        rabbitmqService.sendByFanoutExchange(
            "division.change",
            Json.encodeToString(mutableListOf(userInfoHolder.get().tenantId)),
            mutableMapOf("event" to "update")
        )
        rabbitmqService.sendByFanoutExchange(
            "company.change",
            Json.encodeToString(companyOperationData.companyList!!.stream()
                .map {
                    // Each input company is stamped with the current tenant before conversion, so
                    // the published hash keys are computed with that tenant. This changes the
                    // caller's objects.
                    it.tenantId = userInfoHolder.get().tenantId
                    divisionConverter.companyDataToEntity(it)
                }.toList().stream().map { computeSha1Key(it) }.toList()),
            mutableMapOf("event" to "update")
        )
        return rs
    }

}
