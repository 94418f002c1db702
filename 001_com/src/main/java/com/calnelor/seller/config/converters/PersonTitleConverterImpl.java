/*
 * Spring component that maps personal title entities to DTOs by copying each property by hand into
 * a fresh DTO. The list overload calls the single-entity overload for each element, so both share
 * the same null handling.
 */
package com.calnelor.seller.config.converters;

import com.calnelor.seller.config.client.model.PersonTitleDto;
import com.calnelor.seller.config.repository.model.Cfg3rdPersonalTitleEntity;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class PersonTitleConverterImpl implements PersonTitleConverter {

    @Override
    public PersonTitleDto convert(Cfg3rdPersonalTitleEntity cfg3rdPersonalTitleEntity) {
        // A null entity maps to null rather than to an empty DTO. This is what lets the list
        // overload pass null elements straight through.
        if (cfg3rdPersonalTitleEntity == null) {
            return null;
        }

        PersonTitleDto personTitleDto = new PersonTitleDto();

        personTitleDto.setWxOpenId(cfg3rdPersonalTitleEntity.getWxOpenId());
        personTitleDto.setAliUserId(cfg3rdPersonalTitleEntity.getAliUserId());
        personTitleDto.setBuyerTitleType(cfg3rdPersonalTitleEntity.getBuyerTitleType());
        personTitleDto.setBuyerCompanyName(cfg3rdPersonalTitleEntity.getBuyerCompanyName());
        personTitleDto.setBuyerTaxNo(cfg3rdPersonalTitleEntity.getBuyerTaxNo());
        personTitleDto.setBuyerBankName(cfg3rdPersonalTitleEntity.getBuyerBankName());
        personTitleDto.setBuyerBankNo(cfg3rdPersonalTitleEntity.getBuyerBankNo());
        personTitleDto.setBuyerAddress(cfg3rdPersonalTitleEntity.getBuyerAddress());
        personTitleDto.setBuyerPhone(cfg3rdPersonalTitleEntity.getBuyerPhone());
        personTitleDto.setReceivePhone(cfg3rdPersonalTitleEntity.getReceivePhone());
        personTitleDto.setReceiveMail(cfg3rdPersonalTitleEntity.getReceiveMail());
        // The default and deleted flags each come as two separately named properties, and both of
        // each pair are copied independently. Dropping one leaves that DTO property unset even
        // when the other is filled.
        personTitleDto.setDefault(cfg3rdPersonalTitleEntity.getDefault());
        personTitleDto.setIsDefault(cfg3rdPersonalTitleEntity.getIsDefault());
        personTitleDto.setIsDeleted(cfg3rdPersonalTitleEntity.getIsDeleted());
        personTitleDto.setDeleted(cfg3rdPersonalTitleEntity.getDeleted());
        personTitleDto.setId(cfg3rdPersonalTitleEntity.getId());

        return personTitleDto;
    }

    @Override
    public List<PersonTitleDto> convert(List<Cfg3rdPersonalTitleEntity> list) {
        if (list == null) {
            return null;
        }

        // Pre-sized to the input length. A list of three entities where the second is null gives
        // three DTOs with null in the middle slot, and an empty list gives an empty list.
        List<PersonTitleDto> list1 = new ArrayList<PersonTitleDto>(list.size());
        for (Cfg3rdPersonalTitleEntity cfg3rdPersonalTitleEntity : list) {
            list1.add(convert(cfg3rdPersonalTitleEntity));
        }

        return list1;
    }
}
