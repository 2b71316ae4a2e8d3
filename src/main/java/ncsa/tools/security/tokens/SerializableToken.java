package ncsa.tools.security.tokens;

import java.io.Serializable;

/**
 * This is a token for long term persistant storage which can then be sent to a client when reestablishing a connection
 * for example ala a SessionId
 */
public class SerializableToken implements Serializable {
	/**
	 * Fixed so stored tokens stay readable; changing it makes earlier serialized tokens
	 * unreadable.
	 */
	private static final long serialVersionUID = 1060L;

	protected String id;
	protected Serializable serializable;
	/**
	 * Milliseconds since the epoch; InMemoryTokenRepository sets it on add and expires tokens by
	 * it.
	 */
	protected long lastUpdate;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Serializable getSerializable() {
		return serializable;
	}
	public void setSerializable(Serializable serializable) {
		this.serializable = serializable;
	}
	public long getLastUpdate() {
		return lastUpdate;
	}
	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
}
