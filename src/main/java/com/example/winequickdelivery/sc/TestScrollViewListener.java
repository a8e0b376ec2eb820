/*
 * Callback contract through which a TestScrollView reports its new scroll offsets x and y together
 * with the previous ones, oldx and oldy.
 */
package com.example.winequickdelivery.sc;

    public interface TestScrollViewListener{
        void onScrollChanged(TestScrollView scrollView,
                                int x,
                                int y,
                                int oldx,
                                int oldy);
}
