/*
 * Receives bridge click URLs for a banner, reports a fake_click error event when the banner's h
 * flag is false, and otherwise hands non-null URLs to the banner when its flags allow.
 */
package com.startapp.sdk.ads.banner.bannerstandard;

import com.startapp.sdk.adsbase.a_2;
import com.startapp.sdk.adsbase.infoevents.InfoEventCategory;
import com.startapp.sdk.adsbase.infoevents.e;

class UrlClickListener implements com.startapp.sdk.adsbase.mraid.bridge.a.a_2 {

	final BannerStandard bannerStandard;

	UrlClickListener(BannerStandard bannerStandard) {
		this.bannerStandard = bannerStandard;
	}

    @Override
    public boolean onClickEvent(String url) {
		if (!bannerStandard.h) {
			new e(InfoEventCategory.ERROR).f("fake_click")
					.h(a_2.e(url))
					.g("jsTag=" + bannerStandard.i)
					.a(bannerStandard.getContext());
		}
		// Forwarding is blocked only when i is true and h is false, and a null URL is never
		// forwarded; in both cases false is returned.
		if (!bannerStandard.i || bannerStandard.h) {
			if (url != null) {
				return BannerStandard.access$3400(bannerStandard, url);
			}
		}
		return false;
	}
}
