// Stand-in for the Facebook Audience Network AdError class: never reported, since no ad loads.
package com.facebook.ads;

public final class AdError {}
