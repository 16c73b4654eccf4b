/*
 * Models one grid entry: a scene number, display text, a drawable resource id and a listener.
 * Callers build an item and pass it on, then later call executeCallback to record a result string
 * and hand the same object to the listener.
 */
package com.zenvovel.asdk.core.plugins.box.entity;

public class GridItem {
    private String state;
    private int scene;
    private String content;
    private int drawableResId;
    private GridCallback gridCallback;

    public GridItem() {

    }

    /**
     * Leaves state null until executeCallback or setState assigns one.
     */
    public GridItem(int scene, String content, int drawableResId, GridCallback gridCallback) {
        this.scene = scene;
        this.content = content;
        this.drawableResId = drawableResId;
        this.gridCallback = gridCallback;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public GridCallback getGridCallback() {
        return gridCallback;
    }

    public void setGridCallback(GridCallback gridCallback) {
        this.gridCallback = gridCallback;
    }

    /**
     * 调用回调
     * @param state state
     */
    public void executeCallback(String state) {
        // State is written before the callback runs, so a listener reading getState on the passed
        // item sees the new value; with no callback the state is still updated.
        this.state = state;
        if (gridCallback != null) {
            gridCallback.onCallback(this);
        }
    }

    @Override
    public String toString() {
        return "GridItem{" +
                "state='" + state + '\'' +
                ", scene=" + scene +
                ", content='" + content + '\'' +
                ", drawableResId=" + drawableResId +
                ", gridCallback=" + gridCallback +
                '}';
    }
}
