/*
 * An empty class with no fields or methods of its own.
 */
package com.facebook.iorg.common;

public class CommonService {
}
