package ncsa.tools.security.tokens;

/**
 * This is a token for long term persistant storage which can then be sent to a client when reestablishing a connection
 * ala a SessionId
 */
public class SessionIdToken extends SerializableToken {
}
