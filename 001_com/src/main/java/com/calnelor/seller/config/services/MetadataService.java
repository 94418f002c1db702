/*
 * Declares the contract for adding enum values to the fields of a tenant's objects.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.client.model.ErrorData;
import com.calnelor.seller.config.client.model.ObjectFieldAddEnumValueResult;
import com.calnelor.seller.config.client.model.ObjectFieldEnumValueDTO;

import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.util.List;

public interface MetadataService {

    /**
     * The result is either a pair of the add result with its error list, or a String.
     */
    public Either<Tuple2<ObjectFieldAddEnumValueResult, List<ErrorData>>, String> addObjectFieldEnumValue(Long tenantId, List<ObjectFieldEnumValueDTO> object);

}
