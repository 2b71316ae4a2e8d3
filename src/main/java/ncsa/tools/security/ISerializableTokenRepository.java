/*
 * Declares a store of serializable tokens keyed by id, with lookup, single removal and bulk
 * removal by age.
 */
package ncsa.tools.security;

import ncsa.tools.security.tokens.SerializableToken;

/**
 * Keeps serializable tokens by their id
 */
public interface ISerializableTokenRepository {
	public String addToken(SerializableToken t);

	public SerializableToken getToken(String tokenId);

	public SerializableToken removeToken(String tokenId);

	public void removeAll(long maxAge);
}
