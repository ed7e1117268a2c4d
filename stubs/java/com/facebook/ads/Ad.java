// Stand-in for the Facebook Audience Network Ad interface.
package com.facebook.ads;

public interface Ad {
}
