package com.facebook.iorg.common.config;

import android.net.Uri;

/**
 * A search engine given by a URL template in which %s stands for the query.
 */
public class SearchProvider {

  public final String urlTemplate;

  public SearchProvider(String urlTemplate) {
    this.urlTemplate = urlTemplate;
  }

  public String getSearchUrl(String query) {
    // Every %s is replaced. For example, "q=%s" with "a b" gives "q=a%20b".
    return urlTemplate.replace("%s", Uri.encode(query));
  }
}
