// Stand-in for the AdMob SDK's ad type: no ad network is reachable here.
package com.google.ads;

public interface Ad
{
}
