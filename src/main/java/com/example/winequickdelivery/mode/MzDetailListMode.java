package com.example.winequickdelivery.mode;

/**
 * 名庄的一件商品: the same fields as a goods of the home page's retail section.
 */
public class MzDetailListMode extends Today_Pre {
}
