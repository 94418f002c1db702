/*
 * Declares a single MapStruct mapping that turns a User into a UserVO.
 */
package com.calnelor.bizorder.settings.converters;

import org.mapstruct.Mapper;

@Mapper
public interface UserConvert {
  UserVO toVO(User user);
}
