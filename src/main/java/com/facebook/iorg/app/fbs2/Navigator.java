/*
 * Declares an empty public Navigator class with no fields or methods.
 */
package com.facebook.iorg.app.fbs2;

public class Navigator {
}
