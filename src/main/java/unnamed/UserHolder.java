/*
 * Mutable holder for one User, read and set directly through its public field.
 */
package unnamed;

import com.fennovo.outdoorish.model.User;

public class UserHolder {
   public User user;
}
