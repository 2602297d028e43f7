/*
 * Declares an empty public class with no fields or methods.
 */
package CyroLor;

public class NewClass {

}
