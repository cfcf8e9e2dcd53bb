/*
 * Records where an object's data came from, starting at None. Cluster.fillFromJson sets it to
 * JSON.
 */
package unnamed;

public class SourceAware {
  private DataSource source;
  
  public SourceAware() {
    super();
    this.source = DataSource.None;
  }
  
  public DataSource getSource() {
    return this.source;
  }
  
  public void setSource(DataSource source) {
    this.source = source;
  }
}
