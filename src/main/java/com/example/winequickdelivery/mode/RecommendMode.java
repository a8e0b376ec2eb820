/*
 * Declares an empty class with no fields or methods. It extends Object directly and holds no
 * state.
 */
package com.example.winequickdelivery.mode;

public class RecommendMode {
}
