// Stand-in for Facebook app events' AccessTokenAppIdPair
package com.facebook.appevents;

public record AccessTokenAppIdPair(String applicationId) {
}
