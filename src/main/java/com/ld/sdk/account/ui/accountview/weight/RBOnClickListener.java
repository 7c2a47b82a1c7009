package com.ld.sdk.account.ui.accountview.weight;

/**
 * Told the title of the tab chosen in a MyRadioGroup.
 */
public interface RBOnClickListener {
    /**
     * Receives the title text, not the index, so two equal titles cannot be told apart.
     */
    void listener(String title);
}
