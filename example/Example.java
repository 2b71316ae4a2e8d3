/*
 * Runs the library's three parts once from the command line. It checks one identity's permission
 * against a properties file, prints a grid-mapfile's entries sorted by quoted name, and then
 * stores, reads back and expires a session token.
 */
import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import ncsa.tools.security.IGridMap;
import ncsa.tools.security.repositories.InMemoryAuthorizationMap;
import ncsa.tools.security.repositories.InMemoryTokenRepository;
import ncsa.tools.security.permissions.SimpleNamePermission;
import ncsa.tools.security.tokens.SessionIdToken;
import ncsa.tools.security.util.InitializationUtils;

/**
 * Does a caller's part: java -cp target/classes example/Example.java AUTHZ_PROPERTIES GRID_MAPFILE IDENTITY PERMISSION
 */
public class Example {
	public static void main(String[] args) throws Exception {
		// Arguments are positional, as in the class comment; if any are missing, the run ends with
		// ArrayIndexOutOfBoundsException.
		String identity = args[2];
		InMemoryAuthorizationMap authz = new InMemoryAuthorizationMap();
		authz.loadProperties(new File(args[0]));
		System.out.println(identity + " holds " + args[3] + ": "
				+ authz.isAuthorized(identity, new SimpleNamePermission(args[3])));

		// A TreeMap prints the grid-map lines sorted by quoted name; it is final so the anonymous
		// IGridMap can reach it.
		final Map<String, String> dnToId = new TreeMap<String, String>();
		InitializationUtils.loadGridMapEntries(new IGridMap() {
			public void clear() {
				dnToId.clear();
			}

			public void addEntry(String mappedId, String quotedId) {
				// Keyed by the quoted name, so a name listed twice keeps the last mapped id.
				dnToId.put(quotedId, mappedId);
			}
		}, new File(args[1]));
		for (Map.Entry<String, String> e : dnToId.entrySet()) {
			System.out.println("grid-map: \"" + e.getKey() + "\" -> " + e.getValue());
		}

		InMemoryTokenRepository tokens = new InMemoryTokenRepository();
		SessionIdToken token = new SessionIdToken();
		token.setId("session-" + identity);
		token.setSerializable(identity);
		String key = tokens.addToken(token);
		System.out.println("token " + key + " holds " + tokens.getToken(key).getSerializable());
		// A maximum age of zero; the repository tests expect even a token just added to be
		// removed, so "gone" is the expected output.
		tokens.removeAll(0);
		System.out.println("token " + key + " after removeAll(0): " + (tokens.getToken(key) == null ? "gone" : "still there"));
	}
}
