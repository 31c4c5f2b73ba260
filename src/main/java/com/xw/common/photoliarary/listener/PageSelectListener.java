/*
 * Single callback receiving the index of a newly selected page.
 */
package com.xw.common.photoliarary.listener;

public interface PageSelectListener {
    void onPageSelected(int position);
}
