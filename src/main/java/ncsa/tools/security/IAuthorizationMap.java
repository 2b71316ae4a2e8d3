/*
 * Declares a store of permissions per identity, filled by single grants, by admin status or from a
 * properties file, and queried with any Permission.
 */
package ncsa.tools.security;

import java.io.File;
import java.security.Permission;

import ncsa.tools.common.exceptions.InitializationException;
import ncsa.tools.security.permissions.SimpleNamePermission;

/**
 * Keeps the permissions granted to each identity
 */
public interface IAuthorizationMap {
	public void clear();

	public void addAdmin(String serverIdentity);

	public void addAuthorization(String serverIdentity, SimpleNamePermission p);

	public boolean isAuthorized(String userIdentity, Permission p);

	public void loadProperties(File propertyFile) throws InitializationException;
}
