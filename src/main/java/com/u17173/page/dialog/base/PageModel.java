/*
 * Empty marker type bounding the model that a BasePage creates and holds.
 */
package com.u17173.page.dialog.base;

public interface PageModel {
}
