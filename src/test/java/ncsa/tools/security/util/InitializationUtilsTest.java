/*
 * Checks that loadGridMapEntries clears the target IGridMap and then fills it, and that a missing
 * file fails. It also checks that both the grid-map and the properties loads release their file
 * handles, counted through the Unix operating-system MXBean.
 */
package ncsa.tools.security.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.lang.management.ManagementFactory;
import java.util.HashMap;
import java.util.Map;

import ncsa.tools.common.exceptions.InitializationException;
import ncsa.tools.security.IGridMap;
import ncsa.tools.security.repositories.InMemoryAuthorizationMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.management.UnixOperatingSystemMXBean;

public class InitializationUtilsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Keyed by quoted name, the reverse of addEntry's argument order.
	 */
	private final Map entries = new HashMap();

	private IGridMap gridMap = new IGridMap() {
		public void clear() {
			entries.clear();
		}

		public void addEntry(String mappedId, String quotedId) {
			entries.put(quotedId, mappedId);
		}
	};

	@Test
	public void loadsGridMapFile() throws Exception {
		// This stale entry must be gone afterwards, proving the load clears first.
		entries.put("stale", "x");
		File f = folder.newFile();
		FileWriter w = new FileWriter(f);
		// Covers a comment line, a quoted name containing a space, and a quoted mapped id with
		// trailing spaces; the expected map has the quotes and spaces stripped.
		w.write("# users\n\"/O=Grid/CN=Ana B\" ana\n\"/O=Grid/CN=Bo\"  \"bo\" \n");
		w.close();
		InitializationUtils.loadGridMapEntries(gridMap, f);
		Map expected = new HashMap();
		expected.put("/O=Grid/CN=Ana B", "ana");
		expected.put("/O=Grid/CN=Bo", "bo");
		assertEquals(expected, entries);
	}

	@Test(expected = InitializationException.class)
	public void missingGridMapFileFails() throws Exception {
		InitializationUtils.loadGridMapEntries(gridMap, new File(folder.getRoot(), "missing"));
	}

	@Test
	public void loadsCloseTheirFiles() throws Exception {
		File grid = folder.newFile();
		File props = folder.newFile();
		// The cast needs a JVM whose MXBean implements the Unix interface; otherwise it throws
		// ClassCastException.
		UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		// round 0 loads the classes; round 1 counts the files left open
		for (int round = 0; round < 2; round++) {
			// The files are empty, so only their opening and closing is measured.
			long open = os.getOpenFileDescriptorCount();
			InitializationUtils.loadGridMapEntries(gridMap, grid);
			new InMemoryAuthorizationMap().loadProperties(props);
			if (round == 1)
				assertEquals(open, os.getOpenFileDescriptorCount());
		}
	}
}
