package ncsa.tools.security;

/**
 * Receives the entries of a grid-mapfile; the library's caller supplies the implementation
 */
public interface IGridMap {
	public void clear();

	public void addEntry(String mappedId, String quotedId);
}
