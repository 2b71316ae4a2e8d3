/*
 * Checks InMemoryAuthorizationMap through its interface: single grants, admins who pass any
 * permission, and clearing. It also loads properties files of identity=comma-separated
 * permissions, in which ADMIN marks an admin, written into a JUnit temporary folder.
 */
package ncsa.tools.security.repositories;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import ncsa.tools.common.exceptions.InitializationException;
import ncsa.tools.security.IAuthorizationMap;
import ncsa.tools.security.permissions.SimpleNamePermission;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InMemoryAuthorizationMapTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private IAuthorizationMap map = new InMemoryAuthorizationMap();

	private static SimpleNamePermission perm(String name) {
		return new SimpleNamePermission(name);
	}

	private File properties(String text) throws IOException {
		File f = folder.newFile();
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f;
	}

	@Test
	public void authorizesInMemory() {
		map.addAuthorization("bob", perm("read"));
		assertTrue(map.isAuthorized("bob", perm("read")));
		assertFalse(map.isAuthorized("bob", perm("write")));
		assertFalse(map.isAuthorized("eve", perm("read")));
		map.addAdmin("root");
		// An admin passes even a permission of another class, here a RuntimePermission.
		assertTrue(map.isAuthorized("root", new RuntimePermission("exit")));
		map.clear();
		assertFalse(map.isAuthorized("bob", perm("read")));
		assertFalse(map.isAuthorized("root", perm("read")));
	}

	@Test
	public void loadsPropertiesFile() throws Exception {
		// svc lists ADMIN, so it holds delete although no line grants it.
		map.loadProperties(properties("ana=read,write\nsvc=read,ADMIN,write\n"));
		assertTrue(map.isAuthorized("ana", perm("write")));
		assertFalse(map.isAuthorized("ana", perm("delete")));
		assertTrue(map.isAuthorized("svc", perm("delete")));
	}

	@Test
	public void existingFileReplacesEntriesMissingFileLeavesThem() throws Exception {
		map.addAuthorization("old", perm("read"));
		// No file is created at this path, so the load finds nothing and old keeps read.
		map.loadProperties(new File(folder.getRoot(), "missing.properties"));
		assertTrue(map.isAuthorized("old", perm("read")));
		// A real file wipes old even though it names only ana.
		map.loadProperties(properties("ana=read\n"));
		assertFalse(map.isAuthorized("old", perm("read")));
		assertTrue(map.isAuthorized("ana", perm("read")));
	}

	@Test(expected = InitializationException.class)
	public void emptyPermissionNameFailsTheLoad() throws Exception {
		// An empty value gives an empty permission name, which BasicPermission rejects; the load
		// must surface this as InitializationException.
		map.loadProperties(properties("ana=\n"));
	}
}
