/*
 * Prints a fixed console message when up() is called and another when down() is called.
 */
package com.example.winequickdelivery.sc;

public class TestOnScrollChanged {
    public void up(){
        System.out.println("到顶部");
    }

    public void down(){
        System.out.println("到底部");
    }


}
