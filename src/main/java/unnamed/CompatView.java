package unnamed;

/**
 * The view handle that CompatHelper's delegate gives out.
 */
public class CompatView {
}
