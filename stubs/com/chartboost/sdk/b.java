// Stand-in for the Chartboost SDK's listener: c and f tell of a failed ad, d, e, g and h of an ad
// that was closed or dismissed.
package com.chartboost.sdk;

public interface b
{
    void c();

    void d();

    void e();

    void f();

    void g();

    void h();
}
