/*
 * Declares an empty public class with no fields or methods.
 */
package com.mellarex.kaihe;

public class DataBindingTriggerClass {
}
