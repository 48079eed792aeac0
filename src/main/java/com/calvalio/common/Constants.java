/*
 * Declares an empty public class with no fields or methods.
 */
package com.calvalio.common;

public class Constants {
}
