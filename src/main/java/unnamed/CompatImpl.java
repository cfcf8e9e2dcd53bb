/*
 * Declares only getImplHolder, for types that can hand out their ImplHolder.
 */
package unnamed;

interface CompatImpl {

    ImplHolder getImplHolder();
}
