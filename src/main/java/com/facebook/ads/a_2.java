package com.facebook.ads;

/**
 * Empty implementations of d and i, so subclasses override only the callbacks they need.
 */
public abstract class a_2 implements d, i {
    public a_2() {
    }

    @Override
    public void a(b ad) {
    }

    @Override
    public void a(b ad, c error) {
    }

    @Override
    public void b(b ad) {
    }

    @Override
    public void c(b ad) {
    }

    @Override
    public void d(b ad) {
    }

    @Override
    public void e(b ad) {
    }
}
