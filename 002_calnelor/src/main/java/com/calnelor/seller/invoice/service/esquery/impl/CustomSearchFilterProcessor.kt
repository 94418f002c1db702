/*
 * Merges each non-null search group with each non-null extended-criteria list and appends the
 * results to the caller's rebuildSearchGroupList. A search field whose name contains "ext" is kept
 * only when its bill-type prefix matches the criteria's billType value. All other fields are
 * always kept. Nothing is added when either input list is empty.
 */
package com.calnelor.seller.invoice.service.esquery.impl

import com.calnelor.seller.invoice.client.model.RequestField

class CustomSearchFilterProcessorKt {
    companion object STATIC {
        fun assembleExtCriteriaAndSearchGroup(extAttributeList: List<List<RequestField>?>, searchGroupList: List<List<RequestField>?>, rebuildSearchGroupList: MutableList<List<RequestField>>) {
            if (!extAttributeList.isNullOrEmpty() && !searchGroupList.isNullOrEmpty()) {
                searchGroupList.filterNotNull().forEach { searchFields ->
                    val assembledFieldsList = mutableListOf<List<RequestField>>()
                    extAttributeList.filterNotNull().forEach { extCriteria ->
                        val billTypeField = extCriteria.find { it.fieldName == "billType" }

                        // If there is no billType field, or its value is null, billType becomes
                        // the empty string.
                        val billType = billTypeField?.value?.get(0) ?: ""

                        // These flags are set inside the lazy map below. They hold their final
                        // values only after the toMutableList call forces the sequence, so the
                        // branch that reads them must stay after it.
                        var extFlag = false
                        var validFlag = false

                        val collectSequence = searchFields.asSequence()
                                .map { searchField ->
                                    return@map if (searchField.fieldName.contains("ext")) {
                                        extFlag = true
                                        // The bill type is the text before the first "#". For
                                        // example, "VAT#extNote" yields "VAT" and is kept only
                                        // when billType is "VAT".
                                        val listField = searchField.fieldName.split("#")

                                        val criteriaBillType = listField[0]
                                        if (billType == criteriaBillType) {
                                            validFlag = true
                                            searchField
                                        } else {
                                            null
                                        }
                                    } else {
                                        searchField
                                    }
                                }

                        val collectList = collectSequence
                                .filterNotNull()
                                .toMutableList()

                        // Take billType "VAT" with group fields "INV#extA" and "amount". The ext
                        // field is dropped, no ext field matched, and so this criteria list adds
                        // nothing. If any single ext field matches, the group is kept, minus the
                        // mismatched ext fields.
                        val assembledFields =
                        if (extFlag && validFlag) {
                            assembleList(extCriteria, collectList)
                        } else if (extFlag && !validFlag) {
                            null
                        } else {
                            assembleList(extCriteria, collectList)
                        }

                        if (assembledFields != null) {
                            assembledFieldsList.add(assembledFields)
                        }
                    }

                    // Drops pairings where both the criteria list and the kept fields were empty.
                    val emptyFilterAssembledFieldsList = assembledFieldsList
                            .asSequence()
                            .filterNot { it.isEmpty() }
                            .toList()

                    if (emptyFilterAssembledFieldsList.isNotEmpty()) {
                        rebuildSearchGroupList.addAll(emptyFilterAssembledFieldsList)
                    }
                }
            }
        }

        /**
         * Concatenates the lists in argument order into a new list. A null argument adds nothing.
         */
        private fun <T> assembleList(vararg fields: List<T>?): List<T> {
            val assembledFieldList = mutableListOf<T>()
            fields.forEach { assembledFieldList.addAll(it?.toMutableList() ?: mutableListOf())}
            return assembledFieldList
        }
    }
}
