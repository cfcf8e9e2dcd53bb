/*
 * Records where a SourceAware object was loaded from; None is the default.
 */
package unnamed;

public enum DataSource {
  None,
  Database,
  JSON
}
