package ncsa.tools.security.repositories;

import java.io.File;
import java.security.AllPermission;
import java.security.Permission;
import java.security.Permissions;
import java.util.HashMap;
import java.util.Map;

import ncsa.tools.common.exceptions.InitializationException;
import ncsa.tools.security.IAuthorizationMap;
import ncsa.tools.security.permissions.SimpleNamePermission;
import ncsa.tools.security.util.InitializationUtils;

/**
 * This permission map implementation keeps its entries in memory and does not
 * load itself from a static file on the filesystem
 */
public class InMemoryAuthorizationMap implements IAuthorizationMap {
	/**
	 * Maps each identity to its java.security.Permissions. Every method locks on this map, so the
	 * lock covers both the lookup and changes to the stored set.
	 */
	private Map permissions = new HashMap();

	/**
	 * clears/empties the authorization map
	 */
	public void clear() {
		synchronized (permissions) {
			permissions.clear();
		}
	}

	/**
	 * Adds an "admin" User, basically a Java permission that implies all other
	 * permissions
	 * 
	 * @param serverIdentity
	 *            unique id of the server or service
	 */
	public void addAdmin(String serverIdentity) {
		synchronized (permissions) {
			Permissions perms = new Permissions();
			perms.add(new AllPermission());
			// This replaces any earlier grants for the identity. AllPermission implies every other
			// permission, so later addAuthorization calls make no difference for it.
			permissions.put(serverIdentity, perms);
		}
	}

	/**
	 * adds an authorization
	 * 
	 * @param serverIdentity
	 *            unique id of the server or service
	 * @param p
	 *            Java permission
	 */
	public void addAuthorization(String serverIdentity, SimpleNamePermission p) {
		synchronized (permissions) {
			Permissions perms = (Permissions) permissions.get(serverIdentity);
			if (perms == null) {
				perms = new Permissions();
				permissions.put(serverIdentity, perms);
			}
			perms.add(p);
		}
	}

	/**
	 * is authorized?
	 * 
	 * @param userIdentity
	 *            userId
	 * @param p
	 *            permission under consideration
	 */
	public boolean isAuthorized(String userIdentity, Permission p) {
		boolean allow = false;

		synchronized (permissions) {
			Permissions grantedPermissions = (Permissions) permissions.get(userIdentity);
			if (grantedPermissions != null) {
				// An identity with no entry is always denied.
				allow = grantedPermissions.implies(p);
			}
		}

		return allow;
	}

	/**
	 * A missing file leaves the current entries as they are; an existing file clears them before
	 * loading.
	 */
	public void loadProperties(File propertyFile) throws InitializationException {
		InitializationUtils.loadProperties(this, propertyFile);
	}
}
