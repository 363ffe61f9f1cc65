// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not served here:
// the type that its callbacks name.
package com.facebook.ads;

public interface Ad {
}
