package com.calnelor.bizorder.settings.converters;

/**
 * UserConvert for Mappers.getMapper; User and UserVO have no properties to copy yet.
 */
public class UserConvertImpl implements UserConvert {

    @Override
    public UserVO toVO(User user) {
        if (user == null) {
            return null;
        }
        return new UserVO();
    }
}
