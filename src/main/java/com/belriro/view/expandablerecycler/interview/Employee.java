/*
 * Holds a single public name field and has no behavior.
 */
package com.belriro.view.expandablerecycler.interview;

public class Employee {
    public String name;
}
