// Stand-in for Facebook app events' AccessTokenAppIdPair (renamed)
package com.facebook.appevents;

public record a_2(String applicationId) {
}
