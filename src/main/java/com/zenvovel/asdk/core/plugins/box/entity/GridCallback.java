package com.zenvovel.asdk.core.plugins.box.entity;

/**
 * Receives the GridItem after executeCallback has stored its new state.
 */
public interface GridCallback {
    /**
     * 回调
     * @param gridItem GridItem
     */
    void onCallback(GridItem gridItem);
}
