/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package com.qihoo.haosou.activity;

public class EventMessage {
}
