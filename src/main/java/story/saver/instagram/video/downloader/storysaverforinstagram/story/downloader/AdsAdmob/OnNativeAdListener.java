/*
 * Supplies a TemplateView on demand to the native ad loader in AdHelper.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AdsAdmob;

import story.google.android.ads.nativetemplates.TemplateView;

public interface OnNativeAdListener {
    TemplateView onTemplateView();
}
