/*
 * Declares an empty public class with no fields or methods.
 */
package core.progressbar;

public class ee {
}
