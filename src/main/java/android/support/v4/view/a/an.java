/*
 * Inherits all of am's forwarding unchanged; al picks it on API 15.
 */
package android.support.v4.view.a;

class an extends am {
    an() {
    }
}
