package android.support.v4.view.a;

/**
 * Adds nothing over its parent, so API 16 and up behave like 15.
 */
class ap extends an {
    ap() {
    }
}
