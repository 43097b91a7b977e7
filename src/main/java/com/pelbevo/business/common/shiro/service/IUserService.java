/*
 * Lookups the realms and other callers need: a user by mobile number or by username, and the role
 * and permission names held by a user id.
 */
package com.pelbevo.business.common.shiro.service;

import com.pelbevo.business.common.shiro.pojo.UserPojo;

import java.util.Set;

/**
 * @className: IUserService
 * @description: 查询接口
 */
public interface IUserService {

	UserPojo queryByMobile(String mobile);

	UserPojo queryByUsername(String username);

	Set<String> queryRoleByUserId(Long id);

	Set<String> queryPermissionByUserId(Long id);
}
