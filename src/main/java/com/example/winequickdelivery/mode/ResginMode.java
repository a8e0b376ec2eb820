package com.example.winequickdelivery.mode;

/**
 * 操作结果: status 与 message.
 */
public class ResginMode extends BaseMode {
}
