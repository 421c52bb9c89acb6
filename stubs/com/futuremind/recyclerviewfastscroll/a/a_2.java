// Stand-in for the unserved recyclerviewfastscroll library: the bubble shows while the handle is held.
package com.futuremind.recyclerviewfastscroll.a;

public class a_2 implements d {

    private final e visibility;

    public a_2(e visibility) {
        this.visibility = visibility;
    }

    @Override
    public void a() {
        visibility.a();
    }

    @Override
    public void b() {
        visibility.b();
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }
}
