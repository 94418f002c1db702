/*
 * MapStruct mapper contract, registered as a Spring bean, that turns personal title entities into
 * DTOs, either one at a time or as a whole list.
 */
package com.calnelor.seller.config.converters;

import com.calnelor.seller.config.client.model.PersonTitleDto;
import com.calnelor.seller.config.repository.model.Cfg3rdPersonalTitleEntity;

import java.util.List;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface PersonTitleConverter {

    PersonTitleDto convert(Cfg3rdPersonalTitleEntity entity);

    List<PersonTitleDto> convert(List<Cfg3rdPersonalTitleEntity> entities);

}
