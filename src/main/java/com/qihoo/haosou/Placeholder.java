/*
 * Declares an empty public class with no fields and no methods.
 */
package com.qihoo.haosou;

public class Placeholder {
}
