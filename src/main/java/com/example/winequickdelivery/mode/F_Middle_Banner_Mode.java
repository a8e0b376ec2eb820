package com.example.winequickdelivery.mode;

/**
 * 中间滚动广告: the same fields as the top banner's.
 */
public class F_Middle_Banner_Mode extends F_Top_Banner_Mode {
}
