package com.calnelor.bizorder.settings.converters;

/**
 * CustomMapper for Mappers.getMapper; User and UserVO have no properties to copy yet.
 */
public class CustomMapperImpl implements CustomMapper {

    @Override
    public UserVO toDTO(User entity) {
        if (entity == null) {
            return null;
        }
        return new UserVO();
    }

    @Override
    public User toEntity(UserVO dto) {
        if (dto == null) {
            return null;
        }
        return new User();
    }
}
