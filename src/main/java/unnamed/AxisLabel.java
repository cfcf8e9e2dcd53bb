/*
 * Mutable pair of a double position and an int value, compared as a value. equals and hashCode
 * both use the raw bits of the position, so NaN equals NaN while 0.0 and -0.0 differ.
 */
package unnamed;

public class AxisLabel {
  private double position;
  private int value;
  
  public AxisLabel() {
    super();
  }
  
  @Override
  public boolean equals(Object other) {
    if(this != other) {
      if(other == null) {
        return false;
      }
      else if(this.getClass() != other.getClass()) {
        return false;
      }
      else {
        AxisLabel label = ((AxisLabel)other);
        if(Double.doubleToLongBits(this.position) != (Double.doubleToLongBits(label.position))) {
          return false;
        }
        else if(this.value != (label.value)) {
          return false;
        }
      }
    }
    
    return true;
  }
  
  public double getPosition() {
    return this.position;
  }
  
  public int getValue() {
    return this.value;
  }
  
  @Override
  public int hashCode() {
    long bits = Double.doubleToLongBits(this.position);
    // Folds the 64-bit position into 32 bits. For example, position 0.0 and value 5 give (0 + 31)
    // * 31 + 5 = 966.
    return ((int)(bits ^ bits >>> 32) + 31) * 31 + this.value;
  }
  
  public void setPosition(double position) {
    this.position = position;
  }
  
  public void setValue(int value) {
    this.value = value;
  }
}
