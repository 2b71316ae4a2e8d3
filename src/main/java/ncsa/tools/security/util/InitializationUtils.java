package ncsa.tools.security.util;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import ncsa.tools.common.exceptions.InitializationException;
import ncsa.tools.security.IAuthorizationMap;
import ncsa.tools.security.IGridMap;
import ncsa.tools.security.permissions.SimpleNamePermission;

public class InitializationUtils {
	
	
	
	private InitializationUtils() {
		// util classes have a private constructor
	}
	
	
	public static void loadProperties(IAuthorizationMap map, File propertyFile) throws InitializationException{
		try {
			// A missing file is not an error and leaves the map unchanged.
			if (propertyFile.exists()) {
				Properties prop = new Properties();
				InputStream in = new FileInputStream(propertyFile);
				try {
					prop.load(in);
				} finally {
					in.close();
				}
				initializeFromProperties(map, prop);
			}
		} catch (Throwable e) {
			throw new InitializationException(e);
		}
	}
	
	public static void loadGridMapEntries(IGridMap map, File gridMapFile) throws InitializationException{
		InputStream is = null;
		try {
			is = new FileInputStream(gridMapFile);
		} catch (Throwable e) {
			throw new InitializationException(e);
		}
		try {
			initializeFromInput(map, is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				// the file was only read, so a failed close loses nothing
			}
		}
	}

	/**
	 * load a map in property format: key=value1[,value2,value3]...
	 * a value of ADMIN grants all permissions and ends the key's list
	 */
	public static void initializeFromProperties(IAuthorizationMap permissionMap, Properties prop) {

		// Clearing first means a load replaces earlier entries rather than merging with them.
		permissionMap.clear();

		for (Iterator iterator = prop.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			String id = (String) entry.getKey();
			String permString = (String) entry.getValue();
			// Values are not trimmed, and ADMIN must match exactly. For "svc=read,ADMIN,write",
			// read is granted, then replaced by admin, and write is never reached.
			String permissions[] = permString.split(",");
			for (int i = 0; i < permissions.length; i++) {
				if ("ADMIN".equals(permissions[i])) {
					permissionMap.addAdmin(id);
					break;
				} else {
					permissionMap.addAuthorization(id, new SimpleNamePermission(
							permissions[i]));
				}
			}
		}
	}

	/**
	 * load a map in the Grid-Mapfile format: "ID_STRING" key1 (spaces and
	 * quotes after the quoted string are stripped); lines starting with # are
	 * skipped
	 */
	public static void initializeFromInput(IGridMap gridMap, InputStream is) throws InitializationException {
		gridMap.clear();
		BufferedReader br = new BufferedReader(new InputStreamReader(is),
				512 * 1024);
		// EOFException is caught ahead of its superclass IOException and ends reading normally.
		try {
			while (true) {
				String line = br.readLine();
				if (line == null)
					return;
				if (line.startsWith("#"))
					continue; // skip comments

				String mapentry[] = parseGridMapEntry(line);
				gridMap.addEntry(mapentry[0], mapentry[1]);
			}
		} catch (EOFException e) {
			// ignore
		} catch (IOException e) {
			throw new InitializationException("initializeFromInput, problem reading from stream", e);
		}
	}

	/**
	 * splits a grid-map line into { mapped id, quoted id }
	 */
	private static String[] parseGridMapEntry(String line) {
		StringBuffer cdn = new StringBuffer();
		StringBuffer mappedId = new StringBuffer();
		int l = line.length();
		int i = 0;
		boolean no_more_quotes = false;
		// Leading quotes are skipped. The quoted id then runs to the next quote, spaces included,
		// and i ends past that quote. A line without quotes goes wholly into cdn.
		for (; i < l && !no_more_quotes; i++) {
			final char c = line.charAt(i);
			switch (c) {
			case '\"':
				if (cdn.length() == 0)
					continue;
				else {
					no_more_quotes = true;
					break;
				}
			default:
				cdn.append(c);
				break;
			}
		}
		// This pass drops every quote and space, so "/O=Grid/CN=A B" user1 gives { "user1",
		// "/O=Grid/CN=A B" }.
		for (; i < l; i++) {
			final char c = line.charAt(i);
			switch (c) {
			case '\"':
			case ' ':
				break;
			default:
				mappedId.append(c);
				break;
			}
		}
		return new String[] { mappedId.toString(), cdn.toString() };
	}
}
