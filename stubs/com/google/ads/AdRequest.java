// Stand-in for the AdMob SDK's ad request: no ad network is reachable here.
package com.google.ads;

public class AdRequest
{
    public enum ErrorCode
    {
    }
}
