/*
 * A public class with no fields, methods or constructors of its own.
 */
package mod.tweny.one;

public class DataBindingInfo {}
