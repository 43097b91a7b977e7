/*
 * Keeps two demo users in concurrent maps and answers the IUserService lookups that the login
 * realms call: by username, by mobile, and roles and permissions by id. Each user lookup returns a
 * fresh UserPojo copy, so changes the realm makes to it stay out of the stored users. grant adds
 * permissions at runtime, but live sessions see them only after their cached authorization is
 * cleared.
 */
package com.pelbevo.example;

import com.pelbevo.business.common.shiro.pojo.UserPojo;
import com.pelbevo.business.common.shiro.service.IUserService;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.shiro.crypto.hash.Sha256Hash;
import org.springframework.stereotype.Service;

/**
 * 内存用户：admin (1) 与 tom (2)，密码均为 123456
 */
@Service
public class MemoryUserService implements IUserService {

	private final Map<Long, UserPojo> users = new ConcurrentHashMap<>();
	/**
	 * Maps a mobile number to a user id; queryByMobile resolves the id here and then copies the
	 * user from users.
	 */
	private final Map<String, Long> mobiles = new ConcurrentHashMap<>();
	private final Map<Long, Set<String>> roles = new ConcurrentHashMap<>();
	private final Map<Long, Set<String>> permissions = new ConcurrentHashMap<>();

	public MemoryUserService() {
		add(1L, "admin", "13800000000", "avatar/admin.png");
		add(2L, "tom", "13900000000", "");
		roles.put(1L, Collections.singleton("admin"));
		grant(1L, "user:online");
	}

	private void add(Long id, String username, String mobile, String avatar) {
		UserPojo user = new UserPojo();
		user.setId(id);
		user.setUsername(username);
		user.setAvatar(avatar);
		// The uuid and the salt together form the hashing salt below, so both must stay with the
		// stored hash; changing either one makes 123456 stop matching.
		user.setUuid(UUID.randomUUID().toString());
		user.setSalt(UUID.randomUUID().toString().substring(0, 8));
		user.setPassword(new Sha256Hash("123456", user.getUuid() + user.getSalt()).toHex());
		users.put(id, user);
		mobiles.put(mobile, id);
	}

	public void grant(Long userId, String permission) {
		// Creates a concurrent set on a user's first grant; adding a permission that is already
		// present leaves the set unchanged.
		permissions.computeIfAbsent(userId, id -> ConcurrentHashMap.newKeySet()).add(permission);
	}

	/**
	 * 每次登录一个新对象，登录域在其上记录 User-Agent
	 */
	private UserPojo copy(Long id) {
		UserPojo user = null == id ? null : users.get(id);
		if (null == user) {
			return null;
		}
		UserPojo copy = new UserPojo();
		copy.setId(user.getId());
		copy.setUsername(user.getUsername());
		copy.setPassword(user.getPassword());
		copy.setUuid(user.getUuid());
		copy.setSalt(user.getSalt());
		copy.setAvatar(user.getAvatar());
		return copy;
	}

	@Override
	public UserPojo queryByMobile(String mobile) {
		return copy(null == mobile ? null : mobiles.get(mobile));
	}

	@Override
	public UserPojo queryByUsername(String username) {
		for (UserPojo user : users.values()) {
			// Linear scan over all users; a null or unknown username matches nothing and yields
			// null, which verifyPrincipal rejects as an unknown account.
			if (user.getUsername().equals(username)) {
				return copy(user.getId());
			}
		}
		return null;
	}

	@Override
	public Set<String> queryRoleByUserId(Long id) {
		return roles.getOrDefault(id, Collections.<String>emptySet());
	}

	@Override
	public Set<String> queryPermissionByUserId(Long id) {
		// Returns a copy, so a caller cannot change the stored permissions, and a realm that
		// caches the set does not see later grants; a user with no grants gets an empty set.
		return new HashSet<>(permissions.getOrDefault(id, Collections.<String>emptySet()));
	}
}
