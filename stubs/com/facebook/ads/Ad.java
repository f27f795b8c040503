// Stand-in for the Facebook Audience Network Ad interface: no ad loads.
package com.facebook.ads;

public interface Ad {}
