package ncsa.tools.security.repositories;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ncsa.tools.security.ISerializableTokenRepository;
import ncsa.tools.security.tokens.SerializableToken;

/**
 * This class keeps serializable tokens in memory, keyed by their id
 */
public class InMemoryTokenRepository implements ISerializableTokenRepository {
	/**
	 * Subclasses must also lock on this map, as every method here does.
	 */
	protected Map authMap = new HashMap();

	/**
	 * Adds a token to the collection
	 * @param t token or serializable object for persisting long term
	 * @return String representing the key within the collection
	 */
	public String addToken(SerializableToken t) {
		// The token id is the key, so a later token with the same id replaces the earlier one. The
		// caller's token object is stamped in place.
		String key = t.getId();
		t.setLastUpdate(System.currentTimeMillis());
		synchronized (authMap) {
			authMap.put(key, t);
		}
		return key;
	}

	/**
	 * Gets the token
	 * @param tokenId key which identifies the stored object or serializable
	 * @return null if none was found with the tokenId provided
	 */
	public SerializableToken getToken(String tokenId) {
		SerializableToken token = null;
		synchronized (authMap) {
			token = (SerializableToken) authMap.get(tokenId);
		}
		return token;
	}

	/**
	 * Removes a token from the collection
	 * @param tokenId key which identifies the stored object or serializable
	 * @return null if none was found with the tokenId provided
	 */
	public SerializableToken removeToken(String tokenId) {
		SerializableToken token = null;
		synchronized (authMap) {
			token = (SerializableToken) authMap.remove(tokenId);
		}
		return token;
	}

	/**
	 * Removes all tokens from the collection whose last update is at least as old as the given age
	 * @param maxAge age in milliseconds
	 */
	public void removeAll(long maxAge) {
		synchronized (authMap) {
			long ctime = System.currentTimeMillis();
			Iterator iter = authMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry e = (Map.Entry)iter.next();
				SerializableToken t = (SerializableToken)e.getValue();
				// A token expires once its age reaches maxAge. With maxAge 60000, a token stamped
				// exactly 60000 ms before ctime is removed.
				if (ctime - t.getLastUpdate() >= maxAge) {
					// Removing through the iterator avoids ConcurrentModificationException.
					iter.remove();
				}
			}
		}
	}
}
