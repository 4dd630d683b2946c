package com.facebook.iorg.app.fbs2;

/**
 * The clear icon's listener: empties the omnibar text.
 */
class ClearIconClickListener extends ClearClickListener {

  /**
   * Adds nothing to ClearClickListener and behaves exactly like it.
   */
  ClearIconClickListener(Fbs2OmnibarWithMenu omnibar) {
    super(omnibar);
  }
}
