/*
 * Reads and writes the division tree through MyBatis-Plus on the settings data source; many
 * queries filter on the caller's tenant from UserInfoHolder. The page queries share one wrapper
 * builder. queryLeafDivisions pages the leaf divisions first and then loads their companies
 * through the join query. Partner sync runs in two stages: syncPartnerData makes sure each tenant
 * has its 未分组 division, then syncPartnerDataByTenant either adds an unknown tax number as a
 * company, its own leaf division and the link between them, or renames a known company.
 * deletePartnerData removes those three kinds of rows again.
 */
package com.calnelor.bizorder.settings.services

import com.baomidou.dynamic.datasource.annotation.DS
import com.baomidou.mybatisplus.extension.kotlin.KtQueryWrapper
import com.baomidou.mybatisplus.extension.plugins.pagination.Page
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl
import com.calnelor.bizorder.common.AccountType
import com.calnelor.bizorder.data.PagedData
import com.calnelor.bizorder.data.Reply
import com.calnelor.bizorder.data.settings.CompanyData
import com.calnelor.bizorder.data.settings.DivisionData
import com.calnelor.bizorder.data.settings.DivisionQuery
import com.calnelor.bizorder.entities.settings.Company
import com.calnelor.bizorder.entities.settings.Division
import com.calnelor.bizorder.entities.settings.DivisionCompany
import com.calnelor.bizorder.rules.settings.computeSha1Key
import com.calnelor.bizorder.settings.common.UserInfoHolder
import com.calnelor.bizorder.settings.converters.DivisionConverter
import com.calnelor.bizorder.settings.repositories.CompanyMapper
import com.calnelor.bizorder.settings.repositories.DivisionCompanyMapper
import com.calnelor.bizorder.settings.repositories.DivisionJoinQuery
import com.calnelor.bizorder.settings.repositories.DivisionMapper
import com.calnelor.phoenix.generator.IDGenerator
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional
import java.time.LocalDateTime

/**
 * 组织树: the tenant's divisions. The root division's id is the tenant id; each company sits in
 * its own leaf division, linked by DivisionCompany; "未分组" holds the companies of no group.
 */
@DS("settings")
@Service
class DivisionService(
    val divisionMapper: DivisionMapper,
    val divisionConverter: DivisionConverter,
    val userInfoHolder: UserInfoHolder,
    val idGenerator: IDGenerator,
    val divisionJoinQuery: DivisionJoinQuery,
    val companyMapper: CompanyMapper,
    val divisionCompanyMapper: DivisionCompanyMapper
) : ServiceImpl<DivisionMapper, Division>() {

    /**
     * Returns the direct children of parentId within the caller's tenant, ordered by ordinal and
     * then id, so equal ordinals keep a stable order.
     */
    fun queryListByParentId(parentId: Long): Reply<List<DivisionData>> {
        val list = divisionMapper.selectList(
            KtQueryWrapper(Division()).eq(Division::tenantId, userInfoHolder.get().tenantId)
                .eq(Division::parentId, parentId).orderByAsc(Division::ordinal, Division::id)
        )
        return Reply.ok(list.map { divisionConverter.divisionEntityToData(it) })
    }

    /**
     * Each filter is added only when the query sets it. divisionId filters on parentId, so it
     * selects the children of that division, not the division itself.
     */
    private fun buildQueryWrapper(tenantId: Long, divisionQuery: DivisionQuery): KtQueryWrapper<Division> {
        val wrapper = KtQueryWrapper(Division()).eq(Division::tenantId, tenantId)
        divisionQuery.divisionId?.let { wrapper.eq(Division::parentId, it) }
        divisionQuery.accountType?.let { wrapper.eq(Division::accountType, it) }
        divisionQuery.isLeaf?.let { wrapper.eq(Division::leaf, it) }
        // The name matches anywhere in the column through LIKE; a null or empty name adds no
        // condition.
        if (!divisionQuery.name.isNullOrEmpty()) wrapper.like(Division::name, divisionQuery.name)
        return wrapper.orderByAsc(Division::ordinal, Division::id)
    }

    /**
     * pageInfo.pageIndex counts from 0; without pageInfo every match comes back in one page.
     */
    fun getPageList(divisionQuery: DivisionQuery): Reply<PagedData<DivisionData>> {
        val wrapper = buildQueryWrapper(userInfoHolder.get().tenantId, divisionQuery)
        val pageInfo = divisionQuery.pageInfo
        // Example: 7 matches without pageInfo give PagedData(the 7 rows, 7, 0, 7).
        if (pageInfo == null) {
            val list = divisionMapper.selectList(wrapper).map { divisionConverter.divisionEntityToData(it) }
            return Reply.ok(PagedData(list, list.size, 0, list.size))
        }
        // MyBatis-Plus pages count from 1, so pageIndex 2 with pageSize 20 asks for page 3. The
        // reply keeps the caller's 0-based index.
        val page = divisionMapper.selectPage(Page(pageInfo.pageIndex + 1L, pageInfo.pageSize.toLong()), wrapper)
        return Reply.ok(
            PagedData(page.records.map { divisionConverter.divisionEntityToData(it) }, page.total.toInt(), pageInfo.pageIndex, pageInfo.pageSize)
        )
    }

    fun saveDivisionData(divisionData: DivisionData): Reply<String> {
        val userInfo = userInfoHolder.get()
        val entity = divisionConverter.divisionDataToEntity(divisionData)
        // The id, tenant and audit fields are set here, overwriting whatever the caller sent for
        // them.
        entity.id = idGenerator.nextId()
        entity.tenantId = userInfo.tenantId
        // leaf and ordinal default to false and 0 when the caller leaves them null.
        entity.leaf = entity.leaf ?: false
        entity.ordinal = entity.ordinal ?: 0
        entity.createdBy = userInfo.id
        entity.createdAt = LocalDateTime.now()
        entity.modifiedBy = userInfo.id
        entity.modifiedAt = LocalDateTime.now()
        divisionMapper.insert(entity)
        return Reply.ok(entity.id.toString())
    }

    fun updateDivisionData(divisionData: DivisionData): Reply<String> {
        val userInfo = userInfoHolder.get()
        val entity = divisionConverter.divisionDataToEntity(divisionData)
        // The tenant is forced to the caller's tenant.
        entity.tenantId = userInfo.tenantId
        entity.modifiedBy = userInfo.id
        entity.modifiedAt = LocalDateTime.now()
        // The extra tenant condition makes an id from another tenant match no row.
        divisionMapper.update(entity, KtQueryWrapper(Division()).eq(Division::id, entity.id).eq(Division::tenantId, userInfo.tenantId))
        return Reply.ok("成功")
    }

    fun deleteDivisionData(id: Long): Reply<String> {
        // Only this division row is deleted, matched by id and the caller's tenant; its children
        // and company links are not touched here.
        divisionMapper.delete(KtQueryWrapper(Division()).eq(Division::id, id).eq(Division::tenantId, userInfoHolder.get().tenantId))
        return Reply.ok("成功")
    }

    /**
     * leafOnly keeps the leaf divisions only; accountType, when given, keeps that account type only.
     */
    fun getAllDivisionList(tenantId: Long, leafOnly: Boolean, accountType: AccountType?): List<Division> {
        // The tenant comes from the argument rather than from UserInfoHolder, so no request user
        // is needed.
        val wrapper = KtQueryWrapper(Division()).eq(Division::tenantId, tenantId)
        if (leafOnly) wrapper.eq(Division::leaf, true)
        // Filters on the stored code, for example AccountType.AR.code.
        accountType?.let { wrapper.eq(Division::accountType, it.code) }
        return divisionMapper.selectList(wrapper)
    }

    /**
     * The companies of the leaf divisions that match the query, each with its division and that
     * division's parent; paged over the divisions.
     */
    fun queryLeafDivisions(divisionQuery: DivisionQuery): Reply<PagedData<CompanyData>> {
        val tenantId = userInfoHolder.get().tenantId
        // isLeaf is forced to true on a copy, so the caller's query stays unchanged and paging
        // counts leaf divisions.
        val divisions = getPageList(divisionQuery.copy(isLeaf = true)).result!!
        if (divisions.data.isEmpty()) {
            return Reply.ok(PagedData(emptyList(), divisions.totalCount, divisions.pageIndex, divisions.pageSize))
        }
        // Maps each leaf division id to its parent id, used below to fill parentDivisionId on each
        // company row.
        val parents = divisions.data.associate { it.id!! to it.parentId }
        // The company list is not cut to pageSize. The page index, page size and totalCount
        // describe divisions, not the companies returned.
        val companies = divisionJoinQuery.getCompanyDataByDivision(tenantId, divisions.data.map { it.id!! })
        companies.forEach { it.parentDivisionId = parents[it.divisionId] }
        return Reply.ok(PagedData(companies, divisions.totalCount, divisions.pageIndex, divisions.pageSize))
    }

    /**
     * The tenant's root division, or a null result when the tenant has none.
     */
    fun query(tenantId: Long): Reply<DivisionData?> {
        // The root division's id equals the tenant id, so the tenant id is looked up as a division
        // id.
        val root = divisionMapper.selectById(tenantId)
        return Reply.ok(root?.let { divisionConverter.divisionEntityToData(it) })
    }

    fun batchUpdateById(divisions: List<Division>): Boolean = updateBatchById(divisions)

    fun queryBatchDivisionList(divisionIds: Set<Long>): Reply<MutableList<DivisionData>> {
        // An empty set returns at once, since an IN clause with no values is not valid SQL.
        if (divisionIds.isEmpty()) return Reply.ok(mutableListOf())
        // There is no tenant condition here: any existing division whose id is in the set is
        // returned.
        return Reply.ok(divisionMapper.selectBatchIds(divisionIds).map { divisionConverter.divisionEntityToData(it) }.toMutableList())
    }

    /**
     * The "未分组" division of each tenant that has one.
     */
    fun selectDivision(tenantIds: Set<Long>): List<Division> =
        if (tenantIds.isEmpty()) emptyList()
        else divisionMapper.selectList(KtQueryWrapper(Division()).`in`(Division::tenantId, tenantIds).eq(Division::name, UNGROUPED))

    /**
     * The divisions among divisionIds that are receivable (AR) divisions.
     */
    fun selectArDivision(tenantId: Long, divisionIds: Set<Long>): List<Division> =
        if (divisionIds.isEmpty()) emptyList()
        else divisionMapper.selectList(
            KtQueryWrapper(Division()).eq(Division::tenantId, tenantId).`in`(Division::id, divisionIds)
                .eq(Division::accountType, AccountType.AR.code)
        )

    /**
     * Brings the partners (客商) in: each tenant gets its "未分组" division when it has none, and
     * the partners are synchronised under it.
     */
    @Transactional
    fun syncPartnerData(companyData: MutableList<CompanyData>) {
        // Every CompanyData must carry a tenantId; a null one throws NullPointerException through
        // the !!.
        val tenantIds = companyData.map { it.tenantId!! }.toSet()
        // Maps each tenant to its existing 未分组 division; if a tenant has several, associate keeps
        // the last one.
        val divisionIdMap = selectDivision(tenantIds).associate { it.tenantId!! to it.id!! }.toMutableMap()
        tenantIds.filter { divisionIdMap[it] == null }.forEach {
            // A missing 未分组 division is created as a non-leaf AP division directly under the root,
            // whose id is the tenant id, with user 1 as creator and modifier.
            val division = Division(
                id = idGenerator.nextId(), tenantId = it, name = UNGROUPED, accountType = AccountType.AP.code,
                parentId = it, ordinal = 0, leaf = false, createdBy = 1L, createdAt = LocalDateTime.now(),
                modifiedBy = 1L, modifiedAt = LocalDateTime.now()
            )
            divisionMapper.insert(division)
            // Recorded here so every tenant has an entry below, which the !! in the per-tenant
            // call relies on.
            divisionIdMap[it] = division.id!!
        }
        // Each tenant's partners are synced separately. The whole call is one transaction, so a
        // runtime exception also rolls back the 未分组 divisions created above.
        companyData.groupBy { it.tenantId!! }.forEach { (tenantId, list) ->
            syncPartnerDataByTenant(tenantId, list.toMutableList(), divisionIdMap[tenantId]!!)
        }
    }

    /**
     * A partner unknown by tax number becomes a company in its own leaf division under divisionId;
     * a known one whose name changed is renamed.
     */
    fun syncPartnerDataByTenant(tenantId: Long, companyData: MutableList<CompanyData>, divisionId: Long) {
        val taxNumbers = companyData.mapNotNull { it.taxNumber }
        // With no tax numbers the database is not queried, since the IN list would be empty.
        // associateBy keeps the last company when a tenant holds several with the same tax number.
        val existed = if (taxNumbers.isEmpty()) emptyMap()
        else companyMapper.selectList(KtQueryWrapper(Company()).eq(Company::tenantId, tenantId).`in`(Company::taxNumber, taxNumbers))
            .associateBy { it.taxNumber }
        val now = LocalDateTime.now()
        // distinctBy keeps the first entry per tax number, so duplicates in one call create one
        // company. Entries without a tax number collapse into one, which is then added as new
        // because the lookup left it out.
        companyData.distinctBy { it.taxNumber }.forEach { data ->
            val company = existed[data.taxNumber]
            if (company == null) {
                val entity = Company(
                    id = idGenerator.nextId(), tenantId = tenantId, name = data.name, taxNumber = data.taxNumber,
                    createdBy = 1L, createdAt = now, modifiedBy = 1L, modifiedAt = now
                )
                // computeSha1Key reads the entity, so the hash is taken only after the tenant,
                // name and tax number are filled in.
                entity.hash = computeSha1Key(entity)
                companyMapper.insert(entity)
                // Each new company gets its own leaf AP division, named like the company, under
                // the tenant's 未分组 division; DivisionCompany then links the division id and the
                // company id.
                val division = Division(
                    id = idGenerator.nextId(), tenantId = tenantId, name = data.name, accountType = AccountType.AP.code,
                    parentId = divisionId, ordinal = 0, leaf = true, createdBy = 1L, createdAt = now, modifiedBy = 1L, modifiedAt = now
                )
                divisionMapper.insert(division)
                divisionCompanyMapper.insert(DivisionCompany(tenantId, division.id, entity.id))
            } else if (data.name != null && data.name != company.name) {
                company.name = data.name
                company.hash = computeSha1Key(company)
                company.modifiedAt = now
                companyMapper.updateById(company)
            }
        }
    }

    /**
     * Removes the partners: the companies found by tax number, their links and their divisions.
     */
    @Transactional
    fun deletePartnerData(companyData: MutableList<CompanyData>) {
        companyData.groupBy { it.tenantId!! }.forEach { (tenantId, list) ->
            val existed = divisionJoinQuery.getCompanyData(tenantId, list.mapNotNull { it.taxNumber })
            // Skips only this tenant and goes on with the next.
            if (existed.isEmpty()) return@forEach
            // The companies, their links and then their leaf divisions are deleted in one
            // transaction, so a runtime exception rolls back all three together.
            companyMapper.deleteBatchIds(existed.map { it.id })
            divisionCompanyMapper.delete(
                KtQueryWrapper(DivisionCompany()).eq(DivisionCompany::tenantId, tenantId).`in`(DivisionCompany::companyId, existed.map { it.id })
            )
            divisionMapper.deleteBatchIds(existed.map { it.divisionId })
        }
    }

    companion object {
        /**
         * Marks the division that holds partners placed in no group. selectDivision finds it by
         * this exact name, so syncPartnerData would create a second one if the stored name
         * differed.
         */
        const val UNGROUPED = "未分组"
    }
}
