package com.example.winequickdelivery.mode;

/**
 * 结算结果 (SureList 声明而未使用).
 */
public class GetListMode {
}
