package com.google.ads;

/**
 * Stand-in for the ad library's ad request (shows no ads): an empty request.
 */
public class AdRequest {
}
