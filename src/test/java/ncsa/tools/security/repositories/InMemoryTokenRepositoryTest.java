/*
 * Checks InMemoryTokenRepository through its interface: storing and removing by id, and expiry by
 * the age of the last update. It also checks that a SessionIdToken keeps its id, payload and last
 * update through Java serialization.
 */
package ncsa.tools.security.repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import ncsa.tools.security.ISerializableTokenRepository;
import ncsa.tools.security.tokens.SessionIdToken;

import org.junit.Test;

public class InMemoryTokenRepositoryTest {
	private ISerializableTokenRepository repository = new InMemoryTokenRepository();

	private static SessionIdToken token(String id) {
		SessionIdToken t = new SessionIdToken();
		t.setId(id);
		t.setSerializable("payload-" + id);
		return t;
	}

	@Test
	public void keepsTokensById() {
		SessionIdToken t = token("s1");
		// addToken returns the token's own id as its key.
		assertEquals("s1", repository.addToken(t));
		// The very same instance comes back, not a copy.
		assertSame(t, repository.getToken("s1"));
		assertNull(repository.getToken("s2"));
		assertSame(t, repository.removeToken("s1"));
		assertNull(repository.getToken("s1"));
	}

	@Test
	public void expiresTokensByAge() {
		SessionIdToken old = token("old");
		repository.addToken(old);
		// The age is set after adding, so removeAll must read lastUpdate when it runs. 120000 ms
		// against a 60000 ms limit expires old, while fresh, aged about 0, stays.
		old.setLastUpdate(System.currentTimeMillis() - 120000);
		repository.addToken(token("fresh"));
		repository.removeAll(60000);
		assertNull(repository.getToken("old"));
		assertEquals("fresh", repository.getToken("fresh").getId());
	}

	@Test
	public void tokenOfAgeExactlyMaxAgeIsRemoved() {
		repository.addToken(token("s1"));
		// A token added in the same millisecond has age 0, so removal must also cover an age equal
		// to maxAge.
		repository.removeAll(0);
		assertNull(repository.getToken("s1"));
	}

	@Test
	public void tokenSurvivesSerialization() throws Exception {
		SessionIdToken t = token("s1");
		t.setLastUpdate(42);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(t);
		out.close();
		SessionIdToken read = (SessionIdToken) new ObjectInputStream(
				new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("s1", read.getId());
		assertEquals("payload-s1", read.getSerializable());
		assertEquals(42, read.getLastUpdate());
	}
}
