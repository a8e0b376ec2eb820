/*
 * Callback that receives a ScrollViewExtend's new and previous scroll offsets.
 */
package com.example.winequickdelivery.myscrollview;

/**
 * @des  监听滑动距离
 */

public interface ScrollViewListener {

    void onScrollChanged(ScrollViewExtend scrollView, int x, int y, int oldx, int oldy);
}
