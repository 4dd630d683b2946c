/*
 * Connection states; any connected network other than Wi-Fi counts as mobile.
 */
package com.facebook.iorg.connectivity;

public enum ConnectionType {
  CONNECTED_TO_WIFI,
  CONNECTED_TO_MOBILE,
  NOT_CONNECTED,
}
