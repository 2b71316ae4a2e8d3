package ncsa.tools.security.permissions;

import java.security.BasicPermission;

/**
 * A permission named by one string; an empty name is refused
 */
public class SimpleNamePermission extends BasicPermission {
	private static final long serialVersionUID = 1L;

	public SimpleNamePermission(String name) {
		super(name);
	}
}
