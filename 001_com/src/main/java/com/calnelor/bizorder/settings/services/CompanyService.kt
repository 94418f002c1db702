/*
 * Keeps company records in the "settings" datasource, linked to divisions through the
 * division-company relation table. Reads build a filter with buildCompanyKtQueryWrapper, load the
 * companies, then fetch their relation rows and join them in memory by company id. When hashes are
 * recomputed or companies are deleted, the affected hashes are published as a JSON array on the
 * "company.change" fanout exchange. Rehashing also publishes the tenant id on "division.change".
 * Several methods take the tenant from userInfoHolder, while saveBatch, queryBatchKeyCompanyData,
 * deleteCompanyBatch and the list-based deleteCompanyData do not.
 */
package com.calnelor.bizorder.settings.services

import com.baomidou.dynamic.datasource.annotation.DS
import com.baomidou.mybatisplus.extension.kotlin.KtQueryWrapper
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl
import com.calnelor.bizorder.data.Reply
import com.calnelor.bizorder.data.settings.CompanyData
import com.calnelor.bizorder.data.settings.CompanyQuery
import com.calnelor.bizorder.data.settings.DivisionData
import com.calnelor.bizorder.entities.settings.Company
import com.calnelor.bizorder.entities.settings.DivisionCompany
import com.calnelor.bizorder.rules.settings.CompanyEntry
import com.calnelor.bizorder.rules.settings.computeSha1Key
import com.calnelor.bizorder.settings.common.UserInfoHolder
import com.calnelor.bizorder.settings.config.rabbit.SettingsRabbitmqService
import com.calnelor.bizorder.settings.converters.DivisionConverter
import com.calnelor.bizorder.settings.repositories.CompanyMapper
import com.calnelor.bizorder.settings.repositories.DivisionCompanyMapper
import com.calnelor.bizorder.settings.repositories.DivisionJoinQuery
import com.calnelor.phoenix.generator.IDGenerator
import java.time.LocalDateTime
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import org.springframework.context.annotation.Lazy
import org.springframework.stereotype.Service

@Service
@DS("settings")
class CompanyService (val companyMapper: CompanyMapper,
                      val divisionCompanyMapper: DivisionCompanyMapper,
                      val divisionConverter: DivisionConverter,
                      val idGenerator: IDGenerator,
                      val userInfoHolder: UserInfoHolder,
                      @Lazy val divisionService: DivisionService,
                      val rabbitmqService: SettingsRabbitmqService,
                      val divisionJoinQuery: DivisionJoinQuery
): ServiceImpl<CompanyMapper, Company>() {


    /**
     * Any tenantId on the query is replaced by the caller's tenant before filtering. Example:
     * companies A and B, with only A linked to a division. searchType 1 returns A and B, with B's
     * divisionId null; any other searchType returns only A.
     */
    fun queryCompanyData(companyQuery: CompanyQuery): Reply<List<CompanyData>> {
        val userInfo = userInfoHolder.get()
        val tenantId = userInfo.tenantId
        companyQuery.tenantId = tenantId
        //1. 获取公司基本信息
        val ktQueryWrapper = buildCompanyKtQueryWrapper(companyQuery)
        val companyEntityList = companyMapper.selectList(ktQueryWrapper)
        val companyIdList = companyEntityList.map { it.id }
        //2. 获取公司与采购方关系
        var companyDataList = mutableListOf<CompanyData>()
        // With no matching companies, the relation lookup is skipped and an empty list is
        // returned.
        if(companyIdList.isNotEmpty()) {
            val divisionCompanies = queryCompanyDivisionList(tenantId, companyIdList)
            // If a company has several relation rows, the last one in the list decides its
            // divisionId. A relation row with a null companyId or divisionId throws here.
            val companyDivisionMap = divisionCompanies.associate {
                Pair(it.companyId!!, it.divisionId!!)
            }
            //3. 只返回关联的数据，searchType为1时返回全部
            companyDataList = companyEntityList.filter {
                (companyDivisionMap[it.id] != null) || (companyQuery.searchType == 1L)
            }.map {
                val temp = divisionConverter.companyEntityToData(it)
                temp.divisionId = companyDivisionMap[it.id]
                temp
            }.toMutableList()
        }
        return Reply.ok(companyDataList)
    }

    fun saveDivisionData(companyData: CompanyData): Reply<String> {
        val userInfo = userInfoHolder.get()
        // The hash is computed after the new id and tenant are assigned but before the audit
        // fields are set.
        val entity = divisionConverter.companyDataToEntity(companyData)
        entity.id = idGenerator.nextId()
        entity.tenantId = userInfo.tenantId
        entity.hash = computeSha1Key(entity)
        entity.createdBy = userInfo.id
        entity.createdAt = LocalDateTime.now()
        entity.modifiedAt = LocalDateTime.now()
        companyMapper.insert(entity)
        return Reply.ok("成功")
    }

    fun saveBatch(companyDataList: List<Company>): Reply<String>  {
        // Delegates straight to ServiceImpl.saveBatch without setting ids, tenant, hash or audit
        // fields. The caller must fill these in, and the reply is "成功" whatever the batch result.
        super.saveBatch(companyDataList)
        return Reply.ok("成功")
    }

    /**
     * A taxNumber of "ALL" rehashes every company of the tenant; any other value limits the update
     * to that tax number. Rows are updated one at a time.
     */
    fun updateHash(tenantId: Long, taxNumber: String): Reply<String> {
        val ktQueryWrapper = KtQueryWrapper(Company())
        ktQueryWrapper.eq(Company::tenantId, tenantId)
        if("ALL" != taxNumber) {
            ktQueryWrapper.eq(Company::taxNumber, taxNumber)
        }
        val selectList = companyMapper.selectList(ktQueryWrapper)
        // 2. 更新hash
        selectList.forEach {
            it.hash = computeSha1Key(it)
            companyMapper.updateById(it)
        }
        // 3. 清理缓存
        val hashes = selectList.map { it.hash!! }
        clearCache(hashes, tenantId)
        return Reply.ok("成功")
    }
    /**
     * Sends two messages, each with header event=update. The first is the JSON array of hashes on
     * "company.change"; the second is a one-element list on "division.change". Example: tenantId 7
     * is sent as "[7]".
     */
    fun clearCache(selectKeyList: List<String>, tenantId: Long) {
        val s = Json.Default.encodeToString(ListSerializer(String.serializer()), selectKeyList)
        rabbitmqService.sendByFanoutExchange("company.change",
            s,
            mutableMapOf(
                "event" to "update"
            ))

        val s1 = Json.Default.encodeToString(ListSerializer(Long.serializer()), mutableListOf<Long>(tenantId))
        rabbitmqService.sendByFanoutExchange("division.change",
            s1,
            mutableMapOf(
                "event" to "update"
            ))
    }

    fun deleteCompanyData(id: Long): Reply<String> {
        val userInfo = userInfoHolder.get()
        // The lookup is limited to the caller's tenant, so an id from another tenant finds nothing
        // and no message is sent.
        val update = companyMapper.selectOne(
            KtQueryWrapper(Company())
                .eq(Company::id, id)
                .eq(Company::tenantId, userInfo.tenantId)
        )
        if(update != null) {
            // The serializer is nullable because the stored hash may be null, giving e.g.
            // "[null]". The message goes out before the row is deleted.
            val s = Json.Default.encodeToString(ListSerializer(String.serializer().nullable), mutableListOf(update.hash))
            rabbitmqService.sendByFanoutExchange("company.change",
                    s,
                mutableMapOf(
                "event" to "delete"
            ))
            companyMapper.deleteById(id)
        }
        // A KtQueryWrapper built from an entity adds an equality condition for each non-null
        // field, here tenant and company id. Relation rows are removed even when no company row
        // was found.
        val ktQueryWrapper = KtQueryWrapper(DivisionCompany(tenantId = userInfo.tenantId, companyId = id))
        divisionCompanyMapper.delete(ktQueryWrapper)
        return Reply.ok("成功")
    }

    fun deleteCompanyBatch(companyIdList: List<Long>): Reply<String> {
        // Ids are looked up without a tenant condition, and ids that match no row are simply
        // absent from companyList. Relation rows are not touched here.
        val companyList = baseMapper.selectBatchIds(companyIdList)
        // 2. 通过xxx.change通知清理前置节点缓存
        if (companyList.isNotEmpty()) {
            val hashes = companyList.map { it.hash }
            val s = Json.Default.encodeToString(
                ListSerializer(String.serializer().nullable),
                hashes
            )
            rabbitmqService.sendByFanoutExchange(
                "company.change",
                s,
                mutableMapOf(
                    "event" to "delete"
                )
            )
        }
        super.removeByIds(companyIdList)
        return Reply.ok("成功")
    }

    private fun buildCompanyKtQueryWrapper(companyQuery: CompanyQuery): KtQueryWrapper<Company> {
        val ktQueryWrapper = KtQueryWrapper(Company())
        // name and taxNumber are LIKE (substring) filters, while hash list, id list and tenant are
        // exact. Empty strings and empty lists add no condition.
        if(!companyQuery.name.isNullOrEmpty())
        {
            ktQueryWrapper.like(Company::name, companyQuery.name)
        }
        if(!companyQuery.taxNumber.isNullOrEmpty())
        {
            ktQueryWrapper.like(Company::taxNumber, companyQuery.taxNumber)
        }
        if(!companyQuery.hashKeyList.isNullOrEmpty())
        {
            ktQueryWrapper.`in`(Company::hash,companyQuery.hashKeyList)
        }
        if(!companyQuery.companyIdList.isNullOrEmpty())
        {
            ktQueryWrapper.`in`(Company::id,companyQuery.companyIdList)
        }
        if(companyQuery.tenantId != null)
        {
            ktQueryWrapper.eq(Company::tenantId, companyQuery.tenantId)
        }
        // Paging values are normalized on the query object only: a negative pageIndex becomes 0
        // and a negative pageSize becomes 20, e.g. -5 → 20. Null values are left as they are.
        companyQuery.pageIndex?.let {
            if(companyQuery.pageIndex!! < 0)
            {
                companyQuery.pageIndex = 0
            }
        }
        companyQuery.pageSize?.let {
            if(companyQuery.pageSize!! < 0)
            {
                companyQuery.pageSize = 20
            }
        }
        return ktQueryWrapper
    }

    private fun queryCompanyDivisionList(
        tenantId: Long,
        companyIdList: List<Long?>
    ): List<DivisionCompany> {
        // Callers only reach this with a non-empty id list. The entity in the wrapper adds the
        // tenant equality.
        val rel = KtQueryWrapper(DivisionCompany(tenantId = tenantId))
        rel.`in`(DivisionCompany::companyId, companyIdList)
        val list = divisionCompanyMapper.selectList(rel)
        return list
    }

    /**
     * Returns, for each matching company hash, that company's division links with each division's
     * parent. Example: hash h1 linked to divisions 10 and 11, where 10's parent is 1, maps to
     * [(t,10,1),(t,11,parent of 11)]. Unlinked companies map to an empty list.
     */
    fun queryBatchKeyCompanyData(companyQuery: CompanyQuery): Reply<MutableMap<String, List<CompanyEntry>>> {
        val ktQueryWrapper = buildCompanyKtQueryWrapper(companyQuery)
        val companyEntityList = companyMapper.selectList(ktQueryWrapper)
        val companyEntryMap = mutableMapOf<String, List<CompanyEntry>>()
        if(companyEntityList.isNotEmpty()) {
            val company = companyEntityList[0]
            val companyIdList = companyEntityList.map { it.id }
            // The tenant of the first company is used for the relation lookup of all companies.
            // The query's own tenantId filter, if set, is what keeps them to one tenant.
            val tenantId = company.tenantId!!
            val companyDivisions = queryCompanyDivisionList(tenantId, companyIdList)
            val companyMap = companyDivisions
                .groupBy { it.companyId }
            var divisionMap = mapOf<Long, Long>()
            if (companyDivisions.isNotEmpty()) {
                val divisionSet = companyDivisions.map { it.divisionId!! }.toMutableSet()
                val reply = divisionService.queryBatchDivisionList(divisionSet)
                // reply.result must be non-null, and every returned division must have an id and a
                // parentId, or `!!` throws. A division missing from the reply gets a null parent
                // in its CompanyEntry.
                val result: MutableList<DivisionData> = reply.result!!
                // 记录采购方的父节点
                divisionMap = result.associate {
                    Pair(it.id!!, it.parentId!!)
                }
            }

            companyEntityList.forEach {
                val divisionCompanies = companyMap[it.id]
                if(divisionCompanies.isNullOrEmpty()) {
                    companyEntryMap[it.hash!!] = arrayListOf()
                } else {
                    val pairs = divisionCompanies.map { rel ->
                        CompanyEntry(rel.tenantId!!, rel.divisionId!!, divisionMap[rel.divisionId])
                    }
                    companyEntryMap[it.hash!!] = pairs
                }
            }

        }
        return Reply.ok(companyEntryMap)
    }

    fun queryCompanyDataList(companyQuery: CompanyQuery): Reply<MutableList<CompanyData>> {
        val userInfo = userInfoHolder.get()
        val queryWrapper = buildCompanyKtQueryWrapper(companyQuery)
        // This tenant condition is added on top of any tenantId already on the query; if the two
        // differ, nothing matches.
        queryWrapper.eq(Company::tenantId,userInfo.tenantId)
        val companyList = companyMapper.selectList(queryWrapper)
        val companyDataList = companyList.map {
            divisionConverter.companyEntityToData(it)
        }.toMutableList()
        return Reply.ok(companyDataList)
    }

    /**
     * Fails before any deletion if any entry lacks a divisionId. Companies whose id is in
     * arCompanyList keep their company row, but still lose their relation rows and divisions
     * below.
     */
    fun deleteCompanyData(companyList: List<CompanyData>, arCompanyList: List<Long>) {
        val hasNullDivision = companyList.any{ it.divisionId == null }
        if (hasNullDivision)
            throw IllegalStateException("The divisionId of the company must not be null")
        val companyIdList = companyList.map { it.id }
        val withoutArList = companyList.filter { arCompanyList.contains(it.id).not()}
        val tenantIdList = companyList.map { it.tenantId }
        val divisionIdList = companyList.map { it.divisionId }
        // Skipped when every company is in arCompanyList, so no delete is issued with an empty id
        // list.
        if(withoutArList.isNotEmpty())
            companyMapper.deleteBatchIds(withoutArList.map { it.id })

        // Each column is matched against its own IN list. A relation row is removed when its
        // tenant, company and division each appear anywhere in those lists.
        divisionCompanyMapper.delete(
            KtQueryWrapper(DivisionCompany())
                .`in`(DivisionCompany::tenantId, tenantIdList)
                .`in`(DivisionCompany::companyId, companyIdList)
                .`in`(DivisionCompany::divisionId, divisionIdList)
        )
        // The divisions themselves are then deleted through DivisionService's mapper, by the same
        // division ids.
        divisionService.divisionMapper.deleteBatchIds(divisionIdList)
    }

}
