/*
 * Declares an empty public class with no members or behaviour.
 */
package com.facebook.iorg.app;

public class IntentHandler {
}
