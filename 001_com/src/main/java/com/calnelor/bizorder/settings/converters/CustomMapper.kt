/*
 * Declares MapStruct conversions both ways between User and UserVO.
 */
package com.calnelor.bizorder.settings.converters

import org.mapstruct.Mapper

@Mapper
interface CustomMapper {

    fun toDTO(entity: User): UserVO
    fun toEntity(dto: UserVO): User
}
