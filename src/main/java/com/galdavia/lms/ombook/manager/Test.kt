/*
 * Declares member extension functions foo on nested types C and D, plus a small A/B override pair.
 * Extensions resolve on the static type, so a D seen as C would get "c".
 */
package com.galdavia.lms.ombook.manager

class Test {

    fun C.foo(): String {
        return "c"
    }

    fun D.foo(): String {
        return "d"
    }

    fun printFoo(c: C) {
    }

    open class A {

        open fun a() {
        }
    }

    class B : A() {

        override fun a() {
        }
    }

    open class C

    class D : C()
}
